/*
 * About screen: shows the installed version name and sends taps to other screens or to system
 * intents. The update check fetches the server's version, cuts out the text between vno markers,
 * turns both version strings into numbers and compares them. If the server's is higher, a dialog's
 * button opens the download screen with that version. Notice and disclaimer both open
 * TextShowActivity, told apart by type 1 or 0.
 */
package com.zenvito.zy.function.me.set;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.Utils;
import com.zenvito.yaya.Download_newapk_Activity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class AboutListActivity extends Activity {

	Dialog updateDialog;

	private void showVersion() {
		((TextView) findViewById(R.id.me_about_version)).setText("V"
				+ Utils.getVersionName(this));
	}

	/**
	 * One-button info dialog; the listener is empty because an AlertDialog button closes the
	 * dialog by itself.
	 */
	private void showMessage(String message) {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.xiang)
				.setTitle("提示")
				.setMessage(message)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.me_about_back: // 返回
			finish();
			break;

		case R.id.me_about_check_update: // 检查新版本
			try {
				String url = "http://www.server.example:8999/VerSj!SelVersno?model=android";
				// The request is made here in the click handler; a null reply or missing markers
				// throws into the outer catch, which shows a network-error toast.
				String json = HttpUtil.postUrlWithQuery(url);
				// Brackets are stripped, so a reply such as <vno>1.3</vno> becomes vno1.3/vno;
				// indexOf gives 0 and 6, and substring(3, 6) yields 1.3.
				json = json.replace("<", "");
				json = json.replace(">", "");
				json = json.trim();
				final String versionNo;
				int start = json.indexOf("vno");
				int end = json.indexOf("/vno");
				versionNo = json.substring(start + 3, end);
				String curVersionCode = Utils.getVersionName(this);
				String maxVersionCode = versionNo;
				float curVersionNum = 0;
				float maxVersionNum = 0;
				try {
					// Three-character versions get .0 appended, then each dot becomes 0: 1.2 gives
					// 1.2.0, then 10200, and a server 1.3 gives 10300, so 10200 < 10300 offers the
					// update.
					if (curVersionCode != null && curVersionCode.length() == 3) {
						curVersionCode = curVersionCode + ".0";
					}
					if (versionNo != null && versionNo.length() == 3) {
						maxVersionCode = versionNo + ".0";
					}

					String curVersion = curVersionCode.replace(".", "0");
					String maxVersion = maxVersionCode.replace(".", "0");

					// 当前版本
					curVersionNum = Float.parseFloat(curVersion);

					// 服务器版本
					maxVersionNum = Float.parseFloat(maxVersion);

				} catch (Exception e) {
					// If parsing fails, both numbers stay 0 and the check below reports the app as
					// current.
					e.printStackTrace();
				}

				// 已是最新版本
				if (curVersionNum >= maxVersionNum) {
					showMessage("已是最新版本");
				}
				// 新版本
				else {
					// Kept in a field so the button listener can dismiss it after starting the
					// download screen, which gets the server version under vno.
					updateDialog = new AlertDialog.Builder(this)
							.setIcon(R.drawable.xiang)
							.setTitle("提示")
							.setMessage("YaYa医师有新版本啦，快来更新")
							.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											Intent in = new Intent();
											Bundle bundle = new Bundle();
											bundle.putString("vno", versionNo);
											bundle.putString("Subject", "更新");
											in.putExtra("data", bundle);
											in.setClass(AboutListActivity.this,
													Download_newapk_Activity.class);
											startActivity(in);
											if (updateDialog != null && updateDialog.isShowing()) {
												updateDialog.dismiss();
											}
										}
									}).show();

				}
			} catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showToast(this, "网络故障");
			}
			break;

		case R.id.me_about_notice: { // 通知
			Intent intent = new Intent(this, TextShowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			intent.putExtra("data", bundle);
			startActivity(intent);
		}
			break;

		case R.id.me_about_disclaimer: { // 免责声明
			Intent intent = new Intent(this, TextShowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			intent.putExtra("data", bundle);
			startActivity(intent);
		}
			break;

		case R.id.me_about_feedback: // 意见反馈
		{
			Intent data = new Intent(Intent.ACTION_SEND);
			// Feedback goes through a generic send intent with a fixed recipient and subject and
			// an empty body; the system chooses the app that handles it.
			data.setType("plain/text");
			data.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "mailto:app@server.example" });
			data.putExtra(Intent.EXTRA_SUBJECT, "专业医师--意见反馈");
			data.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(data);
		}
			break;

		case R.id.me_about_comment: { // 评论
			// Opens this app's own store page through a market: URI built from the package name.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}
			break;

		case R.id.me_about_update_log: { // 更新日志
			Intent intent = new Intent(this, UpdateLogActivity.class);
			startActivity(intent);
		}
			break;

		case R.id.me_about_zenvito: { // 公司介绍
			Intent intent = new Intent(this, IntroduceZenvitoActivity.class);
			startActivity(intent);
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_about);
		MyApplication.getInstance().addActivity(this);
		showVersion();
	}
}
