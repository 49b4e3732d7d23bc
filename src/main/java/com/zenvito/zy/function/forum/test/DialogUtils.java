package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/**
 * Builds a new dialog from the dialog_setting_nick layout on every call; only the title and cancel
 * text are set here, the confirm view keeps its layout text.
 */
public class DialogUtils {
	 // 显示对话框，点击任一按钮后关闭对话框并执行对应的回调
    public static Dialog showSettingNickDialog(final Activity activity,
                                               final String title, final String cancel,
                                               final Runnable cancelCallback, final Runnable confirmCallback) {
        final Dialog dialog = new Dialog(activity, R.style.dialog2);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.dialog_setting_nick);
        TextView titleTxt = (TextView) dialogWindow.findViewById(R.id.dialog_setting_nick_title);
        titleTxt.setText(title);
        TextView cancelView = (TextView) dialogWindow.findViewById(R.id.dialog_setting_nick_cancel);
        cancelView.setText(cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal runs before the callback, so a callback that opens another dialog
                // finds this one already closed. A null callback only closes the dialog.
                dialog.dismiss();
                if (cancelCallback != null)
                    cancelCallback.run();
            }
        });
        View setNickView = dialogWindow.findViewById(R.id.dialog_setting_nick_setnick);
        setNickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (confirmCallback != null)
                    confirmCallback.run();
            }
        });
        // Shown before returning, so callers get an already visible dialog they can dismiss
        // themselves.
        dialog.show();
        return dialog;
    }

    // 显示选择对话框：取消按钮执行cancelListener，设置按钮执行confirmListener
    public static Dialog showChoiceDialog(Activity activity, String title, String cancel,
                                          DialogInterface.OnClickListener cancelListener,
                                          DialogInterface.OnClickListener confirmListener) {
        return new AlertDialog.Builder(activity).setMessage(title)
                .setNegativeButton(cancel, cancelListener)
                .setPositiveButton("设置昵称", confirmListener).show();
    }
}
