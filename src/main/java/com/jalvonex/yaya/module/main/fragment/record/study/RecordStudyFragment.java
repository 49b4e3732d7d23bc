/*
 * Shows the user's study history: a header with a meeting count, a total study time and a bar
 * chart of study time per period, above a paged list of meetings. Every request calls
 * RecordPresenter.getStudyHistoryList for the span from weekTime milliseconds before now until
 * now, and the result comes back through onSuccess or onError. onSuccess fills the list and the
 * header totals, then splits the per-period values into chunks of seven that the chart shows one
 * at a time. Swipes on the chart move between chunks. Refresh, load-more and the error retry all
 * share pageNum.
 */
package com.jalvonex.yaya.module.main.fragment.record.study;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.module.main.fragment.record.RecordContract;
import com.jalvonex.yaya.module.main.fragment.record.RecordPresenter;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.utils.DateUtil;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.jalvonex.yaya.widget.ScrollBarChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jx.doctor.R;

public class RecordStudyFragment extends BaseFragment<RecordPresenter> implements RecordContract.View {

    /**
     * Set by RecordStudyFragment_ViewBinding, which writes this field directly, so it can't be
     * private.
     */
    @BindView(R.id.recy_list)
    RecyclerView recyList;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private RecordStudyAdapter mAdapter;
    private ScrollBarChart chartBar;

    private TextView mMeetNum, mStudyTime;
    private StudyEntity entity;
    private List<Float> verticalList;
    private List<String> datas;
    private int countDay = 30;
    private Random random;
    /**
     * The next page to request. Refresh resets it to 1, and each non-null result increments it.
     */
    private int pageNum =1;
    /**
     * Requested page size. onSuccess compares the returned count with a literal 20, so the two
     * values have to change together.
     */
    private int pageSize =20;
    /**
     * Touch-down and touch-up coordinates on the chart, used to detect a horizontal swipe.
     */
    float x1 = 0, x2 = 0, y2 = 0, y1 = 0;
    private GestureDetectorCompat mGestureDetector;
    private EmptyViewUtils mEmptyViewUtils;
    /**
     * Length in milliseconds of the requested span, which runs from now minus this value up to
     * now.
     */
    private long weekTime = 94348800000L;

    public static Fragment newInstance() {
        return new RecordStudyFragment();
    }

