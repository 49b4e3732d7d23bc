/*
 * Touch listener for the hold-to-talk button: pressing starts recording and shows the recording
 * view; releasing stops it, restores the button text, calls onRecordStopped and, if the finger
 * lifts with y above 0, encodes yaya.aac and sends it as audio/x-mei-aac before refreshing.
 */
package com.zenvito.goutong.Activity;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.zenvito.Http.Conn;

/**
 * 录音
 */
class GT_Qunlishijilu_Activity$9 implements OnTouchListener {

	
	GT_Qunlishijilu_Activity$9(
			GT_Qunlishijilu_Activity groupmsghistory) {
		super();
		this.activity = groupmsghistory;
	}

	final GT_Qunlishijilu_Activity activity;
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		// 按下语音录制按钮时
		case MotionEvent.ACTION_DOWN: {
			// The recording flag keeps a second ACTION_DOWN from starting another recorder.
			if (!activity.soundRecorder.recording) {
				activity.recordingView.setVisibility(View.VISIBLE);
				// 开始录制
				activity.recordStartTime = activity.currentTime(); // 起始时间
				activity.recordButton.setText("录音中");
				activity.soundRecorder.startRecording();
				activity.soundRecorder.recording = true;
			}
			break;
		}

		// 松开语音录制按钮时
		case MotionEvent.ACTION_UP: {
			activity.recordingView.setVisibility(View.GONE);
			activity.recordEndTime = activity.currentTime(); // 结束时间
			// 录制结束
			activity.soundRecorder.stopRecording();
			activity.soundRecorder.recording = false;
			activity.recordButton.setText("按住说话");
			activity.onRecordStopped();
			String sdcardPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// This is the same path SoundRecorder.getOutputPath records to.
			sdcardPath += "/yaya.aac";

			// 手指在按钮上方松开时才发送
			if (event.getY() > 0) {
				// getY is relative to the button, so releasing above its top edge gives a negative
				// value and the clip is not sent.
				try {

					activity.sendMessage(Conn.encodeFile(sdcardPath), "audio/x-mei-aac");

				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.refreshList();
			}

			break;
		}
		default: {
			break;

		}
		}

		// Returning false leaves the event unconsumed.
		return false;
	}

}
