package com.zenvito.friendscircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.sephiroth.demo.slider.widget.MyApplication;

class FriendCircle_newssave_Activity$3 implements View.OnClickListener {
	final FriendCircle_newssave_Activity activity;

	FriendCircle_newssave_Activity$3(
			FriendCircle_newssave_Activity share_newssave_Activity) {
		this.activity = share_newssave_Activity;
	}

	@Override
	public void onClick(View arg0) {
		MyApplication.f().f(activity.contentEdit.getText().toString());
		Intent intent = new Intent(activity,
				SearchInCityActivity.class);
		Bundle mapBundle = new Bundle();
		mapBundle.putString("addressSpecific",
				activity.addressSpecific);
		mapBundle.putString("address", activity.displayAddress);
		intent.putExtra("data", mapBundle);
		activity.startActivityForResult(intent, 0);
	}
}
