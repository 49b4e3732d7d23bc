package com.zenvito.goutong.Activity;

import android.content.Context;
import android.media.MediaPlayer;

/** The group chat's voice player; the screen releases it when it goes. */
class SoundPlayer {
	MediaPlayer mPlayer;

	SoundPlayer(Context context) {
	}
}
