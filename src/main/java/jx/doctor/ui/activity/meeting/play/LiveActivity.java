package jx.doctor.ui.activity.meeting.play;

import inject.annotation.router.Arg;
import inject.annotation.router.Injectable;
import jx.doctor.R;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.meet.ppt.PPT;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import jx.doctor.ui.frag.meeting.PPTLiveFrag;
import jx.doctor.ui.frag.meeting.PPTLiveFragRouter;
import lib.jx.base.BaseActivity2;
import lib.network.model.ErrorResponse;
import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.ui.decor.ErrorDecorEx;
import lib.ys.ui.other.NavBar;

/**
 * A live meeting without slides: the live video of the module's stream.
 */
@Injectable
public class LiveActivity extends BaseActivity2 {

    @Arg
    String mMeetId;
    @Arg
    String mModuleId;
    String mUnitNum;
    @Arg(optional = true)
    String mTitle;

    private PPTLiveFrag liveFrag;

    @Override
    public void setupNavBar(NavBar bar) {
        NavBarHelper.setup(bar, mTitle, this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.jx_activity_live;
    }

    @Override
    public void setViews() {
        // made anew by the system (a turn of the phone): the live view it brought back is used
        liveFrag = (PPTLiveFrag) findFragment(R.id.live_layout_frag);
        if (liveFrag == null) {
            liveFrag = PPTLiveFragRouter.create().route();
            getSupportFragmentManager().beginTransaction().add(R.id.live_layout_frag, liveFrag).commitNow();
        }
        showLoading(1);
        exeNetworkReq(Api.ApiRequestFactory.toPpt(mMeetId, mModuleId).build());
    }

    @Override
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        return JsonParser.parse(response.getText(), PPT.class);
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
        stopLoading();
        if (result.isSucceed()) {
            liveFrag.setLiveId(((PPT) result.getData()).getString(PPT.PptField.pullUrl));
        } else {
            showToast(result.getMessage());
        }
    }

    /** The stream's address did not come (the server out of reach or failing): the page offers its retry. */
    @Override
    public void onNetworkError(int id, ErrorResponse error) {
        super.onNetworkError(id, error);
        setViewState(ErrorDecorEx.ViewState.FAILED);
    }

    @Override
    public boolean onRetryClick() {
        showLoading(1);
        exeNetworkReq(Api.ApiRequestFactory.toPpt(mMeetId, mModuleId).build());
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        liveFrag.resumePlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        liveFrag.pausePlayback(); // home, a call or another screen: the stream does not play on behind it
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (liveFrag != null) {
            liveFrag.release();
        }
    }
}
