/*
 * Robolectric test of NoticeActivity over notices kept on the device. receive builds a Notice with
 * content, sender, time, message type and a fixed meeting id and name, stores it through
 * NoticeManager and raises NoticeCounter, as an arriving notice would. The test receives a meeting
 * notice (msgType 1) and another notice (msgType 0), opens the list and taps the meeting notice.
 * It then checks the meeting intent that was started, the red dots, the counter and the stored
 * read flags. dotOf climbs from a notice's text to the row that holds its dot.
 */
package jx.doctor.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jx.doctor.JxTests;
import jx.doctor.model.notice.Notice;
import jx.doctor.model.notice.NoticeCounter;
import jx.doctor.model.notice.NoticeManager;

/** Notices kept on the phone: a tap on an unread meeting notice opens the meeting and marks it read. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        JxTests.signIn();
    }

    private static void receive(String content, int msgType, long time) {
        Notice notice = new Notice();
        notice.put(Notice.NoticeKey.content, content);
        notice.put(Notice.NoticeKey.from, "心血管学会");
        notice.put(Notice.NoticeKey.time, time);
        notice.put(Notice.NoticeKey.msgType, msgType);
        notice.put(Notice.NoticeKey.meetId, "1");
        notice.put(Notice.NoticeKey.meetName, "高血压诊疗进展");
        notice.put(Notice.NoticeKey.is_read, false);
        NoticeManager.getInstance().insertNotice(notice);
        // Each received notice raises the stored unread count by one, so the two calls take it
        // from unread to unread + 2.
        NoticeCounter.getInstance().increment();
    }

    private static android.view.View dotOf(NoticeActivity notices, String content) {
        android.view.View row = JxTests.viewsShowing(notices, content).get(0);
        // The first ancestor whose subtree holds the dot id is the notice's own row, so the dot
        // returned belongs to this notice and not to a neighbouring one.
        while (row.findViewById(jx.doctor.R.id.notice_item_iv_dot) == null) {
            row = (android.view.View) row.getParent();
        }
        return row.findViewById(jx.doctor.R.id.notice_item_iv_dot);
    }

    @Test
    public void meetingNoticeOpensTheMeetingAndIsRead() {
        // Read before the two notices arrive, so the later check measures only this test's changes
        // and not a count left from earlier state.
        int unread = NoticeCounter.getInstance().getStoredCount();
        receive("高血压诊疗进展明天开始", 1, 1704067200000L);
        receive("系统维护通知", 0, 1704070800000L);
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();

        JxTests.tap(notices, "高血压诊疗进展明天开始");

        // The meeting notice opens the meeting details screen, with the notice's meetId passed as
        // the string extra "1".
        Intent meeting = shadowOf(notices).getNextStartedActivity();
        assertEquals("com.jalvonex.yaya.module.meeting.MeetingDetailsActivity", meeting.getComponent().getClassName());
        assertEquals("1", meeting.getStringExtra("meetId"));
        // the tapped notice's red dot is gone, the other's stays
        for (android.view.View dot : new android.view.View[]{dotOf(notices, "高血压诊疗进展明天开始"), dotOf(notices, "系统维护通知")}) {
            // The dot must be visible exactly for the untapped notice: for the tapped notice both
            // sides of the comparison are false, and for the other notice both are true.
            assertEquals(dot == dotOf(notices, "系统维护通知"), dot.getVisibility() == android.view.View.VISIBLE);
        }
        // Two arrivals add 2 and the tap takes 1 away, which leaves unread + 1.
        assertEquals(unread + 1, NoticeCounter.getInstance().getStoredCount());
        for (Notice notice : NoticeManager.getInstance().listNotices()) {
            boolean tapped = "高血压诊疗进展明天开始".equals(notice.getString(Notice.NoticeKey.content));
            // Only the tapped notice is stored as read; the other notice keeps is_read false.
            assertEquals(tapped, notice.getBoolean(Notice.NoticeKey.is_read));
        }
    }
}
