package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/**
 * Counterpart of DialogUtils$6: highlights noTab and stores "N" under "educredits".
 */
class DialogUtils$7 implements View.OnClickListener {
    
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
        // Storing "N" matches the default DialogUtils$8 uses when the key is missing.
        prefs.edit().putString("educredits", "N").commit();
    }
}
