package com.zenvito.friendscircle;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Each edit issues a new search in 广州. The clear button is visible only while the box has text.
 */
class SearchInCityActivity$3 implements TextWatcher {
    final SearchInCityActivity activity;
    SearchInCityActivity$3(SearchInCityActivity searchincityactivity) {
		 this.activity = searchincityactivity;
	}

    @Override
    public void afterTextChanged(Editable s) {
        String searchCity = "广州";
        String searchPlace = activity.searchInput.getText().toString();
        // Emptying the box hides the clear button but starts no search, so the last results
        // remain.
        if(searchPlace.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.search.poiSearchInCity(searchCity, searchPlace);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int j,
                                  int k) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
    }
}
