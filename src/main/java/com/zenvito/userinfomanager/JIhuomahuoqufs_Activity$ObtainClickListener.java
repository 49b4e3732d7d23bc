/*
 * On click, opens MainWebView on an activation information page, passing the URL and title in a
 * Bundle under the extra "data" with the same "Contenturl" and "Subject" keys the buy listener
 * uses.
 */
package com.zenvito.userinfomanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvito.GuangYWM.MainWebView;

class JIhuomahuoqufs_Activity$ObtainClickListener implements
		View.OnClickListener {
	final JIhuomahuoqufs_Activity activity;

	JIhuomahuoqufs_Activity$ObtainClickListener(JIhuomahuoqufs_Activity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("Contenturl",
				"http://www.appsite.example/App1.3-activation.html");
		bundle.putString("Subject", "激活码获取");
		intent.putExtra("data", bundle);
		intent.setClass(activity, MainWebView.class);
		activity.startActivity(intent);
	}
}
