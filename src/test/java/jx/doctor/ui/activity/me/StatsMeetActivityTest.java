/*
 * Robolectric tests of StatsMeetActivity's attendance statistics, fed by studyRecords rows that
 * are inserted into the back end before the activity starts. setUp adds one record for meeting 1
 * that ends now. The first test adds a second record, for meeting 2, and reads the week page's
 * HistogramView and its number labels. The other tests cover a refused stats request, which must
 * show the retry text, and a recreate, which must not add a second statistics view. Tests destroy
 * their controller so replies still pending for other pages are not delivered into the next test.
 */
package jx.doctor.ui.activity.me;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import jx.doctor.JxTests;
import jx.doctor.R;
import jx.doctor.model.me.Stats;
import jx.doctor.view.HistogramView;

/** Attendance statistics: a meeting studied today counts in this week's bars and numbers. */
@RunWith(RobolectricTestRunner.class)
public class StatsMeetActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        JxTests.signIn();
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("userId", 1);
        record.put("meetId", 1);
        record.put("completeProgress", 50);
        record.put("useTime", 600);
        // Ends now, so the record falls inside the current week whatever the day.
        record.put("endStudyTime", System.currentTimeMillis());
        Backend.store().insert("studyRecords", record);
    }

    @Test
    public void meetingStudiedTodayCountsThisWeek() {
        Backend.store().insert("studyRecords", new LinkedHashMap<>(Map.of("userId", 1, "meetId", 2, // of the same unit
                "completeProgress", 50, "useTime", 600, "endStudyTime", System.currentTimeMillis())));
        ActivityController<StatsMeetActivity> controller = Robolectric.buildActivity(StatsMeetActivity.class).setup();
        StatsMeetActivity activity = controller.get();
        HistogramView week = activity.findViewById(R.id.stats_meet_layout_week).findViewById(R.id.layout_histogram_view);
        // The histogram is filled when the reply arrives; reading getStats before then would find
        // it empty.
        JxTests.waitFor(() -> !week.getStats().isEmpty());

        List<Stats> days = week.getStats();
        int sum = 0;
        for (Stats day : days) {
            sum += day.getInt(Stats.StatsField.count);
        }
        // One entry for each day of the week.
        assertEquals(7, days.size());
        // Both records end today, so the counts over the seven days add up to 2, one for each
        // meeting.
        assertEquals(2, sum);
        TextView units = activity.findViewById(R.id.stats_meet_layout_week).findViewById(R.id.statistics_meet_tv_num_week);
        // Both meetings belong to the same unit, so the week's unit count is 1 while the meeting
        // count is 2.
        assertEquals("1", units.getText().toString());
        TextView meetings = activity.findViewById(R.id.stats_meet_layout_week).findViewById(R.id.statistics_meet_tv_num_all);
        assertEquals("2", meetings.getText().toString());
        controller.destroy(); // the other pages' stats still on their way are cancelled, not handed to the next test
    }

    @Test
    public void refusedStatsOfferRetryInsteadOfLoading() {
        // Done after setUp's sign-in and before the activity starts, so the activity's very first
        // requests already meet the refusal.
        Backend.reset(); // the session has ended on the server: the stats are refused
        ActivityController<StatsMeetActivity> controller = Robolectric.buildActivity(StatsMeetActivity.class).setup();
        JxTests.waitFor(() -> !JxTests.viewsShowing(controller.get(), "加载失败, 点击重试").isEmpty());
        controller.destroy(); // the other pages' refusals are cancelled, not handed to the next test
    }

    @Test
    public void aTurnOfThePhoneShowsEachStatisticsOnce() {
        ActivityController<StatsMeetActivity> controller = Robolectric.buildActivity(StatsMeetActivity.class).setup();
        // recreate destroys and rebuilds the activity as a rotation would; if the statistics view
        // were added again on restore, the week container would hold two children.
        controller.recreate();
        ViewGroup week = controller.get().findViewById(R.id.stats_meet_layout_week);
        assertEquals(1, week.getChildCount());
        controller.destroy();
    }
}
