package lib.jg.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push broadcasts reach the receiver's callbacks: registration id, message, notification, opened. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void eachPushActionReachesItsCallback() {
        List<String> calls = new ArrayList<>();
        PushReceiver receiver = new PushReceiver() {
            @Override
            protected void onMessage(Context context, String message) {
                calls.add("message:" + message);
            }

            @Override
            protected void onNotification(Context context, String message) {
                calls.add("notification:" + message);
            }

            @Override
            protected void onOpenNotification(Context context) {
                calls.add("opened");
            }

            @Override
            protected void onRegistrationId(Context context, String registrationId) {
                calls.add("id:" + registrationId);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        receiver.onReceive(context, new Intent("cn.jpush.android.intent.REGISTRATION")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        receiver.onReceive(context, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "会议提醒"));
        receiver.onReceive(context, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", "{\"meetId\":\"7\"}").putExtra("cn.jpush.android.NOTIFICATION_ID", 3));
        receiver.onReceive(context, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 3));

        assertEquals(Arrays.asList("id:reg-1", "message:会议提醒", "notification:{\"meetId\":\"7\"}", "opened"), calls);
    }
}
