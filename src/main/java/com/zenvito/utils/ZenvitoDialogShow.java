/*
 * Static builders for the app's dialogs; each uses the dialog2 style and is shown before being
 * returned, so callers can dismiss it later. Choices reach the caller in two ways: the group
 * setting dialog posts a Message to a Handler, while the share and download dialogs run Runnables.
 * The group setting and share dialogs are anchored to the bottom and made as wide as the display.
 * Each option click reports first and then dismisses its dialog.
 */
package com.zenvito.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

public class ZenvitoDialogShow {

	/**
	 * Shows a spinner whose window lets touches outside it pass to the activity, because of
	 * FLAG_NOT_TOUCH_MODAL. Pressing back finishes the activity; returning false leaves the key to
	 * the dialog's default handling as well.
	 */
	public static Dialog showProgressDialog(final Activity activity) {
		Dialog dialog = new Dialog(activity, R.style.dialog2);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT);
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		 win.setAttributes(params);
		win.setContentView(R.layout.dialog_progress2);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// A repeat count of 0 reacts only to the first key event, not to the repeats sent
				// while back is held.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					activity.finish();
				}
				return false;
			}
		});
		dialog.show();
		return dialog;
	}

	/** A question with one button, which runs listener. */
	public static Dialog showConfirmDialog(Activity activity, String message, String button,
			DialogInterface.OnClickListener listener) {
		// The returned dialog is already showing; the builder's positive button dismisses it after
		// listener runs.
		return new android.app.AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
				.setPositiveButton(button, listener).show();
	}

	/**
	 * Offers three exclusive states, 0 remind, 1 no remind and 2 block, with the current one
	 * highlighted. A tap sends a Message whose what is selected (the prior state), whose arg1 is
	 * the new choice and whose arg2 is the caller's arg. Cancel dismisses without sending
	 * anything.
	 */
	public static Dialog showGroupSettingDialog(final Activity activity, final int selected,
			final int arg, final Handler handler) {
		final Dialog dialog = new Dialog(activity, R.style.dialog2);
		Window win = dialog.getWindow();
		win.setContentView(R.layout.dialog_groups_set);
		final Resources res = activity.getResources();
		final TextView remind = (TextView) win
				.findViewById(R.id.dialog_groups_set_remind);
		final TextView noRemind = (TextView) win
				.findViewById(R.id.dialog_groups_set_no_remind);
		final TextView block = (TextView) win
				.findViewById(R.id.dialog_groups_set_block);
		remind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The colours are changed before dismissing, so the tapped option shows as checked
				// until the dialog closes.
				remind.setTextColor(res.getColor(R.color.text_forum_check));
				noRemind.setTextColor(res.getColor(R.color.text_btn_light_black));
				block.setTextColor(res.getColor(R.color.text_btn_light_black));
				Message msg = new Message();
				msg.what = selected;
				msg.arg1 = 0;
				msg.arg2 = arg;
				handler.sendMessage(msg);
				dialog.dismiss();
			}
		});
		noRemind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				remind.setTextColor(res.getColor(R.color.text_btn_light_black));
				noRemind.setTextColor(res.getColor(R.color.text_forum_check));
				block.setTextColor(res.getColor(R.color.text_btn_light_black));
				Message msg = new Message();
				msg.what = selected;
				msg.arg1 = 1;
				msg.arg2 = arg;
				handler.sendMessage(msg);
				dialog.dismiss();
			}
		});
		block.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				remind.setTextColor(res.getColor(R.color.text_btn_light_black));
				noRemind.setTextColor(res.getColor(R.color.text_btn_light_black));
				block.setTextColor(res.getColor(R.color.text_forum_check));
				Message msg = new Message();
				msg.what = selected;
				msg.arg1 = 2;
				msg.arg2 = arg;
				handler.sendMessage(msg);
				dialog.dismiss();
			}
		});
		View cancel = win
				.findViewById(R.id.dialog_groups_set_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// A selected value outside 0 to 2 leaves all three options in their layout colour.
		if (selected == 0) {
			remind.setTextColor(res.getColor(R.color.text_forum_check));
		} else if (selected == 1) {
			noRemind.setTextColor(res.getColor(R.color.text_forum_check));
		} else if (selected == 2) {
			block.setTextColor(res.getColor(R.color.text_forum_check));

		}
		dialog.show();
		Display d = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

		win.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams par = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		Point outSize = new Point();
		d.getSize(outSize);
		// The width is the full display width from getSize, for example 1080 on a 1080-pixel-wide
		// display, so the sheet spans edge to edge.
		par.width = outSize.x;
		dialog.getWindow().setAttributes(par);
		return dialog;
	}

	/**
	 * Each of the four share targets runs its Runnable when it is not null and then dismisses. A
	 * null Runnable gives a button that only closes the dialog.
	 */
	public static Dialog showShareDialog(final Activity activity, final Runnable sina,
			final Runnable friendCircle, final Runnable weixin,
			final Runnable yaya) {
		final Dialog dialog = new Dialog(activity, R.style.dialog2);
		dialog.setContentView(R.layout.dialog_share_bottom);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams lp;
		Display display = activity.getWindowManager().getDefaultDisplay();
		lp = win.getAttributes();
		// getWidth gives the display width in pixels, the same value the group dialog reads
		// through getSize.
		int width = display.getWidth(); // 设置宽度
		lp.width = width;

		dialog.getWindow().setAttributes(lp);
		win.setGravity(Gravity.BOTTOM);
		dialog.findViewById(R.id.dialog_share_sina).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (sina != null) {
							sina.run();
						}
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.dialog_share_weixin).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (weixin != null) {
							weixin.run();
						}
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.dialog_share_friend_circle)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (friendCircle != null) {
							friendCircle.run();
						}
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.dialog_share_yaya).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (yaya != null) {
							yaya.run();
						}
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.dialog_share_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
		return dialog;
	}

	/**
	 * The caller supplies the title and the decline text. downloadApp must be non-null, because
	 * the confirm button calls it without a check before dismissing.
	 */
	public static Dialog showDownloadDialog(final Context context,
			final String title, final String notNow, final Runnable downloadApp) {
		final Dialog dialog = new Dialog(context,
				R.style.dialog2);
		Window win = dialog.getWindow();
		win.setContentView(R.layout.dialog_download_app);

		TextView dialog_download_title = (TextView) win
				.findViewById(R.id.dialog_download_title);
		dialog_download_title.setText(title);
		TextView dialog_download_later = (TextView) win
				.findViewById(R.id.dialog_download_later);
		dialog_download_later.setText(notNow);
		dialog_download_later.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		win.findViewById(R.id.dialog_download_confirm).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadApp.run();
						dialog.dismiss();
					}
				});
		dialog.show();
		return dialog;
	}
}
