package com.zenvito.goutong.utils;

import android.media.MediaPlayer;

import com.zhuanyeban.yaya.R;

class MeetingHuiyijiluAdapter$1$1 implements MediaPlayer.OnCompletionListener {
	
	final MeetingHuiyijiluAdapter$1 owner;
	
	MeetingHuiyijiluAdapter$1$1(MeetingHuiyijiluAdapter$1 owner) {
		this.owner = owner;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.adapter.stopPlaying();
		if (owner.adapter.playingView != null) {
			owner.adapter.playingView.setImageResource(R.drawable.gif03);
		}
		owner.adapter.playingPosition = -1;
		owner.adapter.viewHolder.playProgress = 0;
		owner.adapter.playingAnimation = null;
	}
}
