/*
 * Questionnaire entry of a meeting. It requests the survey for the current meeting and module and
 * parses the reply text with JsonParser. If the result succeeds it opens the survey question
 * screen with both ids; otherwise it shows the server's message in a toast.
 */
package jx.doctor.model.meet.module;

import android.content.Context;

import jx.doctor.R;
import jx.doctor.model.meet.MeetDetail;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import jx.doctor.ui.activity.meeting.topic.SurveyTopicActivity;

import lib.app.api.ApiResult;
import lib.network.model.NetworkReq;
import lib.network.model.NetworkResult;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.AppContext;

/**
 * 问卷（考卷）
 */
public class SurveyModule extends MeetModule {

    public SurveyModule(Context context, MeetDetail meetDetail, Listener listener) {
        super(context, meetDetail, listener);
    }

    @Override
    protected CharSequence getTitle() {
        return getContext().getString(R.string.que);
    }

    @Override
    protected NetworkReq getNetworkReq() {
        // The request carries only the meeting id and this module's id, both read from the
        // MeetDetail given to the constructor.
        return Api.ApiRequestFactory.getSurvey(getMeetId(), getModuleId()).build();
    }

    @Override
    public RequestInfo onNetworkResponse(NetworkResult netResult) throws Exception {
        return JsonParser.parse(netResult.getText());
    }

    @Override
    public void onNetworkSuccess(Object o) {
        // The cast expects the ApiResult built by JsonParser in onNetworkResponse; any other
        // object would throw ClassCastException.
        ApiResult result = (ApiResult) o;
        if (result.isSucceed())
            SurveyTopicActivity.start(getContext(), getMeetId(), getModuleId());
        else
            AppContext.showToast(result.getMessage());
    }

    @Override
    public int getType() {
        // Module type code 4; the video module returns 2.
        return 4;
    }

    @Override
    protected int getIconResId() {
        return R.drawable.meeting_module_selector_que;
    }

}
