/* Stand-in for android-wheel (kankan.wheel.widget), which no registry serves: only the members the app calls.
 * a(OnWheelChangedListener) / a(OnWheelScrollListener) are addChangingListener / addScrollingListener under their
 * obfuscated names. */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows the adapter's rows around the current item (the middle row, highlighted). Dragging
 * moves the current item one row per row height dragged, a tap on a row makes it current; each change is told to the
 * changing listeners, and each drag or tap to the scrolling listeners.
 */
public class WheelView extends LinearLayout {

    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int CENTER_COLOR = 0x3300A0E9;

    private AbstractWheelTextAdapter viewAdapter;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int currentItem;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final int touchSlop;
    private float lastY;
    private float dragged;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    // ---- adapter and items ----

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        int count = itemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        rebuild();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.a();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Makes index current (kept inside the items) and tells the changing listeners. */
    public void setCurrentItem(int index, boolean animated) {
        // The animated flag is ignored here: the new item shows at once with its rows rebuilt,
        // while android-wheel scrolls to it when animated is true.
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // An index outside the items is clamped to the nearest item here, for example 9 with 5
        // items becomes 4; android-wheel, when not cyclic, ignores such an index and leaves the
        // current item as it was.
        index = Math.max(0, Math.min(count - 1, index));
        if (index == currentItem) {
            rebuild();
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
            listener.a(this, old, currentItem);
        }
    }

    /** The rows around the current item; rows outside the items stay blank. */
    private void rebuild() {
        removeAllViews();
        int count = itemsCount();
        int half = visibleItems / 2;
        for (int i = -half; i < visibleItems - half; i++) {
            int index = currentItem + i;
            View row = null;
            if (index >= 0 && index < count) {
                row = viewAdapter.a(index, null, this);
            }
            if (row == null) {
                row = new View(getContext());
            }
            row.setBackgroundColor(i == 0 ? CENTER_COLOR : Color.TRANSPARENT);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    // ---- listeners ----

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void a(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }

    public void a(OnWheelScrollListener listener) {
        addScrollingListener(listener);
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
            listener.a(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
            listener.b(this);
        }
    }

    // ---- touch ----

    private float rowHeight() {
        return getHeight() > 0 ? (float) getHeight() / visibleItems : 1f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                scrolling = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                if (!scrolling && Math.abs(dragged) > touchSlop) {
                    scrolling = true;
                    notifyScrollingStarted();
                }
                if (scrolling) {
                    int steps = (int) (dragged / rowHeight());
                    if (steps != 0) {
                        dragged -= steps * rowHeight();
                        setCurrentItem(currentItem - steps);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!scrolling) {
                    int row = (int) (event.getY() / rowHeight()) - visibleItems / 2;
                    notifyScrollingStarted();
                    setCurrentItem(currentItem + row);
                }
                scrolling = false;
                notifyScrollingFinished();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    notifyScrollingFinished();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
