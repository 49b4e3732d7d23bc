/*
 * Shows the combined search result for one keyword by hosting a PublicSearchFragment and a
 * MeetSearchFragment and reacting to the result count each one reports. initView creates both
 * children and their count callbacks, and initData attaches them to their containers. Each
 * callback reveals its section and shows a "more" link when there are more than two results. It
 * collapses the page to a single section once the other child reports zero, and switches to the
 * empty or error state when both report zero.
 */
package com.jalvonex.yaya.module.data.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.utils.NetworkUtils;
import com.jalvonex.yaya.widget.EmptyLayout;

import jx.doctor.R;

public class AllMeetSearchResuledFragment extends BaseFragment {
    @BindView(R.id.layout_public)
    LinearLayout layoutPublic;
    @BindView(R.id.layout_meet)
    LinearLayout layoutMeet;
    @BindView(R.id.parent_layout)
    LinearLayout parentLayout;
    @BindView(R.id.emptyLayout)
    EmptyLayout mEmptyView;
    @BindView(R.id.public_layout)
    FrameLayout publicLayout;
    @BindView(R.id.meet_layout)
    FrameLayout meetLayout;
    @BindView(R.id.tv_more_public)
    TextView tvMorePublic;
    @BindView(R.id.tv_more_meet)
    TextView tvMoreMeet;
    private String keyword;
    private OnAllSearchCallback callback;
    private PublicSearchFragment mPublic;
    private MeetSearchFragment mMeet;

    /**
     * Integer.MAX_VALUE means the child has not reported yet, so neither the both-zero check nor
     * checkSingleView acts on one child's result alone.
     */
    private int mPublicNum = Integer.MAX_VALUE;
    private int mMeetNum = Integer.MAX_VALUE;

    public void setOnAllSearchCallback(OnAllSearchCallback callback) {
        this.callback = callback;
    }

    /**
     * Overwritten in onCreate whenever arguments are set, and read only when initView creates the
     * children.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public static AllMeetSearchResuledFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        args.putString("key", keyword);
        AllMeetSearchResuledFragment fragment = new AllMeetSearchResuledFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_all_resulted;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString("key", "");
        }
    }

    @Override
    public void initView() {
        initEmptyView();
        mPublic = PublicSearchFragment.newInstance(keyword, 1, 3);
        mMeet = MeetSearchFragment.newInstance(keyword, 1, 3);

        mPublic.setOnMeetSizeCallback(new OnMeetSizeCallback() {
            @Override
            public void onResulted(int size) {
                mPublicNum = size;
                if (size > 0) {
                    hideEmptyView();
                    layoutPublic.setVisibility(View.VISIBLE);
                }

                // Example: public reports 2 while meet is still MAX_VALUE, so nothing collapses.
                // When meet then reports 0, the meet container is hidden and the public one is
                // kept.
                checkSingleView(mPublicNum,mMeetNum);

                // Both counts at zero means no results of either kind; an offline device gets the
                // error state instead of the empty message.
                if (mPublicNum == 0 && mMeetNum == 0) {
                    if (!NetworkUtils.isConnected())
                        mEmptyView.showError();
                    else
                        mEmptyView.showEmpty();
                }

                // More than two results reveals the link that hands off to callback.onClickPublic.
                if (size > 2) {
                    tvMorePublic.setVisibility(View.VISIBLE);
                }
            }
        });
        mMeet.setOnMeetSizeCallback(new OnMeetSizeCallback() {
            @Override
            public void onResulted(int size) {
                mMeetNum = size;
                if (size > 0) {
                    hideEmptyView();
                    layoutMeet.setVisibility(View.VISIBLE);
                }
                checkSingleView(mPublicNum,mMeetNum);
                if (mPublicNum == 0 && mMeetNum == 0) {
                    if (!NetworkUtils.isConnected())
                        mEmptyView.showError();
                    else
                        mEmptyView.showEmpty();
                }
                if (size > 2) {
                    tvMoreMeet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Both containers are left unchanged when both counts are positive, both are zero, or one is
     * still unreported.
     */
    private void checkSingleView(int pp, int mm) {
        if (pp > 0 && mm == 0) {
            meetLayout.setVisibility(View.GONE);
            publicLayout.setVisibility(View.VISIBLE);
        } else if (pp == 0 && mm > 0) {
            publicLayout.setVisibility(View.GONE);
            meetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // This relies on initView having created mPublic and mMeet, and each child goes into its
        // own container.
        getChildFragmentManager().beginTransaction().replace(R.id.public_layout, mPublic).commit();
        getChildFragmentManager().beginTransaction().replace(R.id.meet_layout, mMeet).commit();
    }

    @OnClick({R.id.tv_more_meet, R.id.tv_more_public})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_more_meet:
                if (callback != null) {
                    callback.onClickMeet();
                }
                break;
            case R.id.tv_more_public:
                if (callback != null) {
                    callback.onClickPublic();
                }
                break;
        }
    }

    private void initEmptyView() {
        mEmptyView.setEmptyMessage("暂时没有相关内容");
        // The retry button does nothing here; the error state is left only through a child's count
        // callback.
        mEmptyView.setErrorButtonClickListener(view -> {
        });
        mEmptyView.showLoading();
        // Offline, the error state shows at once; otherwise the empty view is hidden straight away
        // and the page waits for the children's counts.
        if (!NetworkUtils.isConnected())
            mEmptyView.showError();
        else
            mEmptyView.hide();
    }

    private void hideEmptyView() {
        mEmptyView.hide();
    }

}
