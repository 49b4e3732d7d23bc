/*
 * Records microphone audio as AAC in an MPEG-4 container to yaya.aac on external storage:
 * startRecording creates and starts a MediaRecorder, stopRecording stops and releases it, and the
 * caller sets the recording flag around these calls.
 */
package com.zenvito.goutong.Activity;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

/**
 * 录音内部类
 */
class GT_Qunlishijilu_Activity$SoundRecorder {

	
	/** 录音机引用。 录音时创建，录音完毕后回收 */
	MediaRecorder recorder;
	
	GT_Qunlishijilu_Activity$SoundRecorder(
			GT_Qunlishijilu_Activity groupmsghistory) {
		super();
		this.activity = groupmsghistory;
	}

	final GT_Qunlishijilu_Activity activity;
	
	boolean recording;

	/** 开始录音。 */
	public void startRecording() {

		// The setters run in the order source, format, file, encoder, which MediaRecorder needs
		// before prepare.
		recorder = new MediaRecorder();
		// 设置音频源.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		//设置输出格式
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		//设置输出路径，getOutputPath()方法的实现如下
		recorder.setOutputFile(getOutputPath());
		//设置音频编码
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		try {
			recorder.prepare();
		} catch (IOException e) {
			Log.e("录音", "prepare() failed");
			recorder.release();
			// With recorder null, a later stopRecording throws on stop and lands in its catch,
			// which then has nothing to release.
			recorder = null;
			return;
		}
		recorder.start();
	}

	/** 结束录音。 */
	public void stopRecording() {
		try {
			recorder.stop();
			recorder.release();
			recorder = null;

		} catch (Exception e) {
			e.printStackTrace();
			// stop throws when no valid audio was captured, such as on a very short press; the
			// recorder is still released here.
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}

		}
	}

	/** 指定录音的输出路径。 */
	public String getOutputPath() {
		String sdcardPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		sdcardPath += "/yaya.aac";
		return sdcardPath;
	}

}
