/*
 * Video topic entry of a meeting. It skips any network step: the click handler opens the video
 * category list right away, with a Submit that carries the meeting and module ids. The request and
 * response methods return null and the success callback is empty.
 */
package jx.doctor.model.meet.module;

import android.content.Context;

import jx.doctor.R;
import jx.doctor.model.meet.MeetDetail;
import jx.doctor.model.meet.Submit;
import jx.doctor.ui.activity.meeting.VideoCategoryActivity;

import lib.network.model.NetworkReq;
import lib.network.model.NetworkResult;
import lib.network.model.interfaces.RequestInfo;

/**
 * V专题
 */
public class VideoModule extends MeetModule {

    public VideoModule(Context context, MeetDetail meetDetail, Listener listener) {
        super(context, meetDetail, listener);
    }

    @Override
    protected CharSequence getTitle() {
        return getContext().getString(R.string.video);
    }

    @Override
    protected void onModuleClick() {
        // 打开V专题列表
        Submit submit = (Submit) new Submit()
                .put(Submit.SubmitKey.meetId, getMeetId())
                .put(Submit.SubmitKey.moduleId, getModuleId());
        // The Submit keys meetId and moduleId are the only data passed; the third argument is
        // null.
        VideoCategoryActivity.start(getContext(), submit, null);
    }

    @Override
    protected NetworkReq getNetworkReq() {
        // No request is built, because onModuleClick does the whole job.
        return null;
    }

    @Override
    public RequestInfo onNetworkResponse(NetworkResult netResult) throws Exception {
        return null;
    }

    @Override
    public void onNetworkSuccess(Object o) {
    }

    @Override
    public int getType() {
        // Module type code 2; the survey module returns 4.
        return 2;
    }

    @Override
    protected int getIconResId() {
        return R.drawable.meeting_module_selector_video;
    }

}
