/* Stand-in for android-pdfview (com.joanzapata.pdfview), which no registry serves. A PDF renderer is not rebuilt:
 * this plain view reads the document from the assets, counts its pages and shows which page is current (defaultPage
 * counts from 1, as the library counts pages). A sideways swipe turns to the next or the previous page, as the
 * library's does. */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Shows a PDF asset as "name: page x / n"; the pages shown may be limited to a list, in the given order. */
public class PDFView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String name = "";
    private int[] pages;
    private int pageCount;
    private int current;
    private float downX;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public int getPageCount() {
        return pages != null ? pages.length : pageCount;
    }

    /** With swiping on, a swipe of more than a quarter of the view's width turns one page, leftwards to the next. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > getWidth() / 4f) {
            int page = Math.max(0, Math.min(current + (event.getX() < downX ? 1 : -1), getPageCount() - 1));
            if (page != current) {
                current = page;
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(name + ": page " + (current + 1) + " / " + getPageCount(), getWidth() / 2f, getHeight() / 2f, paint);
    }

    public class Configurator {

        private final String assetName;
        private int[] pageNumbers;
        private int defaultPage = 1;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator pages(int... pageNumbers) {
            this.pageNumbers = pageNumbers;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            setEnabled(enableSwipe);
            return this;
        }

        public Configurator onDraw(OnDrawListener onDrawListener) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            onLoad = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            onPageChange = onPageChangeListener;
            return this;
        }

        /** Reads the asset; one that is missing or not a PDF throws. */
        public void load() {
            int count;
            try {
                count = countPages(read(getContext().getAssets().open(assetName)));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + assetName, e);
            }
            if (count < 0) {
                throw new IllegalStateException(assetName + " is not a PDF");
            }
            name = assetName;
            pageCount = count;
            pages = pageNumbers;
            current = Math.max(0, Math.min(defaultPage - 1, getPageCount() - 1));
            invalidate();
            if (onLoad != null) {
                onLoad.loadComplete(getPageCount());
            }
            if (onPageChange != null) {
                onPageChange.onPageChanged(current + 1, getPageCount());
            }
        }
    }

    private static int countPages(byte[] data) {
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

    private static byte[] read(InputStream in) throws IOException {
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
}
