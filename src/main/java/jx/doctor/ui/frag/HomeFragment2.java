/*
 * Builds the home screen list from three requests: banners, recommended unit accounts and a page
 * of recommended meetings. Banner and unit requests are sent from setViews, onSwipeRefresh and
 * onRetryClick, and meeting requests from getDataFromNet. onNetworkResponse parses each response
 * by request id into a field, and onNetworkSuccess sets one loaded flag per source and only builds
 * the list once all three are true. On the first build after start or after a swipe refresh, the
 * meetings are split around the unit group; later pages append meetings as they arrive.
 * Notifications keep unit attention states and the notice badge in sync, and lifecycle callbacks
 * start and stop the banner's auto scroll.
 */
package jx.doctor.ui.frag;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;
import jx.doctor.adapter.home.HomeAdapter;
import jx.doctor.adapter.home.RecUnitNumAdapter;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import jx.doctor.model.home.Banner;
import jx.doctor.model.home.HomeItem;
import jx.doctor.model.home.RecMeeting;
import jx.doctor.model.home.RecUnitNum;
import jx.doctor.model.home.RecUnitNumGroup;
import jx.doctor.model.notice.NoticeCounter;
import jx.doctor.ui.activity.home.NoticeActivity;
import jx.doctor.ui.activity.me.unitnum.UnitNumDetailActivity;
import com.jalvonex.yaya.module.data.search.MeetSearchActivity;
import jx.doctor.view.BadgeView;
import jx.doctor.view.BannerView;

import lib.app.api.ApiResult;
import lib.jx.ui.base.EmptyFooterListFragment;
import lib.network.model.ErrorResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.Logger;
import lib.ys.ui.decor.ErrorDecorEx;
import lib.ys.ui.other.NavBar;

import org.json.JSONException;

public class HomeFragment2 extends EmptyFooterListFragment<HomeItem, HomeAdapter> implements RecUnitNumAdapter.OnAttentionListener {

    /**
     * Request ids tell the network calls apart in onNetworkResponse and onNetworkSuccess;
     * unitNumListRequestId has the same value, 3, as unitNumRequestId.
     */
    private final int bannerRequestId = 1;
    private final int meetingRequestId = 2;
    private final int unitNumRequestId = 3;
    private final int attentionRequestId = 4;
    private final int unitNumListRequestId = 3;
    /**
     * Notification code whose payload is a UnitNumDetailActivity.AttentionUnitNum; onNotify
     * handles it.
     */
    private final int unitNumDetailEvent = 5;
    private final int noticeBadgeEvent = 8;

    private final int noError = 0;
    private final int noticeCountEvent = 8;

    private BannerView bannerView;
    private List<Banner> banners;
    private List<RecUnitNum> recUnitNums;
    private List<HomeItem> recMeetings;
    /**
     * Each flag takes its request's success, and all three must be true before the list is built.
     * They stay true across later meeting pages, so a load-more response alone passes the gate.
     */
    private boolean bannersLoaded = false;
    private boolean unitNumsLoaded = false;
    private boolean meetingsLoaded = false;

    private BadgeView badgeView;
    private View noticeButton;

    @Override
    public int getLimit() {
        return 8;
    }

    @Override
    public void initNavBar(NavBar navBar) {
        navBar.addViewMid(inflateView(R.layout.layout_home_nav_bar_search), v -> startActivity(MeetSearchActivity.class));
        noticeButton = navBar.addViewRight(R.drawable.nav_bar_ic_notice, v -> startActivity(NoticeActivity.class));
    }

    @Override
    public View createHeaderView() {
        return inflateView(R.layout.layout_home_header);
    }

    @Override
    public void findViews() {
        super.findViews();
        bannerView = (BannerView) findView(R.id.home_header_banner);
    }

