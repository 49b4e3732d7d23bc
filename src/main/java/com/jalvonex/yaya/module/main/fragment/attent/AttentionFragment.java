/*
 * Shows a paged, pull-to-refresh list of meetings and folders, filtered by department and an
 * optional recent-week flag, and switches between two toolbars as the app bar collapses. initData
 * wires the listeners and sends the first department request and the page-1 list request through
 * the presenter, which answers through onSuccess, onSuccessMeetList or onError. pageNum, flag and
 * defaultDepartment are shared state: every request reads them, refresh resets pageNum to 1,
 * load-more increments it, and stopRefresh reads it to choose which indicator to end. Choosing a
 * department or tapping the week toggle calls autoRefresh, which runs onRefresh again.
 */
package com.jalvonex.yaya.module.main.fragment.attent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.Department;
import com.jalvonex.yaya.model.MeetFolderLeaf;
import com.jalvonex.yaya.module.buy.BuyActivity;
import com.jalvonex.yaya.module.collect.CollectActivity;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.module.meeting.folder.MeetingFolderActivity;
import com.jalvonex.yaya.module.unitnum.UnitNumListActivity;
import com.jalvonex.yaya.utils.ActivityLaunchUtils;
import com.jalvonex.yaya.utils.DropPopupUtil;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.DropdownButton;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import jx.doctor.R;

public class AttentionFragment extends BaseFragment<AttentionFragmentPresenter> implements AttentionFragmentContract.View {

