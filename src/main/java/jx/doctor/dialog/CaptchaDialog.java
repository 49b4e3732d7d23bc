package jx.doctor.dialog;

import android.content.Context;

/**
 * Asks to confirm the phone number a captcha is sent to.
 */
public class CaptchaDialog extends MessageDialog {

    public CaptchaDialog(Context context) {
        super(context);
    }
}