    @Override
    public void setViews() {
        super.setViews();
        // The badge is attached to the notice button created in initNavBar, so that must have run
        // first. It starts visible only when the stored notice count is above zero.
        badgeView = new BadgeView(getContext());
        badgeView.setBadgeMargin(0,8,8,0);
        badgeView.setTargetView(noticeButton);
        Logger.d(TAG," 小红点个数 = " + NoticeCounter.getInstance().getStoredCount());

        if(NoticeCounter.getInstance().getStoredCount() > 0){
            showView(badgeView);
        }else{
            hideView(badgeView);
        }
        // Banners and units are requested once here; meetings come separately through
        // getDataFromNet.
        exeNetworkReq(bannerRequestId, Api.HomeAPI.banner().build());
        exeNetworkReq(unitNumRequestId, Api.UnitNumApi.recommendUnitNum().build());
    }

    @Override
    public void getDataFromNet() {
        // A swipe refresh clears meetingsLoaded so the list waits for the new page; both branches
        // send the same request for the current offset.
        if (isSwipeRefreshing()) {
            meetingsLoaded = false;
            exeNetworkReq(meetingRequestId, Api.ApiRequestFactory.recMeeting(getOffset(),getLimit()).build());
        } else {
            exeNetworkReq(meetingRequestId, Api.ApiRequestFactory.recMeeting(getOffset(),getLimit()).build());
        }
    }

    @Override
    public void onSwipeRefresh() {
        // Clearing every flag makes the list wait for fresh data from all three sources. firstLoad
        // brings back the split layout, and forceRefresh makes a failure only stop the spinner
        // instead of showing the error state.
        bannersLoaded = false;
        unitNumsLoaded = false;
        meetingsLoaded = false;
        firstLoad = true;
        forceRefresh = true;
        exeNetworkReq(bannerRequestId, Api.HomeAPI.banner().build());
        exeNetworkReq(unitNumRequestId, Api.UnitNumApi.recommendUnitNum().build());
    }

    private boolean firstLoad = true;
    private boolean forceRefresh = false;

