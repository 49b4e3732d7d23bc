package com.zenvito.goutong.Activity;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;

/**
 * The group chat's voice recorder: records AAC to a file under yaya/audio (mediaName) and tells
 * how many seconds it ran.
 */
class SoundRecorder {
	MediaRecorder mRecorder;
	boolean isRecording;
	int duration;
	String mediaName;
	private long startTime;

	SoundRecorder(Context context) {
	}

	void start() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "yaya/audio");
		dir.mkdirs();
		mediaName = new File(dir, System.currentTimeMillis() + ".aac").getPath();
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		mRecorder = new MediaRecorder() {
			/** Released by the screen as it goes (its onStop, onDestroy): the recording has ended, the next hold starts one anew. */
			@Override
			public void release() {
				isRecording = false;
				super.release();
			}
		};
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setOutputFile(mediaName);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			mRecorder.release();
			mRecorder = null;
			throw e;
		}
		startTime = System.currentTimeMillis();
		isRecording = true;
	}

	/** Stops recording; the seconds recorded, or -1 if nothing was recording or stopping failed. */
	int stop() {
		if (!isRecording) {
			return -1;
		}
		isRecording = false;
		try {
			mRecorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			mRecorder.release();
			mRecorder = null;
		}
		duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
		return duration;
	}
}
