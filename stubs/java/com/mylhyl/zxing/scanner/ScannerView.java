/* Stand-in for zxingscanner (com.mylhyl.zxing.scanner), which no registry serves: only the members the app calls.
 * The camera is a device and is not rebuilt: the view draws the viewfinder and its tip, and decodes the images it
 * is handed (scanImage, by a test) with ZXing, as it would decode camera frames. */
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * A scanner: while resumed and not waiting after a hit, each image handed to it is decoded for the formats of its
 * options, and the listener is told the result (or null when no code was found).
 */
public class ScannerView extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private ScannerOptions options = new ScannerOptions.Builder().build();
    private OnScannerCompletionListener listener;
    private boolean resumed;
    private long pausedUntil;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void setScannerOptions(ScannerOptions options) {
        this.options = options;
        invalidate();
    }

    /** There is no camera, so no flash light to switch. */
    public void toggleLight(boolean on) {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /** After a hit, scanning waits this long before it decodes again. */
    public void restartPreviewAfterDelay(long delayMs) {
        pausedUntil = System.currentTimeMillis() + delayMs;
    }

    /** Decodes one image as a camera frame; returns whether it was scanned at all (resumed and not waiting). */
    public boolean scanImage(Bitmap image) {
        if (!resumed || System.currentTimeMillis() < pausedUntil) {
            return false;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (options.scanMode.length > 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(options.scanMode));
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            result = null;
        }
        if (listener != null) {
            listener.onScannerCompletion(result, result == null ? null : ResultParser.parseResult(result), image);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 3;
        frame.set(left, top, left + size, top + size);
        if (!options.frameHide) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, options.frameStrokeWidth, getResources().getDisplayMetrics()));
            paint.setColor(options.frameCornerColor);
            canvas.drawRect(frame, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.tipTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.tipTextSizeSp, getResources().getDisplayMetrics()));
        canvas.drawText(options.tipText, frame.centerX(), frame.bottom + paint.getTextSize() * 2, paint);
        if (options.viewfinderCallback != null) {
            options.viewfinderCallback.onDraw(this, canvas, frame);
        }
    }
}
