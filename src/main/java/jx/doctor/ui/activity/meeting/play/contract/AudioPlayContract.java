/*
 * Declares the view and presenter pair for audio course playback. The view adds showing, selecting
 * and updating a single course on top of the socket playback view, while the presenter adds
 * nothing beyond the socket presenter.
 */
package jx.doctor.ui.activity.meeting.play.contract;

import jx.doctor.model.meet.ppt.Course;
import jx.doctor.ui.activity.meeting.play.contract.SocketPlayContract.SocketPlayPresenter;
import jx.doctor.ui.activity.meeting.play.contract.SocketPlayContract.SocketPlayView;

public interface AudioPlayContract {

    interface AudioPlayView extends SocketPlayView {
        // 显示课程
        void showCourse(Course course);

        // 选择课程
        void selectCourseAt(int index);

        // 更新课程
        void updateCourse(Course course);
    }

    interface AudioPlayPresenter extends SocketPlayPresenter<AudioPlayView> {

    }
}
