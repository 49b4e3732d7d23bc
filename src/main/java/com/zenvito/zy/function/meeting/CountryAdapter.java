/*
 * Wheel adapter that gives the first picker wheel one text row per entry of the items array. It
 * inflates R.layout.country_layout and passes R.id.country_name to the inherited c. The row count
 * and each row's text come straight from the array, so the array's order defines the wheel's
 * indexes.
 */
package com.zenvito.zy.function.meeting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zhuanyeban.yaya.R;

import kankan.wheel.widget.AbstractWheelTextAdapter;

class CountryAdapter extends AbstractWheelTextAdapter {
    final MeetingFilterActivity activity;
    private String countries[];

    protected CountryAdapter(MeetingFilterActivity meetingFilterActivity, Context context, String[] items) {
        super(context, R.layout.country_layout, 0);
        this.activity = meetingFilterActivity;
        c(R.id.country_name);
        countries = items;
    }

    @Override
    public int a() {
        return countries.length;
    }

    @Override
    public View a(int index, View cachedView,
                         ViewGroup parent) {
        View view = super.a(index, cachedView, parent);
        return view;
    }

    @Override
    protected CharSequence a(int index) {
        return countries[index];
    }
}
