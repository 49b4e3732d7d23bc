package com.zenvito.friendscircle;

import android.view.View;

class SearchInCityActivity$4 implements View.OnClickListener {
    final SearchInCityActivity activity;
    SearchInCityActivity$4(SearchInCityActivity searchincityactivity) {
		 this.activity = searchincityactivity;
	}

    @Override
    public void onClick(View view) {
        // Empty text triggers the text watcher, which hides this button.
        activity.searchInput.setText("");
    }
}
