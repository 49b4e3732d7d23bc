/*
 * TextView footer whose text follows a load state passed to setState: loading, failed, no more, or
 * blank.
 */
package lib.ys.view.swipeRefresh.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 加载更多的底部: 加载中, 加载失败(点击重试), 没有更多
 */
public class SwipeFooter extends TextView {

    public interface State {
        int NORMAL = 0;
        int LOADING = 1;
        int FAILED = 2;
        int NO_MORE = 3;
    }

    private int state = State.NORMAL;

    public SwipeFooter(Context context) {
        this(context, null);
    }

    public SwipeFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 12dp converted to pixels, for example 24px top and bottom at density 2.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    public void setState(int state) {
        // Any int is stored as given, so getState returns exactly what was passed.
        this.state = state;
        switch (state) {
            case State.LOADING:
                setText("正在加载...");
                break;
            case State.FAILED:
                setText("加载失败, 点击重试");
                break;
            case State.NO_MORE:
                setText("没有更多了");
                break;
            // NORMAL and any unknown value show no text.
            default:
                setText("");
                break;
        }
    }

    public int getState() {
        return state;
    }
}
