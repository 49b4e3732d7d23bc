/*
 * When clicked, hides optionLabel, shows optionPicker and opens the picker straight away.
 */
package com.zenvito.userinfomanager;

import android.view.View;

class MyCenterActivity$10$5 implements View.OnClickListener {
    final MyCenterActivity$10 outer;
    MyCenterActivity$10$5(MyCenterActivity$10 outer) {
        super();
        this.outer = outer;
    }

    public void onClick(View view) {
        this.outer.activity.optionLabel.setVisibility(View.GONE);
        this.outer.activity.optionPicker.setVisibility(View.VISIBLE);
        // performClick comes after the picker is made visible, so its choice list opens without a
        // second tap.
        this.outer.activity.optionPicker.performClick();
    }
}
