/*
 * Shows one media item as a page, either an image or a video, chosen by the "type" argument.
 * getInstance stores the url and type in the fragment arguments, and onCreate reads them back.
 * onCreateView then inflates the matching layout and, for video, sets up an IjkPlayerView. The
 * image is loaded in onActivityCreated, after its view exists. Changes to the visibility hint
 * start or pause the video, and start, stop and isPlaying let the owner control playback; each
 * does nothing when the page has no video.
 */
package com.jalvonex.yaya.module.player;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvonex.yaya.utils.GlideUtils;

import jx.doctor.R;

import tv.danmaku.ijk.media.player.video.IjkPlayerView;

@SuppressLint("ValidFragment")
public class RecordFragment extends Fragment {

    public static String TYPE_IMG = "TYPE_IMG";
    public static String TYPE_VIDEO = "TYPE_VIDEO";
    /**
     * This default holds only until onCreate. If the arguments lack "type", it becomes null and
     * onCreateView falls through to the else branch.
     */
    private String   currentType =  TYPE_IMG;
    private String mediaUrl;
    private ImageView img;
    /**
     * This stays null for image pages and for any other type, which is why every playback method
     * checks it first.
     */
    public IjkPlayerView videoView;

      /**
       * The url and type travel in the arguments Bundle, so onCreate can read them again when the
       * fragment is recreated.
       */
      public static RecordFragment getInstance(String url,String type){
          RecordFragment sf=new RecordFragment();
          Bundle bundle=new Bundle();
          bundle.putString("url", url);
          bundle.putString("type", type);
          sf.setArguments(bundle);
          return sf;
      }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentType = getArguments().getString("type");
        mediaUrl = getArguments().getString("url");

    }
    /**
     * The inflated view is cached, so a second onCreateView call (for example when a pager
     * re-attaches the page) returns the same view and video player instead of building new ones.
     */
    View view = null;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            if (TYPE_IMG.equals(currentType)) {
                view = inflater.inflate(R.layout.fragment_record_img, container, false);
                img = (ImageView) view.findViewById(R.id.img);
            } else if (TYPE_VIDEO.equals(currentType)) {
                view = inflater.inflate(R.layout.fragment_record_video, container, false);
                videoView = (IjkPlayerView) view.findViewById(R.id.player_view);
                videoView.init();
                videoView.enableDanmaku(false);
                // Only the second argument is set, to the media url. The other sources are passed
                // as null.
                videoView.setVideoSource(null, mediaUrl, null, null, null);
                videoView.setMediaQuality(2);
            }else {
                view = inflater.inflate(R.layout.fragment_record_img, container, false);
            }
        }
        return view;
    }

    public void start(){
        if (videoView!=null){
            videoView.start();
        }
    }

    public void stop(){
        if (videoView!=null){
            videoView.pause();
        }
    }

    public boolean isPlaying(){
        if (videoView!=null){
            return videoView.isPlaying();
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the hint arrives before onCreateView, videoView is still null and nothing starts.
        // Playback then begins only on a later visible hint or a call to start().
        if (isVisibleToUser) {
            if(videoView !=null) {
                videoView.start();
            }
        } else {
            if(videoView !=null) {
                videoView.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView!=null) {
            // The video player is reset when the fragment is destroyed. The cached view is kept
            // for the fragment's lifetime.
            videoView.reset();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (TYPE_IMG.equals(currentType)){
            // This runs after onCreateView, so img has been assigned for image pages.
            GlideUtils.displayImage(getActivity(),img,mediaUrl);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations trigger the same relayout of the image so it adapts to the new size.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            if (img!=null) {
                img.requestLayout();
            }
            if (videoView!=null) {
            }
        }else {
            if (img != null) {
                img.requestLayout();
            }
            if (videoView!=null) {
            }
        }
    }
}
