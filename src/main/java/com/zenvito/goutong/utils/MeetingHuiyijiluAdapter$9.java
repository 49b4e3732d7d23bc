package com.zenvito.goutong.utils;

import android.graphics.drawable.AnimationDrawable;

class MeetingHuiyijiluAdapter$9 extends Thread {
	MeetingHuiyijiluAdapter adapter;
	private int delay;
	private AnimationDrawable animation;
	@Override
	public void run() {
		try {
			sleep(delay);
			animation.stop();
			adapter.viewHolder.playProgress = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
