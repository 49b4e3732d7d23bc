/*
 * Collects and confirms a participant's details before a meeting exam: it shows name, unit and
 * category, takes a sex choice and an identification text, and enables the confirm button only
 * when both are valid. initView fills the fields from the stored user, then asks AffirmPresenter
 * for server details, which arrive in onSuccess and overwrite any non-empty values. Confirming
 * submits sex and text; completion of that submit triggers getExamInfo, whose ExamResultedEntity
 * opens ResultedActivity or ExamPreViewActivity and closes this screen. The sex field is state
 * shared by the checkbox listeners, checkMegAffirmEnable and onSuccess.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.model.ExamResultedEntity;
import com.jalvonex.yaya.model.ExaminessInfoEntity;
import com.jalvonex.yaya.model.UserInfo;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.WidgetUtils;

import jx.doctor.R;

public class AffirmInfoActivity extends BaseActivity<AffirmPresenter>implements AffirmInfoContract.AffirmView{


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_cate)
    TextView tvCate;
    @BindView(R.id.ck_boy)
    CheckBox ckBoy;
    @BindView(R.id.ck_girl)
    CheckBox ckGirl;
    @BindView(R.id.ed_card)
    EditText edCard;
    @BindView(R.id.tv_affirm)
    TextView tvAffirm;

    /**
     * Meeting id read from the launching intent and passed to both the detail request and the
     * exam-info request.
     */
    private String meetId;
    /**
     * Selected sex code: 0 until chosen, 1 after ckBoy, 2 after ckGirl; only 1 or 2 lets the
     * confirm button enable.
     */
    private int sex;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;

    /**
     * Starts this screen with the meeting id under the "meetId" extra that initView reads back.
     */
    public static void newInstance(Context context,String meetId) {
        context.startActivity(new Intent(context, AffirmInfoActivity.class).putExtra("meetId", meetId));
    }

    @Override
    protected AffirmPresenter createPresenter() {
        return new AffirmPresenter();
    }

    @Override
    protected void initView() {
        meetId = getIntent().getStringExtra("meetId");
        initToolBar(toolbar);
        toolbarTitle.setText("确认信息");
        setVisibility(toolbarBack, true);
        toolbarBack.setImageResource(R.drawable.ic_nav_close);

        // Locally stored user values are shown first; empty ones leave the layout's text, and
        // onSuccess may replace any of them later.
        UserInfo info = AppDataManager.getInstance().getUser();
        if (!TextUtils.isEmpty(info.getNickname())) {
            tvName.setText(info.getNickname());
        }

        if (!TextUtils.isEmpty(info.getHospital())) {
            tvHospital.setText(info.getHospital());
        }

        if(!TextUtils.isEmpty(info.getCategory())){
            tvCate.setText(info.getCategory());
        }

        WidgetUtils.setEditTextNumletter(edCard);
        // Starts disabled because sex is 0 and the text is empty; checkMegAffirmEnable is the only
        // shown code that turns it on.
        tvAffirm.setEnabled(false);
        // A CheckBox flips its own state before onClick runs, so re-checking here stops a second
        // tap from clearing the choice, and unticking the other box makes the pair act as a single
        // choice.
        ckBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ckGirl.isChecked()) {
                    ckGirl.setChecked(false);
                }
                ckBoy.setChecked(true);
                sex = 1;
            }
        });
        ckGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ckBoy.isChecked()) {
                    ckBoy.setChecked(false);
                }
                ckGirl.setChecked(true);
                sex = 2;
            }
        });

        // The check is posted 100 ms later because setChecked fires this listener synchronously,
        // before the click handler or onSuccess has assigned sex; checking at once would see the
        // old value.
        ckGirl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkMegAffirmEnable();
                    }
                },100);

            }
        });

        ckBoy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkMegAffirmEnable();
                    }
                },100);

            }
        });

        edCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the button follows the text as the user types; the text
                // is already updated when this fires, so no delay is needed.
                checkMegAffirmEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Server details come back through onSuccess as an ExaminessInfoEntity.
        getPresenter().getEaxminessInfo(meetId);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.toolbar_back, R.id.tv_affirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_affirm:
                // Disabling right after submitting blocks repeat submissions; onFailed re-runs the
                // check to enable it again, while success ends in finish.
                String card = edCard.getText().toString();
                getPresenter().commitExamUserInfo(sex,card);
                tvAffirm.setEnabled(false);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_affirm_info;
    }

    /**
     * 效验确认按钮是否可用
     */
    public boolean checkMegAffirmEnable() {
        String card = edCard.getText().toString();
        // Enables the button only when sex is 1 or 2 and the text has exactly 15 or 18 characters;
        // for example, sex 2 with a 17-character entry stays disabled. The return value mirrors
        // the new state.
        if ((sex == 1 || sex == 2) && !TextUtils.isEmpty(card) && (card.length() == 15||card.length() == 18)) {
            tvAffirm.setEnabled(true);
            return true;
        }
        tvAffirm.setEnabled(false);
        return false;
    }

    @Override
    public void onSuccess(Object data) {

        // Results are told apart by runtime type: ExaminessInfoEntity from the detail load, the
        // String marker from a completed submit, and ExamResultedEntity from the exam-info
        // request.
        if(data instanceof ExaminessInfoEntity){

            ExaminessInfoEntity entity = (ExaminessInfoEntity) data;
            if (!TextUtils.isEmpty(entity.getNickname())) {
                tvName.setText(entity.getNickname());
            }
            if (!TextUtils.isEmpty(entity.getUnitName())) {
                tvHospital.setText(entity.getUnitName());
            }

            if (!TextUtils.isEmpty(entity.getSubUnitName())) {
                tvCate.setText(entity.getSubUnitName());
            }

            if (!TextUtils.isEmpty(entity.getIdentify())) {
                edCard.setText(entity.getIdentify());
            }

            // Gender 1 or 2 ticks the matching box and sets sex directly; any other value clears
            // both boxes and resets sex to 0, which keeps the confirm button disabled.
            if (entity.getGender() == 1) {
                ckBoy.setChecked(true);
                ckGirl.setChecked(false);
                sex = 1;
            } else if (entity.getGender() == 2) {
                ckGirl.setChecked(true);
                ckBoy.setChecked(false);
                sex = 2;
            } else {
                ckBoy.setChecked(false);
                ckGirl.setChecked(false);
                sex = 0;
            }
            // Delayed so that this check runs after the checked-change callbacks above, which post
            // their own checks, and sees the final sex and text.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkMegAffirmEnable();

                }
            },100);

        }else if(data instanceof String){
            // A completed submit chains into the exam-info request, whose ExamResultedEntity comes
            // back through this same method.
            getPresenter().getExamInfo(meetId);
            LogUtils.d("提交成功");
        }else if(data instanceof ExamResultedEntity){
            ExamResultedEntity entity = (ExamResultedEntity) data;
            if(entity.isFinished()){//已完成答题
                ResultedActivity.newInstance(this,meetId,entity);
            }else{//未完成答题
                ExamPreViewActivity.newInstance(this, meetId, entity);
            }
            // Closes this screen after either route, so back navigation does not return to it.
            finish();
        }
    }

    @Override
    public void onFailed(String message) {
        // Rechecking the inputs lets the user retry with valid details after a failed load, submit or routing request.
        SnackbarUtils.snackShort(toolbar,message);
        checkMegAffirmEnable();
    }


}
