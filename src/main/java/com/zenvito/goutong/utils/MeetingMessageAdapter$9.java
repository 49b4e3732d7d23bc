package com.zenvito.goutong.utils;

import android.graphics.drawable.AnimationDrawable;

class MeetingMessageAdapter$9 extends Thread {
    MeetingMessageAdapter adapter;
    private AnimationDrawable animation;
    private int delay;

    @Override
    public void run() {
        try {
            this.sleep(this.delay);
            animation.stop();
            adapter.holder.playProgress = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
