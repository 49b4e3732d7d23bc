/*
 * Plays recorded course videos and keeps a percentage progress value on each course. It builds on
 * the base presenter's scheduling and player events. Player progress is written into the current
 * course, a finished course is marked 100, and a prepared course seeks to its saved percentage.
 * Switching courses resets the previous course to 0. lastIndex records the last requested index
 * and currentIndex the one actually started, and both guard the progress reads and writes.
 */
package jx.doctor.ui.activity.meeting.play.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.common.TimeFormat;
import jx.doctor.model.meet.ppt.Course;
import jx.doctor.ui.activity.meeting.OverviewActivityRouter;
import jx.doctor.ui.activity.meeting.play.contract.VideoPlayContract.VideoPlayPresenter;
import jx.doctor.ui.activity.meeting.play.contract.VideoPlayContract.VideoPlayView;

import jx.doctor.common.MediaPlayerManager;

public class VideoPlayerPresenter extends BasePlayPresenter<VideoPlayView> implements VideoPlayPresenter {

    /**
     * Integer.MIN_VALUE means no course has been requested yet, so the first playCourseAt resets
     * nothing.
     */
    private int lastIndex = Integer.MIN_VALUE;

    public VideoPlayerPresenter(VideoPlayView videoPlayView) {
        super(videoPlayView);
    }

    @Override
    public void playCourseAt(int index) {
        super.playCourseAt(index);
        // Changing course clears the progress of the previous one. For example, playing course 1
        // and then course 2 sets course 1's progress to 0, while repeating course 2 keeps its
        // progress.
        if ((lastIndex != Integer.MIN_VALUE) && (lastIndex != index)) {

            saveCourseProgress(lastIndex, 0);
        }
        lastIndex = index;
    }

    @Override
    public void onStatus(int status) {
        super.onStatus(status);
        if (playing) {
            // When the toggle turns playback on, the status value is passed on as the index of the
            // course to play.
            playCourseAt(status);
        } else {
            pause();
        }
    }

    /**
     * 按保存的课程进度跳转播放位置
     * 这里特别需要注意的是，如果上一次的播放进度是100%，则需要恢复为0，重新播放
     */
    @Override
    protected void saveProgress() {
        int savedProgress = getCourseProgress(currentIndex);
        // A saved 100 would seek to the very end, so it restarts from 0.
        if (savedProgress == 100) {
            savedProgress = 0;
        }
        // Because duration is a long, the product does not overflow. For example, 40 percent of
        // 200000 ms seeks to 80000.
        MediaPlayerManager.inst().seekTo((int) (savedProgress * duration / 100));
    }

    @Override
    protected void updateProgressText(String progressText, int progress) {
        // 保存课程进度
        saveCourseProgress(currentIndex, progress);

        getListener().updateProgressText(progressText, progress);
    }

    @Override
    protected void onCourseFinished() {
        // 保存当前课程进度为100%
        saveCourseProgress(currentIndex, 100);
        // 显示结束画面
        getListener().showEnded();
        // Clearing playing means the next onStatus toggle turns playback back on.
        playing = false;
    }

    /**
     * @param positionSaved 需要保存进度的课程
     * @param progress      课程播放的进度
     */
    private void saveCourseProgress(int positionSaved, int progress) {
        List<Course> courses = getCourses();
        if (courses == null) {
            return;
        }
        // No progress is stored before any course has started.
        if (currentIndex == Integer.MIN_VALUE) {
            return;
        }

        Course course = courses.get(positionSaved);
        if (null == course) {
            return;
        }
        course.put(Course.CourseField.progress, progress);
    }

    /**
     * @param position 需要获取进度的课程
     * @return 指定课程的进度
     */
    private int getCourseProgress(int position) {
        List<Course> courses = getCourses();
        if (courses == null) {
            return 0;
        }
        // Returns 0 for a missing course list, a course not yet started, or a null course;
        // otherwise it reads the stored percentage with 0 as the default.
        if (currentIndex == Integer.MIN_VALUE) {
            return 0;
        }
        Course course = courses.get(position);
        if (null == course) {
            return 0;
        }
        // 应用保存的课程进度
        return course.getInt(Course.CourseField.progress, 0);
    }

    @Override
    public void routeToOverview(Context context, String title, int requestCode) {
        // Copies the course list into an ArrayList for the router before opening the overview page
        // with the request code.
        OverviewActivityRouter.create(title, new ArrayList<>(getCourses())).route(context, requestCode);
    }

    /**
     * 拖动视频播放进度
     *
     * @param value 拖动进度值
     */
    @Override
    public void seekTo(int value) {
        // The value is clamped to the 0–100 range, so 150 becomes 100 and -5 becomes 0.
        if (value < 0) {
            value = 0;
        } else if (value > 100) {
            value = 100;
        }
        // 保存进度
        saveCourseProgress(currentIndex, value);
        // The remaining time is the share of the duration that follows the value. For example,
        // 200000 ms at 25 gives 150000 ms, shown as drag progress text.
        long duration = this.duration * (100 - value) / 100;
        String playTime = TimeFormat.formatMediaTime(duration);
        getListener().showProgressText(playTime);
    }

}
