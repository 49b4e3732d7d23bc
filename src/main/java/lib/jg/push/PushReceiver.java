/*
 * Receives push-service broadcasts and routes each one by intent action to one of four abstract
 * hooks that subclasses implement. Registration passes the registration id, while custom messages
 * and notifications pass a payload string. For both of those, the EXTRA payload is preferred over
 * the plain MESSAGE. Every broadcast is first logged with a readable dump of its extras built by
 * printBundle. Actions that match no branch are logged but not dispatched.
 */
package lib.jg.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

import lib.ys.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PushReceiver extends BroadcastReceiver {

    /**
     * The tag comes from PushReceiver.class, so subclasses log under this same tag.
     */
    private final String TAG = PushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // The extras dump runs for every action before dispatch, including actions that no branch
        // handles.
        Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Logger.log(TAG, "接收Registration Id : " + regId);
            onRegistrationId(context, regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            String msg = bundle.getString("cn.jpush.android.EXTRA");
            // MESSAGE is used only when EXTRA is null or empty.
            if (TextUtils.isEmpty(msg)) msg = bundle.getString("cn.jpush.android.MESSAGE");
            // Title and, below, the notification id are logged only and never passed to the hooks.
            String title = bundle.getString("cn.jpush.android.TITLE");
            Logger.log(TAG, "接收到推送下来的自定义消息: message " + msg);
            Logger.log(TAG, "接收到推送下来的自定义消息: title " + title);
            onMessage(context, msg);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
            String msg = bundle.getString("cn.jpush.android.EXTRA");
            if (TextUtils.isEmpty(msg))
                msg = bundle.getString("cn.jpush.android.MESSAGE");
            int id = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Logger.log(TAG, "接收到推送下来的通知的ID: " + id);
            Logger.log(TAG, "onReceive: msg = " + msg);
            onNotification(context, msg);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.log(TAG, "用户点击打开了通知");
            onOpenNotification(context);
        }
    }

    /**
     * Builds a log string with one line per bundle key, reading each key with the getter for its
     * expected type: int for the notification id, boolean for the connection change, and String
     * otherwise.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA adds no line. Otherwise each JSON key becomes its own line, so
                // EXTRA {"a":"1","b":"2"} gives two lines such as key:cn.jpush.android.EXTRA,
                // value: [a - 1].
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.log("printBundle", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.log("printBundle", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Subclass hooks called from onReceive with the extracted payload.
     */
    protected abstract void onMessage(Context context, String message);

    protected abstract void onNotification(Context context, String message);

    protected abstract void onOpenNotification(Context context);

    protected abstract void onRegistrationId(Context context, String registrationId);
}
