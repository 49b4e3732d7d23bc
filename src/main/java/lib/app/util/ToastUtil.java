/*
 * Shows toasts through one shared Toast that is rebuilt only when the message text differs from
 * the last one, so repeating a message shows the same Toast again.
 */
package lib.app.util;

import android.widget.Toast;
import lib.ys.AppContext;
import lib.ys.util.res.DrawableUtils;

public class ToastUtil {
    private static String lastMessage = "";
    private static Toast toast;

    public static void showToast(String message) {
        if (message != null) {
            // A null message is ignored. The first call always builds a Toast because none exists
            // yet.
            if (toast == null || !lastMessage.equals(message)) {
                lastMessage = message;
                toast = Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    public static void showToast(String message, int duration) {
        if (message == null) {
            return;
        }
        // The duration only takes effect when a new Toast is built, so a repeated message keeps
        // the earlier Toast's duration.
        if (toast == null || !lastMessage.equals(message)) {
            lastMessage = message;
            toast = Toast.makeText(AppContext.getContext(), message, duration);
        }
        toast.show();
    }

    public static void showToast(int resId) {
        // Resource id 0 is skipped; any other id is resolved to text and compared as in the String
        // overloads.
        if (resId != 0) {
            String message = DrawableUtils.getString(resId);
            if (toast == null || !lastMessage.equals(message)) {
                lastMessage = message;
                toast = Toast.makeText(AppContext.getContext(), lastMessage, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }
}
