/*
 * Builds the home screen: a pull-to-refresh list made of stacked section adapters under a
 * collapsing app bar. The sections are a category grid, a banner, recommended meetings, popular
 * units, more meetings and a closing footer. initView sets up the refresh layout, the list and the
 * empty view. initData wires the app-bar scroll animation and starts the first load. getData asks
 * the presenter for banners, meetings and units, and each View callback fills its section, hides
 * the empty view and ends a running refresh. Category taps open local screens or web pages, and
 * the scan button opens a scanner whose result URL is opened as a page.
 */
package com.jalvonex.yaya.module.main.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.b.k;
import com.alibaba.android.vlayout.b.r;
import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.base.BaseVLayoutAdapter;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.model.BannerInfo;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.model.UnitInfo;
import com.jalvonex.yaya.module.data.clinical.ClinicalActivity;
import com.jalvonex.yaya.module.data.drug.DrugActivity;
import com.jalvonex.yaya.module.data.rare.RareDiseaseActivity;
import com.jalvonex.yaya.module.data.search.MeetSearchActivity;
import com.jalvonex.yaya.module.data.tom.IllNessActivity;
import com.jalvonex.yaya.module.main.fragment.home.adapter.HomeBannerAdapter;
import com.jalvonex.yaya.module.main.fragment.home.adapter.HomeBottomAdapter;
import com.jalvonex.yaya.module.main.fragment.home.adapter.HomeCategoryAdapter;
import com.jalvonex.yaya.module.main.fragment.home.adapter.HomeRecommendAdapter;
import com.jalvonex.yaya.module.main.fragment.home.adapter.HomeTitleAdapter;
import com.jalvonex.yaya.module.main.fragment.home.adapter.HomeUnitNumAdapter;
import com.jalvonex.yaya.module.scan.OptionsScannerActivity;
import com.jalvonex.yaya.module.webview.CommonActivity;
import com.jalvonex.yaya.utils.NetworkUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.jalvonex.yaya.widget.RocketRefreshHeader;
import com.jalvonex.yaya.widget.ToastPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.LinkedList;
import java.util.List;

import jx.doctor.R;

