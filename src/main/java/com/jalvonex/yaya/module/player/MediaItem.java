package com.jalvonex.yaya.module.player;

import android.os.Bundle;

/**
 * One slide of the live room pager: an image or a video page (RecordFragment) whose type the room
 * reads back, and whose video it starts with play().
 */
public class MediaItem extends RecordFragment {

    private String type;

    /**
     * type is TYPE_IMG or TYPE_VIDEO; source tells where the page came from (1: the live course).
     */
    public static MediaItem newInstance(String url, String type, int source) {
        MediaItem item = new MediaItem();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("type", type);
        bundle.putInt("source", source);
        item.setArguments(bundle);
        item.type = type;
        return item;
    }

    public String getType() {
        if (type == null && getArguments() != null) {
            type = getArguments().getString("type");
        }
        return type;
    }

    public void play() {
        start();
    }
}
