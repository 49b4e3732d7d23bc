/*
 * Builds the dialog in code as a white vertical panel 280 dp wide. The panel holds a title that
 * stays hidden until set, a content column that text lines and custom views are appended to, and a
 * row of equal-width buttons. The many setters are aliases that end in setTitle, addText or
 * addColoredButton. As a result, every text line shares one style, and every button runs its
 * listener and then closes the dialog.
 */
package jx.doctor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog of a title, lines of text or custom views, and a row of buttons; a button runs its
 * listener, if any, and closes the dialog.
 */
public class MessageDialog {

    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int BUTTON_COLOR = Color.parseColor("#0882e7");

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final LinearLayout contentLayout;
    private final LinearLayout buttonLayout;

    public MessageDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // Removes the window's own title so titleView is the only title. Android requires this
        // call before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = dp(16);
        // Bottom padding is 8 dp, while the button row adds 12 dp above itself and each button
        // adds 10 dp above and below its text.
        root.setPadding(padding, padding, padding, dp(8));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(TEXT_COLOR);
        titleView.setGravity(Gravity.CENTER);
        // The title stays out of the layout until setTitle is called, so a dialog with no title
        // has no empty gap at its top.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(contentLayout);
        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setPadding(0, dp(12), 0, 0);
        root.addView(buttonLayout);
        // The width is a fixed 280 dp, converted for the screen's density, and the height follows
        // the content.
        dialog.setContentView(root, new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected Context getContext() {
        return context;
    }

    // <editor-fold desc="title and text">

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // Once the title is shown, nothing in this class hides it again.
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitle(@StringRes int resId) {
        setTitle(context.getString(resId));
    }

    public void setTitleText(@StringRes int resId) {
        setTitle(resId);
    }

    /**
     * Adds a line of text.
     */
    public void addText(CharSequence text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(TEXT_COLOR);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(8), 0, dp(8));
        // Each call appends another line rather than replacing the last one, so calling setMessage
        // or setContent twice shows two lines.
        contentLayout.addView(tv);
    }

    public void setMessage(CharSequence text) {
        addText(text);
    }

    public void setMessage(@StringRes int resId) {
        addText(context.getString(resId));
    }

    public void setContent(CharSequence text) {
        addText(text);
    }

    public void setContentText(@StringRes int resId) {
        setMessage(resId);
    }

    public void addCustomView(View view) {
        contentLayout.addView(view);
    }

    // </editor-fold>

    // <editor-fold desc="buttons">

    /**
     * Adds a button of a colour resource.
     */
    public void addButton(CharSequence text, @ColorRes int colorRes, View.OnClickListener listener) {
        // The colour resource id is turned into a colour value here, because addColoredButton
        // takes the value itself.
        addColoredButton(text, context.getResources().getColor(colorRes), listener);
    }

    protected TextView addColoredButton(CharSequence text, int color, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dp(10), 0, dp(10));
        // The listener runs before dismiss, so it still sees the dialog open. A null listener
        // makes this a plain close button.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
        // A width of 0 with weight 1 splits the row evenly, so two buttons each take half of it.
        buttonLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void addButton(CharSequence text, View.OnClickListener listener) {
        addColoredButton(text, BUTTON_COLOR, listener);
    }

    public void addButton(CharSequence text) {
        addButton(text, null);
    }

    public void addButton(@StringRes int resId, View.OnClickListener listener) {
        addButton(context.getString(resId), listener);
    }

    public void addButton(@StringRes int resId) {
        addButton(resId, null);
    }

    /**
     * A cancel button takes TEXT_COLOR instead of BUTTON_COLOR and only closes the dialog.
     */
    public void addCancelButton(@StringRes int resId) {
        addColoredButton(context.getString(resId), TEXT_COLOR, null);
    }

    public void addConfirmButton(@StringRes int resId) {
        addButton(resId);
    }

    public void setPositiveButton(@StringRes int resId, @ColorRes int colorRes, View.OnClickListener listener) {
        addButton(context.getString(resId), colorRes, listener);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        addButton(text, listener);
    }

    public void setPositiveButton(@StringRes int resId) {
        addButton(resId);
    }

    public void setNegativeButton(@StringRes int resId) {
        addCancelButton(resId);
    }

    public void setCancelButton(@StringRes int resId) {
        addCancelButton(resId);
    }

    // </editor-fold>

    public void show() {
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // The guard makes a second dismiss, or a dismiss before show, do nothing. This matters
        // because a button dismisses after a listener that may already have dismissed the dialog.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected int dp(float value) {
        // Converts dp to pixels for the current display and truncates the result. For example, 16
        // dp at density 1.5 gives 24, and 10.5 dp at density 1 gives 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
