/*
 * Holds the playback logic shared by the socket, live and video presenters. After setRoomInfo,
 * onConnected requests the PPT, and a successful response stores it and shows it. Course playback
 * goes through a Handler: playCourseAt posts a delayed message whose callback runs playCourse,
 * which prepares audio or video on the shared MediaPlayerManager. Player events flow back through
 * PlayerEventListener into the no-op hooks saveProgress, updateProgressText and onCourseFinished,
 * which subclasses override. The ppt, currentIndex, playing and duration fields form the state
 * these steps share.
 */
package jx.doctor.ui.activity.meeting.play.presenter;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jx.doctor.common.MediaPlayerManager;
import jx.doctor.common.TimeFormat;
import jx.doctor.model.meet.ppt.Course;
import jx.doctor.model.meet.ppt.CourseInfo;
import jx.doctor.model.meet.ppt.PPT;
import jx.doctor.network.JsonParser;
import jx.doctor.network.Api.ApiRequestFactory;
import jx.doctor.ui.activity.meeting.play.contract.PptPlayContract.PptPlayPresenter;
import jx.doctor.ui.activity.meeting.play.contract.PptPlayContract.PptPlayView;
import lib.jx.mvp.BasePresenterImpl;
import lib.network.model.ErrorResponse;
import lib.network.model.NetworkResponse;
import lib.network.model.result.RequestInfo;
import lib.ys.ui.decor.ErrorDecorEx;

