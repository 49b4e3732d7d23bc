/*
 * Keeps the meeting status filter and its label in step with the status wheel each time it turns.
 */
package com.zenvito.yaya;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class StatusWheelListener implements OnWheelChangedListener {

	final MainActivity mainActivity;
	private final String[] statusOptions;
	private final WheelView statusWheel;

	StatusWheelListener(MainActivity parent,String[] statusOptions,WheelView statusWheel) {
		this.mainActivity = parent;
		this.statusOptions = statusOptions;
		this.statusWheel = statusWheel;

	}
	// view,oldValue,newValue

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		// The wheel's item count must match statusOptions.length, or getCurrentItem can index past
		// the array.
		mainActivity.statusFilter = statusOptions[statusWheel.getCurrentItem()];
		// The label is set from statusFilter itself, so the text shown is the option the filter
		// now holds, read from the wheel given to the constructor.
		mainActivity.statusTextView.setText(mainActivity.statusFilter);
	}

}
