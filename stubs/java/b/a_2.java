package b;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the Alipay payment call under the obfuscated name the code calls (a billing
 * service, not rebuilt): a(activity, order, handler) sends the handler message 10 whose obj is the
 * pay result string. It answers unpaid (6001, cancelled); only a test's own call to
 * {@link #setPaidForTest} makes it answer paid (9000).
 */
public class a_2 {
    private static boolean paid;

    /** For tests only: whether the next payments succeed. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public static void a(Activity activity, String orderInfo, Handler handler) {
        Message msg = handler.obtainMessage(10);
        msg.obj = paid
                ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={用户取消};result={}";
        handler.sendMessage(msg);
    }
}
