/*
 * Reacts to each edit of the search box according to searchMode: 1 searches messages, 2 filters
 * meetings by name prefix here, and any other value searches friends. In every mode an empty box
 * hides the result list and any text shows it before searching.
 */
package com.zenvito.yaya;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.zenvito.meeting.xml.MeetingList_Bean;
import com.zenvito.userinfomanager.ActionUtil;

import java.util.ArrayList;

class MeetingTextChangeListener implements TextWatcher {
	final MainActivity mainActivity;

	MeetingTextChangeListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (mainActivity.searchMode == 1) {
			if (mainActivity.searchEditText.getText().toString().length() > 0) {
				mainActivity.searchListView.setVisibility(View.VISIBLE);
				mainActivity.searchMessages();
			} else {
				mainActivity.searchListView.setVisibility(View.GONE);
			}
		} else if (mainActivity.searchMode == 2) {
			if (mainActivity.searchEditText.getText().toString().length() > 0) {
				mainActivity.searchListView.setVisibility(View.VISIBLE);
				String username = mainActivity.searchEditText.getText()
						.toString();
				int usernamelen = username.length();
				// A new list on each keystroke, so earlier results never pile up.
				mainActivity.displayedMeetings = new ArrayList<MeetingList_Bean>();
				for (int i = 0; i < mainActivity.sortedMeetings.size(); i++) {

					try {
						// A meeting matches when the typed text equals the start of its name; a
						// name shorter than the text makes substring throw, and the catch skips
						// that meeting. For "ab", "abc" matches and "a" is skipped.
						if (username.equals(mainActivity.sortedMeetings.get(i)
								.getMeetingName().substring(0, usernamelen))) {
							mainActivity.displayedMeetings
									.add(mainActivity.sortedMeetings.get(i));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// 建议一些条件搜索
				if (mainActivity.displayedMeetings.size() == 0) {

					ActionUtil.showToast(mainActivity, "抱歉，没有找到任何结果，" + "建议您把一些条件设为其他试试");

					// With no match a toast is shown and every sorted meeting is listed in place
					// of an empty result.
					mainActivity.displayedMeetings.addAll(mainActivity.sortedMeetings);
				}
				mainActivity.showSearchMeetingList();
			} else {
				mainActivity.searchListView.setVisibility(View.GONE);
			}

		} else {
			// Any mode other than 1 or 2 lands here, including 3, which the contacts tab sets.
			if (mainActivity.searchEditText.getText().toString().length() > 0) {
				mainActivity.searchListView.setVisibility(View.VISIBLE);
				mainActivity.searchFriends();
			} else {
				mainActivity.searchListView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d("search ", " info ");

	}

}
