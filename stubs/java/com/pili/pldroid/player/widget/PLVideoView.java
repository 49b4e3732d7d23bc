package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;

/**
 * Stand-in for the Qiniu PLDroid player (player SDK, not served): a plain black video view that plays nothing (no source is fetched) but reports its states:
 * a set source is prepared at once (onPrepared on the main thread), and its duration is the one a test set for that path (0 if none).
 */
public class PLVideoView extends FrameLayout {
    private static final Map<String, Long> durations = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private PLOnPreparedListener preparedListener;
    private PLOnCompletionListener completionListener;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setAVOptions(AVOptions options) {
    }

    public static void setDuration(String path, long millis) {
        durations.put(path, millis);
    }

    public long getDuration() {
        Long millis = durations.get(path);
        return millis != null ? millis : 0;
    }

    public void setVideoPath(String path) {
        this.path = path;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (preparedListener != null) {
                    preparedListener.onPrepared(0);
                }
            }
        });
    }

    public void start() {
    }

    public void pause() {
    }

    public void seekTo(long millis) {
    }

    public void stopPlayback() {
        path = null;
    }
}
