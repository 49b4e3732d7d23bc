/*
 * Click listener that starts GT_myFiles_Activity from the MainActivity it was given, with an empty
 * intent.
 */
package com.zenvito.yaya;

import android.content.Intent;
import android.view.View;

import com.zenvito.goutong.Activity.GT_myFiles_Activity;

	class MainActivity$5 implements android.view.View.OnClickListener {
		final MainActivity mainActivity;

		MainActivity$5(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			// An explicit class target, so no action or intent filter is needed.
			intent.setClass(mainActivity, GT_myFiles_Activity.class);
			mainActivity.startActivity(intent);
		}

	}
