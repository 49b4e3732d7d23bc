/*
 * Builds support AlertDialogs and shows them at once. The shorter overloads fall through to the
 * five-argument commomAlert, with 确定 and 取消 as the button texts, and each button tap reaches the
 * given callback.
 */
package com.jalvonex.yaya.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Confirmation dialogs with a positive and a negative button, or a single button.
 */
public class AlertDialogUtils {

    public interface AlertDialogCallback {
        void positive();

        void negative();
    }

    public static void commomAlert(Context context, String title, String message, AlertDialogCallback callback) {
        commomAlert(context, title, message, "确定", "取消", callback);
    }

    public static void commomAlertNOTitle(Context context, String message, AlertDialogCallback callback) {
        // A null title leaves the dialog with no title area, only the message and the two buttons.
        commomAlert(context, null, message, "确定", "取消", callback);
    }

    /**
     * The callback is called without a null check, so it must not be null. Back or a tap outside
     * closes the dialog without calling either method.
     */
    public static void commomAlert(Context context, String title, String message, String positive, String negative,
                                   final AlertDialogCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.positive();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.negative();
                    }
                })
                .show();
    }

    /**
     * Only positive is ever called here. With cancelable false, the button is the only way to
     * close the dialog, so the caller always hears back.
     */
    public static void singleBtnTip(Context context, String title, String message, String button, boolean cancelable,
                                    final AlertDialogCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.positive();
                    }
                })
                .show();
    }
}
