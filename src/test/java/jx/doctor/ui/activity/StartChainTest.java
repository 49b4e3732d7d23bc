package jx.doctor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.http.okhttp.OkHttpHelper;
import com.jalvonex.yaya.module.login.LoginActivity;
import com.jalvonex.yaya.module.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import jx.doctor.JxTests;
import jx.doctor.R;
import jx.doctor.serv.CommonServ;
import jx.doctor.sp.AccountHistory;

/**
 * The start: the splash hands over to the ad screen after a second; the ad screen shows the ad
 * kept from the last start for its skip time (or leaves at once without one) and goes on to login
 * or, signed in, to the main screen; a tap on the ad opens its page, and leaving the page goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        AccountHistory.getInstance().saveAd(null);
        AppDataManager.getInstance().setLogin(false);
        // the guide of the first start was seen (GuideActivityTest)
        AppDataManager.put(com.jalvonex.yaya.constant.AppConstant.GUIDE_KEY, true);
    }

    private static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        return intent;
    }

    private static void assertStarted(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Fetches the ad as the ad screen's service does, so that the next start shows it. */
    private static void keepServedAd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonServ.class).putExtra("type", 6);
        CommonServ service = Robolectric.buildService(CommonServ.class, intent).create().startCommand(0, 1).get();
        JxTests.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(AccountHistory.getInstance().getAd() != null);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashLeavesForTheAdScreenAfterASecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the manifest's SPLASH_BG names the picture
        assertEquals(R.drawable.jx_splash_bg, shadowOf(splash.getDecorView().getBackground()).getCreatedFromResId());
        idleFor(900);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        idleFor(200);
        assertStarted(AdActivity.class, nextStarted());
        assertTrue(splash.isFinishing());
        // its config services are started on the way
        assertEquals(jx.doctor.serv.GlConfigServ.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(com.jalvonex.yaya.module.service.PropertiesService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        splash.finish();
    }

    @Test
    public void withoutAKeptAdTheAdScreenGoesOnToLoginAtOnce() {
        Activity ad = Robolectric.buildActivity(AdActivity.class).setup().get();

        assertStarted(LoginActivity.class, nextStarted());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void signedInTheAdScreenGoesOnToTheMainScreen() {
        // signed in at an earlier start: the stored user is kept, the token in memory is not
        Yaya.signIn();
        OkHttpHelper.setToken("");

        Robolectric.buildActivity(AdActivity.class).setup();

        Intent main = nextStarted();
        assertStarted(MainActivity.class, main);
        // the study records tab loads with the stored user's token
        Activity records = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Yaya.tapText(records, "学习"); // the tab bar
        Yaya.idle();
        assertTrue(Yaya.texts(records).toString(), Yaya.texts(records).contains("高血压诊疗进展"));
        Yaya.reset();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // pictures are decoded
    public void aKeptAdStaysForItsSkipTime() {
        keepServedAd();
        Activity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        lib.ys.network.image.NetworkImageView image = ad.findViewById(R.id.ad_iv_ad);
        image.onVisibilityAggregated(true); // as a shown view gets on a device
        JxTests.waitFor(() -> image.getHierarchy().hasImage()); // the ad's picture shows
        idleFor(2900);
        // CommonServ is started again to fetch the ad of the next start; no screen yet
        assertEquals(6, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getIntExtra("type", 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!ad.isFinishing());

        idleFor(200);
        assertStarted(LoginActivity.class, nextStarted());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void skipLeavesAtOnce() {
        keepServedAd();
        Activity ad = Robolectric.buildActivity(AdActivity.class).setup().get();

        JxTests.tap(ad, "跳过");

        assertStarted(LoginActivity.class, nextStarted());
        // the timer does not start a second screen
        idleFor(4000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTapOnTheAdOpensItsPageAndLeavingThePageGoesOn() {
        keepServedAd();
        Activity ad = Robolectric.buildActivity(AdActivity.class).setup().get();

        ad.findViewById(R.id.ad_iv_ad).performClick();

        Intent page = nextStarted();
        assertStarted(AdWebViewActivity.class, page);
        assertEquals("https://app.example/jx/page/ad", page.getStringExtra("url"));
        idleFor(4000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Activity web = Robolectric.buildActivity(AdWebViewActivity.class, page).setup().get();
        assertEquals("https://app.example/jx/page/ad", shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view_ex_wv)).getLastLoadedUrl());
        web.finish();
        assertStarted(LoginActivity.class, nextStarted());
    }

    @Test
    public void aTapOnAnAdWithoutAPageLeavesItsSkipTimeRunning() {
        backend.Backend.store().update("jx_ads", 1, java.util.Map.of("pageUrl", "")); // an ad with no page of its own
        keepServedAd();
        Activity ad = Robolectric.buildActivity(AdActivity.class).setup().get();

        ad.findViewById(R.id.ad_iv_ad).performClick(); // opens nothing
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!ad.isFinishing());

        idleFor(3100); // its skip time
        assertStarted(LoginActivity.class, nextStarted());
        assertTrue(ad.isFinishing());
    }
}
