/* Stand-in for DialogUtil (com.hss01248.dialog), which no registry serves: only the members the app calls, under
 * the obfuscated names the app calls: f = StyledDialog, a(items, bottomText, listener) = buildBottomItemDialog,
 * b(holder, listener) = buildCustomInIos. */
package com.hss01248.dialog;

import com.hss01248.dialog.config.c_2;

import java.util.List;

/** Builds the app's dialogs; show() on the returned settings shows them. */
public class f {

    private f() {
    }

    /** A list of items with a bottom button (a cancel), opened over the top activity. */
    public static c_2 a(List<String> items, String bottomText, com.hss01248.dialog.c.c_2 listener) {
        return c_2.itemDialog(items, bottomText, listener);
    }

    /** A dialog showing a holder's view, with one or two buttons. */
    public static c_2 b(com.hss01248.dialog.a.c_2 holder, com.hss01248.dialog.c.b_2 listener) {
        return c_2.customDialog(holder, listener);
    }
}
