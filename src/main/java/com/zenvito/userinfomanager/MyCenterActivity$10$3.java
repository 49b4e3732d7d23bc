/*
 * When clicked, hides regionLabel, shows regionPicker and opens the picker straight away.
 */
package com.zenvito.userinfomanager;

import android.view.View;

class MyCenterActivity$10$3 implements View.OnClickListener {
    final MyCenterActivity$10 outer;
    MyCenterActivity$10$3(MyCenterActivity$10 outer) {
        super();
        this.outer = outer;
    }

    public void onClick(View view) {
        this.outer.activity.regionLabel.setVisibility(View.GONE);
        this.outer.activity.regionPicker.setVisibility(View.VISIBLE);
        // performClick comes after the picker is made visible, so its choice list opens without a
        // second tap.
        this.outer.activity.regionPicker.performClick();
    }
}