public abstract class BasePlayPresenter<V extends PptPlayView>
        extends BasePresenterImpl<V> implements PptPlayPresenter<V> {

    protected final String TAG = getClass().getSimpleName();

    // 消息类型 - 播放课程 index为课程序号
    private final int seekWhat = 0;
    // 消息类型 - 显示视频进度条
    private final int progressWhat = 1;
    // 消息类型 - 隐藏视频控制栏
    private final int hideWhat = 2;
    private final int spareWhat = 3;

    // 房间号
    private String roomId;
    // 房间口令
    private String roomToken;
    // 消息处理
    protected Handler handler;

    // PPT详情，其中包含了所有的课程
    protected PPT ppt;
    // 当前播放中的课程索引
    protected int currentIndex = Integer.MIN_VALUE;

    /**
     * Set to true when a course is scheduled, set to false by pause, and flipped by onStatus.
     */
    protected boolean playing;
    /**
     * Media length reported by the player in onPrepared, used to derive the remaining time and
     * seek positions.
     */
    protected long duration;

    /**
     * Registers the listener on the MediaPlayerManager singleton and builds a Handler on the
     * calling thread's looper, so the presenter must be constructed on a thread that has a looper,
     * such as the main thread.
     */
    public BasePlayPresenter(V listener) {
        super(listener);
        // 监听当前播放情况
        MediaPlayerManager.inst().setListener(new PlayerEventListener());
        handler = new Handler(new MessageCallback());
    }

    @Override
    public void onConnected() {
        // Uses whatever room values setRoomInfo stored, so setRoomInfo has to run before the
        // connection reports success.
        send(ApiRequestFactory.toPpt(roomId, roomToken).build());
    }

    @Override
    public RequestInfo onNetworkResponse(int requestCode, NetworkResponse response) throws Exception {
        return JsonParser.parse(response.getText(), PPT.class);
    }

    @Override
    @CallSuper
    public void onNetworkSuccess(int requestCode, RequestInfo requestInfo) {
        // The refresh indicator stops whatever the result; a failed result is routed to
        // onNetworkError so the view ends in the FAILED state. Subclasses call super first because
        // they read the ppt set here.
        getListener().onStopRefresh();
        if (requestInfo.isSucceed()) {
            ppt = (PPT) requestInfo.getData();
            getListener().showPpt(ppt);
        } else {
            onNetworkError(requestCode, requestInfo.getError());
        }
    }

    @Override
    public void onNetworkError(int requestCode, ErrorResponse serverError) {
        super.onNetworkError(requestCode, serverError);
        // 网络异常处理
        getListener().setViewState(ErrorDecorEx.ViewState.FAILED);
    }

    /**
     * 3秒后隐藏控制栏
     */
    @Override
    public void scheduleHideControls() {
        // Removing the pending message before posting keeps at most one hide pending, so each call
        // restarts the 3-second countdown.
        handler.removeMessages(hideWhat);
        handler.sendEmptyMessageDelayed(hideWhat, TimeUnit.SECONDS.toMillis(3));
    }

    @Override
    public void cancelHideControls() {
        handler.removeMessages(hideWhat);
    }

    @Override
    public void onStatus(int status) {
        // The status argument is not read here; each call simply inverts the current state and
        // pushes it to the view.
        playing = !playing;
        getListener().setPlayingState(playing);
    }

    @Override
    public void playCourseAt(int index) {
        // Any pending course and progress messages are removed, so calls made within 300 ms
        // replace each other. For example, playCourseAt(2) followed 100 ms later by
        // playCourseAt(3) plays only course 3.
        handler.removeMessages(seekWhat);
        handler.removeMessages(progressWhat);
        playing = true;
        // 延时执行课程播放
        Message message = Message.obtain();
        // 要播放的课程索引
        message.obj = index;
        message.what = seekWhat;
        handler.sendMessageDelayed(message, 300);
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        // 移除所有 播放课程 消息
        handler.removeMessages(seekWhat);
        // 移除所有 显示视频进度条 消息，停止现实进度条
        handler.removeMessages(progressWhat);
        // Only the scheduled messages and the player are stopped; currentIndex keeps the last
        // course.
        playing = false;
        // 停止播放
        MediaPlayerManager.inst().stop();
    }

    /**
     * 3秒后显示视频进度条
     */
    @Override
    public void scheduleShowProgress() {
        handler.removeMessages(progressWhat);
        handler.sendEmptyMessageDelayed(progressWhat, TimeUnit.SECONDS.toMillis(3));
    }

    @Override
    public void setRoomInfo(String roomId, String roomToken) {
        this.roomId = roomId;
        this.roomToken = roomToken;
    }

    @Override
    public void setVideoView(PLVideoTextureView videoTextureView) {
        MediaPlayerManager.inst().setVideoView(videoTextureView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清空所有消息
        handler.removeCallbacksAndMessages(null);
        // 释放播放器
        MediaPlayerManager.inst().release();
    }

    /**
     * 返回当前PPT配置的所有课程
     */
    public List<Course> getCourses() {
        // Follows the path ppt → course → details. It returns null while the PPT is not loaded or
        // has no course info, and every caller checks for that.
        if (null == ppt) {
            return null;
        }
        CourseInfo course = (CourseInfo) ppt.get(PPT.PptField.course);
        if (null == course) {
            return null;
        }
        return course.getList(CourseInfo.CourseInfoField.details);
    }

    protected void playCourse(int index) {
        List<Course> courses = getCourses();
        // Out-of-range indices are ignored and leave currentIndex unchanged. With 3 courses, index
        // 3 or -1 returns without touching the player.
        if (courses == null || index >= courses.size()) {
            return;
        }

        if (index < 0) {
            return;
        }
        currentIndex = index;
        // 重置状态 - 停止播放
        MediaPlayerManager.inst().stop();

        Course course = courses.get(index);

        // Types 0 and 1 prepare the audio URL in audio mode, type 2 only schedules the progress
        // bar without preparing any media, type 3 shows the video view and prepares the video URL,
        // and other types do nothing after the stop.
        switch (course.getType()) {
            case 0:
            case 1:
                String audioUrl = course.getString(Course.CourseField.audioUrl);
                MediaPlayerManager.inst().setAudio();
                // 准备播放
                MediaPlayerManager.inst().prepare(ppt.getString(PPT.PptField.meetId), audioUrl);
                break;
            case 2:
                scheduleShowProgress();
                break;
            case 3:
                String videoUrl = course.getString(Course.CourseField.videoUrl);
                // 显示视频
                getListener().showVideo();
                // 准备视频
                MediaPlayerManager.inst().prepare(ppt.getString(PPT.PptField.meetId), videoUrl);
                break;
        }
    }

    /**
     * 更新课程进度文本
     */
    protected void updateProgressText(String progressText, int progress) {
    }

    /**
     * 播放准备完成，已获取时长
     */
    protected void saveProgress() {
    }

    /**
     * 课程播放结束
     */
    protected void onCourseFinished() {
    }

    /**
     * Bridges MediaPlayerManager callbacks to the presenter's hooks and view; the onPlayState,
     * onStart and onBufferingUpdate callbacks are intentionally empty here.
     */
    private class PlayerEventListener implements MediaPlayerManager.OnPlayerListener {

        @Override
        public void onPlayState(boolean playing) {
        }

        @CallSuper
        @Override
        public void onPrepared(long duration) {
            // The duration is stored before saveProgress runs, because subclasses compute their
            // seek position from it.
            BasePlayPresenter.this.duration = duration;
            saveProgress();
        }

        @CallSuper
        @Override
        public void onProgress(long currentPosition, int bufferingProgress) {
            if (currentIndex == Integer.MIN_VALUE) {
                return;
            }
            // 计算剩余播放时间
            String progress = TimeFormat.formatMediaTime(duration - currentPosition);
            // The buffering percentage is handed on as the progress argument of the hook.
            updateProgressText(progress, bufferingProgress);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onBufferingUpdate(int bufferingProgress) {

        }

        @CallSuper
        @Override
        public void onCompletion() {
            // The subclass hook runs first, then the view shows its progress bar.
            onCourseFinished();
            getListener().showProgress();
        }

    }

    private class MessageCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Returning true for every what value marks each message as handled, including the
            // what values that have no case.
            switch (msg.what) {
                case seekWhat:
                    // obj holds the boxed Integer index that playCourseAt stored.
                    int index = (int) msg.obj;
                    playCourse(index);
                    break;
                case progressWhat:
                    getListener().showProgress();
                    break;
                case hideWhat:
                    getListener().hideControls();
                    break;
            }
            return true;
        }

    }
}
