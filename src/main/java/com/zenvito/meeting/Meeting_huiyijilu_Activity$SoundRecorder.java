/*
 * Holds the activity's media recorder and recording flag; onDestroy releases a non-null recorder.
 */
package com.zenvito.meeting;

import android.media.MediaRecorder;

class Meeting_huiyijilu_Activity$SoundRecorder
{
	MediaRecorder  recorder;  //录音器对象
    boolean recording;  //是否正在录音
	final Meeting_huiyijilu_Activity activity;

	Meeting_huiyijilu_Activity$SoundRecorder(Meeting_huiyijilu_Activity activity) {
		this.activity = activity;
	}
}
