package com.zenvito.goutong.utils;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zhuanyeban.yaya.R;

class MeetingHuiyijiluAdapter$2 implements View.OnClickListener {
	private final int position;
	
	final MeetingHuiyijiluAdapter adapter;
	
	MeetingHuiyijiluAdapter$2(MeetingHuiyijiluAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		
		ImageView iv = (ImageView) v;
		iv.setImageResource(R.anim.gif_left);
		AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
		if (adapter.playingAnimation != anim) {

			adapter.stopPlaying();
			anim.start();
			adapter.playingAnimation = anim;
			adapter.playingView = iv;
			adapter.playingPosition = position;
			
			try {
				String id = ((MessageModel) adapter.messages.get(position)).getMessageId();
				adapter.soundPlayer.play(id, adapter.sessionId);
			} catch (Exception e) {
				e.printStackTrace();
				adapter.stopPlaying();
				return;
			}
			adapter.soundPlayer.mediaPlayer.setOnPreparedListener(new MeetingHuiyijiluAdapter$2$1(this));
			adapter.soundPlayer.mediaPlayer.setOnCompletionListener(new MeetingHuiyijiluAdapter$2$2(this));
		} else {
			adapter.stopPlaying();
		}
		
	}
}
