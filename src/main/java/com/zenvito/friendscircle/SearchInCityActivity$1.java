package com.zenvito.friendscircle;

import android.view.View;

/**
 * Back button: finishes the activity without calling setResult.
 */
class SearchInCityActivity$1 implements View.OnClickListener {
    final SearchInCityActivity activity;
    SearchInCityActivity$1(SearchInCityActivity searchincityactivity) {
		 this.activity = searchincityactivity;
	}

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
