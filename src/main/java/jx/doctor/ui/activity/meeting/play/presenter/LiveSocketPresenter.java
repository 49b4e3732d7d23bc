/*
 * Drives audio playback whose course list changes over a socket. When the PPT loads successfully
 * and carries a socket URL, a WebSocket is opened with LiveSocketListener. That listener forwards
 * course selection to the view, merges or adds pushed courses, and reopens the connection on close
 * until onDestroy marks the presenter destroyed. onStatus also resumes or pauses the shared player
 * to match the toggled state.
 */
package jx.doctor.ui.activity.meeting.play.presenter;

import java.util.List;

import jx.doctor.common.MediaPlayerManager;
import jx.doctor.model.meet.ppt.Course;
import jx.doctor.model.meet.ppt.PPT;
import jx.doctor.network.SocketUrlBuilder;
import jx.doctor.ui.activity.meeting.play.WebSocketHelper;
import jx.doctor.ui.activity.meeting.play.contract.AudioPlayContract.AudioPlayPresenter;
import jx.doctor.ui.activity.meeting.play.contract.AudioPlayContract.AudioPlayView;

import lib.network.model.result.RequestInfo;
import lib.ys.Logger;
import lib.app.util.StringUtils;

import okhttp3.WebSocket;

public class LiveSocketPresenter extends BasePlayPresenter<AudioPlayView>
        implements AudioPlayPresenter {

    // 课程socket连接
    private WebSocket webSocket;

    /**
     * Declared volatile so the write in onDestroy is visible to listener callbacks that run on
     * another thread.
     */
    private volatile boolean destroyed;

    public LiveSocketPresenter(AudioPlayView listener) {
        super(listener);
    }

    /**
     * 监听请求成功事件，以便获取socket连接地址
     */
    @Override
    public void onNetworkSuccess(int requestCode, RequestInfo requestInfo) {
        // super stores and shows the PPT. A connection is opened only when a PPT exists and its
        // socketUrl is non-empty.
        super.onNetworkSuccess(requestCode, requestInfo);

        if (null == ppt) {
            return;
        }
        String socketUrl = ppt.getString(PPT.PptField.socketUrl);
        if (StringUtils.isEmpty(socketUrl)) {
            return;
        }
        Logger.d(TAG, "onNetworkSuccess:" + socketUrl);
        // 建立socket连接
        webSocket = connectWebSocket(SocketUrlBuilder.build(socketUrl), new LiveSocketListener());
    }

    /**
     * 切换播放状态，并相应地恢复或暂停播放
     */
    @Override
    public void onStatus(int status) {
        // After super flips playing, the shared player is brought in line: it resumes when playing
        // is true and pauses otherwise.
        super.onStatus(status);
        if (playing) {
            MediaPlayerManager.inst().resume();
        } else {
            MediaPlayerManager.inst().pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before the socket is closed, so any later onClosed callback sees it and
        // does not reconnect.
        destroyed = true;
        WebSocketHelper.close(webSocket);
    }

    /**
     * Socket数据监听，用于获取课程事件，比如课程生成，重连，或者停止某个课程等
     */
    public class LiveSocketListener extends WebSocketHelper {

        @Override
        protected void onSelectCourse(int index) {
            getListener().selectCourseAt(index);
        }

        @Override
        public void onCourseChanged(int courseId, int courseIndex, Course course_) {
            // courseId 0 updates an existing course: the audio URL and image URL are copied from
            // the pushed course into the course at courseIndex, temp is cleared, and the view is
            // asked to update it. courseId 1 shows the pushed course as a new one, and any other
            // id is ignored. With 4 courses, courseIndex 4 returns early.
            if (courseId == 0) {
                List<Course> courses = getCourses();
                if (null == courses || courseIndex > courses.size() - 1) {
                    return;
                }
                Course course = courses.get(courseIndex);
                course.put(Course.CourseField.audioUrl,
                        course_.getString(Course.CourseField.audioUrl));
                course.put(Course.CourseField.imgUrl,
                        course_.getString(Course.CourseField.imgUrl));
                course.put(Course.CourseField.temp, false);
                getListener().updateCourse(course);
            } else if (courseId == 1) {
                getListener().showCourse(course_);
            }
        }

        @Override
        public void onClosed() {
            // A new listener instance is used for each reconnection, built from the socket URL of
            // the stored PPT.
            if (ppt == null) {
                return;
            }
            String socketUrl = ppt.getString(PPT.PptField.socketUrl);
            // Reconnects unless the presenter has been destroyed.
            if (!destroyed) {
                webSocket = connectWebSocket(SocketUrlBuilder.build(socketUrl), new LiveSocketListener());
            }
        }
    }
}
