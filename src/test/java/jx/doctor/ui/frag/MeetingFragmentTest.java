/*
 * Hosts MeetingFragment in a bare FragmentActivity on a fresh, signed-in backend with one added
 * meeting, 糖尿病管理新进展 in 内分泌科. It checks the three child MeetsFrag pages, the department picker in
 * the title's popup, and the picker asking again after a failed load. A department is picked by
 * finding its text in the latest PopupWindow and clicking the nearest ancestor that has a click
 * listener. Pages fill asynchronously, so their getData() is polled with JxTests.waitFor before
 * any assertion.
 */
package jx.doctor.ui.frag;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import jx.doctor.JxTests;
import jx.doctor.R;
import jx.doctor.model.meet.Meeting;
import jx.doctor.ui.frag.meeting.MeetsFrag;

/** The meetings tab: its pages list meetings by state; a department picked narrows them at the next pull. */
@RunWith(RobolectricTestRunner.class)
public class MeetingFragmentTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        JxTests.signIn();
        Map<String, Object> meeting = new LinkedHashMap<>();
        meeting.put("id", 9);
        meeting.put("meetName", "糖尿病管理新进展");
        meeting.put("meetType", "内分泌科");
        // State 2 puts meeting 9 on the first page beside the seeded meetings there. It is that
        // page's only meeting in 内分泌科, as the narrowed page later shows.
        meeting.put("state", 2);
        meeting.put("pubUserId", 1);
        meeting.put("startTime", 1704067200000L);
        meeting.put("endTime", 4102444800000L);
        Backend.store().insert("meetings", meeting);
    }

    /**
     * Collects each row's meetName in the page's current order; the assertions compare whole
     * lists, so order matters.
     */
    private static List<String> names(MeetsFrag page) {
        List<String> names = new ArrayList<>();
        for (Meeting meeting : page.getData()) {
            names.add(meeting.getString(Meeting.MeetingKey.meetName));
        }
        return names;
    }

    @Test
    public void pagesByStateAndADepartmentAtTheNextPull() throws Exception {
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = screen.get();
        MeetingFragment tab = new MeetingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        List<MeetsFrag> pages = new ArrayList<>();
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            pages.add((MeetsFrag) page);
        }
        // The three pages hold 3, 1 and 2 meetings once all their loads have come back.
        JxTests.waitFor(() -> pages.size() == 3 && names(pages.get(0)).size() == 3
                && names(pages.get(1)).size() == 1 && names(pages.get(2)).size() == 2);
        assertEquals(List.of("冠心病介入直播", "房颤导管消融直播", "糖尿病管理新进展"), names(pages.get(0)));
        assertEquals(List.of("心律失常专题"), names(pages.get(1)));
        assertEquals(List.of("高血压诊疗进展", "心衰新指南解读"), names(pages.get(2)));

        // Tapping the title's current text opens the department popup, which is then taken as the
        // latest PopupWindow.
        JxTests.tap(host, ((android.widget.TextView) host.findViewById(R.id.meeting_nav_bar_mid_tv)).getText());
        PopupWindow sections = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<View> rows = new ArrayList<>();
        JxTests.waitFor(() -> {
            // findViewsWithText appends to the list, so each poll only adds matches. The double
            // cast lets the List<View> be passed where an ArrayList is required.
            sections.getContentView().findViewsWithText((ArrayList<View>) (List<?>) rows, "内分泌科", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });
        View row = rows.get(0);
        // The text view itself has no click listener; walking up the parents reaches the row that
        // handles the pick.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();

        // The pull is made by calling onRefresh on SwipeRefreshLayout's private mListener through
        // reflection.
        SwipeRefreshLayout pull = pages.get(0).getView().findViewById(R.id.layout_scrollable);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // After the reload with the department applied, page 0 holds only meeting 9.
        JxTests.waitFor(() -> names(pages.get(0)).size() == 1);
        assertEquals(List.of("糖尿病管理新进展"), names(pages.get(0)));
        // the title shows the chosen department, the first page's row the meeting's name
        assertEquals("内分泌科", ((android.widget.TextView) host.findViewById(R.id.meeting_nav_bar_mid_tv)).getText().toString());
        JxTests.waitFor(() -> JxTests.viewsShowing(host, "糖尿病管理新进展").size() == 1);
        JxTests.tap(host, "糖尿病管理新进展"); // opens that meeting
        // The opened meeting's id arrives as the string 9, the id seeded in setUp.
        assertEquals("9", org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getStringExtra("meetId"));
        screen.pause().stop().destroy();
    }

    /** A department picked narrows the meetings at once, with no pull. */
    @Test
    public void aDepartmentPickedNarrowsTheMeetingsAtOnce() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = screen.get();
        MeetingFragment tab = new MeetingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        MeetsFrag first = (MeetsFrag) tab.getChildFragmentManager().getFragments().get(0);
        JxTests.waitFor(() -> names(first).size() == 3);

        JxTests.tap(host, ((android.widget.TextView) host.findViewById(R.id.meeting_nav_bar_mid_tv)).getText());
        PopupWindow sections = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<View> rows = new ArrayList<>();
        JxTests.waitFor(() -> {
            sections.getContentView().findViewsWithText(rows, "内分泌科", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });
        View row = rows.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();

        // No pull happens here, so waitFor alone must see page 0 narrow to the single meeting.
        JxTests.waitFor(() -> List.of("糖尿病管理新进展").equals(names(first)));
        screen.pause().stop().destroy();
    }

    @Test
    public void theDepartmentsThatDidNotComeAreAskedForAtTheNextOpen() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = screen.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeetingFragment()).commitNow();
        CharSequence title = ((android.widget.TextView) host.findViewById(R.id.meeting_nav_bar_mid_tv)).getText();
        String port = System.getProperty("https.proxyPort");
        // With the proxy on port 1, the first open's department request fails; the old port
        // returns in finally before the second open.
        System.setProperty("https.proxyPort", "1"); // the server out of reach
        PopupWindow sections;
        try {
            JxTests.awaitNoConnectionKept();
            JxTests.tap(host, title);
            sections = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            JxTests.awaitNoConnectionKept(); // the departments were asked for and did not come
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // The second open's rows are searched in the PopupWindow captured on the first open, so
        // the test also requires the same popup to be shown again.
        sections.dismiss();

        JxTests.tap(host, title); // opened again, the server back
        ArrayList<View> rows = new ArrayList<>();
        JxTests.waitFor(() -> {
            sections.getContentView().findViewsWithText(rows, "内分泌科", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });
        screen.pause().stop().destroy();
    }
}
