/*
 * Builds two kinds of two-button dialog and the click handlers for a filter panel. The three
 * status tabs, the yes/no pair, Reset and Confirm all work through one SharedPreferences object.
 * Each tab click highlights its own TextView, greys the others and commits a code under
 * "metstatus" or "educredits". ResetClickListener clears the preferences and greys all five tabs.
 * ConfirmClickListener reads both keys back, bundles them with fixed values for the other fields,
 * starts an activity and dismisses its dialog, so a tab choice only counts if its commit ran
 * before Confirm is clicked.
 */
package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/**
 * Every member is static. The nested listeners use their private fields in onClick without null
 * checks, so each field must hold a non-null value before the first click, or onClick throws
 * NullPointerException.
 */
public class DialogUtils {
	 // 显示对话框，点击任一按钮后关闭对话框并执行对应的回调
    public static Dialog showSettingNickDialog(final Activity activity,
                                               final String title, final String cancel,
                                               final Runnable cancelCallback, final Runnable confirmCallback) {
        // Declared final so the anonymous listeners below can dismiss this same dialog; the
        // R.style.dialog2 theme controls how the window looks.
        final Dialog dialog = new Dialog(activity, R.style.dialog2);
        Window dialogWindow = dialog.getWindow();
        // The content goes straight into the window, and the findViewById lookups that follow
        // search that layout, so they rely on its ids being present.
        dialogWindow.setContentView(R.layout.dialog_setting_nick);
        TextView titleTxt = (TextView) dialogWindow.findViewById(R.id.dialog_setting_nick_title);
        titleTxt.setText(title);
        TextView cancelView = (TextView) dialogWindow.findViewById(R.id.dialog_setting_nick_cancel);
        cancelView.setText(cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the dialog is already closing when the
                // callback runs, and a null callback simply closes it.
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
        // Shown before it is returned, so the caller gets a visible dialog it can still dismiss or
        // keep a handle on.
        dialog.show();
        return dialog;
    }

    // 显示选择对话框：取消按钮执行cancelListener，设置按钮执行confirmListener
    public static Dialog showChoiceDialog(Activity activity, String title, String cancel,
                                          DialogInterface.OnClickListener cancelListener,
                                          DialogInterface.OnClickListener confirmListener) {
        // Only the cancel label comes from the caller; the positive label is fixed. AlertDialog
        // closes itself after either button, so the listeners may be null, and show() returns the
        // dialog it built.
        return new AlertDialog.Builder(activity).setMessage(title)
                .setNegativeButton(cancel, cancelListener)
                .setPositiveButton("设置昵称", confirmListener).show();
    }

    /**
     * Highlights the first of three mutually exclusive tabs and stores "1". That is also the value
     * ConfirmClickListener assumes when nothing is stored, so choosing tab one and choosing
     * nothing send the same extra.
     */
    static class TabOneClickListener implements View.OnClickListener {
    
        /**
         * The three tabs are switched together, so exactly one of them ends up selected after any
         * of the three tab listeners runs.
         */
        private TextView tabOne;
        private TextView tabTwo;
        private TextView tabThree;
        private Activity activity;
        private SharedPreferences prefs;

        @Override
        public void onClick(View v) {
            tabOne.setSelected(true);
            tabTwo.setSelected(false);
            tabThree.setSelected(false);
            // Colour follows selection: the chosen tab gets text_more_main and the others get
            // text_text_gray, the same pairing the other tab listeners apply.
            tabOne.setTextColor(activity.getResources().getColor(R.color.text_more_main));
            tabTwo.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
            tabThree.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
            // commit() writes synchronously, so ConfirmClickListener sees the value right away; it defaults
            // to "1" when the key is absent.
            prefs.edit().putString("metstatus", "1").commit();
        }
    }

    /**
     * Click handler that stores "2" under "metstatus" and selects and colours the second tab
     * to match the stored value.
     */
    static class TabTwoClickListener implements View.OnClickListener {
    
        private TextView tabOne;
        private TextView tabTwo;
        private TextView tabThree;
        private Activity activity;
        private SharedPreferences prefs;

        @Override
        public void onClick(View v) {
            tabOne.setSelected(false);
            tabTwo.setSelected(true);
            tabThree.setSelected(false);
            // The order of the colour calls differs from TabOneClickListener, but the outcome is
            // the same: one highlighted tab and two grey ones.
            tabThree.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
            tabOne.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
            tabTwo.setTextColor(activity.getResources().getColor(R.color.text_more_main));
            // ConfirmClickListener forwards this stored value as the "metStatus" extra.
            prefs.edit().putString("metstatus", "2").commit();
        }
    }

    /**
     * Like TabTwoClickListener, except the stored "metstatus" value is "3" and the third tab is the one
     * shown as selected.
     */
    static class TabThreeClickListener implements View.OnClickListener {
    
        private TextView tabOne;
        private TextView tabTwo;
        private TextView tabThree;
        private Activity activity;
        private SharedPreferences prefs;

        @Override
        public void onClick(View v) {
            tabOne.setSelected(false);
            tabTwo.setSelected(false);
            tabThree.setSelected(true);
            tabThree.setTextColor(activity.getResources().getColor(R.color.text_more_main));
            tabTwo.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
            tabOne.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
            prefs.edit().putString("metstatus", "3").commit();
        }
    }

    /**
     * One half of a two-way choice stored under "educredits". Exactly one of yesTab and noTab is
     * left selected after either listener runs.
     */
    static class YesTabClickListener implements View.OnClickListener {
    
        private TextView yesTab;
        private TextView noTab;
        private Activity activity;
        private SharedPreferences prefs;

        @Override
        public void onClick(View v) {
            yesTab.setSelected(true);
            noTab.setSelected(false);
            noTab.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
            yesTab.setTextColor(activity.getResources().getColor(R.color.text_more_main));
            // ConfirmClickListener reads this key with "N" as default, so an untouched choice counts as "N".
            prefs.edit().putString("educredits", "Y").commit();
        }
    }

    /**
     * Counterpart of YesTabClickListener: highlights noTab and stores "N" under "educredits".
     */
    static class NoTabClickListener implements View.OnClickListener {
    
        private TextView noTab;
        private TextView yesTab;
        private Activity activity;
        private SharedPreferences prefs;

        @Override
        public void onClick(View v) {
            noTab.setSelected(true);
            yesTab.setSelected(false);
            yesTab.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
            noTab.setTextColor(activity.getResources().getColor(R.color.text_more_main));
            // Storing "N" matches the default ConfirmClickListener uses when the key is missing.
            prefs.edit().putString("educredits", "N").commit();
        }
    }

    /**
     * Turns the stored choices into Intent extras. Only metStatus and eduCredits vary; every other
     * extra is a constant.
     */
    static class ConfirmClickListener implements View.OnClickListener {
    
        private SharedPreferences prefs;
        private Activity activity;
        private Dialog dialog;

        @Override
        public void onClick(View v) {
            // Defaults "1" and "N" apply before any choice or after ResetClickListener clears the
            // preferences.
            String metStatus = prefs.getString(
                    "metstatus", "1");
            String eduCredits = prefs.getString(
                    "educredits", "N");
            // The Bundle is filled completely before putExtras copies its entries into the Intent,
            // so all six extras travel with it.
            Intent intent = new Intent();
            Bundle args = new Bundle();
            args.putString("metStatus", metStatus);
            args.putString("eduCredits", eduCredits);
            args.putString("department",  "不限");
            args.putString("province", "全国");
            args.putString("city", "不限");
            // A constant timestamp string in year-month-day hour:minute:second layout, not the
            // current time.
            args.putString("startTime", "2015-09-02 18:14:36");
            intent.putExtras(args);
            // The activity is started before the dialog is dismissed. If startActivity throws, the
            // dialog stays open.
            activity.startActivity(intent);
            dialog.dismiss();
        }
    }

    /**
     * Covers five tabs, unlike the three-tab and two-tab listeners, and must be given each of
     * them.
     */
    static class ResetClickListener implements View.OnClickListener {
    
        private SharedPreferences prefs;
        private TextView tabOne;
        private TextView tabTwo;
        private TextView tabThree;
        private TextView tabFour;
        private TextView tabFive;
        private Activity activity;

        @Override
        public void onClick(View v) {
            // After this clear, ConfirmClickListener falls back to "1" and "N".
            prefs.edit().clear().commit();
            // Every tab is deselected and greyed, so no option looks chosen, matching the now
            // empty preferences.
            tabOne.setSelected(false);
            tabTwo.setSelected(false);
            tabThree.setSelected(false);
            tabFour.setSelected(false);
            tabFive.setSelected(false);
            tabOne.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
            tabTwo.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
            tabThree.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
            tabFour.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
            tabFive.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
        }
    }
}
