package jx.doctor.ui.activity.meeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import jx.doctor.R;
import jx.doctor.common.MediaPlayerManager;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.meet.Submit;
import jx.doctor.model.meet.video.Detail;
import jx.doctor.serv.CommonServRouter;
import lib.jx.base.BaseActivity2;
import lib.ys.ui.other.NavBar;

/**
 * Plays one video of a video course. Leaving it sends the seconds watched (as study time of the
 * course page) and returns them as "data".
 */
public class VideoActivity extends BaseActivity2 {

    private static final int REQUEST_PLAY = 1;

    private Detail detail;
    private Submit submit;
    private long startTime;
    /** The milliseconds watched before the last return to the screen. */
    private long watched;
    private boolean pausedByLeaving;

    public static void start(Activity activity, Detail detail, Submit submit) {
        activity.startActivityForResult(new Intent(activity, VideoActivity.class)
                .putExtra("detail", detail).putExtra("data", submit), REQUEST_PLAY);
    }

    @Override
    public void initData() {
        detail = (Detail) getIntent().getSerializableExtra("detail");
        submit = (Submit) getIntent().getSerializableExtra("data");
    }

    @Override
    public void setupNavBar(NavBar bar) {
        NavBarHelper.setup(bar, detail.getString(Detail.DetailField.name), this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.jx_activity_video;
    }

    @Override
    public void setViews() {
        super.setViews();
        PLVideoTextureView videoView = findView(R.id.meeting_course_video_layout_video);
        MediaPlayerManager.inst().setVideoView(videoView);
        MediaPlayerManager.inst().prepare(submit.getString(Submit.SubmitKey.meetId),
                NavBarHelper.formatUrl(detail.getString(Detail.DetailField.url)));
        startTime = SystemClock.elapsedRealtime();
    }

    /** Home, a call or another screen: the video does not play on behind it, and the time away is not counted. */
    @Override
    protected void onPause() {
        super.onPause();
        watched += SystemClock.elapsedRealtime() - startTime;
        pausedByLeaving = MediaPlayerManager.inst().isPlaying();
        MediaPlayerManager.inst().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = SystemClock.elapsedRealtime();
        if (pausedByLeaving) {
            pausedByLeaving = false;
            MediaPlayerManager.inst().resume();
        }
    }

    /** The screen made anew (a turn of the phone, the app ended in the background) keeps the time watched before, and the video goes on from where it was. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("watched", watched);
        outState.putLong("position", MediaPlayerManager.inst().getPosition());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        watched = savedInstanceState.getLong("watched", watched);
        MediaPlayerManager.inst().seekTo((int) savedInstanceState.getLong("position"));
    }

    @Override
    public void finish() {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(watched + SystemClock.elapsedRealtime() - startTime);
        setResult(RESULT_OK, new Intent().putExtra("data", seconds));
        sendStudyTime(seconds);
        super.finish();
    }

    private void sendStudyTime(long seconds) {
        try {
            JSONObject time = new JSONObject()
                    .put(Submit.SubmitKey.detailId.name(), detail.getString(Detail.DetailField.id))
                    .put(Submit.SubmitKey.usedtime.name(), Math.max(seconds, 1))
                    .put(Submit.SubmitKey.finished.name(), false);
            Submit study = (Submit) new Submit()
                    .put(Submit.SubmitKey.meetId, submit.getString(Submit.SubmitKey.meetId))
                    .put(Submit.SubmitKey.moduleId, submit.getString(Submit.SubmitKey.moduleId))
                    .put(Submit.SubmitKey.courseId, submit.getString(Submit.SubmitKey.courseId))
                    .put(Submit.SubmitKey.times, new JSONArray().put(time).toString());
            CommonServRouter.create().type(4).submit(study).route(this);
        } catch (Exception e) {
            // nothing is sent for a time that cannot be written
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerManager.inst().stop();
        MediaPlayerManager.inst().removeVideoView();
    }
}
