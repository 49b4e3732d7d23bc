package jx.doctor.dialog;

import android.content.Context;

/**
 * The notice that WeChat authorisation cannot go on (WeChat missing or refused).
 */
public class WxAccreditDialog extends MessageDialog {

    public WxAccreditDialog(Context context) {
        super(context);
    }
}
