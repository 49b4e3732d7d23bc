/* Stand-in for DialogUtil (com.hss01248.dialog), which no registry serves: only the members the app calls. */
package com.hss01248.dialog.interfaces;

/** MyDialogListener: told which button of a dialog was pressed, and when it closed. */
public abstract class MyDialogListener {

    public abstract void onFirst();

    public abstract void onSecond();

    public void onDismiss() {
    }
}
