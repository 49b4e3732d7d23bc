/*
 * Plays one video in a VideoView with the platform's media controller, starting from a time given
 * in seconds. It reports its position in whole seconds and pauses when the fragment pauses.
 */
package com.jalvonex.yaya.module.player;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays one video from a start position given in seconds, and reports where it is (seconds).
 */
public class PlayerFragment extends Fragment {

    private VideoView mVideoView;

    public static PlayerFragment newInstance(String url, int startSeconds) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("start", startSeconds);
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mVideoView = new VideoView(getActivity());
        mVideoView.setMediaController(new MediaController(getActivity()));
        String url = getArguments().getString("url");
        if (url != null) {
            mVideoView.setVideoURI(Uri.parse(url));
        }
        // VideoView works in milliseconds, so a start of 90 seconds seeks to 90000. A missing
        // start reads as 0.
        mVideoView.seekTo(getArguments().getInt("start") * 1000);
        mVideoView.start();
        return mVideoView;
    }

    public int getCurrentPosition() {
        // Milliseconds are truncated to seconds, e.g. 90999 gives 90. Before the view exists this
        // returns 0.
        return mVideoView == null ? 0 : mVideoView.getCurrentPosition() / 1000;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause can arrive before any view was made, hence the null check.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }
}
