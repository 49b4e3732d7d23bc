package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/**
 * Like DialogUtils$4, except the stored "metstatus" value is "3" and the third tab is the one
 * shown as selected.
 */
class DialogUtils$5 implements View.OnClickListener {
    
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
        // commit() blocks until written, so the value is in place before any later read.
        prefs.edit().putString("metstatus", "3").commit();
    }
}
