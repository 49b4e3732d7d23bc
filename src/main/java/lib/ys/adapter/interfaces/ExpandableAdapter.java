/*
 * Extends the list operations to two levels. The data items are the groups, each group reports its
 * own child count, and clicks are reported separately for groups and for children.
 */
package lib.ys.adapter.interfaces;

import lib.ys.adapter.listener.OnChildClickListener;
import lib.ys.adapter.listener.OnGroupClickListener;

/**
 * 分组列表的适配器: 分组即数据项, 每组有子项
 */
public interface ExpandableAdapter<GROUP, CHILD> extends DataAdapter<GROUP> {

    GROUP getGroup(int groupPosition);

    CHILD getChild(int groupPosition, int childPosition);

    int getGroupCount();

    int getChildrenCount(int groupPosition);

    void setOnGroupClickListener(OnGroupClickListener listener);

    void setOnChildClickListener(OnChildClickListener listener);
}
