/*
 * Lets the user edit one profile field, picked by the "type" extra: CME card number, academic
 * specialty, department or practising licence number. The type picks the layout in getLayoutId.
 * initView then finds that layout's views, sets the title and hint, and wires a clear button; the
 * skill page also shows a character counter. Saving hands the text to EditPresenter, and its
 * callbacks close the page. On success the same text is first copied into AppDataManager's cached
 * user and saved with updataUser.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.edit;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.utils.ToastUitls;

import jx.doctor.R;

/**
 * Desc: 公用的修改页面
 * 1.CME卡号
 * 2.个人学术专长
 * 3.科室
 * 4.执业资格证号
 *
 */
public class EditActivity extends BaseActivity<EditPresenter> implements EditContract.EditView {

    /**
     * Values of the "type" extra, compared with equals. Any other string gets the plain layout, no
     * title or hint, and a save button that sends nothing.
     */
    public static String TAG_CME = "TAG_CME";
    public static String TAG_SKILL = "TAG_SKILL";
    public static String TAG_DEPARTMENT = "TAG_DEPARTMENT";
    public static String TAG_LINCENS = "TAG_LINCENS";


    /**
     * Not bound by Butter Knife because the two layouts hold different views; initView finds them
     * by id, so only the set matching the current layout is non-null.
     */
    ImageView academicIvClean;

    EditText academicEt;

    TextView academicTv;

    EditText etGeneral;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private String type;

    /**
     * @param type     不同的类型 CME:显示cme卡号界面 skill:个人学术专长界面
     */
    public static void newInstance(Context activity, String type) {
        activity.startActivity(new Intent(activity, EditActivity.class).putExtra("type", type));
    }

    @Override
    protected int getLayoutId() {
        // The type is read here because it already decides the layout; initView, the text watcher
        // and both save paths rely on this assignment.
        type = getIntent().getStringExtra("type");
        if(!type.equals(TAG_SKILL)){
            return R.layout.activity_profile_edit_nomal;
        }else{
            return R.layout.activity_profile_edit_skill;
        }
    }


    @Override
    protected void initData() {

    }


    @Override
    protected EditPresenter createPresenter() {
        return new EditPresenter();
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
        setVisibility(toolbarRight, true);
        toolbarRight.setText("保存");

        if(!type.equals(TAG_SKILL)){
            etGeneral = (EditText) findViewById(R.id.et_general);
            academicIvClean = (ImageView) findViewById(R.id.academic_iv_clean);
        }else{
            academicEt = (EditText) findViewById(R.id.academic_et);
            academicTv = (TextView) findViewById(R.id.academic_tv);
            academicIvClean = (ImageView) findViewById(R.id.academic_iv_clean);
        }

        if (type.equals(TAG_CME)) {
            toolbarTitle.setText("CME卡号");
            etGeneral.setHint("输入CME卡号");
            setCanclVisable(etGeneral, academicIvClean);
        } else if (type.equals(TAG_SKILL)) {
            toolbarTitle.setText("学术专长");
            academicEt.setHint("完善个人学术专长资料");
            setCanclVisable(academicEt, academicIvClean);
        } else if (type.equals(TAG_DEPARTMENT)) {
            toolbarTitle.setText("科室");
            etGeneral.setHint("输入科室名称");
            setCanclVisable(etGeneral, academicIvClean);
        } else if (type.equals(TAG_LINCENS)) {
            toolbarTitle.setText("执业资格证号");
            etGeneral.setHint("输入执业资格证号");
            setCanclVisable(etGeneral, academicIvClean);

        }
    }

    private int len;

    /**
     * Shows the clear icon while the field has text and hides it (INVISIBLE, keeping its space)
     * when empty. Tapping the icon empties the field, which fires the watcher again and hides the
     * icon.
     */
    private void setCanclVisable(final EditText mEdt, final ImageView imgCanacl) {
        mEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    imgCanacl.setVisibility(View.VISIBLE);
                } else {
                    imgCanacl.setVisibility(View.INVISIBLE);
                }
                // Only the skill page updates the counter, since academicTv is null on the plain
                // layout. The count is capped at 500: a 520-character text shows 500, a
                // 37-character one shows 37, formatted through academic_unit.
                if (type.equals(TAG_SKILL)){
                    if (mEdt.length()>500){
                        len = 500;
                    } else {
                        len = mEdt.length();
                    }
                    academicTv.setText(String.format(getString(R.string.academic_unit), len));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        imgCanacl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEdt.setText("");
            }
        });
    }

    /**
     * Runs once the request completes. It copies the text still in the field into the matching
     * property of the cached user, saves that user, then closes the page.
     */
    @Override
    public void moditySuccess() {
        if (type.equals(TAG_CME))
            AppDataManager.getInstance().getUser().setCmeId(etGeneral.getText().toString());
        else if (type.equals(TAG_SKILL))
            AppDataManager.getInstance().getUser().setMajor(academicEt.getText().toString());
        else if (type.equals(TAG_DEPARTMENT))
            AppDataManager.getInstance().getUser().setDepartment(etGeneral.getText().toString());
        else if (type.equals(TAG_LINCENS))
            AppDataManager.getInstance().getUser().setLicence(etGeneral.getText().toString());
        AppDataManager.getInstance().updataUser();
        ToastUitls.show(this, "保存成功");
        finish();
    }

    /**
     * A failure only shows a fixed toast and closes the page; the message passed in is not shown
     * and the cached user is left unchanged.
     */
    @Override
    public void onError(String mError) {
        ToastUitls.show(this, "保存失败");
        finish();
    }


    @OnClick({R.id.toolbar_back, R.id.toolbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            // Save sends the current text as it stands, empty allowed, to the presenter call for
            // this type. The reply comes back later through moditySuccess or onError.
            case R.id.toolbar_right:
                if (type.equals(TAG_CME)) {
                    getPresenter().modifyCmeId(etGeneral.getText().toString());
                } else if (type.equals(TAG_SKILL)) {
                    getPresenter().modifyMajor(academicEt.getText().toString());
                } else if (type.equals(TAG_DEPARTMENT)) {
                    getPresenter().modifyDepartment(etGeneral.getText().toString());
                } else if (type.equals(TAG_LINCENS)) {
                    getPresenter().modifyLicence(etGeneral.getText().toString());
                }
                break;
        }
    }
}
