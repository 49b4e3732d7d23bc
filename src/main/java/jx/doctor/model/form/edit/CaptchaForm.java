package jx.doctor.model.form.edit;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import lib.app.form.FormViewHolder;

/**
 * The captcha field, with the button that asks for one; after a captcha is sent the button
 * counts down a minute before it can ask again.
 */
public class CaptchaForm extends EditForm {

    private static final int COUNT_DOWN_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining;

    public CaptchaForm() {
        super(KIND_TEXT);
    }

    @Override
    protected void bindData(FormViewHolder holder) {
        super.bindData(holder);
        TextView button = holder.getTextView();
        if (button != null) {
            button.setEnabled(isEnabled() && remaining == 0);
            button.setText(remaining == 0 ? "获取验证码" : remaining + "s");
            bindClick(button);
        }
    }

    public void startCountDown() {
        remaining = COUNT_DOWN_SECONDS;
        handler.removeCallbacksAndMessages(null);
        tick();
    }

    private void tick() {
        refresh();
        if (remaining > 0) {
            handler.postDelayed(() -> {
                remaining--;
                tick();
            }, 1000);
        }
    }

}
