/*
 * Dialog button handler that does nothing, used for cancel buttons.
 */
package com.zenvito.goutong.Activity;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
    }
}
