/*
 * Handles the second wheel of the two-level picker: on a change it reads both wheels' positions
 * and stores the chosen entries in orgFilter and cityFilter with their labels, without refilling
 * or resetting either wheel.
 */
package com.zenvito.yaya;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class SubDepartmentWheelListener implements OnWheelChangedListener {

	final MainActivity mainActivity;
	private final String[] provinces;
	private final WheelView provinceWheel;
	private final String[][] cities;
	private final WheelView cityWheel;

	SubDepartmentWheelListener(MainActivity parent,String[] provinces,WheelView provinceWheel,String[][] cities,WheelView cityWheel) {
		this.mainActivity = parent;
		this.provinces = provinces;
		this.provinceWheel = provinceWheel;
		this.cities = cities;
		this.cityWheel = cityWheel;

	}
	// view,oldValue,newValue

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		mainActivity.orgFilter = provinces[provinceWheel.getCurrentItem()];

		mainActivity.departmentTextView1.setText(mainActivity.orgFilter);

		// Both positions are read live; first-level 1 and second-level 2 give cities[1][2], so
		// that row must be at least three entries long.
		mainActivity.cityFilter = cities[provinceWheel.getCurrentItem()][cityWheel
				.getCurrentItem()];
		mainActivity.departmentTextView2.setText(mainActivity.cityFilter);
	}

}
