/*
 * Hides the add menu, then opens the screen at the tapped position in SCREENS.
 */
package com.zenvito.yaya;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvito.goutong.Activity.GT_chuangjqun_Activity;
import com.zenvito.goutong.Activity.GT_myFiles_Activity;
import com.zenvito.goutong.Activity.GT_tianjiaqun_Activity;
import com.zenvito.goutong.Activity.SearchFriend_Activity;
import com.zenvito.meeting.Meetings_listview_Activity;

/**
 * The add menu's items, in the order initMenuGrid lists them: add friend, add group, create
 * group, meeting reminders, my files.
 */
class MenuGridItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Indexed by grid position, so its order must match the grid's items; a position of 5 or more
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static final Class[] SCREENS = { SearchFriend_Activity.class, GT_tianjiaqun_Activity.class,
			GT_chuangjqun_Activity.class, Meetings_listview_Activity.class, GT_myFiles_Activity.class };

	final MainActivity mainActivity;

	MenuGridItemClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The menu is hidden before the new screen starts, so it is already closed when the user
		// comes back.
		mainActivity.titleMenuLayout.setVisibility(View.GONE);
		mainActivity.startActivity(new Intent(mainActivity, SCREENS[position]));
	}
}
