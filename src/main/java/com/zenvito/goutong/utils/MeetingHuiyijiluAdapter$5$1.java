package com.zenvito.goutong.utils;

import android.media.MediaPlayer;

import com.zhuanyeban.yaya.R;

class MeetingHuiyijiluAdapter$5$1 implements MediaPlayer.OnCompletionListener {
	final MeetingHuiyijiluAdapter$5 owner;
	
	MeetingHuiyijiluAdapter$5$1(MeetingHuiyijiluAdapter$5 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.adapter.stopPlaying();
		owner.adapter.viewHolder.playProgress = 0;
		owner.adapter.playingAnimation = null;
		if (owner.adapter.playingView != null) {
			owner.adapter.playingView.setImageResource(R.drawable.gif04);
		}
		owner.adapter.playingPosition = -1;
	}
}
