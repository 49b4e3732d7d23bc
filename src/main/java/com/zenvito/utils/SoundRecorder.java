/*
 * Records microphone audio as AAC in an MPEG-4 container to one fixed file on external storage.
 * start creates a fresh recorder and stop releases it, so each recording overwrites the last.
 */
package com.zenvito.utils;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

public class SoundRecorder {

	public MediaRecorder recorder;

	public boolean recording;

	public void start() {
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setOutputFile(getOutputPath());
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		try {
			// On failure the recorder is released and nulled before rethrowing unchecked; a later
			// stop then only prints the null-pointer failure and does nothing else.
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			Log.e("录音", "prepare() failed");
			recorder.release();
			recorder = null;
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		try {
			recorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (recorder != null) {
				recorder.release();
			}
			recorder = null;
		}
	}

	public String getOutputPath() {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		path += "/yaya.aac";
		return path;
	}

	

}
