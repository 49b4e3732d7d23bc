/*
 * Item-click listener for the message list that copies the tapped message's type, content and
 * index into the activity, then acts on it: a message in state N opens dialog 1, an audio message
 * is decoded from Base64 into a file and played, and an image message opens GT_BigImg_Activity.
 */
package com.zenvito.goutong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zenvito.Http.Conn;

import java.io.File;

/**
 * 点击控件播放音频
 */
class GT_Qunlishijilu_Activity$6 implements OnItemClickListener {

	
	GT_Qunlishijilu_Activity$6(
			GT_Qunlishijilu_Activity groupmsghistory) {
		super();
		this.activity = groupmsghistory;
	}

	final GT_Qunlishijilu_Activity activity;
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		String name;
		// The position is reduced by one before indexing messageList: position 3 reads element 2,
		// while position 0 gives -1, whose get throws into the catch below.
		int p = arg2 - 1;
		try {

			name = Environment.getExternalStorageDirectory().getAbsolutePath();
			// Played audio (the message's Base64) is written to yaya1.aac, a separate file from
			// the recording file yaya.aac, and each play overwrites it.
			name = name + "/yaya1.aac";
			activity.contentType = activity.messageList.get(p).getType();
			String state = activity.messageList.get(p).getState();
			activity.content = activity.messageList.get(p).getContent();
			// selectedPosition is the index the delete and resend dialog later removes.
			activity.selectedPosition = p;

			// State N is checked before type, so such a message is never played or shown here.
			if (state.equals("N")) {
				activity.showDialog(1);

			} else {

				if (activity.contentType.equals("audio/x-mei-aac")) {
					Conn.saveBase64File(activity.messageList.get(p).getContent(), name);
					File file = new File(name);
					activity.soundPlayer.play(file.getAbsolutePath());
				} else if (activity.contentType.equals("image/jpeg")) {
					Intent intent = new Intent();

					Bundle bd = new Bundle();
					bd.putString("type", "image1");
					// The viewer gets type image1 and text qun/ followed by the message content.
					bd.putString("text", "qun/"
							+ activity.messageList.get(p).getContent());
					intent.putExtra("data", bd);
					intent.setClass(activity, GT_BigImg_Activity.class);
					activity.startActivity(intent);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
