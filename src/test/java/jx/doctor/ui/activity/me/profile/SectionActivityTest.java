/*
 * Robolectric tests of SectionActivity, a two-step picker. A category is tapped, then a specialty
 * listed under it, and the activity saves both to the account and finishes with the specialty as
 * its result. setUp sets the app's logged-in flag and tearDown clears it. The second test checks
 * that back closes the picker once the categories show.
 */
package jx.doctor.ui.activity.me.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalvonex.yaya.constant.AppDataManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.Backend;
import jx.doctor.JxTests;

/** The specialty picker: a category, then a specialty in it, saved to the account. */
@RunWith(RobolectricTestRunner.class)
public class SectionActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        JxTests.signIn();
        // signed in as the app's login screen leaves it
        AppDataManager.getInstance().setLogin(true);
    }

    @org.junit.After
    public void tearDown() {
        // Cleared after each test so the logged-in flag does not carry into other test classes.
        AppDataManager.getInstance().setLogin(false);
    }

    @Test
    public void specialtyOfTheCategoryPickedIsSaved() {
        SectionActivity picker = Robolectric.buildActivity(SectionActivity.class).setup().get();
        JxTests.tap(picker, "外科系统");
        JxTests.tap(picker, "骨科");
        JxTests.waitFor(picker::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("骨科", shadowOf(picker).getResultIntent().getStringExtra("data"));
        Map<String, Object> user = Backend.store().find("users", "mobile", JxTests.MOBILE);
        // The category and the specialty are stored in separate fields of the user row.
        assertEquals("外科系统", user.get("category"));
        // the specialty the app's profile and settings read (as name of the user view)
        assertEquals("骨科", user.get("specialty"));
        assertEquals("骨科", AppDataManager.getInstance().getUser().getName());
    }

    @Test
    public void backLeavesThePicker() {
        SectionActivity picker = Robolectric.buildActivity(SectionActivity.class).setup().get();
        // Waits for the category list, so back is pressed on a loaded screen and not during its
        // first request.
        JxTests.waitFor(() -> !JxTests.viewsShowing(picker, "外科系统").isEmpty());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }
}
