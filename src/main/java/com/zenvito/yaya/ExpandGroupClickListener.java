/*
 * Records in groupExpandStates, keyed by group position, whether each friend group is being opened
 * or closed.
 */
package com.zenvito.yaya;

import android.view.View;
import android.widget.ExpandableListView;

	class ExpandGroupClickListener implements ExpandableListView.OnGroupClickListener {
		final MainActivity mainActivity;

		ExpandGroupClickListener(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {

			// The check sees the state before the toggle: an expanded group is stored as 0
			// (closing), a collapsed one as 1.
			if (mainActivity.groupListView.isGroupExpanded(groupPosition)) {
				// 折叠时保存状态
				mainActivity.groupExpandStates.put(groupPosition, 0);
			} else {
				// 展开时保存状态
				mainActivity.groupExpandStates.put(groupPosition, 1);
			}

			return false;
		}
	}
