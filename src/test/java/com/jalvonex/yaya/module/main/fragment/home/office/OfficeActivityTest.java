/*
 * Checks a department's meeting list end to end. OfficeActivity.start is called from a plain
 * Activity, and the intent it fires is captured and used to build the real screen. Once Yaya.idle
 * lets the list load, the screen's visible texts are read in order. The test checks the row order
 * and the three texts after one title, and tapping that row must start the details screen with the
 * meeting's id.
 */
package com.jalvonex.yaya.module.main.fragment.home.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalvonex.yaya.Yaya;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jx.doctor.R;

/** A department's meetings, newest first, each opening its details. */
@RunWith(RobolectricTestRunner.class)
public class OfficeActivityTest {
    @Before
    public void setUp() {
        // Signed in before each test, so the screen runs as a logged-in user.
        Yaya.signIn();
    }

    @After
    public void tearDown() {
        Yaya.reset();
    }

    @Test
    public void departmentMeetingsAreListedAndOpen() {
        OfficeActivity.start(Robolectric.buildActivity(android.app.Activity.class).setup().get(), 1, "心血管内科");
        Intent start = Yaya.nextStarted();
        OfficeActivity office = Robolectric.buildActivity(OfficeActivity.class, start).setup().get();
        Yaya.idle();
        List<String> texts = Yaya.texts(office);
        assertTrue(texts.toString(), texts.contains("高血压诊疗进展"));
        // In the flattened texts a smaller index means an earlier row, so this checks that the
        // newer meeting is listed above.
        assertTrue(texts.toString(), texts.indexOf("心律失常专题") < texts.indexOf("高血压诊疗进展"));
        int row = texts.indexOf("高血压诊疗进展"); // its row: lecturer, unit, price
        assertEquals(List.of("王教授 主任医师", "协和医学会", "免费"), texts.subList(row + 1, row + 4));

        Yaya.tapRow(office.findViewById(R.id.recyclerView), "高血压诊疗进展");
        Intent details = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.meeting.MeetingDetailsActivity", details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra(com.jalvonex.yaya.module.meeting.MeetingDetailsActivity.MEETID));
    }
}
