package com.zenvito.goutong.utils;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zenvito.Http.Conn;
import com.zhuanyeban.yaya.R;

import java.io.File;

class MeetingHuiyijiluAdapter$5 implements View.OnClickListener {
	private final int position;
	private final String path;
	
	final MeetingHuiyijiluAdapter adapter;
	
	MeetingHuiyijiluAdapter$5(MeetingHuiyijiluAdapter adapter, int position, String path) {
		this.adapter = adapter;
		this.position = position;
		this.path = path;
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
				String mesg = ((MessageModel) adapter.messages.get(position)).getMessage();
				Conn.saveBase64File(mesg, path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			File file = new File(path);
			try {
				String id = ((MessageModel) adapter.messages.get(position)).getMessageId();
				adapter.soundPlayer.play(id, adapter.sessionId);
				adapter.soundPlayer.mediaPlayer.setOnCompletionListener(
						new MeetingHuiyijiluAdapter$5$1(this));
			} catch (Exception e) {
				e.printStackTrace();
				adapter.stopPlaying();
			}
		} else {
			adapter.stopPlaying();
		}
		
	}
}
