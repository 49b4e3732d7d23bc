/*
 * Reads the tapped row's meeting from the adapter and copies its fields into a bundle for the
 * brief screen. The cast needs the adapter to hold MeetingList_Bean items, or it throws
 * ClassCastException.
 */
package com.zenvito.yaya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvito.meeting.Meeting_brief_Activity;
import com.zenvito.meeting.xml.MeetingList_Bean;

/** Opens the brief of the meeting in the row tapped, with all its details in bundle "data". */
class MeetingListItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity mainActivity;

	MeetingListItemClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter that fired the click, so the same listener serves any
		// list whose adapter holds these beans.
		MeetingList_Bean meeting = (MeetingList_Bean) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putString("owner", meeting.getOwner());
		// meetingId and count go in as ints and every other field as a string, so the receiving
		// screen must read each with the matching getter and key.
		bundle.putInt("meetingId", meeting.getMeetingId());
		bundle.putString("meetingname", meeting.getMeetingName());
		bundle.putString("startTime", meeting.getStartTime());
		bundle.putString("endTime", meeting.getEndTime());
		bundle.putString("province", meeting.getProvince());
		bundle.putString("city", meeting.getCity());
		bundle.putString("linkman", meeting.getLinkman());
		bundle.putString("linktel", meeting.getLinktel());
		bundle.putString("email", meeting.getEmail());
		bundle.putString("address", meeting.getAddress());
		bundle.putString("organizer", meeting.getOrganizer());
		bundle.putString("state", meeting.getState());
		bundle.putString("introduction", meeting.getIntroduction());
		bundle.putString("havaEduCredits", meeting.getHavaEduCredits());
		bundle.putString("eduCredits", meeting.getEduCredits());
		bundle.putString("xsCredits", meeting.getXsCredits());
		bundle.putString("eduType", meeting.getEduType());
		bundle.putString("maxGiveNumber", meeting.getMaxGiveNumber());
		bundle.putString("meetgroupId", meeting.getMeetgroupId());
		bundle.putInt("count", meeting.getCount());
		// The meeting id travels twice, inside the "data" bundle and again as a top-level extra,
		// so the brief screen can read it either way.
		mainActivity.startActivity(new Intent(mainActivity, Meeting_brief_Activity.class).putExtra("data", bundle)
				.putExtra("meetingId", meeting.getMeetingId()));
	}
}
