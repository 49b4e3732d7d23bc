/*
 * Shows a two-button confirmation through the fragment manager. Instance puts the four texts in
 * the arguments so they outlive a re-creation, setCommonCallback supplies the handler, and
 * onCreateDialog builds the AlertDialog from those arguments. The callback is a plain field and is
 * lost when the system re-creates the fragment, which is why onCreate closes a re-created one.
 */
package com.jalvonex.yaya.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A confirmation as a DialogFragment: a title, a message and two buttons.
 */
public class CommonDialog extends DialogFragment {

    public interface CommonCallback {
        void positive();

        void negative();
    }

    private CommonCallback callback;

    /**
     * Build the dialog through this method, not the constructor: onCreateDialog reads every text
     * from getArguments, and only this factory sets them.
     */
    public static CommonDialog Instance(String positive, String negative, String title, String message) {
        Bundle args = new Bundle();
        args.putString("positive", positive);
        args.putString("negative", negative);
        args.putString("title", title);
        args.putString("message", message);
        CommonDialog dialog = new CommonDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setCommonCallback(CommonCallback callback) {
        this.callback = callback;
    }

    /**
     * Made again by the system (the phone turned while it showed), it has not the screen's
     * callback: it closes, and the screen's button asks again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Uses dismissAllowingStateLoss rather than dismiss, since the host's state may
            // already be saved at this point.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("positive"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked because a dialog shown without setCommonCallback still has
                        // working buttons; a tap then only closes it.
                        if (callback != null) {
                            callback.positive();
                        }
                    }
                })
                .setNegativeButton(args.getString("negative"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.negative();
                        }
                    }
                })
                .create();
    }
}
