package jx.doctor.dialog;

import android.content.Context;
import android.view.View;

/**
 * A list of choices, one per button; the listener gets the index of the one tapped.
 */
public class ConfirmDialog extends MessageDialog {

    public interface OnButtonClickListener {
        void onClick(int which);
    }

    private final OnButtonClickListener listener;
    private int count;

    public ConfirmDialog(Context context, OnButtonClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Adds the next choice, in a colour (a colour value).
     */
    public void addButton(CharSequence text, int color) {
        final int which = count++;
        addColoredButton(text, color, v -> listener.onClick(which));
    }
}
