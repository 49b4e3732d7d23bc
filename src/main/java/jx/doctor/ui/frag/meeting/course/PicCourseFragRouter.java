/*
 * Creates a PicCourseFrag whose course and meeting id travel as Bundle arguments and are copied
 * back into its fields through inject. route puts each non-null value under "course" or "meetId",
 * the keys inject looks up.
 */
package jx.doctor.ui.frag.meeting.course;

import android.os.Bundle;
import android.support.annotation.NonNull;

import jx.doctor.model.meet.ppt.Course;

public final class PicCourseFragRouter {
	private PicCourseFragRouter() {
	}

	private Course course;
	private String meetId;

	public static PicCourseFragRouter create(@NonNull Course course, @NonNull String meetId) {
		PicCourseFragRouter router = new PicCourseFragRouter();
		router.course = course;
		router.meetId = meetId;
		return router;
	}

	public PicCourseFrag route() {
		Bundle bundle = new Bundle();
		if (course != null) bundle.putSerializable("course", course);
		if (meetId != null) bundle.putString("meetId", meetId);
		PicCourseFrag frag = new PicCourseFrag();
		frag.setArguments(bundle);
		return frag;
	}

	public static void inject(PicCourseFrag frag) {
		Bundle extras = frag.getArguments();
		if (extras == null) return;
		// When a key is absent the field becomes null, so any value route skipped because it was
		// null comes back as null.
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
