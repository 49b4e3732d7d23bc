/*
 * Robolectric tests of meeting reminders. Each test starts the backend, signs in and opens a
 * meeting brief through MeetingJoinTest.brief. It then drives the reminder options with clicks or
 * with touches dispatched at a view's position on screen. It checks four effects: the alarm on the
 * shadow AlarmManager, the "tixing" preference flag keyed by the meeting id, the hub's reminder
 * list, and the alert and notification that follow once the alarm's PendingIntent is sent.
 */
package com.zenvito.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solvino.activity.AlarmAlert;
import com.zenvito.OldApp;
import com.zhuanyeban.yaya.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;

/** Meetings: a reminder set half an hour before a meeting fires its alert, whose notice leads to the meetings. */
@RunWith(RobolectricTestRunner.class)
public class MeetingReminderTest {
    @Before
    public void setUp() {
        // Runs before every test, so each test's sign-in and brief have a backend to talk to.
        OldApp.startBackend();
    }

    @Test
    public void aSetRemindersButtonsShowInTheOptionsDrawerItsButtonOpensAndCancelIt() throws Exception {
        OldApp.signIn("13800000001");
        Activity brief = MeetingJoinTest.brief(1, "心血管年会");
        // The first tap on the add button opens the reminder options, and tx_bt1 then picks half
        // an hour before.
        brief.findViewById(R.id.meeting_brief_add).performClick();
        brief.findViewById(R.id.tx_bt1).performClick(); // half an hour before

        // Once a reminder exists, the same button shows the options holding tx_bt5 and tx_bt6
        // instead.
        brief.findViewById(R.id.meeting_brief_add).performClick(); // with a reminder set, it opens the options
        // Two seconds of looper time let the slide finish, so isShown reads the drawer's settled
        // state rather than a frame mid-animation.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // its slide
        assertTrue(brief.findViewById(R.id.tx_bt5).isShown() && brief.findViewById(R.id.tx_bt6).isShown());
        brief.findViewById(R.id.tx_bt5).performClick(); // 取消提醒
        // getNextScheduledAlarm gives null when nothing is scheduled, so cancelling must leave no
        // alarm at all.
        assertEquals(null, shadowOf((AlarmManager) brief.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void halfAnHourBeforeTappedInTheOpenReminderDrawerSetsTheReminder() throws Exception {
        OldApp.signIn("13800000001");
        Activity brief = MeetingJoinTest.brief(4, "房颤抗凝新进展");
        brief.findViewById(R.id.meeting_brief_add).performClick();
        // The drawer is tapped where it is drawn, not through performClick, so the test also
        // proves the button is reachable at its on-screen spot once the slide is done.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the drawer slid open
        android.view.View halfAnHour = brief.findViewById(R.id.tx_bt1);
        int[] at = new int[2];
        halfAnHour.getLocationInWindow(at);
        // The centre of the button in window coordinates: at (100, 400) with size 200 by 80 gives
        // x = 200 and y = 440.
        float x = at[0] + halfAnHour.getWidth() / 2f, y = at[1] + halfAnHour.getHeight() / 2f;
        android.view.View page = brief.getWindow().getDecorView();
        // A down at time 0 and an up at 10 ms on the same point reads as a plain tap, neither a
        // move nor a long press.
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0)); // 提前30分钟 tapped
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The flag is stored under the meeting id as a string, "4" here. The empty default makes a
        // missing flag fail the assertion.
        assertEquals("y", brief.getSharedPreferences("tixing", Context.MODE_PRIVATE).getString("4", ""));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2030-06-01 08:30").getTime(),
                shadowOf((AlarmManager) brief.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void aReminderAtATimeOfTheUsersChoiceIsSet() throws Exception {
        OldApp.signIn("13800000001");
        Activity brief = MeetingJoinTest.brief(4, "房颤抗凝新进展");
        brief.findViewById(R.id.meeting_brief_add).performClick();
        brief.findViewById(R.id.tx_bt3).performClick(); // 自定义时间
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) picker.findViewById(R.id.dialog_date_and_time_date)).updateDate(2030, 4, 31);
        android.widget.TimePicker time = picker.findViewById(R.id.dialog_date_and_time_time);
        time.setCurrentHour(20);
        time.setCurrentMinute(5);
        // Idling lays the dialog out, so getLocationInWindow and the sizes below give the confirm
        // button's real place.
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog laid out on the screen
        android.view.View confirm = picker.findViewById(R.id.dialog_date_and_time_confirm);
        int[] at = new int[2];
        confirm.getLocationInWindow(at);
        float x = at[0] + confirm.getWidth() / 2f, y = at[1] + confirm.getHeight() / 2f;
        android.view.View window = picker.getWindow().getDecorView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0)); // 确定 tapped where it shows
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) brief.getSystemService(Context.ALARM_SERVICE));
        // The alarm fires at exactly the chosen date and time, 20:05, with no offset applied.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2030-05-31 20:05").getTime(), alarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals("y", brief.getSharedPreferences("tixing", Context.MODE_PRIVATE).getString("4", ""));
    }

    @Test
    public void theHubsMeetingRemindersListTheMeetingWithAReminderAlone() throws Exception {
        // The hub is reached through ZyApp, so the sign-in goes through ZyApp as well.
        com.zenvito.zy.ZyApp.signIn("13800000001");
        Activity brief = MeetingJoinTest.brief(4, "房颤抗凝新进展");
        brief.findViewById(R.id.meeting_brief_add).performClick();
        brief.findViewById(R.id.tx_bt1).performClick(); // half an hour before

        Activity reminders = com.zenvito.zy.ZyApp.fromHub("会议提醒"); // 心血管年会, not started either, has no reminder
        ListView listed = (ListView) reminders.findViewById(R.id.listView1);
        // The list's adapter arrives asynchronously, so the test polls for it before counting
        // rows.
        assertTrue(OldApp.await(() -> listed.getAdapter() != null));
        // One row only, because meeting 1 is also not started but has no reminder flag.
        assertEquals(1, listed.getAdapter().getCount());
        assertTrue(com.zenvito.zy.ZyApp.holds(listed.getAdapter().getView(0, null, listed), "房颤抗凝新进展"));
    }

    @Test
    public void reminderFiresTheAlertAndItsNotice() throws Exception {
        OldApp.signIn("13800000001");
        Activity brief = MeetingJoinTest.brief(4, "房颤抗凝新进展");

        // Reads the label of the one-hour choice, so the test also covers the text of the option
        // it does not tap.
        assertEquals("提前1小时", ((TextView) brief.findViewById(R.id.tx_bt2)).getText().toString()); // its other branch's word
        brief.findViewById(R.id.meeting_brief_add).performClick();
        brief.findViewById(R.id.tx_bt1).performClick();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(format.parse("2030-06-01 08:30").getTime(), alarm.triggerAtTime);

        // Sending the alarm's PendingIntent stands for the alarm going off, and idling runs
        // whatever it starts.
        alarm.operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity alert = OldApp.open(OldApp.nextStarted());
        assertTrue(alert instanceof AlarmAlert);
        assertEquals("房颤抗凝新进展", ((TextView) alert.findViewById(R.id.dialog_content)).getText().toString());
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 11, and getSavedIntent exposes the Intent wrapped in
        // its content PendingIntent.
        Intent open = shadowOf(shadowOf(notices).getNotification(11).contentIntent).getSavedIntent();
        assertEquals(Meetings_listview_Activity.class.getName(), open.getComponent().getClassName());

        // the notice lists the meetings whose reminder is still pending (two set since); a row opens its brief
        app.getSharedPreferences("tixing", Context.MODE_PRIVATE).edit().putString("1", "y").putString("4", "y").commit();
        // Both flags are committed before the list opens, so it reads them when it loads.
        Activity meetings = OldApp.open(open);
        ListView reminded = (ListView) meetings.findViewById(R.id.listView1);
        // Waits for both flagged meetings to be listed before filtering.
        assertTrue(OldApp.await(() -> reminded.getAdapter() != null && reminded.getAdapter().getCount() == 2));
        ((android.widget.EditText) meetings.findViewById(R.id.search)).setText("心血"); // the list filtered by the name's start
        // Enter confirms the search, and the count below shows it keeps the filter by the name's
        // start.
        OldApp.pressKeyboardEnter(meetings.findViewById(R.id.search)); // adds nothing to the start filtered by
        assertEquals(1, reminded.getAdapter().getCount());
        assertTrue(com.zenvito.zy.ZyApp.holds(reminded.getAdapter().getView(0, null, reminded), "心血管年会")); // the row names it
        // tapRow returns the Intent the row fires, and open starts the activity it names.
        Activity tapped = OldApp.open(OldApp.tapRow(reminded, 0));
        TextView tappedTitle = (TextView) tapped.findViewById(R.id.meeting_brief_title);
        // The brief fills its title asynchronously, hence the wait.
        assertTrue(OldApp.await(() -> "心血管年会".equals(tappedTitle.getText().toString())));
    }
}
