/*
 * Holds one Tencent live player for the process, created on the first start and bound to whichever
 * LiveView start last received. play reports loading, then playing or stopped, to the single
 * listener. pause, resume and stop act only while the playing flag is set, and release drops both
 * the player and the listener.
 */
package lib.live.event;

import android.content.Context;

import com.tencent.rtmp.TXLivePlayer;

import lib.live.LiveListener;
import lib.live.LiveView;

/**
 * 直播播放: 在LiveView上用腾讯直播播放器拉流. startPlay返回0即开始播放.
 */
public class LivePlayerImpl {

    private static LivePlayerImpl instance;

    private TXLivePlayer player;
    private LiveListener listener;
    private boolean playing;

    public static synchronized LivePlayerImpl getInstance() {
        if (instance == null) {
            instance = new LivePlayerImpl();
        }
        return instance;
    }

    public void start(Context context, LiveView view) {
        if (player == null) {
            // Using the application context keeps the player from holding on to a page's context.
            player = new TXLivePlayer(context.getApplicationContext());
        }
        player.setPlayerView(view);
    }

    public void setListener(LiveListener listener) {
        this.listener = listener;
    }

    /**
     * 开始拉流, 返回是否开始播放
     */
    public boolean play(String url) {
        if (player == null) {
            // Without an earlier start there is no player, so nothing is reported and false is
            // returned.
            return false;
        }
        if (listener != null) {
            listener.onLoading();
        }
        // Pulls the URL as an RTMP live stream.
        playing = player.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_RTMP) == 0;
        if (listener != null) {
            if (playing) {
                listener.onPlaying();
            } else {
                listener.onStopped();
            }
        }
        return playing;
    }

    public void pause() {
        if (player != null && playing) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && playing) {
            player.resume();
        }
    }

    public void setMuted(boolean mute) {
        if (player != null) {
            player.setMute(mute);
        }
    }

    public void stop() {
        if (player != null && playing) {
            player.stopPlay(true);
            playing = false;
            if (listener != null) {
                listener.onStopped();
            }
        }
    }

    public void release() {
        // Clearing the player makes the next start build a new one.
        stop();
        listener = null;
        player = null;
    }
}
