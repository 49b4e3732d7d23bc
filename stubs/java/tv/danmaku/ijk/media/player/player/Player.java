package tv.danmaku.ijk.media.player.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the player module under the ijkplayer namespace (not served; no such classes in any release): an audio player that plays nothing (no track is fetched; each track is empty) but reports
 * its states: start reports playing and then, the track being empty, its completion; pause and
 * reset report pause and stop; a track of a play list can be stepped to.
 */
public class Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean autoPlay;
    private MusicContract.PlayerEventListener listener;
    private PlayList playList = new PlayList();
    private Music current;
    private boolean playing;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            playing = false;
            if (listener != null) {
                listener.onCompletion();
            }
        }
    };

    Player(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setListener(MusicContract.PlayerEventListener listener) {
        this.listener = listener;
    }

    public void setPlayList(PlayList playList) {
        this.playList = playList;
    }

    public void playMusic(Music music) {
        reset();
        current = music;
        if (autoPlay) {
            start();
        }
    }

    public void preSong() {
        step(-1);
    }

    public void nextSong() {
        step(1);
    }

    private void step(int by) {
        int index = playList.indexOf(current) + by;
        if (index >= 0 && index < playList.size()) {
            reset();
            current = playList.get(index);
            start();
        }
    }

    public void start() {
        if (current == null || playing) {
            return;
        }
        playing = true;
        if (listener != null) {
            listener.playing();
        }
        handler.post(complete);
    }

    public void pause() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(complete);
            if (listener != null) {
                listener.pause();
            }
        }
    }

    public void reset() {
        handler.removeCallbacks(complete);
        boolean wasPlaying = playing;
        playing = false;
        if (wasPlaying && listener != null) {
            listener.stop();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPostion() {
        return 0;
    }

    public long getMaxPostion() {
        return 0;
    }

    public void setProgress(long progress) {
    }

    public void onDestroy() {
        reset();
        if (listener != null) {
            listener.onDestory();
        }
        listener = null;
    }

    /** Builds a player. */
    public static class Buidler {
        private boolean autoPlay = true;

        public Buidler setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Buidler setContext(Context context) {
            return this;
        }

        public Player create() {
            return new Player(autoPlay);
        }
    }
}
