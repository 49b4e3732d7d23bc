package com.zenvito.goutong.utils;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zhuanyeban.yaya.R;

class MeetingHuiyijiluAdapter$1 implements View.OnClickListener {
	private final int position;
	
	final MeetingHuiyijiluAdapter adapter;
	
	MeetingHuiyijiluAdapter$1(MeetingHuiyijiluAdapter adapter, int position) {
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
			anim.getDuration(0);
			adapter.playingAnimation = anim;
			adapter.playingView = iv;
			adapter.playingPosition = position;
			
			try {
				String id = ((MessageModel) adapter.messages.get(position)).getMessageId();
				adapter.soundPlayer.play(id, adapter.sessionId);
				adapter.soundPlayer.mediaPlayer.setOnCompletionListener(new MeetingHuiyijiluAdapter$1$1(this));
			} catch (Exception e) {
				Log.e("MeetingHuiyijiluAdapter", "play failed", e);
				adapter.stopPlaying();
			}
			
		} else {
			iv.setImageResource(R.drawable.gif03);
			if (adapter.soundPlayer != null) {
				adapter.soundPlayer.release();
			}
			adapter.playingPosition = -1;
			adapter.playingAnimation = null;
		}

	}
}
