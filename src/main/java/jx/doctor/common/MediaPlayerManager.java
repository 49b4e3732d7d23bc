package jx.doctor.common;

import android.os.Handler;
import android.os.Looper;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.pili.pldroid.player.widget.PLVideoView;

import jx.doctor.App;

/**
 * The one player of the course pages: sound plays in a view of its own, video in the page's video
 * view. It keeps the play state and position, ticks the progress once a second while playing, and
 * tells its listener of each change.
 */
public class MediaPlayerManager {

    private static final long TICK_MILLIS = 1000;

    public interface OnPlayerListener {

        void onPlayState(boolean playing);

        void onPrepared(long duration);

        void onProgress(long currentPosition, int bufferingProgress);

        void onStart();

        void onBufferingUpdate(int bufferingProgress);

        void onCompletion();
    }

    private static MediaPlayerManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(position + TICK_MILLIS, duration > 0 ? duration : Long.MAX_VALUE);
            if (listener != null) {
                listener.onProgress(position, percent());
            }
            if (duration > 0 && position >= duration) {
                complete();
            } else {
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    private PLVideoView audioView;
    private PLVideoView videoView;
    private PLVideoView player;
    private OnPlayerListener listener;
    private String meetId;
    private String url;
    private boolean playing;
    private long position;
    private long duration;

    public synchronized static MediaPlayerManager inst() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public static MediaPlayerManager getInstance() {
        return inst();
    }

    public void setListener(OnPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Sound plays next, without a view on screen.
     */
    public void setAudio() {
        if (audioView == null) {
            audioView = new PLVideoView(App.getContext());
        }
        player = audioView;
    }

    /**
     * Video plays next, in the view.
     */
    public void setVideoView(PLVideoTextureView view) {
        videoView = view;
        player = view;
    }

    public void removeVideoView() {
        videoView = null;
        setAudio();
    }

    /**
     * Loads the source of a meeting's course; it starts once prepared.
     */
    public void prepare(String meetId, String url) {
        stop();
        this.meetId = meetId;
        this.url = url;
        if (player == null) {
            setAudio();
        }
        PLVideoView source = player;
        source.setOnPreparedListener(preparedTime -> {
            duration = source.getDuration();
            if (listener != null) {
                listener.onPrepared(duration);
            }
            start();
        });
        player.setOnCompletionListener(this::complete);
        player.setVideoPath(url);
    }

    /**
     * Plays the source from its start, or goes on with the one loaded.
     */
    public void play(String meetId, String url) {
        if (url != null && url.equals(this.url) && meetId != null && meetId.equals(this.meetId)) {
            resume();
        } else {
            prepare(meetId, url);
        }
    }

    private void start() {
        if (listener != null) {
            listener.onStart();
        }
        resume();
    }

    public void pause() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(tick);
            if (player != null) {
                player.pause();
            }
            if (listener != null) {
                listener.onPlayState(false);
            }
        }
    }

    public void resume() {
        if (!playing && url != null) {
            if (duration > 0 && position >= duration) {
                position = 0; // played to its end: it plays again from its start, as a player started after completion does
            }
            playing = true;
            if (player != null) {
                player.start();
            }
            handler.postDelayed(tick, TICK_MILLIS);
            if (listener != null) {
                listener.onPlayState(true);
            }
        }
    }

    public void seekTo(int millis) {
        position = Math.max(0, duration > 0 ? Math.min(millis, duration) : millis);
        if (player != null) {
            player.seekTo(position);
        }
        if (listener != null) {
            listener.onProgress(position, percent());
        }
    }

    /**
     * How much of the source has played, 0..100 (0 while the duration is unknown).
     */
    private int percent() {
        return duration > 0 ? (int) (position * 100 / duration) : 0;
    }

    public long getDuration() {
        return duration;
    }

    public long getPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        pause();
        if (player != null) {
            player.stopPlayback();
        }
        url = null;
        position = 0;
        duration = 0;
    }

    private void complete() {
        pause();
        if (listener != null) {
            listener.onCompletion();
        }
    }

    public void release() {
        stop();
        listener = null;
        videoView = null;
        audioView = null;
        player = null;
    }
}
