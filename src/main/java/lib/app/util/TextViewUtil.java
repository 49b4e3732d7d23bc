/*
 * Sets a TextView's text by passing straight to ScreenUtil2.setTextSafe.
 */
package lib.app.util;

import android.widget.TextView;

/**
 * 同ScreenUtil2.setTextSafe
 */
public class TextViewUtil {

    public static void setTextSafe(TextView tv, CharSequence text) {
        ScreenUtil2.setTextSafe(tv, text);
    }
}
