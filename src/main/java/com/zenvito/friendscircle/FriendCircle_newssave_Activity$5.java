package com.zenvito.friendscircle;

import android.app.ProgressDialog;
import android.view.View;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.net.URLEncoder;

class FriendCircle_newssave_Activity$5 implements View.OnClickListener {
	final FriendCircle_newssave_Activity activity;

	FriendCircle_newssave_Activity$5(
			FriendCircle_newssave_Activity share_newssave_Activity) {
		this.activity = share_newssave_Activity;
	}

	@Override
	public void onClick(View view) {
		activity.progressDialog = new ProgressDialog(
				activity);
		activity.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		activity.progressDialog.setTitle("提示");
		activity.progressDialog.setMessage("正在提交数据...");
		activity.progressDialog.setIcon(R.drawable.xiang);
		activity.progressDialog.setIndeterminate(true);
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();

		String location = MyApplication.f().p();

		if (activity.shareType.equals("link")) {
			final String data = activity.contentEdit.getText()
					.toString();
			try {
				String requestUrl = "http://www.share.example:8999/share!shareContent;jsessionid="
						+ activity.sessionId
						+ "?shareLocation="
						+ URLEncoder.encode(location, "UTF-8")
						+ "&shareType="
						+ "link"
						+ "&shareUrl="
						+ URLEncoder.encode(MyApplication.f().i(), "UTF-8")
						+ "&shareUrlTitle="
						+ java.net.URLEncoder.encode(
								MyApplication.f().h(), "UTF-8")
						+ "&shareToRemind=" + "&visualRange="
						+ "public";
				final String requ = requestUrl;
				new Thread(new FriendCircle_newssave_Activity$5$1(this, requ, data)).start();
			} catch (Exception e1) {
				e1.printStackTrace();
				activity.handler.sendEmptyMessage(2);
			}
		} else {
			final String desc = MyApplication.f().q();
			try {
				String requestUrl = "http://www.share.example:8999/share!shareContent;jsessionid="
						+ activity.sessionId
						+ "?shareLocation="
						+ URLEncoder.encode(location, "UTF-8")
						+ "&shareType="
						+ "sms"
						+ "&shareUrl="
						+ URLEncoder.encode(MyApplication.f().i(), "UTF-8")
						+ "&shareUrlTitle="
						+ java.net.URLEncoder.encode(
								MyApplication.f().h(), "UTF-8")
						+ "&shareToRemind=" + "&visualRange="
						+ "public";
				final String requ = requestUrl;
				new Thread(new FriendCircle_newssave_Activity$5$2(this, requ, desc)).start();
			} catch (Exception e1) {
				e1.printStackTrace();
				activity.handler.sendEmptyMessage(2);
			}

		}
		try {
			URLEncoder.encode(activity.address, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
