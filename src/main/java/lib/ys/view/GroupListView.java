/*
 * An ExpandableListView that also stores a floating-group flag.
 */
package lib.ys.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 分组列表
 */
public class GroupListView extends ExpandableListView {

    /**
     * Starts false and is only stored and returned here; this class draws nothing differently when
     * it is set.
     */
    private boolean floatingGroupEnabled;

    public GroupListView(Context context) {
        super(context);
    }

    public GroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否让当前分组的标题停在顶部
     */
    public void setFloatingGroupEnabled(boolean enabled) {
        floatingGroupEnabled = enabled;
    }

    public boolean isFloatingGroupEnabled() {
        return floatingGroupEnabled;
    }
}
