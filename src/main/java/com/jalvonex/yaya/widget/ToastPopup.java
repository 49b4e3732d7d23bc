/*
 * Shows a full-width text banner as a popup that closes itself about two seconds after it is
 * shown. The constructor turns off touch-outside dismissal and touch interception, so the banner
 * does not block the screen beneath it. onCreatePopupView builds the single TextView with a fixed
 * default text, setMessage swaps that text and returns the popup for chaining, and showPopupWindow
 * schedules the delayed dismiss.
 */
package com.jalvonex.yaya.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;

public class ToastPopup extends BasePopupWindow {

    private TextView textView;

    public ToastPopup(Context context) {
        // Width MATCH_PARENT and height WRAP_CONTENT make the banner span the window and grow only
        // as tall as its text plus padding.
        super(context, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setPopupWindowFullScreen(false);
        setDismissWhenTouchOutside(false);
        setInterceptTouchEvent(false);

    }

    @Override
    public View getClickToDismissView() {
        // Returning null assigns no view as a click-to-dismiss area.
        return null;
    }

    @Override
    public View onCreatePopupView() {
        textView = new TextView(getContext());
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setText("收藏成功");
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, 20, 0, 20);
        textView.setBackgroundColor(Color.parseColor("#E5FFCC00"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(params);

        return textView;
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    public void showPopupWindow(View v) {
        super.showPopupWindow(v);
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check skips dismiss when the popup was already closed during the 2000 ms
                // wait.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 2000);
    }

    public ToastPopup setMessage(String message) {
        // textView exists only after onCreatePopupView has run; an earlier call drops the message
        // but still returns this.
        if (textView != null) {
            textView.setText(message);
        }
        return this;
    }
}
