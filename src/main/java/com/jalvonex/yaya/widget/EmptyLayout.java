/*
 * A frame that covers a list with one of three centred children (a spinner, a message, or an error
 * text with a retry button) or hides itself. Each show method goes through one private switch that
 * makes the frame visible and only the chosen child visible. hide passes no child and then sets
 * the frame to GONE. The layout starts hidden.
 */
package com.jalvonex.yaya.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a list while it loads, is empty or failed: one of loading, empty message, or error with
 * a retry button, or nothing (hide).
 */
public class EmptyLayout extends FrameLayout {

    private final ProgressBar loading;
    private final TextView message;
    private final LinearLayout error;
    private final Button retry;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loading = new ProgressBar(context);
        message = new TextView(context);
        message.setText("暂无数据");
        error = new LinearLayout(context);
        error.setOrientation(LinearLayout.VERTICAL);
        error.setGravity(Gravity.CENTER);
        TextView errorText = new TextView(context);
        errorText.setText("网络不给力，加载失败");
        retry = new Button(context);
        retry.setText("重新加载");
        error.addView(errorText);
        error.addView(retry);
        // Each child gets its own copy of the centred params, so one child's params can change
        // without touching the others.
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(loading, center);
        addView(message, new LayoutParams(center));
        addView(error, new LayoutParams(center));
        hide();
    }

    public void showLoading() {
        show(loading);
    }

    public void showEmpty() {
        show(message);
    }

    public void showError() {
        show(error);
    }

    /**
     * show(null) sets all three children to GONE before the frame itself, so a later outside
     * setVisibility(VISIBLE) reveals no old child.
     */
    public void hide() {
        show(null);
        setVisibility(GONE);
    }

    public void setEmptyMessage(String text) {
        message.setText(text);
    }

    public void setErrorButtonClickListener(OnClickListener listener) {
        retry.setOnClickListener(listener);
    }

    /**
     * Children are compared by identity; null or any other view leaves all three gone.
     */
    private void show(View shown) {
        setVisibility(VISIBLE);
        loading.setVisibility(shown == loading ? VISIBLE : GONE);
        message.setVisibility(shown == message ? VISIBLE : GONE);
        error.setVisibility(shown == error ? VISIBLE : GONE);
    }
}
