package lib.live.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.live.LiveView;
import lib.live.PlayerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live view plays a stream on the Tencent player stand-in and reports each state. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {

    @Test
    public void playThenStopReportsLoadingPlayingStopped() {
        List<String> states = new ArrayList<>();
        LivePlayer player = new LivePlayer(RuntimeEnvironment.getApplication());
        player.setListener(new PlayerListener() {
            @Override
            public void onLoading() {
                states.add("loading");
            }

            @Override
            public void onPlaying() {
                states.add("playing");
            }

            @Override
            public void onStopped() {
                states.add("stopped");
            }
        });

        assertTrue(player.play("rtmp://live.example/room/1", new LiveView(RuntimeEnvironment.getApplication())));
        player.setActive(false);
        player.stop();
        player.stop();

        assertEquals(Arrays.asList("loading", "playing", "stopped"), states);
    }
}