    @BindView(R.id.iv_collect)
    ImageView mIvCollect;
    @BindView(R.id.iv_buy)
    ImageView mIvBuy;
    @BindView(R.id.iv_unitnum)
    ImageView mIvUnitNum;
    @BindView(R.id.toolbar1)
    View toolbar1;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar2)
    View toolbar2;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.activity_main)
    CoordinatorLayout activityMain;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.layout_mask)
    FrameLayout layoutMask;
    @BindView(R.id.menu)
    DropdownButton mDropDownMenu;
    @BindView(R.id.tv_recent_week)
    TextView tvRecentWeek;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Set by onSuccess; the drop-down popup builds its adapter from this list, so it stays null
     * until the first department response arrives.
     */
    private List<Department> mDepartmentList = null;
    private AttentionAdapter mAttentionAdapter = null;
    /**
     * Page index starting at 1 that goes with each list request; it also decides whether a
     * response replaces or appends, and which indicator stopRefresh ends.
     */
    private int pageNum = 1;
    private String flag = "";//标志，用来区分最近一周和全部，传1表示一周，其他或不传表示全部
    /**
     * Index into mDepartmentList of the highlighted department; it is set when a department
     * response contains defaultDepartment's name or when the user picks an item, and starts at 0.
     */
    private int currCheckedPos;//当前选中的item
    private EmptyViewUtils mEmptyViewUtils;
    /**
     * Name of the selected department; the all-departments default goes to the server as an empty
     * string in every request.
     */
    private String defaultDepartment = "全部科室";//默认选择科室

    public static AttentionFragment newInstance() {
        Bundle bundle = new Bundle();
        AttentionFragment fragment = new AttentionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void updateContent() {
        LogUtils.d("updateContent");
    }

    @Override
    public AttentionFragmentPresenter createPresenter() {
        return new AttentionFragmentPresenter();
    }

    @Override
    public void initView() {
        toolbarTitle.setText(R.string.attention);
    }

    @Override
    public void initData() {
        // Maps the app bar offset, 0 when expanded and -totalScrollRange when fully collapsed, to
        // which toolbar is visible and how opaque it is.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                if (verticalOffset == 0) {
                    if (toolbar1.getVisibility() != View.VISIBLE) {
                        toolbar1.setVisibility(View.VISIBLE);
                    }
                    if (toolbar2.getVisibility() == View.VISIBLE) {
                        toolbar2.setVisibility(View.GONE);
                    }
                    setToolbar1Alpha(255);
                } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    if (toolbar1.getVisibility() == View.VISIBLE) {
                        toolbar1.setVisibility(View.GONE);
                    }
                    if (toolbar2.getVisibility() != View.VISIBLE) {
                        toolbar2.setVisibility(View.VISIBLE);
                    }
                    setToolbar2Alpha(255);
                } else {
                    // Alpha runs from 255 at offset 0, through 0 at half the range, to -255 at
                    // full collapse; with range 200, offset -50 gives (-100+200)*255/200 = 127, so
                    // toolbar1 shows at 127, while offset -150 gives -127, so toolbar2 shows at
                    // 127.
                    int alpha = (verticalOffset * 2 + totalScrollRange) * 255 / totalScrollRange;
                    // At exactly half the range alpha is 0, which takes the else branch and shows
                    // toolbar2 fully transparent.
                    if (alpha > 0) {
                        setToolbar1Alpha(alpha);
                        toolbar1.setVisibility(View.VISIBLE);
                        toolbar2.setVisibility(View.GONE);
                    } else {
                        setToolbar2Alpha(Math.abs(alpha));
                        toolbar1.setVisibility(View.GONE);
                        toolbar2.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //设置下拉刷新和上拉加载属性
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1 and turns load-more back on, since
                // onSuccessMeetList turns it off after a short page.
                pageNum = 1;
                mSmartRefreshLayout.setEnableLoadMore(true);
                getPresenter().getDepartment();//获取科室
                // The page size is fixed at 20 here and in every other request, and it matches the
                // short-page test in onSuccessMeetList.
                getPresenter().getMeetList(defaultDepartment.equals("全部科室") ? "" : defaultDepartment,
                        flag, pageNum, 20);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum moves forward before the request is sent; onError moves it back if this
                // page fails.
                pageNum += 1;
                getPresenter().getMeetList(defaultDepartment.equals("全部科室") ? "" : defaultDepartment,
                        flag, pageNum, 20);
            }
        });
        //给recycleView设置点击事件
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data; the first page-1 response fills it through setNewData.
        mAttentionAdapter = new AttentionAdapter(null);
        mRecyclerView.setAdapter(mAttentionAdapter);
        // initEmptyView also creates mEmptyViewUtils, which both response callbacks use, so this
        // must run before any request is sent.
        mAttentionAdapter.setEmptyView(initEmptyView("暂无会议"));
        mAttentionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到不同的会议详情
                MeetFolderLeaf mMeetFolderLeaf = (MeetFolderLeaf) adapter.getItem(position);
                // Type 1 items are single meetings and open the details screen; any other type is
                // a folder and opens with its meeting count.
                if (mMeetFolderLeaf.getType() == 1) {
                    MeetingDetailsActivity.launchActivity(mContext, mMeetFolderLeaf.getId(),mMeetFolderLeaf.getMeetName());
                } else {
                    MeetingFolderActivity.launch(mContext,
                            mMeetFolderLeaf.getId(), mMeetFolderLeaf.getMeetName(), mMeetFolderLeaf.getMeetCount(), 0);
                }
            }
        });
        initDropDownView();
        // The department request and the list request go out together, and their responses may
        // arrive in either order.
        getPresenter().getDepartment();//获取科室
        getPresenter().getMeetList(defaultDepartment.equals("全部科室") ? "" : defaultDepartment, flag, pageNum, 20);

    }

    /**
     * Only toolbar1's title text fades, by changing the alpha of its white colour.
     */
    private void setToolbar1Alpha(int alpha) {
        toolbarTitle.setTextColor(Color.argb(alpha, 255, 255, 255));
    }

    /**
     * Toolbar2 fades by setting the alpha of each icon's drawable.
     */
    private void setToolbar2Alpha(int alpha) {
        mIvUnitNum.getDrawable().setAlpha(alpha);
        mIvBuy.getDrawable().setAlpha(alpha);
        mIvCollect.getDrawable().setAlpha(alpha);
    }


    @Override
    public void onSuccess(List<Department> mDepartmentList) {
        // A null response leaves the previous list and selection unchanged.
        if (mDepartmentList == null) {
            return;
        }
        this.mDepartmentList = mDepartmentList;
        // Finds the position of the selected name so the popup can highlight it; if no name
        // matches, currCheckedPos keeps its previous value.
        for (int i = 0; i < this.mDepartmentList.size(); i++) {
            if (defaultDepartment.equals(this.mDepartmentList.get(i).getName())) {
                currCheckedPos = i;
                break;
            }
        }
    }

    @Override
    public void onSuccessMeetList(List<MeetFolderLeaf> data) {
        // The empty state follows the size of the page that was just received.
        mEmptyViewUtils.setEmptyView(data.size());
        // Page 1 replaces the list and later pages append to it.
        if (pageNum == 1) {
            mAttentionAdapter.setNewData(data);
        } else {
            mAttentionAdapter.addData(data);
        }
        // A page with fewer than 20 items counts as the last one, so load-more stays off until the
        // next refresh; 20 items leave it on, 7 turn it off.
        if (data.size() < 20) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        stopRefresh();
    }


    @Override
    public void onError(HttpResponseException exception) {
        // The error status decides which empty or error layout is shown.
        mEmptyViewUtils.setEmptyView(exception.getStatus());
        // Ends the refresh or load-more while pageNum still names the page that failed.
        stopRefresh();
        // Steps back so the next load-more asks for the failed page again; page 1 stays at 1.
        pageNum = pageNum > 1 ? pageNum - 1 : 1;
    }

    /**
     * Page 1 comes from a refresh or the first load, and higher pages come from load-more, so
     * pageNum tells which indicator to finish.
     */
    public void stopRefresh() {
        if (pageNum == 1) {
            mSmartRefreshLayout.finishRefresh();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @OnClick({R.id.iv_buy, R.id.iv_collect, R.id.iv_unitnum, R.id.layout_buy, R.id.layout_collect, R.id.layout_unitnum, R.id.tv_recent_week})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_buy:
            case R.id.layout_buy:
                ActivityLaunchUtils.startActivity(mContext, BuyActivity.class);
                break;
            case R.id.iv_collect:
            case R.id.layout_collect:
                ActivityLaunchUtils.startActivity(mContext, CollectActivity.class);
                break;
            case R.id.iv_unitnum:
            case R.id.layout_unitnum:
                ActivityLaunchUtils.startActivity(mContext, UnitNumListActivity.class);
                break;
            case R.id.tv_recent_week:
                // The toggle switches flag between "" (all) and "1" (recent week); the label names
                // the option the next tap will select.
                if (flag.equals("1")) {
                    flag = "";
                    tvRecentWeek.setText("最近一周");
                } else {
                    flag = "1";
                    tvRecentWeek.setText("全部");
                }
                // autoRefresh runs onRefresh, which reloads page 1 with the new flag.
                mSmartRefreshLayout.autoRefresh();//自动开始下拉刷新
                break;
        }
    }

    //初始化下拉框
    private void initDropDownView() {
        mDropDownMenu.setText(defaultDepartment);
        mDropDownMenu.addDropStateChangeListener(new DropdownButton.DropStateChangeListener() {
            @Override
            public void onDropStateChange(View anchorView, boolean dropped) {
                // A new popup is built each time the button drops, from the current
                // mDepartmentList and currCheckedPos.
                if (dropped) {
                    View popupView = LayoutInflater.from(mContext).inflate(R.layout.layout_drop_popup, null);
                    RecyclerView departmentListView = popupView.findViewById(R.id.drop_menu_list);
                    departmentListView.setLayoutManager(new LinearLayoutManager(mContext));
                    final DepartmentAdapter mAdapter = new DepartmentAdapter(mDepartmentList);
                    mAdapter.setPosition(currCheckedPos);
                    departmentListView.setAdapter(mAdapter);
                    final PopupWindow popupWindow = DropPopupUtil.showAsDropDown(getActivity(), popupView, 0.56f, mDropDownMenu, 0, 1);
                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Both the index and the name are stored: the index lets the next
                            // popup highlight the same item, and the name is used by later
                            // requests.
                            currCheckedPos = position;
                            defaultDepartment = mDepartmentList.get(position).getName();
                            mDropDownMenu.setText(defaultDepartment);
                            mAdapter.setPosition(position);
                            popupWindow.dismiss();
                            //开始下拉刷新
                            mSmartRefreshLayout.autoRefresh();
                        }
                    });
                    // Any dismissal, whether from picking an item or tapping outside, resets the
                    // button's drop state, and the listener then removes itself from this window.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mDropDownMenu.setDropState(false);
                            popupWindow.setOnDismissListener(null);
                        }
                    });
                }
                // The mask is shown while the list is dropped and hidden otherwise.
                layoutMask.setVisibility(dropped ? View.VISIBLE : View.GONE);
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        // Ends whichever indicator pageNum points to, so no spinner is left running after the
        // fragment stops.
        stopRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_attention;
    }

    /**
     * Creates the shared mEmptyViewUtils and an empty layout that starts in its loading state; the
     * error button repeats both requests with the current department, flag and pageNum.
     */
    public EmptyLayout initEmptyView(String message) {
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyLayout = mEmptyViewUtils.initView(mContext, message);
        emptyLayout.setErrorButtonClickListener(view -> {
            getPresenter().getDepartment();//获取科室
            getPresenter().getMeetList(defaultDepartment.equals("全部科室") ? "" : defaultDepartment, flag, pageNum, 20);
        });
        emptyLayout.showLoading();
        return emptyLayout;
    }

}
