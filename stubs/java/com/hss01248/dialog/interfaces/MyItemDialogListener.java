/* Stand-in for DialogUtil (com.hss01248.dialog), which no registry serves: only the members the app calls. */
package com.hss01248.dialog.interfaces;

/** MyItemDialogListener: told which item of a list dialog was picked, or that its bottom button was pressed. */
public abstract class MyItemDialogListener {

    public abstract void onItemClick(CharSequence text, int position);

    public abstract void onBottomBtnClick();
}
