/*
 * Exercises the unit number search screen against a local backend. Each test opens the screen
 * through its router with 心血管. The tests then check a tap on a result, a new search from the
 * search button, and recovery after a failed first load. The failure comes from pointing
 * https.proxyPort at port 1 while the screen first loads; the port is restored before the next
 * search.
 */
package jx.doctor.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jx.doctor.JxTests;

/** Unit number search: the unit numbers whose names hold the words; one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class UnitNumResultActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        JxTests.signIn();
    }

    @Test
    public void matchingUnitOpensItsPage() {
        Intent intent = UnitNumResultActivityRouter.newIntent(RuntimeEnvironment.getApplication(), "心血管");
        UnitNumResultActivity results = Robolectric.buildActivity(UnitNumResultActivity.class, intent).setup().get();
        JxTests.tap(results, "北京心血管学会");
        // The name 协和医学会 does not hold 心血管, so it must not be shown.
        assertTrue(JxTests.viewsShowing(results, "协和医学会").isEmpty());

        Intent unit = shadowOf(results).getNextStartedActivity();
        assertEquals("jx.doctor.ui.activity.me.unitnum.UnitNumDetailActivity", unit.getComponent().getClassName());
        assertEquals(2, unit.getIntExtra("unitNumId", 0));
    }

    @Test
    public void searchButtonSearchesTheNewWords() {
        Intent intent = UnitNumResultActivityRouter.newIntent(RuntimeEnvironment.getApplication(), "心血管");
        UnitNumResultActivity results = Robolectric.buildActivity(UnitNumResultActivity.class, intent).setup().get();
        JxTests.waitFor(() -> !JxTests.viewsShowing(results, "北京心血管学会").isEmpty());

        // The new words replace the first ones. Tapping 搜索 runs a fresh query, and its results
        // drop the earlier rows.
        results.getSearchEditText().setText("协和");
        JxTests.tap(results, "搜索");
        JxTests.waitFor(() -> !JxTests.viewsShowing(results, "协和医学会").isEmpty());
        assertTrue(JxTests.viewsShowing(results, "北京心血管学会").isEmpty());
    }

    @Test
    public void aSearchOnceTheServerIsBackShowsWhatItFinds() {
        Intent intent = UnitNumResultActivityRouter.newIntent(RuntimeEnvironment.getApplication(), "心血管");
        // Kept so the finally block can put the proxy port back, letting the rest of this test and
        // later tests reach the server.
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1"); // the server out of reach
        UnitNumResultActivity results;
        try {
            // Runs before the activity is built, while the port is broken, so the first load meets
            // the unreachable server.
            JxTests.awaitNoConnectionKept();
            results = Robolectric.buildActivity(UnitNumResultActivity.class, intent).setup().get();
            JxTests.waitFor(() -> !JxTests.viewsShowing(results, "加载失败, 点击重试").isEmpty());
        } finally {
            System.setProperty("https.proxyPort", port);
        }

        // With the port restored, the search button's query succeeds and the failure row goes
        // away.
        results.getSearchEditText().setText("协和");
        JxTests.tap(results, "搜索");
        JxTests.waitFor(() -> !JxTests.viewsShowing(results, "协和医学会").isEmpty());
        assertTrue(JxTests.viewsShowing(results, "加载失败, 点击重试").isEmpty());
    }
}
