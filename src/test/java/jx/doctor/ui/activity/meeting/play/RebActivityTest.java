/*
 * Drives the PPT replay screen under Robolectric against a local test backend. Each test opens a
 * replay through its router intent and waits, via pagesOf, until the slide fragment holds the
 * expected page count. It then acts on the screen and checks the pages, the seek bar, the audio
 * time text or the slide layout. setUp swaps the default time zone to Asia/Shanghai and tearDown
 * restores it, so the clock text the screen writes is the same whatever the machine's zone. Every
 * test ends by pausing, stopping and destroying its activity.
 */
package jx.doctor.ui.activity.meeting.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import jx.doctor.JxTests;
import jx.doctor.R;
import jx.doctor.ui.activity.meeting.OverviewActivity;
import jx.doctor.ui.frag.meeting.PPTRebFrag;

/** A PPT replay: its slides as pages; the overview picks a page and the player turns to it. */
@RunWith(RobolectricTestRunner.class)
public class RebActivityTest {

    /**
     * The backend starts once for the class; setUp then resets its data and signs in before each
     * test.
     */
    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    /**
     * Read when the test instance is built, before setUp changes the default, so tearDown can put
     * the machine's zone back for the tests that run after this one.
     */
    private final java.util.TimeZone zone = java.util.TimeZone.getDefault();

    @Before
    public void setUp() {
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai")); // the phone's: the screen writes the sound's time as a clock of its zone
        JxTests.freshBackend();
        JxTests.signIn();
    }

    @org.junit.After
    public void tearDown() {
        java.util.TimeZone.setDefault(zone);
    }

    /** The nav bar's last button that takes taps: the overview. */
    private static ImageView overviewButton(View view) {
        // Walks the tree depth-first. A match found deeper or later replaces an earlier one, so
        // the result is the last clickable ImageView in traversal order, or null when there is
        // none.
        ImageView found = null;
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            found = (ImageView) view;
        }
        // The instanceof check in the loop guard stops the walk at a plain View, so a leaf returns
        // only its own match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView child = overviewButton(((ViewGroup) view).getChildAt(i));
            found = child != null ? child : found;
        }
        return found;
    }

    @Test
    public void overviewTurnsToThePagePicked() {
        ActivityController<RebActivity> screen = replayOf("1", "11", "高血压诊疗进展");
        RebActivity replay = screen.get();
        PPTRebFrag pages = pagesOf(screen, 3);
        assertEquals(0, pages.getCurrentPosition());

        // The tap only records a start for a result. The test builds the overview itself from that
        // very intent, so both sides share one request.
        overviewButton(replay.getNavBar()).performClick();
        Intent open = shadowOf(replay).getNextStartedActivityForResult().intent;
        OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class, open).setup().get();
        ViewGroup grid = overview.getWindow().getDecorView().findViewById(R.id.scrollable_view);
        // The grid fills from the backend, so the test waits for all three slide cells before
        // tapping the third one, at index 2.
        JxTests.waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(overview).getResultCode());

        // Handing the overview's result code and intent back to the replay is what turns the
        // pager. Position 2 matches the cell that was tapped.
        shadowOf(replay).receiveResult(open, shadowOf(overview).getResultCode(), shadowOf(overview).getResultIntent());
        assertEquals(2, pages.getCurrentPosition());
        screen.pause().stop().destroy();
    }

    @Test
    public void theSeekBarFollowsTheSlidesAudioAndDraggingItMovesTheAudio() {
        // Gives that audio a length of 60 000 ms in the player, so the bar and the time text have
        // a duration to follow.
        PLVideoView.setDuration("https://media.example/ppt/1-1.mp3", 60_000);
        ActivityController<RebActivity> screen = replayOf("1", "11", "高血压诊疗进展");
        PPTRebFrag pages = pagesOf(screen, 3);

        // Two seconds of main-looper time let playback advance, so the bar moves off zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        SeekBar bar = screen.get().findViewById(R.id.ppt_reb_sb_media);
        assertEquals(1, bar.getProgress());

        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // the finger's move sets the bar as the user's (AbsSeekBar.trackTouchEvent), not as the code's setProgress
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, bar, "setProgressInternal",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 50),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false));
        // The screen seeks the audio when tracking stops. The next second of looper time lets the
        // time text catch up with the new place.
        drag.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("00:29", ((TextView) screen.get().findViewById(R.id.ppt_reb_tv_media)).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void aSlideOfSoundOnlyShowsItsPlaceholderWhileItsAudioPlays() {
        PLVideoView.setDuration("https://media.example/ppt/2-2.mp3", 45_000);
        ActivityController<RebActivity> screen = replayOf("2", "21", "心衰新指南解读");
        PPTRebFrag pages = pagesOf(screen, 2);
        pages.setCurrentPage(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        // The test checks the second slide's page, the one that sound-only slide turns to, for its
        // placeholder.
        View page = pages.getCourseFrag(1).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.meeting_course_pic_iv_place_holder).getVisibility());
        assertEquals("00:44", ((TextView) screen.get().findViewById(R.id.ppt_reb_tv_media)).getText().toString()); // its 45 s of sound play
        screen.pause().stop().destroy();
    }

    @Test
    public void theSlidesStandApartByThePagersMargin() {
        ActivityController<RebActivity> screen = replayOf("1", "11", "高血压诊疗进展");
        PPTRebFrag pages = pagesOf(screen, 3);
        // Idling the looper lets the pager lay out, so the widths and left edges it reports are
        // real.
        shadowOf(Looper.getMainLooper()).idle();
        View pager = pages.getView().findViewById(R.id.vp);
        assertEquals(pager.getWidth() + 300, pages.getCourseFrag(1).getView().getLeft()); // the second slide waits past a 300 px gap
        screen.pause().stop().destroy();
    }

    /**
     * Builds the replay through its router with the given meeting and module ids, a fixed unit
     * name and the title, then runs it to resumed.
     */
    private static ActivityController<RebActivity> replayOf(String meetId, String moduleId, String title) {
        Intent intent = RebActivityRouter.newIntent(RuntimeEnvironment.getApplication(), meetId, moduleId, "协和医学会", title);
        return Robolectric.buildActivity(RebActivity.class, intent).setup();
    }

    /** The replay's pages, once its slides have come. */
    private static PPTRebFrag pagesOf(ActivityController<RebActivity> screen, int slides) {
        // The fragment is found by its container id. The wait then polls until the backend's
        // slides have loaded into it.
        PPTRebFrag pages = (PPTRebFrag) screen.get().getSupportFragmentManager().findFragmentById(R.id.play_layout_frag_ppt);
        JxTests.waitFor(() -> pages.getPageCount() == slides);
        return pages;
    }
}
