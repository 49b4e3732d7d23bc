package lib.jpush;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push registration on the JPush stand-in (no push server here): init, stop on sign-out (as the
 * older settings screen does) and resume pass without reaching any network.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void registersStopsAndResumesOnTheStandIn() {
        Context context = RuntimeEnvironment.getApplication();
        PushManager.init(context, true);
        PushManager.stopPush(context);
        PushManager.resumePush(context);
    }
}
