package lib.jpush;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.jpush.android.api.JPushInterface;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.module.main.fragment.me.setting.SettingActivity;

import java.util.List;

import jx.doctor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Push is registered (on the JPush stand-in) as the app starts and stopped when the user signs out. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @After
    public void tearDown() {
        Yaya.reset();
    }

    @Test
    public void startRegistersAndSignOutStops() {
        assertFalse(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));

        Yaya.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_ok).performClick();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Yaya.tapText(shown.get(shown.size() - 1).getWindow().getDecorView(), "退出");

        assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
    }
}
