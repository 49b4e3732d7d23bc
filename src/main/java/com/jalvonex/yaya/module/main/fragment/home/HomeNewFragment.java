/*
 * Builds the home screen: a collapsing app bar with an image carousel, then a pull-to-refresh list
 * assembled from many section adapters stacked inside one DelegateAdapter. initView wires the bar,
 * refresh header, layout manager and adapters, then shows a loading or error state based on
 * connectivity. requestData asks the HomePresenter for banners, recommendations, units and
 * courses. Results come back through the BaseContract.View callbacks, which fill the matching
 * adapters, hide the empty view and end any pull-to-refresh. The scan button and the search bar
 * start other activities, and a scan result comes back through onActivityResult.
 */
package com.jalvonex.yaya.module.main.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.a.j;
import android.support.design.widget.AppBarLayout;
import com.jalvonex.yaya.base.BaseContract;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.manager.ShareStatisticsManager;
import com.jalvonex.yaya.constant.SpUtils;
import com.jalvonex.yaya.model.BannerInfo;
import com.jalvonex.yaya.model.RecommendMainEntity;
import com.jalvonex.yaya.model.UnitInfo;
import com.jalvonex.yaya.module.data.search.MeetSearchActivity;
import com.jalvonex.yaya.module.main.fragment.home.adapter.BannerAdapter;
import com.jalvonex.yaya.module.main.fragment.home.adapter.FooterAdapter;
import com.jalvonex.yaya.module.main.fragment.home.adapter.GuessLikeAdapter;
import com.jalvonex.yaya.module.main.fragment.home.adapter.HeaderAdapter;
import com.jalvonex.yaya.module.main.fragment.home.adapter.HotAdapter;
import com.jalvonex.yaya.module.main.fragment.home.adapter.RelatedAdapter;
import com.jalvonex.yaya.module.main.fragment.home.adapter.SectionAdapter;
import com.jalvonex.yaya.module.main.fragment.home.adapter.TopMeetAdapter;
import com.jalvonex.yaya.module.main.fragment.home.adapter.UnitAdapter;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.module.meeting.pub.PublicDetailActivity;
import com.jalvonex.yaya.module.scan.OptionsScannerActivity;
import com.jalvonex.yaya.module.webview.CommonActivity;
import com.jalvonex.yaya.utils.GlideImageLoader;
import com.jalvonex.yaya.utils.NetworkUtils;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Listens to child clicks from several section adapters; onItemChildClick tells them apart by view
 * id, not by adapter.
 */
