/*
 * Drives live PPT playback over a socket in the same way as the audio socket presenter, bound to
 * the live view. Once the PPT loads with a non-empty socket URL, PptSocketListener receives
 * selection and course events. It also shows the reconnecting indicator when the helper reports a
 * reconnect, and reopens the connection on close until onDestroy sets destroyed.
 */
package jx.doctor.ui.activity.meeting.play.presenter;

import java.util.List;

import jx.doctor.model.meet.ppt.Course;
import jx.doctor.model.meet.ppt.PPT;
import jx.doctor.network.SocketUrlBuilder;
import jx.doctor.ui.activity.meeting.play.WebSocketHelper;
import jx.doctor.ui.activity.meeting.play.contract.LivePlayContract.LivePlayPresenter;
import jx.doctor.ui.activity.meeting.play.contract.LivePlayContract.LivePlayView;

import lib.network.model.result.RequestInfo;
import lib.app.util.StringUtils;

import okhttp3.WebSocket;

public class PptSocketPresenter extends BasePlayPresenter<LivePlayView>
        implements LivePlayPresenter {

    // 课程socket连接
    private WebSocket webSocket;

    private boolean destroyed;

    public PptSocketPresenter(LivePlayView listener) {
        super(listener);
    }

    /**
     * 监听请求成功事件，以便获取socket连接地址
     */
    @Override
    public void onNetworkSuccess(int requestCode, RequestInfo requestInfo) {
        super.onNetworkSuccess(requestCode, requestInfo);

        if (null == ppt) {
            return;
        }
        String socketUrl = ppt.getString(PPT.PptField.socketUrl);
        if (StringUtils.isEmpty(socketUrl)) {
            return;
        }
        // 建立socket连接
        webSocket = connectWebSocket(SocketUrlBuilder.build(socketUrl), new PptSocketListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the socket is closed, so onClosed stops reconnecting from this point on.
        destroyed = true;
        WebSocketHelper.close(webSocket);
    }

    /**
     * Socket数据监听，用于获取课程事件，比如课程生成，重连，或者停止某个课程等
     */
    public class PptSocketListener extends WebSocketHelper {

        @Override
        protected void onSelectCourse(int index) {
            getListener().selectCourseAt(index);
        }

        @Override
        public void onCourseChanged(int courseId, int courseIndex, Course course_) {
            // courseId 0 copies the pushed audio and image URLs into the existing course at
            // courseIndex, clears temp, and updates that course in the view. courseId 1 shows the
            // pushed course, and other ids are ignored.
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
        protected void onReconnect() {
            // Only the reconnecting indicator is shown here; hiding it is left to the view.
            getListener().showReconnecting();
        }

        @Override
        public void onClosed() {
            // Nothing happens before the PPT has loaded or after destruction; otherwise a fresh
            // connection replaces the stored one.
            if (ppt == null || destroyed) {
                return;
            }
            webSocket = null;
            String socketUrl = ppt.getString(PPT.PptField.socketUrl);
            if (webSocket == null) {
                webSocket = connectWebSocket(SocketUrlBuilder.build(socketUrl), new PptSocketListener());
            }
        }
    }
}
