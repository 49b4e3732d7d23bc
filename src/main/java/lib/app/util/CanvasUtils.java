/*
 * Draws text and bitmaps on an Android Canvas relative to an anchor point. drawAlignedText and
 * drawAlignedBitmap switch on a Paint.Align and call private helpers that move x left by zero,
 * half or all of the measured width. Text also has its baseline moved below y by the text size.
 * drawScaledBitmap centres a scaled bitmap on (x, y) with a Matrix. The round-rect methods choose
 * a Path or a direct drawRoundRect by SDK level, read through DeviceInfo.getSdkVersion. No state
 * is shared between calls.
 */
package lib.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;

public class CanvasUtils {

    public static void drawAlignedText(Canvas canvas, String text, float x, float y, Paint paint, Paint.Align align){
        // The baseline sits one text size below y, so y behaves roughly like a top edge; e.g. y =
        // 100 with textSize 24 draws on baseline 124.
        float ty = y + paint.getTextSize();

        // A null align throws NullPointerException from the switch, before anything is drawn.
        switch (align){
            case LEFT:
                drawTextLeft(canvas, text, x,ty, paint);
                break;
            case CENTER:
                drawTextCenter(canvas,text,x,ty,paint);
                break;
            case RIGHT:
                drawTextRight(canvas,text, x, ty, paint);
                break;
            default:
                break;
        }
    }

    private static void drawTextLeft(Canvas canvas, String text, float x, float y, Paint paint){
        canvas.drawText(text, x, y, paint);
    }

    private static void drawTextCenter(Canvas canvas, String text, float x, float y, Paint paint){
        // fontSize holds the measured text width in pixels, not a font size; e.g. width 80 at x =
        // 200 starts the text at 160.
        float fontSize = paint.measureText(text);
        canvas.drawText(text, x - fontSize / 2, y, paint);
    }

    private static void drawTextRight(Canvas canvas, String text, float x, float y, Paint paint){
        float fontSize = paint.measureText(text);
        // The text ends at x; e.g. width 80 at x = 200 starts at 120.
        canvas.drawText(text, x - fontSize, y, paint);
    }

    public static  void drawTextCentered(Canvas canvas, String text, float x, float y, Paint paint){
        float fontSize = paint.measureText(text);
        // Half the text width is used for both the horizontal and the vertical shift; e.g. width
        // 60 at (100, 100) draws from x 70 on baseline 130.
        canvas.drawText(text, x- fontSize / 2, y + fontSize / 2,paint);
    }

    public static void drawAlignedBitmap(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint, Paint.Align align){
        switch (align){
            case LEFT:
                drawBitmapLeft(canvas, bitmap, x, y, paint);
                break;
            case CENTER:
                drawBitmapCenter(canvas, bitmap, x, y, paint);
                break;
            case RIGHT:
                drawBitmapRight(canvas, bitmap, x, y, paint);
                break;
            default:
                break;
        }
    }

    public static void drawBitmapCenter(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
        // Only x is centred and the top edge stays at y; e.g. a 50 px wide bitmap at x = 100 has
        // its left edge at 75.
        float widthOffset = bitmap.getWidth() / 2f;
        canvas.drawBitmap(bitmap, x - widthOffset, y, paint);
    }

    private static void drawBitmapLeft(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    private static void drawBitmapRight(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
        // The right edge of the bitmap lands on x.
        canvas.drawBitmap(bitmap, x - bitmap.getWidth(), y, paint);
    }

    public static void drawScaledBitmap(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint, float scaleX, float scaleY){
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        // setScale applies the scale about the origin first, then the translation moves the scaled
        // centre onto (x, y); e.g. a 40x20 bitmap at scale 2 drawn at (100, 100) becomes 80x40
        // with its top-left at (60, 80).
        matrix.postTranslate(x - bitmap.getWidth() * scaleX / 2,  y - bitmap.getHeight() * scaleY / 2);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public static void drawRoundRect(Canvas canvas, Paint paint, float r, float left, float top, float right, float bottom){
        // A new RectF is allocated on every call.
        drawRoundRectCompat(canvas, paint, r, new RectF(left, top, right, bottom));
    }

    public static void drawRoundRectCompat(Canvas canvas, Paint paint, float r, RectF rectF){
        // Below Lollipop the rounded rectangle is built as a clockwise Path and drawn, and later
        // versions use canvas.drawRoundRect; both paths use r for the x and the y radius.
        if (DeviceInfo.getSdkVersion() < Build.VERSION_CODES.LOLLIPOP){
            Path path = new Path();
            path.addRoundRect(rectF, r, r, Path.Direction.CW);
            canvas.drawPath(path, paint);
        } else {
            canvas.drawRoundRect(rectF, r, r, paint);
        }
    }
}
