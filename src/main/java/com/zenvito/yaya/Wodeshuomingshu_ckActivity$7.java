package com.zenvito.yaya;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.zenvito.ywfl.FileOperation;
import com.zhuanyeban.yaya.R;

import java.util.HashMap;

class Wodeshuomingshu_ckActivity$7 implements View.OnClickListener {
	final Wodeshuomingshu_ckActivity activity;

	Wodeshuomingshu_ckActivity$7(Wodeshuomingshu_ckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (activity.favState == 1) {
			activity.favButton.setBackgroundResource(R.drawable.h1228_shouc_up);
			// Entries whose text after the first "@" equals drugId are removed, with a save and a
			// toast after each removal.
			for (int i = 0; i < activity.favorites.size(); i++) {
				String tempString = (String) ((HashMap) activity.favorites.get(i)).get("name");
				if (tempString.substring(tempString.indexOf("@") + 1).equals(activity.drugId)) {
					activity.favorites.remove(i--);
					SharedPreferences prefs = activity.getSharedPreferences("info",Activity.MODE_PRIVATE);
					String userId = prefs.getString("userId", "0");
					FileOperation.saveFavoritesIn(activity.favorites,userId);
					Toast.makeText(activity,"取消收藏", Toast.LENGTH_SHORT).show();
				}
			}
			activity.favState = 0;
		} else {
			activity.favButton.setBackgroundResource(R.drawable.h1228_shouc_down);
			HashMap map = new HashMap();
			map.clear();
			// Format "<name>#药品说明书@<id>". Matching uses the first "@", so the drug name must not
			// contain one.
			map.put("name", activity.drugName + "#药品说明书@" + activity.drugId);
			activity.favorites.add(map);
			SharedPreferences prefs = activity.getSharedPreferences("info",Activity.MODE_PRIVATE);
			String userId = prefs.getString("userId", "0");
			FileOperation.saveFavoritesIn(activity.favorites,userId);
			Toast.makeText(activity,"收藏成功!", Toast.LENGTH_SHORT).show();
			activity.favState = 1;
		}
	}
}
