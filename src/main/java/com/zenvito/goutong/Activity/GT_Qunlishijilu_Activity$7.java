/*
 * Item-click listener for a message list that indexes messageList by the position as given: state
 * N opens dialog 1, audio content is downloaded to yaya1.aac and played, and an image opens
 * GT_BigImg_Activity.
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

class GT_Qunlishijilu_Activity$7 implements OnItemClickListener {

	/**
	 * No constructor sets this field, so it stays null until the first click fills it from the
	 * list's context.
	 */
	GT_Qunlishijilu_Activity activity;
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int p, long arg3) {

		String name;
	
		try {
			if (activity == null) {
				// The cast needs the AdapterView's context to be this activity; otherwise the
				// exception goes to the catch.
				activity = (GT_Qunlishijilu_Activity) arg0.getContext();
			}

			name = Environment.getExternalStorageDirectory().getAbsolutePath();
			name = name + "/yaya1.aac";
			activity.contentType = activity.messageList.get(p).getType();
			String state = activity.messageList.get(p).getState();
			activity.content = activity.messageList.get(p).getContent();
			activity.selectedPosition = p;

			if (state.equals("N")) {
				activity.showDialog(1);

			} else {

				if (activity.contentType.equals("audio/x-mei-aac")) {
					// Here the content is used as the download source, not as Base64 data.
					Conn.downloadFile(activity.messageList.get(p).getContent(), name);
					File file = new File(name);
					activity.soundPlayer.play(file.getAbsolutePath());
				} else if (activity.contentType.equals("image/jpeg")) {
					Intent intent = new Intent();

					Bundle bd = new Bundle();
					// The viewer receives only the imgtext key, holding the raw content.
					bd.putString("imgtext", activity.messageList.get(p).getContent());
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
