/*
 * Base for the per-course pages: it holds the routed course and meeting id, a lazily built Submit
 * recording this course's viewing data, and a listener that subclasses notify when the page is
 * tapped. Subclasses supply the layout and the media URL.
 */
package jx.doctor.ui.frag.meeting.course;

import android.support.annotation.NonNull;

import inject.annotation.router.Arg;

import jx.doctor.model.meet.Submit;
import jx.doctor.model.meet.ppt.Course;

import lib.jx.ui.base.BaseEventFragment;
import lib.ys.ui.other.NavBar;

public abstract class CourseFrag extends BaseEventFragment {

    @Arg
    Course mCourse;
    @Arg
    String mMeetId;

    @Override
    public void initData() {
    }

    @Override
    public void initNavBar(NavBar bar) {
    }

    public void setListener(CourseListener listener) {
        this.mCourseListener = listener;
    }

    public Course getCourse() {
        return mCourse;
    }

    public void setCourse(Course course) {
        this.mCourse = course;
    }

    protected String getMeetId() {
        return mMeetId;
    }

    @NonNull
    public Submit getSubmit() {
        // Built once and then reused, so the time the pager adds accumulates in the same object;
        // the detail id and finished flag are set only when a course exists.
        if (mSubmit == null) {
            mSubmit = new Submit();
            if (getCourse() != null) {
                mSubmit.put(Submit.SubmitKey.detailId, getCourse().getLong(Course.CourseField.id));
                mSubmit.put(Submit.SubmitKey.finished, false);
            }
        }
        return mSubmit;
    }

    protected void notifyCourseTapped() {
        if (mCourseListener != null) {
            mCourseListener.onCourseTapped();
        }
    }

    public abstract String getMediaUrl();

    private CourseListener mCourseListener;
    private Submit mSubmit;

    public interface CourseListener {
        void onCourseTapped();
    }

}
