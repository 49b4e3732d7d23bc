/*
 * Hosts HomeFragment2 in a bare FragmentActivity against the test backend and checks what the home
 * list shows and opens: the order of its rows, the notice badge, a meeting's time and picture,
 * following a unit number from its row or its page, a second page loaded at the bottom, and the
 * retry shown when the server cannot be reached. Rows arrive asynchronously, so each test first
 * polls home.getData() with JxTests.waitFor until it reaches a row count, and only then reads
 * views. The server is made unreachable by setting https.proxyPort to 1, with
 * JxTests.awaitNoConnectionKept called on both sides of the requests that must fail. The old port
 * is put back in a finally block.
 */
package jx.doctor.ui.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import jx.doctor.JxTests;
import jx.doctor.model.home.RecMeeting;
import jx.doctor.ui.activity.home.BannerActivity;
import jx.doctor.model.home.RecUnitNumGroup;
import jx.doctor.model.notice.NoticeCounter;
import jx.doctor.view.BadgeView;

/**
 * The home list: three meetings, the recommended unit numbers, then the other meetings; the notice
 * button carries a badge while notices are unread; a banner opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragment2Test {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        // Every test starts from a fresh backend with the test user signed in.
        // aUnitFollowedOnItsPageIsFollowedInItsRow repeats the reset and then signs in through the
        // app's own login as well.
        JxTests.freshBackend();
        JxTests.signIn();
    }

    /**
     * Depth-first search that returns the first BadgeView in child order, or null when there is
     * none. For a view that is not a ViewGroup, the loop condition fails at once.
     */
    private static BadgeView badge(View view) {
        if (view instanceof BadgeView) {
            return (BadgeView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BadgeView found = badge(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // pictures are decoded
    public void meetingsAroundTheUnitNumbersAndTheNoticeBadge() {
        // The badge shows only while notices are unread, so a stored count of zero is raised to
        // one. A count that is already above zero is left as it is.
        if (NoticeCounter.getInstance().getStoredCount() == 0) {
            NoticeCounter.getInstance().increment();
        }
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        HomeFragment2 home = new HomeFragment2();
        // commitNow attaches the fragment synchronously, so its views exist before waitFor starts
        // polling.
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        JxTests.waitFor(() -> home.getData() != null && home.getData().size() == 7);

        List<?> rows = home.getData();
        for (int i = 0; i < 7; i++) {
            // Row 3 must be the RecUnitNumGroup and every other row a RecMeeting, including the
            // folder in row 6.
            assertEquals(i == 3 ? RecUnitNumGroup.class : RecMeeting.class, rows.get(i).getClass());
        }
        assertEquals(3, ((RecUnitNumGroup) rows.get(3)).getRecUnitNums().size());
        assertTrue(badge(screen.get().getWindow().getDecorView()).getVisibility() == View.VISIBLE);
        // the third meeting (冠心病介入直播) is running (state 2)
        android.widget.ListView list = screen.get().findViewById(jx.doctor.R.id.scrollable_view);
        // getChildAt counts only attached children, starting from the first visible position, so
        // the adapter position (headers + 2) is shifted by getFirstVisiblePosition. For example,
        // with one header and no scroll, the third meeting is child 3.
        View third = list.getChildAt(list.getHeaderViewsCount() + 2 - list.getFirstVisiblePosition());
        assertEquals("进行中", ((android.widget.TextView) third.findViewById(jx.doctor.R.id.home_meeting_item_tv_status)).getText().toString());

        // the last row: the unit's folder 心血管专题 with its two meetings, opened by a tap
        View folder = list.getAdapter().getView(list.getHeaderViewsCount() + 6, null, list);
        assertEquals("2个会议", ((android.widget.TextView) folder.findViewById(jx.doctor.R.id.home_meet_folder_item_tv_meet_num)).getText().toString());
        folder.findViewById(jx.doctor.R.id.home_meet_folder_item_layout).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.jalvonex.yaya.module.meeting.folder.MeetingFolderActivity", opened.getComponent().getClassName());
        // The folder's id travels as a string extra, and 101 is the value the seed gives that
        // folder.
        assertEquals("101", opened.getStringExtra("preId"));

        // the banner shows its picture, and a tap opens its page
        lib.ys.network.image.NetworkImageView picture = screen.get().findViewById(jx.doctor.R.id.banner_view_iv);
        // The picture starts loading only once it counts as visible; without this call hasImage()
        // stays false.
        picture.onVisibilityAggregated(true); // as a shown view gets on a device
        JxTests.waitFor(() -> picture.getHierarchy().hasImage());
        // The banner's click is taken on its root layout, and it opens BannerActivity with the
        // banner's url.
        screen.get().getWindow().getDecorView().findViewById(jx.doctor.R.id.banner_view_layout_root).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.meeting.example/forum", page.getStringExtra("url"));
        // Each test tears down the activity it built so that its lifecycle completes before the
        // next test.
        screen.pause().stop().destroy();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // pictures are decoded
    public void aMeetingShowsWhenItStartsAndItsLecturersPicture() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        HomeFragment2 home = new HomeFragment2();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        JxTests.waitFor(() -> home.getData() != null && home.getData().size() == 7);

        // the first meeting starts at 1704067200000 ms (seed.json)
        android.widget.ListView list = screen.get().findViewById(jx.doctor.R.id.scrollable_view);
        // With nothing scrolled, the first meeting is the first child after the headers.
        View first = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        // The expected text uses the pattern MM/dd HH:mm in the JVM's default zone, so the row
        // must format the start time the same way for the check to pass.
        assertEquals(new java.text.SimpleDateFormat("MM/dd HH:mm").format(new java.util.Date(1704067200000L)),
                ((android.widget.TextView) first.findViewById(jx.doctor.R.id.meeting_item_tv_time)).getText().toString());
        // its lecturer 王教授's picture beside his name (seed.json: https://img.example/lecturer/1.png)
        lib.ys.network.image.NetworkImageView picture = first.findViewById(jx.doctor.R.id.home_meeting_item_iv_speaker);
        picture.onVisibilityAggregated(true); // as a shown view gets on a device
        JxTests.waitFor(() -> picture.getHierarchy().hasImage());
        screen.pause().stop().destroy();
    }

    @Test
    public void followingARecommendedUnitNumberFollowsThatOne() {
        ActivityController<FragmentActivity> screen = homeAtItsUnits();
        // the second unit (北京心血管学会, id 2) is not followed yet: its button shows just 关注
        for (View view : JxTests.viewsShowing(screen.get(), "关注")) {
            if ("关注".contentEquals(((android.widget.TextView) view).getText())) {
                view.performClick();
            }
        }
        // The follow is confirmed in the backend's subscriptions table before the screen is read:
        // exactly one row for unitId 2 means the tap made one subscription.
        JxTests.waitFor(() -> backend.Backend.store().findAll("subscriptions", "unitId", 2).size() == 1);
        // its button beside its name now shows 已关注
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View unit = null;
        for (View view : JxTests.viewsShowing(screen.get(), "北京心血管学会")) {
            // Among the views showing the name, only the one with the name id counts; its parent
            // is the row holding the attention button. If several match, the last one is kept.
            unit = view.getId() == jx.doctor.R.id.home_unit_num_item_tv_name ? (View) view.getParent() : unit;
        }
        assertEquals("已关注", ((android.widget.TextView) unit.findViewById(jx.doctor.R.id.home_unit_num_item_tv_attention)).getText().toString());
        // tapped again, it leaves the unit: no longer followed, and its button shows 关注 again
        unit.findViewById(jx.doctor.R.id.home_unit_num_item_tv_attention).performClick();
        // An empty result means the second tap removed the subscription.
        JxTests.waitFor(() -> backend.Backend.store().findAll("subscriptions", "unitId", 2).isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The row is looked up afresh through unitRow, which fails with an AssertionError if the
        // row is no longer showing.
        assertEquals("关注", ((android.widget.TextView) unitRow(screen.get()).findViewById(jx.doctor.R.id.home_unit_num_item_tv_attention)).getText().toString());
        screen.pause().stop().destroy();
    }

    /** A recommended unit followed on its own page (opened from its row) reads 已关注 in its row on return. */
    @Test
    public void aUnitFollowedOnItsPageIsFollowedInItsRow() {
        JxTests.freshBackend();
        com.jalvonex.yaya.Yaya.signIn(); // on the app's login, as the unit's page follows in the app's session
        ActivityController<FragmentActivity> screen = homeAtItsUnits();
        // Tapping the row launches the unit's page; the recorded intent is then used to build
        // UnitNumDetailActivity by hand.
        unitRow(screen.get()).performClick();

        ActivityController<jx.doctor.ui.activity.me.unitnum.UnitNumDetailActivity> unit = Robolectric.buildActivity(
                jx.doctor.ui.activity.me.unitnum.UnitNumDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        JxTests.tap(unit.get(), "+关注");
        // The page's button turning to 已关注 shows the follow was answered before the page is
        // closed.
        JxTests.waitFor(() -> !JxTests.viewsShowing(unit.get(), "已关注").isEmpty());
        unit.pause().stop().destroy();
        // Pending main-thread work, including any update the closed page caused, runs before the
        // home's row is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("已关注", ((android.widget.TextView) unitRow(screen.get()).findViewById(jx.doctor.R.id.home_unit_num_item_tv_attention)).getText().toString());
        screen.pause().stop().destroy();
        // Undoes the app-side sign-in made at the start of this test.
        com.jalvonex.yaya.Yaya.reset();
    }

    /** The home scrolled to the unit numbers' row, below three meetings. */
    private static ActivityController<FragmentActivity> homeAtItsUnits() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        HomeFragment2 home = new HomeFragment2();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        JxTests.waitFor(() -> home.getData() != null && home.getData().size() == 7);
        android.widget.ListView list = screen.get().findViewById(jx.doctor.R.id.scrollable_view);
        // Selecting headers + 3 scrolls the unit-number row into view so its child views exist for
        // viewsShowing. The idle then runs the layout this selection needs.
        list.setSelection(list.getHeaderViewsCount() + 3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen;
    }

    /** The recommended unit 北京心血管学会's row. */
    private static View unitRow(android.app.Activity screen) {
        // Returns the parent of the name view with the name id, which is the row holding the
        // attention button. The throw turns a missing row into a plain test failure instead of a
        // NullPointerException.
        for (View view : JxTests.viewsShowing(screen, "北京心血管学会")) {
            if (view.getId() == jx.doctor.R.id.home_unit_num_item_tv_name) {
                return (View) view.getParent();
            }
        }
        throw new AssertionError("no row of 北京心血管学会");
    }

    @Test
    public void moreMeetingsFollowAtTheBottom() {
        // Adds six meetings, ids 11 to 16, all in state 1, before the home opens.
        for (int id = 11; id <= 16; id++) {
            java.util.Map<String, Object> meeting = new java.util.LinkedHashMap<>();
            meeting.put("id", id);
            meeting.put("meetName", "会议" + id);
            meeting.put("state", 1);
            meeting.put("pubUserId", 1);
            backend.Backend.store().insert("meetings", meeting);
        }
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        HomeFragment2 home = new HomeFragment2();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Nine rows after the first load: eight meeting rows on the first page plus the
        // unit-number group.
        JxTests.waitFor(() -> home.getData() != null && home.getData().size() == 9);

        // the eleven meetings and the folder: eight in the first page, the others at the bottom
        android.widget.ListView list = screen.get().findViewById(jx.doctor.R.id.scrollable_view);
        // Selecting the last row (headers + 9 − 1) scrolls to the bottom, where the remaining
        // meetings are asked for.
        list.setSelection(list.getHeaderViewsCount() + home.getData().size() - 1);
        JxTests.waitFor(() -> {
            // Each poll idles the main looper for 50 ms, so the scroll and the next page's reply
            // are handled between checks; 13 rows means 12 meeting rows plus the group.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return home.getData().size() == 13;
        });
        java.util.Set<String> ids = new java.util.HashSet<>();
        // The folder is a RecMeeting too, so twelve distinct ids means the eleven meetings and the
        // folder each appear once, with no first-page row repeated by the second page.
        for (Object row : home.getData()) {
            if (row instanceof RecMeeting) {
                ids.add(((RecMeeting) row).getString(jx.doctor.model.meet.Meeting.MeetingKey.id));
            }
        }
        assertEquals(12, ids.size());
        screen.pause().stop().destroy();
    }

    @Test
    public void aHomeOpenedWithTheServerOutOfReachOffersOneRetryThatLoadsIt() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        HomeFragment2 home = new HomeFragment2();
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1"); // the server out of reach
        try {
            JxTests.awaitNoConnectionKept();
            screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
            JxTests.awaitNoConnectionKept(); // the meetings', banners' and units' requests have failed
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            // Restoring the port in finally keeps later steps and tests able to reach the server
            // even if an assertion fails inside.
            System.setProperty("https.proxyPort", port);
        }
        assertEquals(1, JxTests.viewsShowing(screen.get(), "加载失败, 点击重试").size()); // the page's, not the list's footer too

        JxTests.tap(screen.get(), "加载失败, 点击重试");
        // With the server back, one tap on the retry loads all seven rows.
        JxTests.waitFor(() -> home.getData() != null && home.getData().size() == 7);
        screen.pause().stop().destroy();
    }

    /** A unit number followed on its own page while the home did not come (server out of reach): the home stays, offering its retry. */
    @Test
    public void aUnitFollowedWhileTheHomeDidNotComeLeavesTheHomeUp() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1"); // the server out of reach
        try {
            JxTests.awaitNoConnectionKept();
            screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment2()).commitNow();
            JxTests.awaitNoConnectionKept(); // the home's requests have failed
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            System.setProperty("https.proxyPort", port);
        }

        // as the unit's page (UnitNumDetailActivity) tells on following 北京心血管学会
        lib.jx.event.EventBus.getInstance().post(5, new jx.doctor.ui.activity.me.unitnum.UnitNumDetailActivity.AttentionUnitNum(2, 1));
        // Idling delivers the posted event; afterwards the single retry must still be the only one
        // showing.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(1, JxTests.viewsShowing(screen.get(), "加载失败, 点击重试").size());
        screen.pause().stop().destroy();
    }

    @Test
    public void aPullWhileTheServerIsOutOfReachShowsTheRetryInPlaceOfTheHome() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        HomeFragment2 home = new HomeFragment2();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        JxTests.waitFor(() -> home.getData() != null && home.getData().size() == 7);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // laid out
        assertEquals(1, JxTests.viewsShowing(screen.get(), "高血压诊疗进展").size());
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1"); // the server out of reach
        try {
            JxTests.awaitNoConnectionKept();
            // The pull is made by reading SwipeRefreshLayout's private mListener through
            // reflection and calling its onRefresh directly.
            java.lang.reflect.Field pull = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            pull.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) pull.get(screen.get().findViewById(jx.doctor.R.id.layout_scrollable))).onRefresh();
            JxTests.awaitNoConnectionKept(); // the home's three requests have failed
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        assertEquals(1, JxTests.viewsShowing(screen.get(), "加载失败, 点击重试").size());
        assertTrue(JxTests.viewsShowing(screen.get(), "高血压诊疗进展").isEmpty()); // in place of the home's rows, not over them

        JxTests.tap(screen.get(), "加载失败, 点击重试");
        // Polls, idling 50 ms each time, until the home's meeting 高血压诊疗进展 shows exactly once
        // again.
        JxTests.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return JxTests.viewsShowing(screen.get(), "高血压诊疗进展").size() == 1;
        });
        screen.pause().stop().destroy();
    }
}
