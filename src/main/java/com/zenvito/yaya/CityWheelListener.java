/*
 * Keeps the province and city labels in step with two linked wheels: on a change of the wheel it
 * listens to, it reads both wheels' current positions and writes the chosen entries into
 * provinceFilter and selectedProvince and their labels.
 */
package com.zenvito.yaya;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class CityWheelListener implements OnWheelChangedListener {
	final MainActivity mainActivity;
	private final WheelView provinceWheel;
	private final String[] provinces;
	private final WheelView cityWheel;
	private final String[][] cities;

	CityWheelListener(MainActivity parent,String[] provinces,WheelView provinceWheel,String[][] cities,WheelView cityWheel) {
		this.mainActivity = parent;
		this.provinces = provinces;
		this.provinceWheel = provinceWheel;
		this.cities = cities;
		this.cityWheel = cityWheel;

	}
	// view,oldValue,newValue

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		mainActivity.provinceFilter = provinces[provinceWheel.getCurrentItem()];
		mainActivity.filterTextView1.setText(mainActivity.provinceFilter);

		// cities is indexed first by province position, so each row must cover the city wheel's
		// range; province 1 and city 2 read cities[1][2]. The city wheel is not reset here.
		mainActivity.selectedProvince = cities[provinceWheel.getCurrentItem()][cityWheel
				.getCurrentItem()];

		mainActivity.scopeTextView.setText(mainActivity.selectedProvince);

	}

}
