package b;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the Alipay payment call under the obfuscated name the code calls (a billing
 * service, not rebuilt): a(activity, order, handler) sends the handler message 10 whose obj is the
 * pay result string. It answers unpaid (6001, cancelled); only a test's own call to
 * {@link #setPaidForTest} makes it answer paid (9000), having first told the order's notify_url
 * that it is paid, as Alipay tells the merchant's server.
 */
public class a_2 {
    private static boolean paid;

    /** For tests only: whether the next payments succeed. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public static void a(Activity activity, String orderInfo, Handler handler) {
        if (paid) {
            notifyPaid(orderInfo);
        }
        Message msg = handler.obtainMessage(10);
        msg.obj = paid
                ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={用户取消};result={}";
        handler.sendMessage(msg);
    }

    private static void notifyPaid(String orderInfo) {
        String url = null, order = null;
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("notify_url=")) {
                url = pair.substring("notify_url=".length());
            } else if (pair.startsWith("out_trade_no=")) {
                order = pair.substring("out_trade_no=".length());
            }
        }
        if (url == null) {
            return;
        }
        try {
            HttpURLConnection notice = (HttpURLConnection) new URL(url + "?trade_status=TRADE_SUCCESS&out_trade_no=" + order).openConnection();
            notice.setRequestMethod("POST");
            notice.getResponseCode();
            notice.disconnect();
        } catch (IOException e) {
            // the notice did not reach the server: the order stays unpaid there
        }
    }
}
