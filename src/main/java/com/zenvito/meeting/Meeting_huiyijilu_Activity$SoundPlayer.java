/*
 * Holds a media player for the activity, which releases it in onDestroy when non-null.
 */
package com.zenvito.meeting;

import android.media.MediaPlayer;

public class Meeting_huiyijilu_Activity$SoundPlayer{
	  
	MediaPlayer player; // 播放器对象
	final Meeting_huiyijilu_Activity activity;

	public Meeting_huiyijilu_Activity$SoundPlayer(Meeting_huiyijilu_Activity activity) {
		this.activity = activity;
	}
}