    @Override
    public RequestInfo onNetworkResponse(int id, String json) throws JSONException {
        // Returns the parsed result to onNetworkSuccess; an attention response is not parsed, so
        // an empty ApiResult is returned. Items are stored only when parsing reports success, so a
        // failed request keeps the previous data.
        ApiResult result = new ApiResult();
        if (id == attentionRequestId) {
            return result;
        } else if (id == bannerRequestId) {
            result = JsonParser.parseList(json, Banner.class);
            if (result.isSucceed()) {
                banners = result.getItems();
            }
        } else if (id == unitNumRequestId) {
            result = JsonParser.parseList(json, RecUnitNum.class);
            if (result.isSucceed()) {
                recUnitNums = result.getItems();
            }
        } else if (id == meetingRequestId) {
            result = JsonParser.parseList(json, RecMeeting.class);
            if (result.isSucceed()) {
                recMeetings = result.getItems();
            }
        }
        return result;
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
        if (id == attentionRequestId) return;
        // With forceRefresh set, a failure only stops the spinner and keeps the current content.
        // Otherwise the error state is shown once, guarded by errorShown, and the code falls
        // through so the failed source's flag becomes false.
        if (!result.isSucceed()) {
            if (forceRefresh) {
                stopSwipeRefresh();
                forceRefresh = false;
                return;
            } else {
                if (!errorShown) {
                    Logger.d(TAG, "network error id = " + id);
                    errorShown = true;
                    onNetworkError(id, result.getError());
                }
            }
        }

        /**
         * 只有banner、unitNum和meeting数据全部回来之后才刷新最终的列表
         */
        if (id == bannerRequestId) {
            bannersLoaded = result.isSucceed();
        } else if (id == unitNumRequestId) {
            unitNumsLoaded = result.isSucceed();
        } else if (id == meetingRequestId) {
            meetingsLoaded = result.isSucceed();
        }
        if (!(bannersLoaded && unitNumsLoaded && meetingsLoaded)) {
            // 全部加载成功时才刷新完成
            return;
        }
        forceRefresh = false;
        // The pager starts at banners.size() * 50. For example, 4 banners give position 200, a
        // multiple of the banner count and far from 0.
        if (banners != null && banners.size() > 0) {
            bannerView.setData(banners);
            bannerView.setCurrentItem(banners.size() * 50);
        }

        /**
         * 从业务接口数据中分割出即将开始的会议和推荐单位列表
         */
        ApiResult apiResult = new ApiResult();
        List data = new ArrayList();
        // Example with 8 meetings: indices 0–2 go to startingSoon, w becomes 3, and indices 3–7 go
        // to more, giving 3 meetings, the unit group, then 5 meetings. With 2 meetings, more stays
        // empty and the group ends the list. Meetings past index 7 are left out of this build.
        if (firstLoad) {
            List<HomeItem> startingSoon = new ArrayList<>();
            List<HomeItem> more = new ArrayList<>();
            int size = recMeetings.size();
            int w = 0;
            for (int i = 0; i < 3 && i < size; i++) {
                startingSoon.add(recMeetings.get(i));
                w++;
            }
            for (int i = w; i < w + 5 && i < size; i++) {
                more.add(recMeetings.get(i));
            }
            data.addAll(startingSoon);
            // The group is added only when unit data is non-empty; otherwise the list holds just
            // meetings.
            if (recUnitNums != null && recUnitNums.size() > 0) {
                RecUnitNumGroup unitNumGroup = new RecUnitNumGroup();
                unitNumGroup.setRecUnitNums(recUnitNums);
                data.add(unitNumGroup);
            }
            data.addAll(more);
            firstLoad = false;
        } else {
            data.addAll(recMeetings);
        }
        // data mixes meeting items with one RecUnitNumGroup, so it is raw-typed. It reaches the
        // base class as a single result.
        apiResult.setItems(data);
        super.onNetworkSuccess(id, apiResult);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNetworkError(int id, ErrorResponse error) {
        // Besides the base handling, ends any running refresh and switches the view to the failed
        // state.
        super.onNetworkError(id, error);
        stopSwipeRefresh();
        setViewState(ErrorDecorEx.ViewState.FAILED);
    }

    /**
     * Set when the error state is shown and cleared only in onRetryClick, so several failing
     * requests show it only once.
     */
    private boolean errorShown = false;

    @Override
    public void onNotify(int code, Object o) {
        // Finds the unit with the event's id and updates its stored attention and the adapter row
        // at the same index. It stops at the first match and does nothing if units never loaded.
        if (code == unitNumDetailEvent) {
            UnitNumDetailActivity.AttentionUnitNum event = (UnitNumDetailActivity.AttentionUnitNum) o;
            int id = event.getId();
            int attention = event.getAttention();
            for (int i = 0; recUnitNums != null && i < recUnitNums.size(); i++) {
                RecUnitNum r = recUnitNums.get(i);
                if (r.getInt(RecUnitNum.RecUnitNumField.id) == id) {
                    r.put(RecUnitNum.RecUnitNumField.attention, attention);
                    getAdapter().setAttention(i, attention);
                    break;
                }
            }
        }else if(code == 6){
            showView(badgeView);
        }else if(code == 7){
            hideView(badgeView);
        }
    }

    @Override
    public void onAttention(int position, int status) {
        // Sends the attention change with the id of the unit at this position in recUnitNums. Both
        // network callbacks return early for this id, so nothing is reloaded.
        exeNetworkReq(attentionRequestId, Api.UnitNumApi.attention(status, recUnitNums.get(position).getInt(RecUnitNum.RecUnitNumField.id)).build());
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        // Routes attention taps from the adapter to onAttention.
        getAdapter().setOnAttentionListener(this);
    }

    @Override
    public boolean onRetryClick() {
        // Re-requests banners and units and clears errorShown so a new failure can show the error
        // state again.
        super.onRetryClick();
        exeNetworkReq(bannerRequestId, Api.HomeAPI.banner().build());
        exeNetworkReq(unitNumRequestId, Api.UnitNumApi.recommendUnitNum().build());
        errorShown = false;
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // bannerView is assigned in findViews; the null checks skip lifecycle calls that come
        // before it.
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }

    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            // Releases the banner's resources when the fragment is destroyed.
            bannerView.release();
        }
    }
}
