package com.zenvito.goutong.utils;

import android.media.MediaPlayer;

class MeetingHuiyijiluAdapter$2$1 implements MediaPlayer.OnPreparedListener {
	
	final MeetingHuiyijiluAdapter$2 owner;
	
	MeetingHuiyijiluAdapter$2$1(MeetingHuiyijiluAdapter$2 owner) {
		this.owner = owner;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
	}
}
