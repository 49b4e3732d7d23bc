package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/**
 * Same as DialogUtils$4 except the stored "metstatus" value is "3"; the colour calls differ only
 * in order.
 */
class DialogUtils$5 implements View.OnClickListener {
    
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
        tabThree.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
        tabTwo.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
        tabOne.setTextColor(activity.getResources().getColor(R.color.text_more_main));
        // commit() blocks until written, so the value is in place before any later read.
        prefs.edit().putString("metstatus", "3").commit();
    }
}
