/*
 * Runs a timed exam: it reads the paper and the meeting ID from the launching Intent, shows one
 * pager page per single- or multiple-choice question, counts elapsed seconds on a main-thread
 * Handler, and submits all answers to the server. Answers arrive as ExamSubjectResultedEvent posts
 * and are written back into the shared ExamSubjectEntity. The answer-card dialog, the unanswered
 * count and the submission all read from that entity. Submission starts either from the next
 * button on the last page or from the dialog shown when time runs out. Success opens the result
 * screen and finishes this activity.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.dialog.AlertDialogUtils;
import com.jalvonex.yaya.event.ExamSubjectResultedEvent;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.ExamResultedEntity;
import com.jalvonex.yaya.model.ExamSubjectEntity;
import com.jalvonex.yaya.utils.DateUtil;
import com.jalvonex.yaya.utils.NetworkUtils;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.TTFManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jx.doctor.R;

import org.greenrobot.eventbus.Subscribe;

/**
 * 考试大厅
 */
public class ExamActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpage)
    ViewPager viewpager;
    @BindView(R.id.lt_card)
    LinearLayout ltCard;
    @BindView(R.id.lt_next)
    LinearLayout ltNext;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;

    @BindView(R.id.layout_prefect)
    FrameLayout layoutPrefect;
    @BindView(R.id.layout_scroll)
    NestedScrollView layoutScroll;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_next)
    AppCompatImageView ivNext;
    private ExamPagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    /**
     * Seconds elapsed in the exam. It grows by one per tick and is sent with the submission as the
     * time used.
     */
    private int timer = 0;
    /**
     * Only forwarded to ResultedActivity after a successful submission.
     */
    private String meetId;

    /**
     * Holds the questions and each one's current answer. The event handler changes it, and
     * submission builds its payload from it.
     */
    private ExamSubjectEntity examSubjectEntity;

    /**
     * 调用考试界面
     *
     * @param context
     * @param meetId
     * @param entity
     */
    public static void newInstance(Context context, String meetId, ExamSubjectEntity entity) {
        // These extra keys must match the ones read back in initView. The entity travels as a
        // Serializable extra.
        Intent it = new Intent(context, ExamActivity.class);
        it.putExtra("meetId", meetId);
        it.putExtra("examSubjectEntity", entity);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the network call is made directly in commitResulted.
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbarTitle.setText("考试");
        toolbarBack.setImageResource(R.drawable.ic_nav_close);
        setVisibility(toolbarBack, true);
        setVisibility(toolbarRight, true);

        layoutPrefect.setVisibility(View.GONE);
        layoutScroll.setVisibility(View.VISIBLE);

        String name = AppDataManager.getInstance().getUser().getNickname();
        if (!TextUtils.isEmpty(name)) {
            // Names longer than four characters are cut to four plus an ellipsis, e.g. "Alexander"
            // shows as "Alex...". An empty or null name leaves the right title unset.
            if (name.length() > 4) {
                toolbarRight.setText(name.substring(0, 4) + "...");
            } else {
                toolbarRight.setText(name);
            }
        }
        examSubjectEntity = (ExamSubjectEntity) getIntent().getSerializableExtra("examSubjectEntity");
        meetId = getIntent().getStringExtra("meetId");

        fragments = new ArrayList<>();
        // Page order follows question order. A question whose qtype is neither 0 nor 1 gets no
        // page.
        for (ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean bean : examSubjectEntity.getExam().getPaper().getQuestions()) {
            if (bean.getQtype() == 0) {
                fragments.add(ExamSingleFragment.getInstance(bean, false));
            } else if (bean.getQtype() == 1) {
                fragments.add(ExamMoreFragment.getInstance(bean, false));
            }
        }
        pagerAdapter = new ExamPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        TTFManager.getInstance(this).setNumTypeface(tvTimer);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows 1-based progress, e.g. position 2 of 10 pages gives "3/10". On the last
                // page the next button turns into a submit button.
                tvIndicator.setText((position + 1) + "/" + fragments.size());
                if (position == fragments.size() - 1) {
                    tvNext.setText("提交");
                    ivNext.setImageResource(R.drawable.ic_exam_commit);
                } else {
                    tvNext.setText("下一题");
                    ivNext.setImageResource(R.drawable.ic_exam_next);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onPageSelected does not fire for the first page during setup, so the initial indicator
        // and the single-page submit state are set here.
        tvIndicator.setText("1/" + fragments.size());
        if (fragments.size() == 1) {
            tvNext.setText("提交");
            ivNext.setImageResource(R.drawable.ic_exam_commit);
        }
        // Starts the countdown. The first tick runs at once, so timer becomes 1 and the display
        // shows one second less than the full time.
        handler.post(runnable);
    }

    @Subscribe
    public void subjectResulted(ExamSubjectResultedEvent event) {
        for (ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean bean : examSubjectEntity.getExam().getPaper().getQuestions()) {
            // Each question with a matching id gets the event's keys joined without a separator,
            // e.g. keys "A" and "C" become "AC". An id that matches nothing changes nothing.
            if (bean.getId() == event.id) {
                StringBuilder sb = new StringBuilder();
                for (String key : event.keys)
                    sb.append(key);
                bean.setAnswer(sb.toString());
            }
        }
    }

    /**
     * Created on the activity's thread, so ticks run on the UI thread and may touch views.
     */
    private Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The limit is usetime minutes in seconds, e.g. usetime 30 gives 1800. Once timer
            // reaches it, no further tick is posted and the user is asked to submit.
            if (timer >= examSubjectEntity.getExam().getUsetime() * 60) {
                handler.removeCallbacks(runnable);
                AlertDialogUtils.singleBtnTip(ExamActivity.this, "该考试会议已结束", "请确认提交答卷", "确定", false, new AlertDialogUtils.AlertDialogCallback() {
                    @Override
                    public void positive() {
                        commitResulted();
                    }

                    @Override
                    public void negative() {

                    }
                });
            } else {
                timer++;
                // tvTimer becomes null after the view binding's unbind. A late tick then skips the
                // display but still counts.
                if (tvTimer != null) {
                    // Shows the remaining seconds, formatted by DateUtil, e.g. with usetime 30,
                    // after five ticks it shows 1800 − 5 = 1795.
                    tvTimer.setText(DateUtil.getTimeStrBySecond(examSubjectEntity.getExam().getUsetime() * 60 - timer));
                }
                // Reposting itself every 1000 ms makes timer track seconds spent in the
                // foreground.
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    /**
     * 提交考试结果
     */
    public void commitResulted() {
        // ltNext and tvNext stay disabled while the request is pending. They are re-enabled only
        // on failure, because success finishes the activity.
        ltNext.setEnabled(false);
        tvNext.setEnabled(false);
        // Builds one map per question holding its id as text and its current answer. fastjson then
        // turns the list into a JSON array string.
        List<Map<String, String>> map = new ArrayList<>();
        for (ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean bean : examSubjectEntity.getExam().getPaper().getQuestions()) {
            Map<String, String> childMap = new HashMap<>();
            childMap.put("questionId", bean.getId() + "");
            childMap.put("answer", bean.getAnswer());
            map.add(childMap);
        }
        String result = JSON.toJSONString(map);
        LogUtils.d(result);
        // Sends the history ID, the JSON answers and the elapsed seconds. bindLifecycle ties the
        // request to this activity's lifecycle.
        HttpClient.getApiService().commitExamResulted(
                examSubjectEntity.getHistoryId(),
                result,
                timer)
                .compose(ResultTransformer.<ExamResultedEntity>transformer())
                .compose(ExamActivity.this.<ExamResultedEntity>bindLifecycle())
                .subscribe(new BaseObserver<ExamResultedEntity>() {
                    @Override
                    protected void onSuccess(final ExamResultedEntity examResultedEntity) {
                        ResultedActivity.newInstance(ExamActivity.this, meetId, examResultedEntity);
                        finish();
                    }

                    @Override
                    protected void onFailed(HttpResponseException httpException) {
                        super.onFailed(httpException);
                        // On failure the message appears on the toolbar and the buttons are
                        // enabled again, so the user can retry.
                        SnackbarUtils.snackShort(toolbar, httpException.getLocalizedMessage());
                        ltNext.setEnabled(true);
                        tvNext.setEnabled(true);
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes pending ticks so the countdown does not keep running while the activity is
        // stopped; onRestart goes on with it while time is left (once it is up, its question already shows).
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (timer < examSubjectEntity.getExam().getUsetime() * 60) {
            handler.post(runnable);
        }
    }

    @OnClick({R.id.toolbar_back, R.id.lt_card, R.id.lt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.lt_card:
                // Opens the answer card at the current page. Choosing a cell jumps the pager to
                // that position.
                ExamCardDialog.chooseCardDialog(ExamActivity.this,
                        viewpager.getCurrentItem(),
                        examSubjectEntity.getExam().getPaper().getQuestions(),
                        new ExamCardDialog.OnItemClickCallback() {
                            @Override
                            public void onClick(int position) {
                                viewpager.setCurrentItem(position);
                            }
                        });
                break;
            case R.id.lt_next:
                // The last-page check compares against the question count. On any other page the
                // button just advances one page.
                if (viewpager.getCurrentItem() == examSubjectEntity.getExam().getPaper().getQuestions().size() - 1) {
                    // When offline, submitting stops before any dialog and shows a message to
                    // submit again.
                    if (!NetworkUtils.isConnected()) {
                        SnackbarUtils.snackShort(toolbar, "提交失败，请重新提交");
                        return;
                    }
                    boolean isResulted = true;
                    int count = 0;
                    // Counts questions whose answer is null or empty, e.g. 3 blanks out of 10
                    // gives a prompt naming 3 unanswered questions. Either prompt submits on
                    // confirm.
                    for (ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean bean : examSubjectEntity.getExam().getPaper().getQuestions()) {
                        if (TextUtils.isEmpty(bean.getAnswer())) {
                            count++;
                            isResulted = false;
                        }
                    }
                    if (isResulted) {
                        AlertDialogUtils.commomAlert(ExamActivity.this, "提交考卷", "祝你顺利通过考试", new AlertDialogUtils.AlertDialogCallback() {
                            @Override
                            public void positive() {
                                commitResulted();
                            }

                            @Override
                            public void negative() {

                            }
                        });
                    } else {
                        AlertDialogUtils.commomAlert(ExamActivity.this, "提交考卷", "您还有" + count + "道题未作答，未作答的题目不计分", new AlertDialogUtils.AlertDialogCallback() {
                            @Override
                            public void positive() {
                                commitResulted();
                            }

                            @Override
                            public void negative() {

                            }
                        });
                    }
                } else {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Both the back key and the toolbar close icon land here. The activity leaves only after
        // the user confirms, through the superclass's default back handling.
        AlertDialogUtils.commomAlert(this, "退出考试", "考试进行中，如果退出，您的作答将失效", new AlertDialogUtils.AlertDialogCallback() {
            @Override
            public void positive() {
                ExamActivity.super.onBackPressed();
            }

            @Override
            public void negative() {

            }
        });
    }
}