public class HomeNewFragment extends BaseFragment implements BaseContract.View, AdapterListeners.OnItemChildClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.fl_layout)
    FrameLayout mFLayout;
    @BindView(R.id.iv_scan)
    ImageView mScanBtn;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.emptyLayout)
    EmptyLayout mEmptyView;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    /**
     * Created in initView before initAdapters runs, because initAdapters ends by handing it the
     * section list.
     */
    private DelegateAdapter delegateAdapter;
    private BannerAdapter bannerAdapter;
    /**
     * The recommend "related" list is split across these two adapters, which sit in different
     * places in the list.
     */
    private RelatedAdapter relatedFirstAdapter;
    private RelatedAdapter relatedSecondAdapter;
    private UnitAdapter unitAdapter;
    private TopMeetAdapter topMeetAdapter;
    private HotAdapter hotAdapter;
    private GuessLikeAdapter guessLikeAdapter;
    /**
     * A HeaderAdapter, not a course list: it shows the course section title and a page indicator
     * driven by hotAdapter clicks.
     */
    private HeaderAdapter courseAdapter;
    private SectionAdapter sectionAdapter;
    /**
     * Display order of the sections is the order they are added here; the list is never cleared,
     * so it relies on initAdapters running once.
     */
    private List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    private boolean scrolledToTop = false; //是否已滚动到顶部


    public static HomeNewFragment newInstance() {
        Bundle args = new Bundle();
        HomeNewFragment fragment = new HomeNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bound to the empty view's error button in initEmptyView, so a retry reloads every section.
     */
    private void onRetryClick(View view) {
        requestData();
    }


    /**
     * getPresenter() is cast to HomePresenter, which is the type createPresenter supplies through
     * newPresenter.
     */
    private void requestData() {
        ((HomePresenter) getPresenter()).loadBanners();
        ((HomePresenter) getPresenter()).loadRecommend();
        ((HomePresenter) getPresenter()).loadUnits();
        ((HomePresenter) getPresenter()).loadCourses();
    }

    /**
     * Each add below appends one section, so the sequence of adds is the top-to-bottom order on
     * screen.
     */
    private void initAdapters() {

        com.alibaba.android.vlayout.a.h topLayoutHelper = new com.alibaba.android.vlayout.a.h();


        //Banner
        bannerAdapter = new BannerAdapter(context, topLayoutHelper, 1);
        // The fragment handles this adapter's child clicks in onItemChildClick, which only reacts
        // to the tv_refresh id.
        bannerAdapter.setOnItemChildClickListener(this);
        adapters.add(bannerAdapter);


        sectionAdapter=new SectionAdapter(context,new com.alibaba.android.vlayout.a.h(), 1);
        sectionAdapter.setOnItemChildClickListener(this);
        adapters.add(sectionAdapter);

        j headerLayoutHelper = new j();

        HeaderAdapter headerAdapter = new HeaderAdapter(context, headerLayoutHelper, 1);
        headerAdapter.setTitle("\u6bcf\u5468\u4e13\u5bb6\u8bb2\u5802");
        headerAdapter.setOnItemChildClickListener(this);
        adapters.add(headerAdapter);


        topMeetAdapter = new TopMeetAdapter(context, new com.alibaba.android.vlayout.a.h(), 1);
        adapters.add(topMeetAdapter);

        HeaderAdapter unitHeader = new HeaderAdapter(context, new j(), 1);
        unitHeader.setTitle("\u70ed\u95e8\u5355\u4f4d\u53f7");
        // The refresh control in this header sends tv_refresh clicks to onItemChildClick, which
        // reshuffles unitAdapter.
        unitHeader.setShowRefresh(true);
        unitHeader.setOnItemChildClickListener(this);
        adapters.add(unitHeader);

        com.alibaba.android.vlayout.a.h listLayoutHelper = new com.alibaba.android.vlayout.a.h();
        unitAdapter = new UnitAdapter(context, listLayoutHelper);
        adapters.add(unitAdapter);

        courseAdapter = new HeaderAdapter(context, new j(), 1);
        courseAdapter.setTitle("\u7cbe\u9009\u597d\u8bfe");
        adapters.add(courseAdapter);

        hotAdapter = new HotAdapter(context, new com.alibaba.android.vlayout.a.h(), 1);
        courseAdapter.setShowPage(true);
        hotAdapter.setOnItemClickListener(new HotAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Converts the zero-based item position to a one-based page: position 0 shows page
                // 1, position 2 shows page 3.
                courseAdapter.setCurrentPage(position+1);
            }
        });
        adapters.add(hotAdapter);

        HeaderAdapter headerAdapter3 = new HeaderAdapter(context, new j(), 1);
        headerAdapter3.setTitle("\u731c\u4f60\u611f\u5174\u8da3");
        adapters.add(headerAdapter3);

        relatedFirstAdapter = new RelatedAdapter(context, new com.alibaba.android.vlayout.a.h());
        adapters.add(relatedFirstAdapter);

        guessLikeAdapter = new GuessLikeAdapter(context, new com.alibaba.android.vlayout.a.h(), 1);
        adapters.add(guessLikeAdapter);

        HeaderAdapter headerAdapter4 = new HeaderAdapter(context, new j(), 1);
        headerAdapter4.setTitle("\u53ef\u80fd\u9002\u5408\u4f60");
        adapters.add(headerAdapter4);

        relatedSecondAdapter = new RelatedAdapter(context, new com.alibaba.android.vlayout.a.h());
        adapters.add(relatedSecondAdapter);


        FooterAdapter footerAdapter = new FooterAdapter(context, new j(), 1);
        footerAdapter.setText("\u6211\u662f\u6709\u5e95\u7ebf\u7684");
        adapters.add(footerAdapter);

        // Hands over the whole ordered list at once, after every section is built.
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Guarded so that loads finishing outside a pull-to-refresh leave the refresh layout alone.
     */
    private void finishRefresh() {
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
    }


    private void initEmptyView() {
        mEmptyView.setErrorButtonClickListener(this::onRetryClick);

        //处理错误状态
        mEmptyView.showLoading();
        // The loading state shown just above is replaced at once: an error view when offline, or
        // nothing when connected.
        if (!NetworkUtils.isConnected()) {
            mEmptyView.showError();
        } else {
            mEmptyView.hide();

        }
    }

    /**
     * Only acts while the empty view is showing, so repeated callbacks from several loads cost
     * nothing after the first.
     */
    private void hideEmptyView() {
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.setVisibility(View.GONE);
            mEmptyView.hide();
        }
    }


    @Override
    public void onDataLoaded(int tag, Object o) {
        // The tag selects the payload type: 2 carries a RecommendMainEntity and 3 a raw list for
        // the unit section.
        if (tag == 1) {
            //关注成功
            SnackbarUtils.snackShort(toolbar, "\u5173\u6ce8\u6210\u529f");
        } else if (tag == 2) {
            RecommendMainEntity entity = (RecommendMainEntity) o;
            // Only the first top item is shown, even if the entity holds several.
            if (entity != null && entity.getTop() != null && entity.getTop().size() > 0) {
                topMeetAdapter.setData(entity.getTop().get(0));
                topMeetAdapter.notifyDataSetChanged();
            }

            if (entity != null && entity.getRelated() != null && entity.getRelated().size() > 0) {
                // Up to four related items fill only the first adapter; in that case the second
                // keeps whatever data it had before.
                if (entity.getRelated().size() <= 4) {
                    relatedFirstAdapter.setData(entity.getRelated().subList(0, entity.getRelated().size()));
                    relatedFirstAdapter.notifyDataSetChanged();
                } else if (entity.getRelated().size() > 4 && entity.getRelated().size() < 9) {
                    relatedFirstAdapter.setData(entity.getRelated().subList(0,4));
                    relatedFirstAdapter.notifyDataSetChanged();
                    relatedSecondAdapter.setData(entity.getRelated().subList(4, entity.getRelated().size()));
                    relatedSecondAdapter.notifyDataSetChanged();
                } else if (entity.getRelated().size() > 8) {
                    relatedFirstAdapter.setData(entity.getRelated().subList(0,4));
                    relatedFirstAdapter.notifyDataSetChanged();
                    relatedSecondAdapter.setData(entity.getRelated().subList(4, 8));
                    relatedSecondAdapter.notifyDataSetChanged();
                }

            }

            // Hot items go in whole; their click position drives the course header page.
            if (entity != null && entity.getHot() != null && entity.getHot().size() > 0) {
                hotAdapter.setData(entity.getHot());
                hotAdapter.notifyDataSetChanged();
            }
        } else if (tag == 3) {
            // Passed to the adapter untyped and unchecked; an empty list still replaces the
            // current units.
            List list = (List) o;
            unitAdapter.setData(list);
            unitAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onItemChildClick(View view, int pos) {
        int viewId=view.getId();
        // Any adapter wired to this listener can trigger the unit reshuffle if its child has the
        // tv_refresh id.
        if(viewId ==R.id.tv_refresh){
            unitAdapter.refresh();
            unitAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any failed load switches the screen to the error view, whichever section failed.
     */
    @Override
    public void onLoadFailed(String msg) {
        mEmptyView.showError();
        finishRefresh();
    }

    @Override
    public void showBanners(final List<BannerInfo> banners) {
        hideEmptyView();
        // When banners is null the carousel is left untouched, but the refresh is still ended
        // below.
        if (banners != null) {
            List<String> images = new ArrayList<>();
            if (banners != null) {
                // Image URLs keep the banners' order, so the click position below indexes back
                // into the same list.
                for (int i = 0; i < banners.size(); i++) {
                    images.add(banners.get(i).getImageUrl());
                }
            }
            banner.setBannerStyle(1);
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(images);
            banner.setBannerAnimation(Transformer.Default);
            banner.isAutoPlay(true);
            banner.setDelayTime(4000);
            banner.setIndicatorGravity(6);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Uses the final banners argument captured when this listener was set, not any
                    // later list.
                    BannerInfo bannerInfo = banners.get(position);
                    switch (bannerInfo.getType()) {
                        case 0://跳转至h5
                        case 1:
                            if (!TextUtils.isEmpty(bannerInfo.getLink())) {
                                // Types 0 and 1 both open the link in CommonActivity, recording
                                // the click first; an empty link does nothing.
                                ShareStatisticsManager.getInstance().record(2, bannerInfo.getId());
                                CommonActivity.launchActivity(context, bannerInfo.getId(), bannerInfo.getLink(), bannerInfo.getNavTitle(), bannerInfo.getShareInfo(), true, 4, false, true);
                            }
                            break;
                        case 2:
                            MeetingDetailsActivity.launch(getActivity(), bannerInfo.getSourceId());
                            break;
                        case 3:
                            // Type 3 needs a sourceId that Integer.valueOf can parse; types other
                            // than 0 to 3 are ignored.
                            PublicDetailActivity.launch(getActivity(), Integer.valueOf(bannerInfo.getSourceId()));
                            break;
                        default:
                            break;
                    }
                }
            });
            banner.start();
        }
        finishRefresh();
    }


    /**
     * Only clears the empty view and ends refresh; unit rows are filled in onDataLoaded when tag
     * is 3.
     */
    @Override
    public void showUnits(List<UnitInfo> units) {
        hideEmptyView();
        finishRefresh();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initView() {
        // The listener fades the top frame's background in as the bar collapses.
        mAppBarLayout.a(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int offset = Math.abs(verticalOffset);
                if (offset <= totalScrollRange) {
                    // Alpha grows with the collapse: offset 60 of a 120 range gives 255 × 0.5 =
                    // 127.5, cast to 127; with a zero range only offset 0 passes, and 0f/0f is
                    // NaN, which casts to 0.
                    mFLayout.setBackgroundColor(Color.argb(
                            (int) (255 * ((float) offset / (float) totalScrollRange)),
                            25, 107, 207));

                }
            }
        });
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });
        // The layout manager must be set before the DelegateAdapter built from it is attached.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        mRecyclerview.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerview.setRecycledViewPool(viewPool);
        // View types 0 to 5 each keep up to 20 recycled views in this shared pool; other types
        // keep the pool's default limit.
        viewPool.setMaxRecycledViews(0, 20);
        viewPool.setMaxRecycledViews(1, 20);
        viewPool.setMaxRecycledViews(2, 20);
        viewPool.setMaxRecycledViews(3, 20);
        viewPool.setMaxRecycledViews(4, 20);
        viewPool.setMaxRecycledViews(5, 20);

        delegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerview.setAdapter(delegateAdapter);

        // Must follow the DelegateAdapter creation above, since initAdapters calls setAdapters on
        // it.
        initAdapters();

        initEmptyView();

        // Runs 400 ms after setup so the scroll happens once the list has laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerview.smoothScrollToPosition(0);
                scrolledToTop = true;
            }
        }, 400);
    }

    @Override
    public void onReload() {
        requestData();
    }


    /**
     * Unlike requestData, reloads only the recommend sections and leaves banners, units and
     * courses as they are.
     */
    public void refreshContent() {
        com.b.a.e_2.a("updateContent");
        ((HomePresenter) getPresenter()).loadRecommend();
    }

    /**
     * The HomePresenter casts in requestData and refreshContent rely on this return type.
     */
    public HomePresenter newPresenter() {
        return new HomePresenter();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 10000 is the request code onViewClicked uses to start the scanner, and the scanned
            // text arrives in the SCAN_RESULT extra.
            if (requestCode == 10000) {
                String url = data.getStringExtra("SCAN_RESULT");
                com.b.a.e_2.b(url);
                // Matching URLs get the user id and phone appended as extra query pairs; the "&"
                // joins them because a match already contains the from parameter.
                if (isReferralUrl(url)) {
                    CommonActivity.launchActivity(getActivity(), url + "&userId=" + SpUtils.getInstance().getUserId() + "&yayaPhone=" + SpUtils.getInstance().getUserInfo().getMobile(), "", false,3);
                } else {
                    CommonActivity.launchActivity(getActivity(), url, "", true,3);
                }
            }
        }
    }

    /**
     * All three checks must pass: an https scheme and the fixed portal host, both compared
     * ignoring case, and the from=yayaReferral text anywhere in the URL.
     */
    private static boolean isReferralUrl(String url) {
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "www.clinic-portal.example".equalsIgnoreCase(uri.getHost())
                && url.contains("from=yayaReferral");
    }

    /**
     * Both views route here; the scanner starts for a result so onActivityResult can read the
     * scan.
     */
    @OnClick({R.id.iv_scan, R.id.layout_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                startActivityForResult(new Intent(getActivity(), OptionsScannerActivity.class), 10000);
                break;
            case R.id.layout_search:
                MeetSearchActivity.launch(getActivity());
                break;
        }
    }
}
