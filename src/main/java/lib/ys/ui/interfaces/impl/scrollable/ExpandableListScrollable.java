/*
 * Drives a GroupListView with an expandable adapter, reusing the ListView version's lazy adapter,
 * data methods and header-aware click mapping. showLoading attaches the adapter as an
 * ExpandableListAdapter and adds group and child click listeners whose result comes from the
 * expandable callback. Expand and collapse helpers walk group indexes from 0 up to the adapter's
 * current group count. A long press turns the flat list position into a group or child before it
 * reaches the callback. The methods after the page-named marker are aliases of the numbered
 * helpers.
 */
package lib.ys.ui.interfaces.impl.scrollable;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import lib.ys.adapter.interfaces.ExpandableAdapter;
import lib.ys.adapter.listener.ChildClickListener;
import lib.ys.adapter.listener.GroupClickListener;
import lib.ys.ui.interfaces.listener.list.ExpandableCallbacks;
import lib.app.util.ScreenUtil2;
import lib.ys.view.GroupListView;
import lib.ys.adapter.listener.OnChildClickListener;
import lib.ys.adapter.listener.OnGroupClickListener;

/**
 * 可展开列表交互实现
 */
public class ExpandableListScrollable<GROUP, CHILD,
		A extends ExpandableAdapter<GROUP, CHILD>>
		extends ListViewScrollable<GROUP, GroupListView, A>
		implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	/**
	 * The same object the parent stores as listener, kept with its expandable type for the group,
	 * child, selection and removal calls.
	 */
	private ExpandableCallbacks<GROUP, CHILD, A> callback;

	public ExpandableListScrollable(
			@NonNull ExpandableCallbacks<GROUP, CHILD, A> callback) {
		super(callback);
		this.callback = callback;
	}

	/**
	 * Mirrors the parent's wiring but passes the adapter through the ExpandableListAdapter
	 * overload of setAdapter; ensureAdapter runs first so getAdapter returns at once instead of
	 * re-entering showLoading.
	 */
	@Override
	public void showLoading() {
		super.ensureAdapter();
		ScreenUtil2.fixMeizuOverScroll(getContentView());
		getContentView().setAdapter((ExpandableListAdapter) getAdapter());
		getContentView().setOnItemClickListener(this);
		if(callback.isEmptyShown()) {
			getContentView().setOnItemLongClickListener(this);
		}
		if (!callback.isFooterVisible()) {
			retry();
		}
		// Group and child listeners are registered after the adapter, and each click is routed to
		// the callback methods below.
		getContentView().setOnGroupClickListener(this);
		getContentView().setOnChildClickListener(this);
	}

	@Override
	public void setScrollListener(AbsListView.OnScrollListener listener) {
		getContentView().setOnScrollListener(listener);
	}

	public void selectGroup(int wrappedPosition) {
		// The argument is passed to setSelectedGroup unchanged, as a group index.
		getContentView().setSelectedGroup(wrappedPosition);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// The callback's boolean goes straight back to ExpandableListView; true marks the click
		// handled.
		return callback.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true here tells ExpandableListView the click is handled, which skips its own
		// expand or collapse of that group.
		return callback.onGroupClick(parent, v, groupPosition, id);
	}

	public GROUP getGroup2(int groupPosition) {
		return getAdapter().getGroup(groupPosition);
	}

	public CHILD getChild2(int groupPosition, int childPosition) {
		return getAdapter().getChild(groupPosition, childPosition);
	}

	public boolean isGroupExpanded2(int groupPosition) {
		return getContentView().isGroupExpanded(groupPosition);
	}

	public void expandAllGroups() {
		// The group count is read from the adapter on each pass; with zero groups the loop does
		// nothing.
		for (int i = 0; i < getAdapter().getGroupCount(); i++) {
			getContentView().expandGroup(i);
		}
	}

	public void collapseAllGroups() {
		for (int i = 0; i < getAdapter().getGroupCount(); i++) {
			getContentView().collapseGroup(i);
		}
	}

	public void collapseGroup2(int group) {
		getContentView().collapseGroup(group);
	}

	public void enableSingleExpand() {
		// Replaces any earlier expand listener on the view; after a group expands, every other
		// expanded group is collapsed, so expanding group 1 while 0 and 2 are open leaves only 1
		// open.
		getContentView().setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < getAdapter().getGroupCount(); i++) {
					if (i != groupPosition && isGroupExpanded2(i)) {
						collapseGroup2(i);
					}
				}
			}
		});
	}

	public int getGroupCount2() {
		return getAdapter().getGroupCount();
	}

	public int getChildrenCount2(int groupPosition) {
		return getAdapter().getChildrenCount(groupPosition);
	}

	public void expandGroup2(int groupPosition) {
		getContentView().expandGroup(groupPosition);
	}

	// 设置事件回调
	public void setEventListener(ChildClickListener listener) {
		// Sets the listener on the adapter, not on the view; getAdapter creates the adapter first
		// if none exists.
		getAdapter().setOnChildClickListener(listener);
	}

	// 设置点击回调
	public void setCollectionListener(GroupClickListener listener) {
		getAdapter().setOnGroupClickListener(listener);
	}

	/**
	 * 启动/关闭固定的组视图
	 * @param enable 是否启动固定组视图功能
	 */
	public void setFloatingEnabled(boolean enable) {
		// The flag is passed straight to GroupListView's setFloatingGroupEnabled.
		getContentView().setFloatingGroupEnabled(enable);
	}

	// 列表项长按
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// position is a flat list position, header rows included. Only group rows take the
		// removeGroup branch; header and footer rows take neither branch.
		long expandedPos = getContentView().getExpandableListPosition(position);
		int  type        = ExpandableListView.getPackedPositionType(expandedPos);
		int  group       = ExpandableListView.getPackedPositionGroup(expandedPos);
		// With one header and group 0 expanded with one child, flat position 2 decodes to child 0
		// of group 0 and position 3 to group 1, which is then removed.
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			int child = ExpandableListView.getPackedPositionChild(expandedPos);
			callback.setSelectedChild(group, child);
		} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			callback.removeGroup(group);
		}
		// Returns true for every row, header and footer included, whereas the parent returns false
		// outside data rows.
		return true;
	}

	// 以页面的方法名调用的操作

	public GROUP getGroup(int groupPosition) {
		return getGroup2(groupPosition);
	}

	public CHILD getChild(int groupPosition, int childPosition) {
		return getChild2(groupPosition, childPosition);
	}

	public int getGroupCount() {
		return getGroupCount2();
	}

	public int getChildrenCount(int groupPosition) {
		return getChildrenCount2(groupPosition);
	}

	/**
	 * Same result as getChildrenCount; both read the adapter's child count for the group.
	 */
	public int getChildCount(int groupPosition) {
		return getChildrenCount2(groupPosition);
	}

	public void expandGroup(int groupPosition) {
		expandGroup2(groupPosition);
	}

	public void collapseGroup(int groupPosition) {
		collapseGroup2(groupPosition);
	}

	public boolean isGroupExpanded(int groupPosition) {
		return isGroupExpanded2(groupPosition);
	}

	public void expandAll() {
		expandAllGroups();
	}

	public void collapseAll() {
		collapseAllGroups();
	}

	public void setAllExpanded(boolean expanded) {
		if (expanded) {
			expandAllGroups();
		} else {
			collapseAllGroups();
		}
	}

	public void resetExpandState() {
		// Resetting means collapsing every group; no expansion state is kept anywhere else.
		collapseAllGroups();
	}

	public void setOnGroupClickListener(OnGroupClickListener listener) {
		// Shares the adapter setter used by setCollectionListener, but takes the
		// OnGroupClickListener type.
		getAdapter().setOnGroupClickListener(listener);
	}

	public void setOnChildClickListener(OnChildClickListener listener) {
		getAdapter().setOnChildClickListener(listener);
	}
}
