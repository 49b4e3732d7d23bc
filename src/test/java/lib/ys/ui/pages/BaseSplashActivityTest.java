package lib.ys.ui.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import java.time.Duration;

import jx.doctor.R;
import jx.doctor.ui.activity.AdActivity;
import jx.doctor.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash page shows the configured background, stays a second, then opens the next screen and closes. */
@RunWith(RobolectricTestRunner.class)
public class BaseSplashActivityTest {

    @Test
    public void showsTheBackgroundThenOpensTheAdScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Drawable background = splash.getDecorView().getBackground();
        // The manifest's SPLASH_BG names the picture.
        assertEquals(R.drawable.jx_splash_bg, shadowOf(background).getCreatedFromResId());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
