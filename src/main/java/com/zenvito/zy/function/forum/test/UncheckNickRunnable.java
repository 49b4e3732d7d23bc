/*
 * Unchecks the post screen's nickname box if it is checked; the handler posts it on message 1.
 */
package com.zenvito.zy.function.forum.test;

class UncheckNickRunnable implements Runnable {
	final Activity_PostDiscuss activity;

	UncheckNickRunnable(Activity_PostDiscuss activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.nickCheckBox.isChecked()) {
			activity.nickCheckBox.setChecked(false);
		}
	}
}
