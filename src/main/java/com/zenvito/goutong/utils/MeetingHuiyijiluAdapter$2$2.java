package com.zenvito.goutong.utils;

import android.media.MediaPlayer;

import com.zhuanyeban.yaya.R;

class MeetingHuiyijiluAdapter$2$2 implements MediaPlayer.OnCompletionListener {
	
	final MeetingHuiyijiluAdapter$2 owner;
	
	MeetingHuiyijiluAdapter$2$2(MeetingHuiyijiluAdapter$2 owner) {
		this.owner = owner;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.adapter.stopPlaying();
		owner.adapter.viewHolder.playProgress = 0;
		owner.adapter.playingAnimation = null;
		if (owner.adapter.playingView != null) {
			owner.adapter.playingView.setImageResource(R.drawable.gif03);
		}
		owner.adapter.playingPosition = -1;
	}
}
