/*
 * Draws a vertical column of letters, each singleHeight pixels tall, placed at the top or
 * centered. A touch is mapped to a letter index with the same layout math used for drawing,
 * highlighted, and reported to the listener only when the index changes. Any other action, such as
 * a release, reports the last touched letter with touching false.
 */
package lib.ys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条: 按下或滑过时回调所在的字母
 */
public class SideBar extends View {

    public interface OnTouchLetterChangeListener {
        void onTouchLetterChanged(int index, String letter, boolean touching);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] letters = new String[0];
    private int singleHeight = 40;
    private int gravity = Gravity.CENTER;
    private int color = 0xFF666666;
    private int colorFocus = 0xFF0088FF;
    /**
     * -1 means no letter is touched.
     */
    private int touchedIndex = -1;
    private OnTouchLetterChangeListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(30);
    }

    public void setData(String[] letters) {
        // Null becomes an empty array, so drawing and touch handling never see null.
        this.letters = letters == null ? new String[0] : letters;
        requestLayout();
        invalidate();
    }

    public void setTextSize(int px) {
        paint.setTextSize(px);
        invalidate();
    }

    public void setSingleHeight(int px) {
        singleHeight = px;
        requestLayout();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setColorFocus(int color) {
        colorFocus = color;
        invalidate();
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    private int getTop0() {
        int content = singleHeight * letters.length;
        // Only a top vertical gravity pins the letters to the top; any other value, bottom
        // included, centers them.
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            return 0;
        }
        // For example, a height of 600 with 10 letters of 40 gives a top of 100; content taller
        // than the view clamps the top to 0.
        return Math.max(0, (getHeight() - content) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getTop0();
        for (int i = 0; i < letters.length; ++i) {
            paint.setColor(i == touchedIndex ? colorFocus : color);
            // The baseline sits a quarter of a cell above each cell's bottom: with top 100 and
            // height 40, the first letter is drawn at 130.
            canvas.drawText(letters[i], getWidth() / 2f, top + singleHeight * (i + 1) - singleHeight / 4f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters the touch isn't consumed.
        if (letters.length == 0) {
            return false;
        }
        int index = (int) ((event.getY() - getTop0()) / singleHeight);
        // Touches outside the column clamp to the nearest letter: y 185 with top 100 gives 85 / 40
        // = 2, and y 50 gives -1, which clamps to 0.
        index = Math.max(0, Math.min(letters.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Moving within the same letter causes no callback or redraw.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchLetterChanged(index, letters[index], true);
                    }
                    invalidate();
                }
                // Returning true keeps move and release events coming to this view.
                return true;
            default:
                // The release callback fires only if a letter was touched, and the index is then
                // reset.
                if (listener != null && touchedIndex >= 0) {
                    listener.onTouchLetterChanged(touchedIndex, letters[touchedIndex], false);
                }
                touchedIndex = -1;
                invalidate();
                return true;
        }
    }
}
