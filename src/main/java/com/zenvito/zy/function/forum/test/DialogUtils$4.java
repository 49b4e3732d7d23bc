package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/**
 * Click handler that stores "2" under "metstatus" and selects and colours the second tab
 * to match the stored value.
 */
class DialogUtils$4 implements View.OnClickListener {
    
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
        tabThree.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
        tabOne.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
        tabTwo.setTextColor(activity.getResources().getColor(R.color.text_more_main));
        // DialogUtils$8 forwards this stored value as the "metStatus" extra.
        prefs.edit().putString("metstatus", "2").commit();
    }
}
