/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer); the registry serves only a fork whose renderer needs
 * Android's native libraries, which the JVM here cannot load. A PDF renderer is not rebuilt: this plain view reads
 * the document, counts its pages and shows which page is current. Members the app calls, under its obfuscated
 * names: a(File) = fromFile, b(int) = spacing, a() = load. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Shows a PDF document as "name: page x / n"; a document that can't be read shows why. */
public class PDFView extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label = "";
    private int pageCount;
    private int spacing;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public Configurator a(File file) {
        return fromFile(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Counts the page objects of a PDF; -1 when it is not a PDF. */
    static int countPages(byte[] data) {
        String text = new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            return -1;
        }
        int count = 0;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
        while (m.find()) {
            count++;
        }
        return count;
    }

    static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(label, getWidth() / 2f, spacing + getHeight() / 2f, paint);
    }

    public class Configurator {

        private final File file;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator spacing(int spacingDp) {
            spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, getResources().getDisplayMetrics());
            return this;
        }

        public Configurator b(int spacingDp) {
            return spacing(spacingDp);
        }

        public void load() {
            try {
                pageCount = countPages(read(new FileInputStream(file)));
                label = pageCount < 0 ? file.getName() + ": not a PDF" : file.getName() + ": page 1 / " + pageCount;
            } catch (IOException e) {
                pageCount = 0;
                label = file.getName() + ": " + e.getMessage();
            }
            invalidate();
        }

        public void a() {
            load();
        }
    }
}
