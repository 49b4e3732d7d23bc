package lib.live.control;

import static org.junit.Assert.assertEquals;

import android.view.View;

import jx.doctor.JxTests;
import jx.doctor.R;
import jx.doctor.ui.activity.meeting.play.LiveActivity;
import jx.doctor.ui.activity.meeting.play.LiveActivityRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A running live meeting without slides plays its stream in the live view (Tencent player stand-in); home pauses it, leaving stops it. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Test
    public void playsTheMeetingsStreamAndStopsOnLeaving() {
        JxTests.freshBackend();
        JxTests.signIn();
        boolean[] paused = new boolean[1];
        org.robolectric.util.ReflectionHelpers.setField(lib.live.event.LivePlayerImpl.getInstance(), "player",
                new com.tencent.rtmp.TXLivePlayer(RuntimeEnvironment.getApplication()) { // the player, as it is told
                    public void pause() {
                        paused[0] = true;
                    }

                    public void resume() {
                        paused[0] = false;
                    }
                });
        // as the meeting details open a running live meeting without courseware
        ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class, LiveActivityRouter.newIntent(
                RuntimeEnvironment.getApplication(), "3", "31", "心血管学会", "冠心病介入直播")).setup();
        View notStarted = screen.get().findViewById(R.id.ppt_live_layout_default);
        View loading = screen.get().findViewById(R.id.ppt_live_layout_loading);
        View broken = screen.get().findViewById(R.id.ppt_live_layout_live_break);

        JxTests.waitFor(() -> notStarted.getVisibility() == View.GONE);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, broken.getVisibility());

        screen.pause(); // home: the stream pauses, and plays on when the user comes back
        assertEquals(true, paused[0]);
        screen.resume();
        assertEquals(false, paused[0]);
        screen.pause().stop().destroy();
        assertEquals(View.VISIBLE, broken.getVisibility());
        org.robolectric.util.ReflectionHelpers.setField(lib.live.event.LivePlayerImpl.getInstance(), "player", null);
    }

    @Test
    public void aTurnOfThePhoneShowsOneLiveView() {
        JxTests.freshBackend();
        JxTests.signIn();
        ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class, LiveActivityRouter.newIntent(
                RuntimeEnvironment.getApplication(), "3", "31", "心血管学会", "冠心病介入直播")).setup();
        JxTests.waitFor(() -> screen.get().findViewById(R.id.ppt_live_layout_default).getVisibility() == View.GONE);

        screen.recreate(); // the system makes the screen anew

        android.view.ViewGroup frame = screen.get().findViewById(R.id.live_layout_frag);
        JxTests.waitFor(() -> frame.getChildCount() > 0 && frame.getChildAt(frame.getChildCount() - 1)
                .findViewById(R.id.ppt_live_layout_default).getVisibility() == View.GONE); // the stream plays
        assertEquals(1, frame.getChildCount()); // no second live view, still saying 直播尚未开始, under it
        screen.pause().stop().destroy();
    }
}
