/* Stand-in for DialogUtil (com.hss01248.dialog), which no registry serves: only the members the app calls. */
package com.hss01248.dialog;

import com.hss01248.dialog.adapter.SuperLvHolder;
import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.hss01248.dialog.interfaces.MyItemDialogListener;

import java.util.List;

/** Builds the app's dialogs; show() on the returned settings shows them. */
public class StyledDialog {

    private StyledDialog() {
    }

    /** A list of items with a bottom button (a cancel), opened over the top activity. */
    public static ConfigBean buildBottomItemDialog(List<String> items, String bottomText, MyItemDialogListener listener) {
        return ConfigBean.itemDialog(items, bottomText, listener);
    }

    /** A dialog showing a holder's view, with one or two buttons. */
    public static ConfigBean buildCustomInIos(SuperLvHolder holder, MyDialogListener listener) {
        return ConfigBean.customDialog(holder, listener);
    }
}
