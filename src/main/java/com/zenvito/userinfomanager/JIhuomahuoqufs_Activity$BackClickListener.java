/*
 * Finishes the given activity whenever the view it is attached to is clicked; the activity
 * reference is fixed at construction.
 */
package com.zenvito.userinfomanager;

import android.view.View;

class JIhuomahuoqufs_Activity$BackClickListener implements
		View.OnClickListener {
	final JIhuomahuoqufs_Activity activity;

	JIhuomahuoqufs_Activity$BackClickListener(JIhuomahuoqufs_Activity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