    @Override
    public RecordPresenter createPresenter() {
        return new RecordPresenter();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        // Pull-to-refresh restarts from page 1, so onSuccess replaces the list instead of
        // appending to it.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                long l = System.currentTimeMillis();
                long startTime = l - weekTime;
                getPresenter().getStudyHistoryList(startTime, l, pageNum, pageSize);
            }
        });
        // Load-more keeps pageNum, which onSuccess has already moved past the last page received.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                long l = System.currentTimeMillis();
                long startTime = l - weekTime;
                getPresenter().getStudyHistoryList(startTime, l, pageNum, pageSize);
                LogUtils.d("加载更多");
            }
        });


        mAdapter = new RecordStudyAdapter(new ArrayList<StudyEntity.MeetListBean>());
        // The header is inflated without a parent, and the adapter attaches it. Its chart and two
        // text views are kept in fields for onSuccess.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_record_study_head, null);
        chartBar = headerView.findViewById(R.id.chart_bar);
        mMeetNum = headerView.findViewById(R.id.tv_meet_num);
        mStudyTime = headerView.findViewById(R.id.tv_study_time);
        recyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyList.setAdapter(mAdapter);
        mAdapter.addHeaderView(headerView);
        // Keeps the header on screen together with the empty view, so the totals and the chart
        // stay visible when there are no meetings.
        mAdapter.setHeaderAndEmpty(true);
        // initEmptyView also creates mEmptyViewUtils, which onSuccess and onError both use, so
        // this call must come before any result arrives.
        mAdapter.setEmptyView(initEmptyView("暂无学习记录"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked meeting's id and name open its detail screen.
                StudyEntity.MeetListBean item = (StudyEntity.MeetListBean) adapter.getItem(position);
                MeetingDetailsActivity.launchActivity(getActivity(), item.getId(), item.getMeetName());
            }
        });

        // Every chart touch below is passed to this detector, which reports confirmed single taps
        // to mGestureListener. The touch listener itself handles swipes.
        mGestureDetector = new GestureDetectorCompat(mContext, mGestureListener);
        chartBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_DOWN) { //按下
                    x1 = event.getX();
                    y1 = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) { //松开
                    x2 = event.getX();
                    y2 = event.getY();
                    // Horizontal travel of more than 30 pixels counts as a swipe. A left swipe
                    // shows the next chunk, up to pos == number, and a right swipe shows the
                    // previous one, down to 1. Because pos is 1-based, the chunk index is pos-1.
                    if (x1 - x2 > 30) { //向左滑
                        if (pos< number){
                            pos++;
                            chartBar.setDatas(cutStrList.get(pos-1));
                            chartBar.scollTo();
                            chartBar.setVerticalList(cutList.get(pos-1));
                        }
                        LogUtils.d("向左滑");
                    } else if (x2 - x1 > 30) {
                        if(pos>1){
                            pos--;
                            chartBar.setDatas(cutStrList.get(pos-1));
                            chartBar.scollTo();
                            chartBar.setVerticalList(cutList.get(pos-1));
                        }
                        LogUtils.d("向右滑");
                    }
                }
                int action = event.getAction();
                // Returning true consumes every event. The chart therefore keeps receiving the
                // rest of the gesture after ACTION_DOWN, and its own onTouchEvent does not run.
                return true;
            }
        });

    }

    @Override
    public void initData() {
        // The header shows zero totals until the first result arrives.
        mMeetNum.setText("0");
        mStudyTime.setText(Html.fromHtml(DateUtil.getStudyTimeForSecond(0L)));
        long l = System.currentTimeMillis();
        long startTime = l - weekTime;
        getPresenter().getStudyHistoryList(startTime, l, pageNum, pageSize);

        // The chart starts with count zero bars so it has something to draw before any data
        // arrives. onSuccess clears and refills this same list.
        verticalList = new ArrayList<>();
        datas = new ArrayList<>();
        random = new Random();
        while (verticalList.size() < count) {
            verticalList.add((float) 0);
        }

        chartBar.scollTo();
        chartBar.setVerticalList(verticalList);

        // onSuccess and the swipe handler both read these chunk lists, so they must exist before
        // either one runs.
        cutList = new ArrayList<>();
        cutStrList = new ArrayList<>();
    }

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtils.d("onclick");
            // A confirmed tap passes its coordinates to the chart.
            chartBar.onClickXY(e.getX(), e.getY());
            return super.onSingleTapConfirmed(e);
        }
    };

    @Override
    public void onSuccess(Object result) {
        // Called with 100 before the result is handled. If the first page is empty, it is called
        // again with 0 below. onError passes the response status instead.
        mEmptyViewUtils.setEmptyView(100);
        if (result != null) {
            entity = (StudyEntity) result;
            // Page 1 replaces the adapter data and later pages append to it. An empty first page
            // switches to the empty view, and the size check below then turns load-more off.
            if (pageNum == 1) {
                mAdapter.setNewData(entity.getMeetList());
                if (entity.getMeetList().size() == 0) {
                    mEmptyViewUtils.setEmptyView(0);
                } else {
                    mSmartRefreshLayout.setEnableLoadMore(true);
                }
            } else {
                mAdapter.addData(entity.getMeetList());
                mSmartRefreshLayout.setEnableLoadMore(true);
            }
            // Fewer items than a full page means there is no further page, so load-more is
            // switched off. A full page leaves it on.
            if (entity.getMeetList().size() < 20) {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }

            // The header totals come from the whole result, not only this page, and are rewritten
            // on every page.
            mMeetNum.setText("" + entity.getTotalCountMeet());
            mStudyTime.setText(Html.fromHtml(DateUtil.getStudyTimeForSecond(entity.getTotalStudyTime())));

            verticalList.clear();
            datas.clear();
            // Each period gives one bar height and one label. The label is "今日" (today) when the
            // period's end time is today, "yyyy-MM/dd" on January 1st, and "MM/dd" otherwise. The
            // loop variable shadows the number field.
            for (StudyEntity.WeekStudyTimeBean number : entity.getWeekStudyTime()) {
                verticalList.add((float) number.getUseTime());
                if (DateUtil.isToday(number.getEndTime())) {
                    datas.add("今日");
                } else {
                    if (DateUtil.timeTampToStr(number.getEndTime(), "MM/dd").equals("01/01")){
                        datas.add(DateUtil.timeTampToStr(number.getEndTime(), "yyyy-")+DateUtil.timeTampToStr(number.getEndTime(), "MM/dd"));
                    }else {
                        datas.add(DateUtil.timeTampToStr(number.getEndTime(), "MM/dd"));
                    }
                }
            }

            // 每页显示7天
            number = (int) Math.ceil(verticalList.size() / 7f);

            // Chunks of 7 are counted from the end of the list, so the first chunk takes the
            // remainder. With 30 values, number = ceil(30/7) = 5. Chunk 0 gets 30 % 7 = 2 values
            // (indexes 0-1), and chunk i starts at 30 - 7*(5 - i), so chunk 1 covers 2-8 and chunk
            // 4 covers 23-29. With 14 values the remainder is 0, so chunk 0 takes a full 7.
            cutStrList.clear();
            cutList.clear();
            if (number == 1) {
                // A single chunk holds verticalList and datas themselves, not copies, so the next
                // result clears it in place.
                cutList.add(verticalList);
                cutStrList.add(datas);
            } else if (number > 1) {
                for (int i = 0; i < number; i++) {
                    int size = 7;
                    if (i == 0) {
                        // 第一页放不满7天的余数部分
                        size = verticalList.size() % 7 == 0 ? 7 : verticalList.size() % 7;
                        List<Float> list = new ArrayList<>();
                        List<String> dataNums = new ArrayList<>();
                        for (int j = 0; j < size; j++) {
                            list.add(verticalList.get(j));
                            dataNums.add(datas.get(j));
                        }
                        cutList.add(list);
                        cutStrList.add(dataNums);
                    } else {
                        int value = verticalList.size() - size * (number - i);
                        List<Float> list = new ArrayList<>();
                        List<String> dataNums = new ArrayList<>();
                        for (int j = value; j < value + 7; j++) {
                            list.add(verticalList.get(j));
                            dataNums.add(datas.get(j));
                        }
                        cutList.add(list);
                        cutStrList.add(dataNums);
                    }
                }
            }
            // The last chunk, which holds the final entries of the list, is shown first. With no
            // periods, number is 0 and the chart keeps its previous bars.
            pos = number;
            if (pos > 0) {
                chartBar.setDatas(cutStrList.get(pos-1));
                chartBar.scollTo();
                chartBar.setVerticalList(cutList.get(pos-1));
            }
            finishLoadAnim();
            // Advances only on a non-null result, so the next load-more asks for the following
            // page.
            pageNum++;
        }
    }

    /**
     * cutList and cutStrList hold matching chunks of bar values and labels. pos is the 1-based
     * chunk on screen, and number is the chunk count.
     */
    List<List<Float>> cutList;
    List<List<String>> cutStrList;
    private int number, pos;

    @Override
    public void onError(HttpResponseException e) {
        // The status of the failed response drives the empty view. pageNum is left unchanged, so a
        // retry asks for the same page again.
        mEmptyViewUtils.setEmptyView(e.getStatus());
        finishLoadAnim();
    }

    /**
     * Stops whichever of the load-more and refresh animations is running. It is called after both
     * success and failure.
     */
    private void finishLoadAnim() {
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadMore();
        }
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Number of zero bars drawn before the first result.
     */
    private int count = 30;


    public EmptyLayout initEmptyView(String emptyTitle) {
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout layout = mEmptyViewUtils.initView(mContext, emptyTitle);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The error button requests the same span and the current page again.
        layout.setErrorButtonClickListener(v -> {
            long l = System.currentTimeMillis();
            long startTime = l - weekTime;
            getPresenter().getStudyHistoryList(startTime, l, pageNum, pageSize);
        });
        // The empty layout starts in its loading state, and stays there until onSuccess or onError
        // calls mEmptyViewUtils.
        layout.showLoading();
        return layout;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_record_study;
    }


}
