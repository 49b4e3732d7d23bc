package com.zenvito.goutong.utils;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zhuanyeban.yaya.R;

class MeetingHuiyijiluAdapter$4 implements View.OnClickListener {
	private final int position;
	
	final MeetingHuiyijiluAdapter adapter;
	
	MeetingHuiyijiluAdapter$4(MeetingHuiyijiluAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		
		ImageView iv = (ImageView) v;
		iv.setImageResource(R.anim.gif_right);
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
				adapter.soundPlayer.mediaPlayer.setOnCompletionListener(new MeetingHuiyijiluAdapter$4$1(this));
			} catch (Exception e) {
				e.printStackTrace();
				adapter.stopPlaying();
			}
			
		} else {
			adapter.stopPlaying();
		}
		
	}
}
