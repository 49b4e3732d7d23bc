package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/**
 * Click handler that stores "2" under "metstatus"; its tab selection and colour calls match
 * DialogUtils$3 and only the stored value differs.
 */
class DialogUtils$4 implements View.OnClickListener {
    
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
        tabOne.setTextColor(activity.getResources().getColor(R.color.text_more_main));
        tabTwo.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
        // DialogUtils$8 forwards this stored value as the "metStatus" extra.
        prefs.edit().putString("metstatus", "2").commit();
    }
}
