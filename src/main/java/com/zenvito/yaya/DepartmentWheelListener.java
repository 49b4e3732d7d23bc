/*
 * Handles the first wheel of a two-level picker: it refills the second wheel with the row
 * belonging to the new first-level choice, puts that wheel back at its top entry, and stores both
 * choices in orgFilter and cityFilter with their labels.
 */
package com.zenvito.yaya;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class DepartmentWheelListener implements OnWheelChangedListener {

	final MainActivity mainActivity;
	private final WheelView cityWheel;
	private final String[] provinces;
	private final WheelView provinceWheel;
	private final String[][] cities;

	DepartmentWheelListener(MainActivity parent,WheelView cityWheel,String[] provinces,WheelView provinceWheel,String[][] cities) {
		this.mainActivity = parent;
		this.cityWheel = cityWheel;
		this.provinces = provinces;
		this.provinceWheel = provinceWheel;
		this.cities = cities;

	}
	// view,oldValue,newValue

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(mainActivity, cities[provinceWheel.getCurrentItem()]));
		// Resetting to 0 before the second wheel is read keeps its index inside the new row; a
		// position left from a longer row could otherwise run past the row's end.
		cityWheel.setCurrentItem(0);

		mainActivity.orgFilter = provinces[provinceWheel.getCurrentItem()];

		mainActivity.departmentTextView1.setText(mainActivity.orgFilter);

		// After the reset this reads the first entry of the chosen row, for first-level position 2
		// cities[2][0], so each row needs at least one entry.
		mainActivity.cityFilter = cities[provinceWheel.getCurrentItem()][cityWheel
				.getCurrentItem()];
		mainActivity.departmentTextView2.setText(mainActivity.cityFilter);
	}

}
