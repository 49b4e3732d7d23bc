package com.zenvito.friendscircle;

import android.view.View;

class SearchInCityActivity$5 implements View.OnClickListener {
    final SearchInCityActivity activity;
    SearchInCityActivity$5(SearchInCityActivity searchincityactivity) {
		 this.activity = searchincityactivity;
	}

    @Override
    public void onClick(View view) {
        // Always reruns the default "小区" search in 广州, whatever is typed in the input.
        String searchCity = "广州";
        String searchPlace = "小区";
        activity.search.poiSearchInCity(searchCity, searchPlace);
    }
}
