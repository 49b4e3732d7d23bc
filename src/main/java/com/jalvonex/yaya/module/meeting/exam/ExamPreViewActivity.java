/*
 * Shows an exam's summary before it starts and, when asked, loads the paper and hands over to
 * ExamActivity. newInstance passes a meeting id and an ExamResultedEntity as intent extras, and
 * initView fills the header texts from the entity. The start button checks the remaining attempts,
 * disables itself and calls getExamSubjectInfo. A successful load opens ExamActivity and finishes
 * this screen; a failure shows the error and re-enables the button.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.jalvonex.yaya.utils.ToastUitls;

import jx.doctor.R;

public class ExamPreViewActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(lib.app.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_change)
    TextView tvChange;
    /**
     * Meeting id read from the intent; it is the key sent with the subject request.
     */
    String meetId;

    /**
     * Summary read from the intent. It may be null: initView then reports it with a toast, and the
     * start click lets it through.
     */
    private ExamResultedEntity resultedEntity;

    /**
     * The entity goes in as a Serializable extra, which initView reads back with
     * getSerializableExtra.
     */
    public static void newInstance(Context context, String meetId, ExamResultedEntity entity) {
        context.startActivity(new Intent(context, ExamPreViewActivity.class).putExtra("meetId", meetId).putExtra("entity", entity));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_pre;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
        toolbarBack.setImageResource(R.drawable.ic_nav_close);
        toolbarTitle.setText("考试");
        meetId = getIntent().getStringExtra("meetId");
        resultedEntity = (ExamResultedEntity) getIntent().getSerializableExtra("entity");
        if (resultedEntity != null) {
            String title = resultedEntity.getTitle();
            if (!TextUtils.isEmpty(title)) {
                // Titles longer than 14 characters keep their first 14 plus "...", so a
                // 20-character title shows as 17 characters.
                if (title.length() > 14) {
                    tvTitle.setText(title.substring(0, 14) + "...");
                } else {
                    tvTitle.setText(title);
                }
            }
            tvSubTitle.setText(resultedEntity.getPublisher());
            tvTopic.setText("共" + resultedEntity.getTotalCount() + "道题目");
            // Start and end timestamps are both formatted as yyyy/MM/dd HH:mm and joined with a
            // tilde.
            tvTime.setText(DateUtil.timeTampToStr(resultedEntity.getStartTime(), "yyyy/MM/dd HH:mm") + "~" + DateUtil.timeTampToStr(resultedEntity.getEndTime(), "yyyy/MM/dd HH:mm"));
            tvChange.setText("剩" + resultedEntity.getResitTimes() + "次考试机会");

        } else {
            ToastUitls.show(ExamPreViewActivity.this, "数据异常");
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Fetches the paper for meetId, passing it through ResultTransformer and then bindLifecycle
     * before subscribing. On success it opens ExamActivity and finishes, so going back from the
     * exam skips this screen.
     */
    public void getExamSubjectInfo(final String meetId) {
        HttpClient.getApiService()
                .getExamSubjectInfo(meetId)
                .compose(ResultTransformer.<ExamSubjectEntity>transformer())
                .compose(this.<ExamSubjectEntity>bindLifecycle())
                .subscribe(new BaseObserver<ExamSubjectEntity>() {
                    @Override
                    protected void onSuccess(ExamSubjectEntity examSubjectEntity) {
                        if (examSubjectEntity != null) {
                            ExamActivity.newInstance(ExamPreViewActivity.this, meetId, examSubjectEntity);
                            finish();
                        }
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        SnackbarUtils.snackShort(toolbar, e.getLocalizedMessage());
                        // Re-enabling the button lets the user retry after a failed load.
                        tvStart.setEnabled(true);
                    }
                });
    }

    @OnClick({R.id.toolbar_back, R.id.tv_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_start:
                // Zero or fewer remaining attempts stop here with a snackbar. With a null entity
                // the check is skipped and the load still runs.
                if (resultedEntity != null && resultedEntity.getResitTimes() <=0) {
                    SnackbarUtils.snackShort(toolbar,"考试次数已用完");
                    return;
                }
                // Disabling the button before the call stops further taps from starting a second
                // request while one is in flight.
                tvStart.setEnabled(false);
                getExamSubjectInfo(meetId);
                break;
        }
    }
}
