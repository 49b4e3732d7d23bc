/*
 * Robolectric tests of TitleActivity, a two-step picker. A grade is tapped, then a title within
 * it, and the two are joined with a space into one value. That value becomes the result data, the
 * user row's title and the app user's title. setUp and tearDown set and clear the app's logged-in
 * flag around each test, and the second test checks that back closes the picker once the grades
 * are listed.
 */
package jx.doctor.ui.activity.me.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalvonex.yaya.constant.AppDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import jx.doctor.JxTests;

/** The title picker: a grade, then a title of it, saved to the account as "grade title". */
@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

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

    @After
    public void tearDown() {
        AppDataManager.getInstance().setLogin(false);
    }

    @Test
    public void titleOfTheGradePickedIsSaved() {
        TitleActivity picker = Robolectric.buildActivity(TitleActivity.class).setup().get();
        JxTests.tap(picker, "初级");
        JxTests.tap(picker, "住院医师");
        JxTests.waitFor(picker::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Grade 初级 and title 住院医师 joined with one space give 初级 住院医师.
        assertEquals("初级 住院医师", shadowOf(picker).getResultIntent().getStringExtra("data"));
        assertEquals("初级 住院医师", Backend.store().find("users", "mobile", JxTests.MOBILE).get("title"));
        assertEquals("初级 住院医师", AppDataManager.getInstance().getUser().getTitle());
    }

    @Test
    public void backLeavesThePicker() {
        TitleActivity picker = Robolectric.buildActivity(TitleActivity.class).setup().get();
        // Waits for the grades so back is pressed on a loaded screen.
        JxTests.waitFor(() -> !JxTests.viewsShowing(picker, "初级").isEmpty());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }
}
