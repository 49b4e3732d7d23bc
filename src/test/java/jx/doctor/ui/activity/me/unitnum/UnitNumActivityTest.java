/*
 * Robolectric tests of UnitNumActivity against a backend that is started once for the class, then
 * reset and signed in before each test. setUp stores one subscription row for user 1 and unit 2.
 * The first test waits for the list to load, checks that both unit names and the letters B and X
 * show, and checks that B's group sits above X's. It then taps a unit and builds
 * UnitNumDetailActivity from the intent that was started. The second test removes user 1's
 * subscriptions before the screen opens and waits for the empty-list text.
 */
package jx.doctor.ui.activity.me.unitnum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import jx.doctor.JxTests;

/** The followed unit numbers under their index letters; one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class UnitNumActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        // The reset comes first, so the row inserted below survives into the test. Sign-in happens
        // before any activity asks the backend for its list.
        JxTests.freshBackend();
        JxTests.signIn();
        Map<String, Object> follow = new LinkedHashMap<>();
        follow.put("userId", 1);
        // Unit 2 is the id that the tap test expects back as the unitNumId extra.
        follow.put("unitId", 2);
        Backend.store().insert("subscriptions", follow);
    }

    @Test
    public void followedUnitsByLetterOpenTheirPage() {
        UnitNumActivity units = Robolectric.buildActivity(UnitNumActivity.class).setup().get();
        // The assertions below only make sense once the list has come from the backend, so this
        // polls until the first name is shown.
        JxTests.waitFor(() -> !JxTests.viewsShowing(units, "北京心血管学会").isEmpty());
        assertFalse(JxTests.viewsShowing(units, "协和医学会").isEmpty());
        assertFalse(JxTests.viewsShowing(units, "B").isEmpty());
        assertFalse(JxTests.viewsShowing(units, "X").isEmpty());
        // getLocationOnScreen fills [x, y], so index 1 of each array is the vertical position
        // compared below.
        int[] b = new int[2];
        int[] x = new int[2];
        JxTests.viewsShowing(units, "北京心血管学会").get(0).getLocationOnScreen(b);
        JxTests.viewsShowing(units, "协和医学会").get(0).getLocationOnScreen(x);
        assertTrue(b[1] < x[1]); // B's group above X's, as the side bar's letters run (its letter i opens group i)

        JxTests.tap(units, "北京心血管学会");
        Intent page = shadowOf(units).getNextStartedActivity();
        assertEquals(UnitNumDetailActivity.class.getName(), page.getComponent().getClassName());
        // The fallback 0 makes a missing extra fail, because only 2, the unitId stored in setUp,
        // passes.
        assertEquals(2, page.getIntExtra("unitNumId", 0));
        // the unit's page shows that unit
        org.robolectric.android.controller.ActivityController<UnitNumDetailActivity> unit = Robolectric.buildActivity(UnitNumDetailActivity.class, page).setup();
        JxTests.waitFor(() -> !JxTests.viewsShowing(unit.get(), "直播与继续教育").isEmpty()); // its sign
        // The detail screen is driven through to destroy so it does not outlive the test.
        unit.pause().stop().destroy();
    }

    @Test
    public void noFollowedUnitSaysSo() {
        // This deletes every subscription of user 1, the one setUp added included, before the
        // activity loads its list.
        for (Map<String, Object> follow : Backend.store().findAll("subscriptions", "userId", 1)) {
            Backend.store().delete("subscriptions", follow.get("id"));
        }
        UnitNumActivity units = Robolectric.buildActivity(UnitNumActivity.class).setup().get();
        JxTests.waitFor(() -> !JxTests.viewsShowing(units, "还没有关注的单位号").isEmpty());
    }
}
