/*
 * Copies the credit wheel's position into the activity's creditFilter and its label whenever the
 * watched wheel changes.
 */
package com.zenvito.yaya;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class CreditWheelListener implements OnWheelChangedListener {

	final MainActivity mainActivity;
	private final String[] options;
	private final WheelView optionWheel;

	CreditWheelListener(MainActivity parent,String[] options,WheelView optionWheel) {
		this.mainActivity = parent;
		this.options = options;
		this.optionWheel = optionWheel;
	}
	// view,oldValue,newValue

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		// Reads optionWheel, not newValue, so options needs one entry per wheel item; position 1
		// picks options[1].
		mainActivity.creditFilter = options[optionWheel.getCurrentItem()];
		mainActivity.creditTextView.setText(mainActivity.creditFilter);
	}

}
