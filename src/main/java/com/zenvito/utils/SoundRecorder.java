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
			recorder.prepare();

		} catch (IOException e) {
			Log.e("录音", "prepare() failed");
		}
		recorder.start();
	}

	public void stop() {
		try {
			recorder.stop();
			recorder.release();
			recorder = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getOutputPath() {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		path += "/yaya.aac";
		return path;
	}

	

}
