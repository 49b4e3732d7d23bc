/*
 * Handles the province wheel: it refills the city wheel with the chosen province's row, puts it
 * back at its top entry, and stores the province in provinceFilter and the city in
 * selectedProvince with their labels.
 */
package com.zenvito.yaya;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class ProvinceWheelListener implements OnWheelChangedListener {
	final MainActivity mainActivity;
	private final WheelView cityWheel;
	private final String[] provinces;
	private final WheelView provinceWheel;
	private final String[][] cities;

	ProvinceWheelListener(MainActivity parent,WheelView cityWheel,String[] provinces,WheelView provinceWheel,String[][] cities) {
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
		// Resetting before the city wheel is read keeps its index inside the new row; a position
		// left from a longer row could otherwise run past its end.
		cityWheel.setCurrentItem(0);
		mainActivity.provinceFilter = provinces[provinceWheel.getCurrentItem()];
		mainActivity.filterTextView1.setText(mainActivity.provinceFilter);

		// After the reset this reads the first city of the chosen row, for province 3
		// cities[3][0], so every row needs at least one city.
		mainActivity.selectedProvince = cities[provinceWheel.getCurrentItem()][cityWheel
				.getCurrentItem()];

		mainActivity.scopeTextView.setText(mainActivity.selectedProvince);
	}

}
