/*
 * Builds a picker on top of the message dialog. Each added item becomes a centred text row in the
 * content area. Tapping a row reports its index to the listener and then closes the dialog.
 */
package jx.doctor.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list of items to pick one from; the listener gets the index of the one tapped.
 */
public class BottomDialog extends MessageDialog {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final OnItemClickListener listener;
    private int count;

    public BottomDialog(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public void addItem(CharSequence text, int color) {
        // Indexes follow the order of adding and start at 0, so the third item added reports 2.
        // Each row captures its own index, so adding later items never changes it.
        final int index = count++;
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, dp(12), 0, dp(12));
        item.setOnClickListener(v -> {
            listener.onItemClick(index);
            dismiss();
        });
        addCustomView(item);
    }
}
