/*
 * Lists the video course entries of a meeting and shows the total time the user has studied them.
 * Without an id extra, it requests the meeting's video intro by the meet and module ids in the
 * Submit, stores the course id back into the Submit and lists the course details; with an id, it
 * requests that category's entries. Tapping a video opens VideoActivity, and study time returned
 * in an activity result is added to the total and to the tapped row. Tapping any other entry opens
 * this screen again one level down.
 */
package jx.doctor.ui.activity.meeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jx.doctor.R;
import jx.doctor.adapter.meeting.VideoCategoryAdapter;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import jx.doctor.common.TimeFormat;
import jx.doctor.model.meet.Submit;
import jx.doctor.model.meet.video.Course;
import jx.doctor.model.meet.video.Detail;
import jx.doctor.model.meet.video.Intro;

import lib.app.api.ApiResult;
import lib.jx.base.BaseEmptyListActivity;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.recycler.RecyclerSupport.ItemDecoration;
import lib.ys.ui.other.NavBar;
import lib.app.util.ActivityLauncher;
import lib.app.util.StringUtils;

import org.json.JSONException;

public class VideoCategoryActivity extends BaseEmptyListActivity<Detail, VideoCategoryAdapter> implements ItemDecoration {

    /**
     * Shared meeting parameters passed to each screen opened from here; courseId and detailId are
     * written into it along the way.
     */
    private Submit submit;

    private String sourceId;

    /**
     * Sum of the loaded items' userdtime plus time reported back from VideoActivity.
     */
    private long totalStudyTime;

    private TextView timeView;

    /**
     * Set once any loaded entry is a video and never cleared in parseResponse; it makes the time
     * label visible.
     */
    private boolean hasStudied;

    /**
     * Row that receives the study time when VideoActivity returns.
     */
    private int clickedPosition;

    private static final int TYPE_INTRO = 0;

    private static final int TYPE_DETAIL = 1;

    /**
     * @param id 传参为空需埋点
     */
    public static void start(Context context, Submit submit, String id) {
        ActivityLauncher.startActivity5(context,
                new Intent(context, VideoCategoryActivity.class).putExtra("data", submit).putExtra("id", id),
                new Bundle[0]);
    }

    @Override
    public void initData() {
        postEventCode(10);
        submit = (Submit) getIntent().getSerializableExtra("data");
        sourceId = getIntent().getStringExtra("id");
    }

    @Override
    public void initNavBar(NavBar b) {
        b.addViewLeft(R.drawable.nav_bar_ic_back, v -> {
            // The event is posted only when leaving the top level, where no id was passed.
            if (StringUtils.isEmpty((CharSequence) sourceId))
                postEventCode(11);
            finish();
        });
        b.addTextViewMid(R.string.video);
        timeView = b.addTextViewRight(R.string.video_studied_no_start, null);
        // The time label stays hidden until parseResponse finds a video entry.
        goneView(timeView);
        hasStudied = false;
    }

    @Override
    public void setViews() {
        super.setViews();
        setRefreshEnabled(false);
        addItemDecoration((ItemDecoration) this);
    }

    @Override
    public void onLoadMore() {
        // The request type chosen here tells parseResponse which response format to parse.
        if (StringUtils.isEmpty(sourceId))
            executeRequest(TYPE_INTRO, Api.ApiRequestFactory.videoIntro(submit.getString(Submit.SubmitKey.meetId), submit.getString(Submit.SubmitKey.moduleId)).build());
        else
            executeRequest(TYPE_DETAIL, Api.ApiRequestFactory.videoCategory(sourceId).build());
    }

    @Override
    public RequestInfo<Detail> parseResponse(int requestType, String response) throws JSONException {
        List<Detail> list = null;
        ApiResult<Detail> result = null;
        if (requestType == TYPE_INTRO) { // 课件入口
            ApiResult<Intro> intro = JsonParser.parseObject(response, Intro.class);
            // On failure this empty result is returned with no list set.
            result = new ApiResult<>();

            if (intro.isSucceed()) {
                Course course = (Course) intro.getData().get(Intro.VideoIntroField.course);
                submit.put(Submit.SubmitKey.courseId, course.getString(Course.VideoCourseField.id));
                list = course.getList(Course.VideoCourseField.details);
                result.setList(list);
            }
        } else if (requestType == TYPE_DETAIL) { // 从列表进入
            result = JsonParser.parseList(response, Detail.class);
            list = result.getItems();
        }


        // Reset before summing so a reload does not count twice. Example: entries with userdtime
        // 30, none and 90 give 120, since a missing value counts as 0.
        totalStudyTime = 0;
        if (list != null) {
            for (Detail detail : list) {
                totalStudyTime += detail.getLong(Detail.DetailField.userdtime, 0);
                if (isVideo(detail.getInt(Detail.DetailField.type)))
                    hasStudied = true;
            }
        }
        // View changes are posted to the main thread. The label text changes only for a positive
        // total; otherwise the default text stays.
        runOnMainThread((Runnable) () -> {
            if (hasStudied) showView(timeView);
            if (totalStudyTime > 0)
                timeView.setText(getString(R.string.video_add_up_all)
                        + TimeFormat.formatChinese(totalStudyTime));
        });
        return result;
    }

    @Override
    public void onItemClick(int position, View view) {
        if (isVideo(getItem(position).getInt(Detail.DetailField.type))) {
            submit.put(Submit.SubmitKey.detailId, getItem(position).getString(Detail.DetailField.id));
            VideoActivity.start(this, getItem(position), submit);
            clickedPosition = position;
        } else
            start(this, submit, getItem(position).getString(Detail.DetailField.id));
    }

    /**
     * Any nonzero type counts as a video; only type 0 leads to another category level.
     */
    private boolean isVideo(int type) {
        return type != 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data changes nothing, and a missing time extra counts as 0. Example: a
        // total of 120 and a returned 45 show 165, and the tapped row's userdtime grows by 45
        // before refreshData redraws the list.
        if (data != null) {
            long studyTime = data.getLongExtra("data", 0);
            totalStudyTime += studyTime;
            if (totalStudyTime > 0)
                timeView.setText(getString(R.string.video_add_up_all)
                        + TimeFormat.formatChinese(totalStudyTime));

            getItem(clickedPosition)
                    .put(Detail.DetailField.userdtime, studyTime + getItem(clickedPosition).getLong(Detail.DetailField.userdtime));
            refreshData();
        }
    }

    @Override
    protected String getEmptyText3() {
        return "暂时没有相关" + getString(R.string.video);
    }
}