public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements BaseVLayoutAdapter.OnRecyclerViewItemClickListener,
        HomeFragmentContract.View {


    @BindView(R.id.iv_head)
    ImageView mHeadImage;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.emptyLayout)
    EmptyLayout mEmptyView;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.iv_scan)
    ImageView mScanBtn;
    /**
     * Both scales are computed once, inside the first app-bar offset callback that sees
     * mSelfHeight still 0.
     */
    private float mTitleScale;
    private float mHeadImgScale;
    private DelegateAdapter delegateAdapter;
    //首页导航
    private HomeCategoryAdapter mCategoryAdapter;
    //首页Banner
    private HomeBannerAdapter mBannerAdapter;
    //会议推荐
    private HomeRecommendAdapter mRecommendAdapter;
    //热门单位
    private HomeUnitNumAdapter mHomeUnitNumAdapter;
    //猜你喜欢
    private HomeRecommendAdapter mYouLikeAdapter;

    /**
     * Section adapters in on-screen order. DelegateAdapter lays them out top to bottom in list
     * order, so the order of the add calls in initVLayout is the page order.
     */
    private List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout mCoordinatorLayout;
    Unbinder unbinder;
    /**
     * Zero means layoutSearch has not been measured yet. If it still measures 0 on a callback, the
     * scale calculation simply runs again on the next one.
     */
    private float mSelfHeight = 0;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike getData, this requests only getPublicAccount and leaves the banner and meeting
     * sections as they are.
     */
    public void updateContent() {
        LogUtils.d("updateContent");
        getPresenter().getPublicAccount();
    }

    @Override
    public HomeFragmentPresenter createPresenter() {
        return new HomeFragmentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        RocketRefreshHeader header = new RocketRefreshHeader(mContext, true);
        mSmartRefreshLayout.setRefreshHeader(header);
        mSmartRefreshLayout.setHeaderHeight(100.0F);
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // A pull reruns the full getData. The refresh animation is ended by stopRefresh in the
        // callbacks.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        if ("flavors_release".equals("c_mairui")) {
            mHeadImage.setImageResource(R.mipmap.ic_logo_mairui_white);
        } else {
            mHeadImage.setImageResource(R.mipmap.ic_home_logo);
        }
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        mRecyclerview.setLayoutManager(layoutManager);
        //设置适配器
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        mRecyclerview.setRecycledViewPool(recycledViewPool);
        //限制缓存大小
        recycledViewPool.setMaxRecycledViews(0, 20);
        // View types 0 through 5 each keep up to 20 spare holders, so scrolling back to a section
        // reuses holders instead of inflating new ones.
        recycledViewPool.setMaxRecycledViews(1, 20);
        recycledViewPool.setMaxRecycledViews(2, 20);
        recycledViewPool.setMaxRecycledViews(3, 20);
        recycledViewPool.setMaxRecycledViews(4, 20);
        recycledViewPool.setMaxRecycledViews(5, 20);
        // delegateAdapter must exist before initVLayout, which fills it through setAdapters.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerview.setAdapter(delegateAdapter);
        initVLayout();
        // Runs last, after the list is wired, so its retry button can call getData safely.
        initEmptyView();

    }

    @Override
    public void initData() {
        // getDimension returns pixels, so these can be compared directly with view positions and
        // heights.
        final float appBarTotalHeight = getResources().getDimension(R.dimen.app_bar_height);
        final float toolbarHeight = getResources().getDimension(R.dimen.toolbar_height);

        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (mSelfHeight == 0) {
                    mSelfHeight = layoutSearch.getHeight();
                    // Worked example, with an app bar of 200px, a toolbar of 56px, layoutSearch
                    // top 120px and height 40px. tempTitle = 120 + (40 - 56) / 2 = 112, and
                    // mTitleScale = 112 / 144 ≈ 0.78.
                    float tempTitle = layoutSearch.getTop() + ((mSelfHeight - toolbarHeight) / 2);
                    float tempHead = mHeadImage.getY() + ((mHeadImage.getHeight() - toolbarHeight) / 2);
                    mTitleScale = tempTitle / (appBarTotalHeight - toolbarHeight);
                    mHeadImgScale = (tempHead / (appBarTotalHeight - toolbarHeight)) / 2;
                }
                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses. At -144 in the example, the logo, scan button and search bar all move
                // up by about 112px together.
                mHeadImage.setTranslationY(mTitleScale * verticalOffset);
                mScanBtn.setTranslationY(mTitleScale * verticalOffset);
                layoutSearch.setTranslationY(mTitleScale * verticalOffset);
            }
        });
        getData();
    }

    /**
     * 轮播图,会议推荐
     */
    private void getData() {
        // Requests the banners, page 1 of meetings with a page size of 8, and the unit accounts.
        // Each reply updates only its own section.
        getPresenter().getBanner();
        getPresenter().getMeetRecommend(1, 8);
        getPresenter().getPublicAccount();
    }

    /**
     * 条目
     */
    private void initVLayout() {
        // Each section gets its own helper instance, paired with its adapter. Each titled section
        // is a title adapter followed by its content adapter.
        r gridLayoutHelper = new r();
        mCategoryAdapter = new HomeCategoryAdapter(mContext, gridLayoutHelper, 1);
        // Category taps come back to this fragment's onItemClick with the tapped index.
        mCategoryAdapter.setOnRecyclerViewItemClickListener(this);
        adapters.add(mCategoryAdapter);
        mBannerAdapter = new HomeBannerAdapter(mContext, new r(), 1);
        adapters.add(mBannerAdapter);
        r list1LayoutStyle = new r();
        HomeTitleAdapter titleAdapter = new HomeTitleAdapter(mContext, list1LayoutStyle, 1);
        titleAdapter.setData("精品推荐");
        adapters.add(titleAdapter);
        k singleLayoutHelper = new k();
        mRecommendAdapter = new HomeRecommendAdapter(mContext, singleLayoutHelper);
        adapters.add(mRecommendAdapter);


        HomeTitleAdapter unitNum = new HomeTitleAdapter(mContext, new r(), 1);
        unitNum.setData("热门单位号");
        adapters.add(unitNum);
        mHomeUnitNumAdapter = new HomeUnitNumAdapter(mContext, new r(), 1);
        adapters.add(mHomeUnitNumAdapter);
        HomeTitleAdapter youlike = new HomeTitleAdapter(mContext, new r(), 1);
        youlike.setData("猜你喜欢");
        adapters.add(youlike);
        mYouLikeAdapter = new HomeRecommendAdapter(mContext, new k());
        adapters.add(mYouLikeAdapter);
        HomeBottomAdapter homeBottomAdapter = new HomeBottomAdapter(mContext, new r(), 1);
        homeBottomAdapter.setData("我是有底线的");
        adapters.add(homeBottomAdapter);
        // Passes the full list in one call, which fixes the section order for the life of the
        // fragment.
        delegateAdapter.setAdapters(adapters);

    }

    @Override
    public void onSuccess(int code, Object obj) {
        // Runs after a unit follow succeeds. The popup is anchored on the search bar, and the row
        // at the adapter's stored click index is refreshed with 1.
        new ToastPopup(mContext).setMessage("关注成功").showPopupWindow(layoutSearch);
        mHomeUnitNumAdapter.notifyChangePosition(mHomeUnitNumAdapter.getClickPosition(), 1);
    }

    @Override
    public void onSuccess(List<BannerInfo> data) {
        hideEmptyView();
        // A null list keeps the current banners but still hides the empty view and ends the
        // refresh.
        if (null != data) {
            mBannerAdapter.setData(data);
            mBannerAdapter.notifyDataSetChanged();
        }
        stopRefresh();
    }

    @Override
    public void onSuccessMeetInfo(List<MeetInfo> data) {
        hideEmptyView();
        if (data != null && data.size() > 0) {
            // The first three meetings go to the recommended section and the rest go to "you may
            // like". With 8 items these are indexes 0..3 and 3..8. With 2 items the recommended
            // section gets both and the other gets subList(2, 2), which is empty. An empty or null
            // reply leaves both sections unchanged.
            mRecommendAdapter.setData(data.subList(0, data.size() > 3 ? 3 : data.size()));
            mRecommendAdapter.notifyDataSetChanged();
            mYouLikeAdapter.setData(data.subList(data.size() > 3 ? 3 : data.size(), data.size()));
            mYouLikeAdapter.notifyDataSetChanged();
        }
        stopRefresh();
    }

    @Override
    public void onSuccessUnit(List<UnitInfo> data) {
        hideEmptyView();
        mHomeUnitNumAdapter.setData(data);
        // The lambda captures this call's list, so position indexes the same data just set. A tap
        // follows that unit with followType 1.
        mHomeUnitNumAdapter.setOnRecyclerViewItemClickListener((view, position) -> getPresenter().subscribe(String.valueOf(data.get(position).getId()), 1));
        mHomeUnitNumAdapter.notifyDataSetChanged();
        stopRefresh();
    }

    /**
     * Every callback calls this, so the first reply to arrive ends the pull animation. The
     * isRefreshing check makes calls during the first load, when no pull is running, do nothing.
     */
    private void stopRefresh() {
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(String msg) {
        // The error view's retry button, set in initEmptyView, reloads every section.
        mEmptyView.showError();
        stopRefresh();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Indexes 0 to 6 match the category grid entries. Any other index does nothing. Index 1
        // builds its page address from the signed-in user's id and mobile number.
        switch (position) {
            //并发症
            case 0:
                startActivity(new Intent(getActivity(), IllNessActivity.class));
                break;
            //转诊
            case 1:
                CommonActivity.launchActivity(getActivity(),
                        "https://www.clinic-portal.example/prmMobile/REFyaya/doctorMain?userId=" + AppDataManager.getInstance().getUserId() + "&yayaPhone=" + AppDataManager.getInstance().getUser().getMobile(), "转诊", false, 3);
                break;
            //题库
            case 2:
                CommonActivity.launchActivity(getActivity(), "https://www.clinic-portal.example/examapp/exercise", "题库", false, 1);
                break;
            //象城
            case 3:
                CommonActivity.launchActivity(getActivity(), "https://www.clinic-portal.example/examapp/mall", "象城", false, 1);
                break;
            //药品
            case 4:
                startActivity(new Intent(getActivity(), DrugActivity.class));
                break;
            //指南
            case 5:
                startActivity(new Intent(getActivity(), ClinicalActivity.class));
                break;
            //罕见病
            case 6:
                startActivity(new Intent(getActivity(), RareDiseaseActivity.class));
                break;
        }
    }

    /**
     * 初始化emptyView
     */
    private void initEmptyView() {
        mEmptyView.setErrorButtonClickListener(view -> getData());
        mEmptyView.showLoading();
        // Only the network state decides here. When connected, the loading view is hidden at once,
        // before any data has arrived.
        if (!NetworkUtils.isConnected()) {
            mEmptyView.showError();
        } else {
            mEmptyView.hide();
        }
    }

    private void hideEmptyView() {
        // The visibility check makes repeat calls from later callbacks do nothing once the view is
        // gone.
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.setVisibility(View.GONE);
            mEmptyView.hide();
        }
    }

    @OnClick({R.id.layout_search, R.id.iv_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_search:
                //点击查询
                MeetSearchActivity.newInstance(getActivity());
                break;
            case R.id.iv_scan:
                // Request code 10000 is the same value onActivityResult checks before reading the
                // scan result.
                startActivityForResult(new Intent(getActivity(), OptionsScannerActivity.class), 10000);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            // data is read only when the result is OK, which is when the scanner returns its
            // SCAN_RESULT extra.
            String url = data.getStringExtra("SCAN_RESULT");
            LogUtils.i(url);
            //判断扫码进来的网址是否是转诊口令地址
            if (isReferralUrl(url)) {
                CommonActivity.launchActivity(getActivity(),
                        url + "&userId=" + AppDataManager.getInstance().getUserId() + "&yayaPhone=" + AppDataManager.getInstance().getUser().getMobile(), "", false, 3);
            } else {
                CommonActivity.launchActivity(getActivity(), url, "", true, 3);
            }
        }
    }

    /**
     * The scheme and host must match, ignoring case, so an http link fails. The from marker is a
     * plain substring test on the whole URL, so it may appear anywhere in it.
     */
    private static boolean isReferralUrl(String url) {
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "www.clinic-portal.example".equalsIgnoreCase(uri.getHost())
                && url.contains("from=yayaReferral");
    }
}
