/*
 * Creates an AudioCourseFrag carrying a course and a meeting id as Bundle arguments and copies
 * them back into the fragment's fields through inject. create stores both values, route writes
 * each non-null one under the keys "course" and "meetId", and inject must read the same keys.
 */
package jx.doctor.ui.frag.meeting.course;

import android.os.Bundle;
import android.support.annotation.NonNull;

import jx.doctor.model.meet.ppt.Course;

public final class AudioCourseFragRouter {
	private AudioCourseFragRouter() {
	}

	private Course course;
	private String meetId;

	public static AudioCourseFragRouter create(@NonNull Course course, @NonNull String meetId) {
		AudioCourseFragRouter router = new AudioCourseFragRouter();
		router.course = course;
		router.meetId = meetId;
		return router;
	}

	public AudioCourseFrag route() {
		Bundle bundle = new Bundle();
		if (course != null) bundle.putSerializable("course", course);
		if (meetId != null) bundle.putString("meetId", meetId);
		AudioCourseFrag frag = new AudioCourseFrag();
		frag.setArguments(bundle);
		return frag;
	}

	public static void inject(AudioCourseFrag frag) {
		Bundle extras = frag.getArguments();
		if (extras == null) return;
		// An absent key sets the field to null, so a value route left out comes back as null
		// rather than keeping an earlier one.
		if (extras.containsKey("course")) {
			frag.mCourse = (Course) extras.get("course");
		} else {
			frag.mCourse = null;
		}
		if (extras.containsKey("meetId")) {
			frag.mMeetId = (String) extras.get("meetId");
		} else {
			frag.mMeetId = null;
		}
	}

}
