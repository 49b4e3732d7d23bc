/*
 * Robolectric tests of MeetingFolderActivity that use the Yaya helper for sign-in before each test
 * and a reset after it. folder() calls the activity's static launch with the application context,
 * checks which activity the recorded intent names, and builds the screen from that intent. One
 * test checks the title and that tapping a meeting starts MeetingDetailsActivity with meetId "2".
 * Two other tests first change meeting 1 in the store, then check that the 直播 tag or both reward
 * marks appear. Each store change is made before folder() so that the list loads already changed
 * data.
 */
package jx.doctor.ui.activity.meeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.module.meeting.folder.MeetingFolderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jx.doctor.JxTests;

/** A meeting folder, as the home list's folder row opens it: a meeting in it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeetingFolderTest {

    @Before
    public void setUp() {
        Yaya.signIn();
    }

    @After
    public void tearDown() {
        // Undoes the sign-in and any changed state so that each test starts from the same point.
        Yaya.reset();
    }

    /** The home list's 心血管专题 folder row, tapped. */
    private static Activity folder() {
        // The title passed here is the text that folderThenMeeting reads back from tv_title.
        MeetingFolderActivity.launch(RuntimeEnvironment.getApplication(), "101", "心血管专题", 2, 0);
        // getNextStartedActivity removes the intent it returns, so the later read in
        // folderThenMeeting sees only the meeting that the tap started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MeetingFolderActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MeetingFolderActivity.class, next).setup().get();
    }

    @Test
    public void folderThenMeeting() {
        Activity folder = folder();
        assertEquals("心血管专题", ((android.widget.TextView) folder.findViewById(lib.jx.R.id.tv_title)).getText().toString());
        JxTests.tap(folder, "心衰新指南解读"); // the folder's second meeting
        Intent meeting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.jalvonex.yaya.module.meeting.MeetingDetailsActivity", meeting.getComponent().getClassName());
        // The extra is compared as the String "2", not as an int.
        assertEquals("2", meeting.getStringExtra("meetId"));
    }

    @Test
    public void liveMeetingIsTagged() {
        backend.Backend.store().update("meetings", 1, java.util.Collections.singletonMap("playType", 2));
        Activity folder = folder();
        // This lets pending main-thread work finish, so the loaded rows are drawn before their
        // texts are read.
        Yaya.idle();
        org.junit.Assert.assertTrue(Yaya.texts(folder).contains("直播"));
    }

    @Test
    public void rewardedMeetingShowsItsMarks() {
        java.util.Map<String, Object> marks = new java.util.HashMap<>();
        marks.put("requiredXs", true);
        marks.put("rewardCredit", true);
        backend.Backend.store().update("meetings", 1, marks);
        Activity folder = folder();
        Yaya.idle();
        for (int id : new int[] {jx.doctor.R.id.iv_recommend_reward, jx.doctor.R.id.iv_recommend_cme}) {
            android.widget.ImageView mark = folder.findViewById(id);
            // isShown also needs every ancestor to be visible. The drawable check rules out a
            // visible view with no image.
            org.junit.Assert.assertTrue(mark.isShown() && mark.getDrawable() != null);
        }
    }
}
