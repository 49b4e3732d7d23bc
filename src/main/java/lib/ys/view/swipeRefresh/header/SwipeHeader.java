/*
 * Centred TextView for the pull-to-refresh header; both constructors pass their arguments through
 * and centre the text.
 */
package lib.ys.view.swipeRefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 下拉刷新的头部
 */
public class SwipeHeader extends TextView {

    public SwipeHeader(Context context) {
        this(context, null);
    }

    public SwipeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
