/*
 * Shows the result of a finished exam and offers three follow-ups: close the screen, retake the
 * exam, or open the list of wrongly answered questions. newInstance packs a meeting id and an
 * ExamResultedEntity into the Intent, and initView reads them back to fill the score, count, hint
 * and timer views. When no resits remain, initView swaps the two-button row for the single-button
 * frame. The retake and wrong-answer actions each request data for meetId through the API service,
 * with the request bound to this activity's lifecycle. On success they open ExamActivity or
 * ErrorActivity; on failure they show the exception message in a snackbar.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.ExamResultedEntity;
import com.jalvonex.yaya.model.ExamSubjectEntity;
import com.jalvonex.yaya.utils.DateUtil;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.TTFManager;

import java.util.List;

import jx.doctor.R;

public class ResultedActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_correct)
    TextView tvCorrect;
    @BindView(R.id.tv_misstake)
    TextView tvMisstake;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_toptotalPoint)
    TextView tvToptotalPoint;
    @BindView(lib.jx.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    /**
     * Read from the extras in initView and used as the id for both network requests; it stays null
     * if the caller omitted the extra.
     */
    private String meetId;
    @BindView(R.id.layout_two)
    LinearLayout layoutTwo;
    @BindView(R.id.layout_single)
    FrameLayout layoutSingle;

    /**
     * Null when the "resulted" extra is missing; the view filling in initView and the retake check
     * in onViewClicked both guard on that.
     */
    private ExamResultedEntity entity;

    /**
     * The extra keys "meetId" and "resulted" must match the keys initView reads. The entity is
     * read back with getSerializableExtra, so it has to travel as a Serializable.
     */
    public static void newInstance(Context context, String meetId, ExamResultedEntity entity) {
        context.startActivity(new Intent(context, ResultedActivity.class)
                .putExtra("meetId", meetId)
                .putExtra("resulted", entity)
        );
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; both requests are issued directly from this activity.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resulted;
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbarTitle.setText("成绩");
        toolbarRight.setText("错题库");
        setVisibility(toolbarRight, true);
        meetId = getIntent().getStringExtra("meetId");
        entity = (ExamResultedEntity) getIntent().getSerializableExtra("resulted");
        if (entity != null) {
            // getTitle() must be non-null here because length() is called on it. A title longer
            // than 14 characters is cut to its first 14 plus "...", so a 20-character title shows
            // 14 characters and the ellipsis.
            if (entity.getTitle().length() > 14) {
                tvTitle.setText(entity.getTitle().substring(0, 14) + "...");
            } else {
                tvTitle.setText(entity.getTitle());
            }
            // Appending "" turns each value into a String, so setText treats it as text rather
            // than, for an int, as a resource id.
            tvGrade.setText(entity.getScore() + "");
            tvCorrect.setText(entity.getRightCount() + "");
            tvMisstake.setText(entity.getErrorCount() + "");
            TTFManager.getInstance(this).setNumTypeface(tvMisstake);
            TTFManager.getInstance(this).setNumTypeface(tvTimer);
            TTFManager.getInstance(this).setNumTypeface(tvGrade);
            TTFManager.getInstance(this).setNumTypeface(tvCorrect);
            // Html.fromHtml renders the font tags, so the full-marks value and the remaining
            // attempts appear in #FF3B30 inside the surrounding sentence.
            tvHint.setText(Html.fromHtml("///满分<font color='#FF3B30'>" + entity.getTotalPoint() + "</font>分，还有<font color='#FF3B30'>" + entity.getResitTimes() + "</font>次考试机会///"));
            tvToptotalPoint.setText(Html.fromHtml("系统默认保存您的历史最高分<font color='#FF3B30'>" + entity.getHighestScore() + "</font>分"));
            // getUseTime is passed to DateUtil.getTimeStrBySecond, so it is taken as a count of
            // seconds.
            tvTimer.setText(DateUtil.getTimeStrBySecond(entity.getUseTime()));
            // Only an exact count of zero hides the retake row; any other value keeps the layout's
            // default two-button row.
            if (entity.getResitTimes() == 0) {
                layoutTwo.setVisibility(View.GONE);
                layoutSingle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.toolbar_right, R.id.tv_reset, R.id.tv_finish, R.id.tv_finish_single})
    public void onViewClicked(View view) {
        // Both finish ids close the screen. tv_finish_single is the exit offered once layoutSingle
        // has replaced layoutTwo.
        switch (view.getId()) {
            case R.id.tv_finish:
            case R.id.tv_finish_single:
                finish();
                break;
            case R.id.tv_reset:
                // Remaining attempts are checked again at click time. With a null entity or no
                // attempts left, no request is sent, and a snackbar shows the message instead.
                if (entity != null && entity.getResitTimes() > 0) {
                    getExamSubjectInfo(meetId);
                } else {
                    SnackbarUtils.snackShort(toolbar, "考试次数已用完");
                }
                break;
            case R.id.toolbar_right:
                getSubjectErrorr(meetId);
                break;
        }
    }


    /**
     * The meetId parameter shadows the field, and the callback's entity parameter shadows the
     * result field. On success, finish() removes this screen, so the retake replaces it instead of
     * stacking above it.
     */
    public void getExamSubjectInfo(String meetId) {
        HttpClient.getApiService().getExamSubjectInfo(meetId)
                .compose(ResultTransformer.transformer())
                .compose(bindLifecycle())
                .subscribe(new BaseObserver<ExamSubjectEntity>() {
                    @Override
                    protected void onSuccess(ExamSubjectEntity entity) {
                        ExamActivity.newInstance(ResultedActivity.this, meetId, entity);
                        finish();
                    }

                    @Override
                    protected void onFailed(HttpResponseException ex) {
                        // super.onFailed runs BaseObserver's own failure handling before the
                        // message is shown.
                        super.onFailed(ex);
                        SnackbarUtils.snackShort(toolbar, ex.getLocalizedMessage());
                    }
                });
    }

    /**
     * ErrorActivity takes a paper, not a bare list, so the returned questions go into a new
     * PaperBean. This screen stays open, so going back from the error list returns here.
     */
    public void getSubjectErrorr(String meetId) {
        HttpClient.getApiService().getExamErrror(meetId)
                .compose(ResultTransformer.transformer())
                .compose(bindLifecycle())
                .subscribe(new BaseObserver<List<ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean>>() {
                    @Override
                    protected void onSuccess(List<ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean> entity) {
                        ExamSubjectEntity.ExamBean.PaperBean paperBean = new ExamSubjectEntity.ExamBean.PaperBean();
                        paperBean.setQuestions(entity);
                        ErrorActivity.newInstance(ResultedActivity.this, meetId, paperBean);
                    }

                    @Override
                    protected void onFailed(HttpResponseException ex) {
                        super.onFailed(ex);
                        SnackbarUtils.snackShort(toolbar, ex.getLocalizedMessage());
                    }
                });
    }
}
