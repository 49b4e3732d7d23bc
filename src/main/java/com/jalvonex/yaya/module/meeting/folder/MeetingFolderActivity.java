/*
 * Shows the children of one meeting folder page by page, 20 at a time, under a collapsing header.
 * A child of type 1 opens MeetingDetailsActivity, and any other type opens this activity again one
 * level deeper. launch puts id, title, count and showZero into a bundle; initView reads them, and
 * initData wires the header animation, refresh and load-more, and the list before requesting page
 * 1. The presenter answers through onSuccess or onError. pageNum is the shared state that decides
 * whether data replaces or appends and which indicator stopRefresh ends.
 */
package com.jalvonex.yaya.module.meeting.folder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.MeetFolderLeaf;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.utils.ActivityLaunchUtils;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.utils.SizeUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import jx.doctor.R;

public class MeetingFolderActivity extends BaseActivity<MeetingFolderPresenter> implements MeetingFolderContract.View {

    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    private MeetFolderAdapter mAdapter;
    private EmptyViewUtils mEmptyViewUtils;
    /**
     * Folder id sent with every page request.
     */
    private String preId;
    private int num;
    /**
     * Passed unchanged to every request; nested folders opened from this list always get 0.
     */
    private int showZero;
    private String title;
    /**
     * Zero means the title has not been measured yet, so the first offset callback computes
     * mTitleScale once the views have real sizes.
     */
    private float mSelfHeight = 0;
    private float mTestScaleY;
    private float mTitleScale;
    /**
     * count and showZero are unboxed into putInt, so both must be non-null.
     */
    public static void launch(Context context, String id, String title, @NonNull Integer count , @NonNull Integer showZero) {
        Bundle bundle = new Bundle();
        bundle.putString("preId", id);
        bundle.putString("title", title);
        bundle.putInt("num", count);
        bundle.putInt("showZero", showZero);
        ActivityLaunchUtils.startActivity(context, MeetingFolderActivity.class, bundle);
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_back)
    ImageView mToolbarBack;
    @BindView(lib.jx.R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_subtitle)
    TextView mSubtitle;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * One-based page index. Refresh resets it to 1, load-more increments it before requesting, and
     * onError steps it back.
     */
    private int pageNum = 1;
    @Override
    protected MeetingFolderPresenter createPresenter() {
        return new MeetingFolderPresenter();
    }
    private ImmersionBar mImmersionBar;
    @Override
    protected void initView() {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.a(this);
        }
        mImmersionBar.a(true).f();
        preId = getIntent().getStringExtra("preId");
        title = getIntent().getStringExtra("title");
        num = getIntent().getIntExtra("num", 0);
        showZero = getIntent().getIntExtra("showZero" , 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting_folder;
    }

