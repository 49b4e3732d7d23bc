/*
 * Plays one audio file at a time: each play call releases any previous MediaPlayer, then creates a
 * new one for the path, prepares it synchronously and starts it.
 */
package com.zenvito.goutong.Activity;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class GT_Qunlishijilu_Activity$SoundPlayer {

	
	MediaPlayer player;
	
	public GT_Qunlishijilu_Activity$SoundPlayer(
			GT_Qunlishijilu_Activity groupmsghistory) {
		super();
		this.activity = groupmsghistory;
	}

	final GT_Qunlishijilu_Activity activity;
	
	//播放的方法，参数为保存的文件路径
	public void play(String filename) {
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(filename);
			player.prepare();
			player.start();
		} catch (IOException e) {
			// Only a log line is written; the new player stays assigned, unprepared.
			Log.e("播放", "prepare() failed");
		}
	}

	

}
