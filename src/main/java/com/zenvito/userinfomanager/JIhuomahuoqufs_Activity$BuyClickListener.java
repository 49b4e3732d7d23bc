/*
 * On click, opens MainWebView on a store page: the URL and a title string go into a Bundle stored
 * under the intent extra "data", with keys "Contenturl" and "Subject" that the receiving activity
 * must read.
 */
package com.zenvito.userinfomanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvito.GuangYWM.MainWebView;

class JIhuomahuoqufs_Activity$BuyClickListener implements
		View.OnClickListener {
	final JIhuomahuoqufs_Activity activity;

	JIhuomahuoqufs_Activity$BuyClickListener(JIhuomahuoqufs_Activity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("Contenturl",
				"http://store.example/item.htm?id=10000001");
		bundle.putString("Subject", "激活码购买");
		intent.putExtra("data", bundle);
		intent.setClass(activity,
				MainWebView.class);
		activity.startActivity(intent);
	}
}