    @Override
    protected void initData() {
        mTitle.setText(title);
        mSubtitle.setText(String.format("含%d个会议", num));
        mToolbarBack.setOnClickListener(v -> {
            finish();
        });
        final float toolbarHeight = getResources().getDimension(R.dimen.tool_bar_height);
        final float initHeight = getResources().getDimension(R.dimen.app_bar_image_height);
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                // Example for the one-time measurement: with the title top at 120px, a title
                // height of 24px, toolbarHeight 56 and initHeight 200, distanceY = 120 - 16 = 104
                // and mTitleScale = 104 / 144 ≈ 0.72. At full collapse (i = -144) the title then
                // moves up 104px. alphaOffset runs from 1 at i = 0 to 0.5 at i = -72.
                if (mSelfHeight == 0) {
                    mSelfHeight = mTitle.getHeight();
                    //最后停留时Title偏离的距离，即：（Toolbar高度-TitleHeight）/2
                    float distanceY = mTitle.getTop() - ((toolbarHeight - mTitle.getHeight()) / 2);
                    //Title需要YTranslation的缩放值，(最后停留时的位移距离/AppBarLayout滑动的总距离)
                    mTitleScale = distanceY / (initHeight - toolbarHeight);
                }
                //处理透明渐变的百分比
                float alphaOffset = 1 - (-i / (initHeight - toolbarHeight));
                // Once the header is at least half collapsed, a title longer than 18 characters is
                // cut to 15 plus "...". That gives exactly 18 characters, so the check does not
                // fire again. The full title returns only above 0.8, and the gap between 0.5 and
                // 0.8 stops the text from flipping back and forth near one threshold.
                if(alphaOffset<=0.5f&&mTitle.length()>18){
                    Log.i("Meeting","scale = "+alphaOffset);
                    mTitle.setText(title.substring(0,15)+"...");
                }else if( alphaOffset > 0.8f &&mTitle.length() != title.length()){
                    mTitle.setText(title);
                    Log.i("Meeting","scale = "+alphaOffset);
                }
                // Title and subtitle use the same factor, so they move together.
                mTitle.setTranslationY(mTitleScale * i);
                mSubtitle.setTranslationY(mTitleScale * i);
                // The subtitle fades with alphaOffset. The toolbar below uses |i| /
                // getTotalScrollRange instead, so its colorPrimary background goes from
                // transparent when expanded to full alpha when collapsed.
                mSubtitle.setAlpha(alphaOffset);

                //AppBarLayout滑动的时候处理Toolbar背景颜色的变化
                mToolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.colorPrimary), Math.abs(i * 1.0f) / appBarLayout.getTotalScrollRange()));

            }

        });
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Load-more is re-enabled because onSuccess turns it off after a short page.
                pageNum = 1;
                mSmartRefreshLayout.setEnableLoadMore(true);
                getPresenter().getMeetFolderLeaf(preId,showZero, pageNum, 20);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // pageNum is advanced before the request; if the request fails, onError steps it
                // back.
                pageNum++;
                getPresenter().getMeetFolderLeaf(preId,showZero, pageNum, 20);
            }
        });
        RecyclerViewItemDecoration.Builder builder = new RecyclerViewItemDecoration.Builder(this);
        RecyclerViewItemDecoration decoration = builder
                .color(ContextCompat.getColor(this, R.color.divider_color))
                .thickness(1)
                .paddingStart(SizeUtils.dp2px(15))
                .paddingEnd(SizeUtils.dp2px(15))
                .firstLineVisible(false)
                .lastLineVisible(false)
                .create();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(decoration);
        // The adapter starts with no data. The empty view is attached before the first request, so
        // a loading state shows until a result arrives.
        mAdapter = new MeetFolderAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // initEmptyView must run before any response arrives, because it creates mEmptyViewUtils,
        // which onSuccess and onError both use.
        mAdapter.setEmptyView(initEmptyView("暂无会议"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MeetFolderLeaf folderLeaf = (MeetFolderLeaf) adapter.getItem(position);
                // A non-1 type is opened as a nested folder, using its own id, name and meeting
                // count.
                if(folderLeaf.getType() == 1) {
                    MeetingDetailsActivity.launchActivity(MeetingFolderActivity.this ,folderLeaf.getId() , folderLeaf.getMeetName());
                }else {
                    MeetingFolderActivity.launch(MeetingFolderActivity.this, folderLeaf.getId(), folderLeaf.getMeetName(), folderLeaf.getMeetCount() , 0);
                }
            }
        });
        getPresenter().getMeetFolderLeaf(preId,showZero, pageNum, 20);
    }

    /**
     * 通过颜色值改变背景色的Alpha
     */
    public int changeAlpha(int color, float fraction) {
        // Keeps the RGB channels and scales only the alpha. For an opaque colour and a fraction of
        // 0.5, the alpha is 255 × 0.5 = 127.5, which is truncated to 127.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.g();
        }
    }

    @Override
    public void onSuccess(List<MeetFolderLeaf> list) {
        // Page 1 replaces the list, and later pages append. A page with fewer than 20 items marks
        // the end; for example, pages of 20, 20 and 7 disable load-more after the third.
        // stopRefresh reads pageNum, so it runs while pageNum still names this page.
        mEmptyViewUtils.setEmptyView(list.size());
        if (pageNum == 1) {
            mAdapter.replaceData(list);
        } else {
            mAdapter.addData(list);
        }
        if (list.size() < 20) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        stopRefresh();
    }

    @Override
    public void onError(HttpResponseException ex) {
        mEmptyViewUtils.setEmptyView(ex.getStatus());
        // Ends the refresh or load-more while pageNum still names the page that failed.
        stopRefresh();
        // The page that failed is dropped, and the floor of 1 keeps a failed first page at 1, so
        // the next load-more asks for the same page again.
        pageNum = pageNum > 1 ? pageNum - 1 : 1;
    }

    public void stopRefresh() {
        // Page 1 means a pull-to-refresh or the initial load, so the refresh indicator is ended;
        // any later page ends the load-more indicator.
        if (pageNum == 1) {
            mSmartRefreshLayout.finishRefresh();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    public EmptyLayout initEmptyView(String hint) {
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyView = mEmptyViewUtils.initView(this, hint);
        // Retry requests the current pageNum, which onError has already stepped back.
        emptyView.setErrorButtonClickListener(v -> getPresenter().getMeetFolderLeaf(preId,showZero, pageNum, 20));
        emptyView.showLoading();
        return emptyView;
    }

}
