/*
 * Robolectric tests of the kept meetings list fragment, run against a local back end that is
 * started once per class and reset before each test. Each test seeds favourites rows for user 1,
 * hosts a new CollectionListFrag in a bare FragmentActivity with commitNow, and polls until its
 * first page has loaded. It then posts event 30, scrolls, or swaps the user's token, and checks
 * the fragment's data or the texts on screen. Every test ends by taking the activity through
 * pause, stop and destroy.
 */
package jx.doctor.ui.frag.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import jx.doctor.JxTests;
import jx.doctor.model.meet.Meeting;
import lib.jx.event.EventBus;

/** The kept meetings: one no longer kept (event 30, as the favourite button posts it) leaves the list, the others stay. */
@RunWith(RobolectricTestRunner.class)
public class CollectionListFragTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        // The store is reset before signing in, so the sign-in's session lands in the fresh store
        // that the fragment's requests are checked against.
        JxTests.freshBackend();
        JxTests.signIn();
        // Two favourites of type 0, for resources "1" and "2", give the first load its two rows in
        // each test that waits for size 2.
        for (String meetId : new String[]{"1", "2"}) {
            Map<String, Object> favorite = new LinkedHashMap<>();
            // User id 1 is the signed-in user: another test replaces this row's token and the list
            // is then refused.
            favorite.put("userId", 1);
            favorite.put("resourceId", meetId);
            favorite.put("type", 0);
            Backend.store().insert("favorites", favorite);
        }
    }

    @Test
    public void aMeetingNoLongerKeptLeavesTheOthers() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        CollectionListFrag kept = new CollectionListFrag();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, kept).commitNow();
        // getData is null until the first reply arrives, so the null check must come before size.
        JxTests.waitFor(() -> kept.getData() != null && kept.getData().size() == 2);

        // The favourites row for "1" is still on the back end; only the event is sent. The size is
        // asserted right after post, with no wait, so the row must leave the data while the event
        // is posted.
        EventBus.getInstance().post(30, "1");
        assertEquals(1, kept.getData().size());
        assertEquals("2", kept.getData().get(0).getString(Meeting.MeetingKey.id));
        screen.pause().stop().destroy();
    }

    @Test
    public void theNextPageFollowsOnAfterAMeetingNoLongerKept() {
        // Ids 3 to 21 add 19 favourites, 21 in all with setUp's two; meetings rows are inserted
        // only for ids 5 to 21.
        for (int id = 3; id <= 21; id++) {
            if (id > 4) {
                Map<String, Object> meeting = new LinkedHashMap<>();
                meeting.put("id", id);
                meeting.put("meetName", "会议" + id);
                Backend.store().insert("meetings", meeting);
            }
            Map<String, Object> favorite = new LinkedHashMap<>();
            favorite.put("userId", 1);
            favorite.put("resourceId", String.valueOf(id));
            favorite.put("type", 0);
            Backend.store().insert("favorites", favorite);
        }
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        CollectionListFrag kept = new CollectionListFrag();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, kept).commitNow();
        // 21 are kept, so the first page stops at 20.
        JxTests.waitFor(() -> kept.getData() != null && kept.getData().size() == 20);

        // meeting 1 is no longer kept, then the list is scrolled to its end: meeting 21 follows
        Backend.store().delete("favorites", Backend.store().findAll("favorites", "resourceId", "1").get(0).get("id"));
        // The favourites row is deleted before the event, so the back end's next page no longer
        // counts meeting 1. After the event 19 rows remain, and the next page has to bring the
        // count back to 20 with meeting 21 last, with none repeated or skipped.
        EventBus.getInstance().post(30, "1");
        android.widget.ListView list = screen.get().findViewById(jx.doctor.R.id.scrollable_view);
        // The selection index counts header views, so the last data row sits at headers + 19 - 1.
        list.setSelection(list.getHeaderViewsCount() + kept.getData().size() - 1);
        JxTests.waitFor(() -> {
            // Each poll moves the main looper's clock on by 50 ms, which runs delayed tasks and
            // delivered replies.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return kept.getData().size() == 20;
        });
        assertEquals("21", kept.getData().get(19).getString(Meeting.MeetingKey.id));
        screen.pause().stop().destroy();
    }

    @Test
    public void noMeetingKeptShowsItsEmptyText() {
        // This includes the two rows from setUp, so the first load is empty.
        for (Map<String, Object> favorite : Backend.store().all("favorites")) {
            Backend.store().delete("favorites", favorite.get("id"));
        }
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CollectionListFrag()).commitNow();
        JxTests.waitFor(() -> !JxTests.viewsShowing(screen.get(), "还没有收藏的会议").isEmpty());
        screen.pause().stop().destroy();
    }

    @Test
    public void aRefusedListOffersRetryWhichLoadsIt() {
        Map<String, Object> user = Backend.store().find("users", "id", 1);
        // The stored token no longer matches the one the app holds, so the first load is refused
        // and the retry text shows.
        Backend.store().update("users", 1, java.util.Collections.singletonMap("token", "elsewhere")); // the session ended
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        CollectionListFrag kept = new CollectionListFrag();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, kept).commitNow();
        JxTests.waitFor(() -> !JxTests.viewsShowing(screen.get(), "加载失败, 点击重试").isEmpty());

        // The token read before the change is put back, so the retry can succeed.
        Backend.store().update("users", 1, java.util.Collections.singletonMap("token", user.get("token")));
        JxTests.tap(screen.get(), "加载失败, 点击重试");
        JxTests.waitFor(() -> kept.getData() != null && kept.getData().size() == 2);
        // After the retry, the list itself shows and the retry text is gone.
        assertTrue(kept.getView().findViewById(jx.doctor.R.id.scrollable_view).isShown());
        assertTrue(JxTests.viewsShowing(screen.get(), "加载失败, 点击重试").isEmpty());
        screen.pause().stop().destroy();
    }

    @Test
    public void theLastMeetingNoLongerKeptLeavesTheEmptyText() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        CollectionListFrag kept = new CollectionListFrag();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, kept).commitNow();
        JxTests.waitFor(() -> kept.getData() != null && kept.getData().size() == 2);

        EventBus.getInstance().post(30, "1");
        // Both kept meetings leave, and the empty text must show exactly once, not once per
        // removal.
        EventBus.getInstance().post(30, "2");
        assertEquals(1, JxTests.viewsShowing(screen.get(), "还没有收藏的会议").size());
        screen.pause().stop().destroy();
    }
}
