/*
 * Robolectric tests of VideoActivity, opened with a Detail and a Submit as extras, that check the
 * seconds watched. On finish the screen sets RESULT_OK with the seconds in the long "data" extra
 * and starts CommonServ. The test builds that service from the recorded intent, runs it until it
 * stops itself, and then reads the jx_study row for detail 2. Other tests check that a screen
 * recreate resumes playback where it was, and that time spent stopped behind the home screen is
 * not counted. Every test waits until MediaPlayerManager reports playing before it moves the
 * clock, so counting starts from a playing video.
 */
package jx.doctor.ui.activity.meeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

import backend.Backend;
import jx.doctor.JxTests;
import jx.doctor.model.meet.Submit;
import jx.doctor.model.meet.video.Detail;
import jx.doctor.serv.CommonServ;

/** A video of a video course: leaving it returns the seconds watched and sends them as study time. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        JxTests.signIn();
    }

    /** The video 高血压概述 as its course's list opens it. */
    private static Intent videoIntent() {
        // Id 2 is the detailId used to find the study row later. The url is the key that
        // PLVideoView.setDuration uses in the rotation test.
        Detail detail = new Detail();
        detail.put(Detail.DetailField.id, 2);
        detail.put(Detail.DetailField.name, "高血压概述");
        detail.put(Detail.DetailField.url, "https://app.example/jx/media/v2.mp4");
        // The cast matches the chained put calls. This Submit carries courseId as well as meetId
        // and moduleId, all as strings.
        Submit submit = (Submit) new Submit().put(Submit.SubmitKey.meetId, "1").put(Submit.SubmitKey.moduleId, "12")
                .put(Submit.SubmitKey.courseId, "1");
        return new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("detail", detail).putExtra("data", submit);
    }

    @Test
    public void timeWatchedIsReturnedAndSent() {
        org.robolectric.android.controller.ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, videoIntent()).setup();
        VideoActivity activity = screen.get();
        JxTests.waitFor(jx.doctor.common.MediaPlayerManager.inst()::isPlaying); // the video plays
        // This moves the clock without running the looper. Exactly these 42 s are expected back in
        // the result and in the usedtime column.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(42));

        activity.finish();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(42L, shadowOf(activity).getResultIntent().getLongExtra("data", 0));
        // Robolectric only records started services. The test makes the service run by building it
        // from that intent and calling startCommand.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<CommonServ> service = Robolectric.buildService(CommonServ.class, sent).create().startCommand(0, 1);
        // Stopping itself marks the end of the send, so the store is read only after this.
        JxTests.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        Map<String, Object> study = Backend.store().find("jx_study", "detailId", 2);
        // String.valueOf followed by parseLong accepts whatever numeric type the store returns for
        // usedtime.
        assertEquals(42L, Long.parseLong(String.valueOf(study.get("usedtime"))));
        screen.destroy(); // the player stops
    }

    /** A turn of the phone 40 s into a video of a minute: it goes on from there and ends 20 s later, not a minute later from its start, and the time watched before the turn is kept. */
    @Test
    public void aTurnOfThePhoneGoesOnWhereTheVideoWasAndKeepsTheTimeWatchedBeforeIt() {
        // The 60 000 ms length is tied to this url and is set back to 0 at the end, so later tests
        // do not get a one-minute video.
        com.pili.pldroid.player.widget.PLVideoView.setDuration("https://app.example/jx/media/v2.mp4", 60_000);
        org.robolectric.android.controller.ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, videoIntent()).setup();
        JxTests.waitFor(jx.doctor.common.MediaPlayerManager.inst()::isPlaying);
        // idleFor runs the main looper for 40 s, unlike advanceBy, so the player's timed tasks run
        // along the way.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(40));

        screen.recreate(); // the phone turned
        JxTests.waitFor(jx.doctor.common.MediaPlayerManager.inst()::isPlaying);
        // At 21 s more, the 60 s video passes its end, because 40 + 21 = 61. That is the 61
        // expected in the result.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));

        org.junit.Assert.assertFalse(jx.doctor.common.MediaPlayerManager.inst().isPlaying()); // seen to its end
        screen.get().finish();
        assertEquals(61L, shadowOf(screen.get()).getResultIntent().getLongExtra("data", 0)); // 40 s before the turn, 21 after
        com.pili.pldroid.player.widget.PLVideoView.setDuration("https://app.example/jx/media/v2.mp4", 0);
        screen.destroy();
    }

    @Test
    public void homePausesTheVideoAndTheTimeAwayIsNotCounted() {
        org.robolectric.android.controller.ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, videoIntent()).setup();
        JxTests.waitFor(jx.doctor.common.MediaPlayerManager.inst()::isPlaying);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10));

        // pause then stop is what pressing home does to the screen. The 60 s advanced while it is
        // stopped must not count, so 10 + 5 = 15 is expected.
        screen.pause().stop(); // home
        org.junit.Assert.assertFalse(jx.doctor.common.MediaPlayerManager.inst().isPlaying());
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(60));
        // restart before resume is the lifecycle order that follows a stop.
        screen.restart().resume(); // back to the app: the video goes on
        org.junit.Assert.assertTrue(jx.doctor.common.MediaPlayerManager.inst().isPlaying());
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(5));
        screen.get().finish();

        assertEquals(15L, shadowOf(screen.get()).getResultIntent().getLongExtra("data", 0));
        screen.destroy();
    }
}
