package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/**
 * Picks the "yes" option of a two-way choice and stores "Y" under "educredits".
 */
class DialogUtils$6 implements View.OnClickListener {
    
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
        // DialogUtils$8 reads this key with "N" as default, so an untouched choice counts as "N".
        prefs.edit().putString("educredits", "Y").commit();
    }
}
