package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/**
 * Reset handler: wipes every key in prefs, not only "metstatus" and "educredits", then shows all
 * five tabs as unselected.
 */
class DialogUtils$9 implements View.OnClickListener {
    
    private SharedPreferences prefs;
    private TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;
    private TextView tabFour;
    private TextView tabFive;
    private Activity activity;

    @Override
    public void onClick(View v) {
        // After this clear, DialogUtils$8 falls back to "1" and "N".
        prefs.edit().clear().commit();
        tabOne.setSelected(false);
        tabTwo.setSelected(false);
        tabThree.setSelected(false);
        tabFour.setSelected(false);
        tabFive.setSelected(false);
        // Colours are reset along with selection because the tab handlers set text colour
        // directly.
        tabOne.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
        tabTwo.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
        tabThree.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
        tabFour.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
        tabFive.setTextColor(activity.getResources().getColor(R.color.text_text_gray));
    }
}
