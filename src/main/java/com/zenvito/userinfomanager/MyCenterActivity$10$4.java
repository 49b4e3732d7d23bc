/*
 * Spinner listener that ignores item changes and shows a short "unselected" toast from the
 * activity when the selection is cleared.
 */
package com.zenvito.userinfomanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class MyCenterActivity$10$4 implements AdapterView.OnItemSelectedListener {
    final MyCenterActivity$10 outer;
    MyCenterActivity$10$4(MyCenterActivity$10 outer) {
        super();
        this.outer = outer;
    }

    /**
     * No action on a chosen item; only the loss of a selection is reported.
     */
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
    }

    public void onNothingSelected(AdapterView parent) {
        Toast.makeText(this.outer.activity, "unselected", Toast.LENGTH_SHORT).show();
    }
}
