/*
 * Extends the list-view callback contract for a GroupListView whose adapter holds GROUP items,
 * each with CHILD items. It adds access to groups and children by position, expanding and
 * collapsing one or all groups, selection, click listeners and click handlers. It also adds lookup
 * of a group's view holder. onGroupClick and onChildClick match ExpandableListView's
 * click-listener signatures, where returning true marks the click as handled.
 */
package lib.ys.ui.interfaces.listener.list;

import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;

import lib.ys.adapter.interfaces.ExpandableAdapter;
import lib.ys.adapter.interfaces.FormItemData;
import lib.ys.adapter.listener.OnChildClickListener;
import lib.ys.adapter.listener.OnGroupClickListener;
import lib.ys.view.GroupListView;

/**
 * 可扩展列表回调
 */
public interface ExpandableCallbacks<GROUP, CHILD, A extends ExpandableAdapter<GROUP, CHILD>> extends ListViewCallbacks<GROUP, GroupListView, A> {

    /**
     * 置所有Group为展开或折叠
     *
     * @param allExpanded 是否全部展开
     */
    void setAllExpanded(boolean allExpanded);

    /**
     * 展开所有组
     */
    void expandAll();

    /**
     * 折叠所有组
     */
    void collapseAll();

    /**
     * 恢复Group的展开状态
     */
    void resetExpandState();

    /**
     * A child is addressed by its group's position together with its position inside that group.
     * getChildCount(groupPos) gives the size of that inner range.
     */
    CHILD getChild(int groupPos, int childPos);

    int getChildCount(int groupPos);

    GROUP getGroup(int groupPos);

    int getGroupCount();

    /**
     * Acts on the single group at groupPos; expandAll and collapseAll cover every group.
     */
    void expandGroup(int groupPos);

    void collapseGroup(int groupPos);

    void removeGroup(int groupPos);

    boolean isGroupExpanded(int groupPos);

    /**
     * 设置选中指定Group
     */
    void selectGroup(int packedPos);

    /**
     * 设置选中指定Child
     */
    void setSelectedChild(int groupPos, int childPos);

    /**
     * 点击Group项回调
     */
    void setOnGroupClickListener(OnGroupClickListener groupClickListener);

    /**
     * 点击Child项回调
     */
    void setOnChildClickListener(OnChildClickListener childClickListener);

    /**
     * 获取Group指定位置的ViewHolder
     */
    @Nullable
    <VH extends FormItemData> VH getGroupViewHolder(@IntRange(from = 0) int groupPos);

    /**
     * 点击Group项回调
     */
    boolean onGroupClick(ExpandableListView parent, View view, int groupPos, long groupId);

    /**
     * 点击Child项回调
     */
    boolean onChildClick(ExpandableListView parent, View view, int groupPos, int childPos, long childId);
}
