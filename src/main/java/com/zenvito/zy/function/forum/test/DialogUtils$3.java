package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/**
 * Click handler for the first of three options; it marks tabOne and stores "1" under "metstatus".
 */
class DialogUtils$3 implements View.OnClickListener {
    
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
        tabOne.setTextColor(activity.getResources().getColor(R.color.text_more_main));
        tabTwo.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
        tabThree.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
        // commit() writes synchronously, so DialogUtils$8 sees the value right away; it defaults
        // to "1" when the key is absent.
        prefs.edit().putString("metstatus", "1").commit();
    }
}
