/*
 * The screen where a newly registered user completes their profile. Name and the sub-unit are
 * typed in, while region, hospital, department and title come from picker screens started for a
 * result and are stored in fields in onActivityResult. A one-shot location fix can fill the region
 * if none has been picked. Submitting sends everything through the presenter's prefectInfo. On
 * success the screen logs in with the phone number and password it received, stores the returned
 * user and token, opens MainActivity and finishes. The OK button stays disabled until the name and
 * hospital are filled and the agreement is checked.
 */
package com.jalvonex.yaya.module.login.register;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.http.okhttp.OkHttpHelper;
import com.jalvonex.yaya.model.UserInfo;
import com.jalvonex.yaya.module.login.VertifiContract;
import com.jalvonex.yaya.module.main.MainActivity;
import com.jalvonex.yaya.module.main.fragment.me.persion.HospitalListActivity;
import com.jalvonex.yaya.module.webview.CommonActivity;
import com.jalvonex.yaya.utils.ActivityLaunchUtils;
import com.jalvonex.yaya.utils.EasyAES;
import com.jalvonex.yaya.utils.GlideUtils;
import com.jalvonex.yaya.utils.ShareKey;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.ToastUitls;
import com.jalvonex.yaya.utils.WidgetUtils;

import jx.doctor.R;
import jx.doctor.model.Place;
import com.jalvonex.yaya.module.main.fragment.me.persion.section.HospitalDepartMentActivity;
import com.jalvonex.yaya.module.main.fragment.me.persion.section.TitleActivity;
import jx.doctor.ui.activity.user.PcdActivity;

import lib.bd.location.Gps;
import lib.bd.location.LocationClient;
import lib.bd.location.LocationListener;
import lib.bd.location.LocationManager2;
import lib.app.util.StringUtils;
import lib.ys.util.permission.PermissionManager2;

public class CompleteInfoActivity extends BaseActivity<CompleteInfiPresenter> implements
        TextWatcher, VertifiContract.CompleteInfoView, LocationListener {


    @BindView(R.id.layout_place)
    LinearLayout layoutPlace;
    @BindView(R.id.ed_place)
    TextView edPlace;
    @BindView(R.id.layout_level)
    LinearLayout layoutLevel;
    @BindView(R.id.ed_level)
    TextView edlevel;
    @BindView(R.id.layout_office_name)
    LinearLayout layoutOfficeName;
    @BindView(R.id.ed_official)
    TextView edOfficial;
    @BindView(R.id.layout_office)
    LinearLayout layoutOffice;
    @BindView(R.id.ed_hotel)
    TextView edHospiatl;
    @BindView(R.id.layout_hospital)
    LinearLayout layoutHospital;
    @BindView(R.id.register_tv_agree)
    TextView registerTvAgree;
    @BindView(R.id.register_check)
    CheckBox registerCheck;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_get_phone)
    EditText edGetPhone;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_level)
    ImageView ivLevel;

    /**
     * These request codes route each picker's result in onActivityResult. CODE_NAME belongs to the
     * department picker, not to the name field.
     */
    public final static int CODE_PLACE = 1001;
    public final static int CODE_HOS = 1002;
    public final static int CODE_NAME = 1003;
    public final static int CODE_LEVEL = 1004;

    /**
     * These values are taken from the launching intent in initView and forwarded unchanged with
     * the submission and the login.
     */
    private String receipt;
    private String masterId;
    private String phoneNum;
    private String passWord;
    private String linkman;
    /**
     * Region fields stay null until the place picker or a location fix fills them, and they are
     * sent as null if neither happens.
     */
    private String province;
    private String city;
    private String zone;
    private String unitName;
    /**
     * This default department is sent when the user never opens the department picker.
     */
    private String specialtyName = "内科系统 普内科";
    private String title;
    private String subUnitName;
    /**
     * Set only when the picked hospital has a non-empty level id, and otherwise null at
     * submission.
     */
    private String hospitalLevel;
    private String qrCodeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete_info;
    }

    @Override
    protected CompleteInfiPresenter createPresenter() {
        return new CompleteInfiPresenter();
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbarTitle.setText("注册");
        setVisibility(toolbarBack, true);
        // getStringExtra returns null for a key the launching intent did not supply.
        masterId = getIntent().getStringExtra("masterId");
        receipt = getIntent().getStringExtra("receipt");
        phoneNum = getIntent().getStringExtra("phoneNum");
        passWord = getIntent().getStringExtra("password");
        qrCodeId = getIntent().getStringExtra("qrCodeId");
        // The button starts disabled, and only checkBtnClick enables it.
        tvOk.setEnabled(false);
        // Only the name and hospital texts are watched, because the agreement checkbox re-checks
        // through its own listener and no other field affects the button.
        edName.addTextChangedListener(this);
        edHospiatl.addTextChangedListener(this);

        registerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBtnClick();
            }
        });
        WidgetUtils.setEditTextInhibitInputSpace(edName);
        WidgetUtils.setEditTextInhibitInputSpace(edGetPhone);
        WidgetUtils.setEditTextInhibitInputSpeChat(edName);

    }

    @Override
    protected void initData() {
        // Location starts only if the permission is already granted. No request is made here, so
        // without it the region must be picked by hand.
        if (PermissionManager2.hasPermissions(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            startLocation();
        }
    }

    private void startLocation() {
        LocationManager2.getInstance().addListener(this);
        LocationClient.getInstance().start();
    }

    private void stopLocation() {
        LocationManager2.getInstance().removeListener(this);
        LocationClient.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops a late location result from writing to the views of a destroyed
        // screen.
        stopLocation();
        super.onDestroy();
    }

    @OnClick({R.id.help_and_feedback_footer_tv_agreement, R.id.layout_place, R.id.layout_level
            , R.id.layout_office, R.id.layout_office_name, R.id.layout_hospital, R.id.tv_ok, R.id.toolbar_back})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.help_and_feedback_footer_tv_agreement:
                CommonActivity.launchActivity(this, "https://app.doctorservice.example/view/article/17051509491821468946", "Lumo医师服务协议");
                break;
            case R.id.layout_place:
                intent = new Intent(this, PcdActivity.class);
                // Each picker's reply returns to onActivityResult under the code passed here.
                startActivityForResult(intent, CODE_PLACE);
                break;
            case R.id.layout_level:
                intent = new Intent(this, TitleActivity.class);
                startActivityForResult(intent, CODE_LEVEL);
                break;
            case R.id.layout_office:
                intent = new Intent(this, HospitalDepartMentActivity.class);
                startActivityForResult(intent, CODE_NAME);
                break;
            case R.id.layout_hospital:
                intent = new Intent(this, HospitalListActivity.class);
                startActivityForResult(intent, CODE_HOS);
                break;
            // The checks run in the order name, hospital, agreement. The first one that fails
            // shows a snackbar and returns, so no request is sent.
            case R.id.tv_ok:
                linkman = edName.getText().toString();
                if (TextUtils.isEmpty(linkman)) {
                    SnackbarUtils.Short(toolbar, "姓名不能为空");
                    return;
                }
                // The hospital check reads the displayed text, not the unitName field.
                if (TextUtils.isEmpty(edHospiatl.getText().toString())) {
                    SnackbarUtils.Short(toolbar, "请选择医院");
                    return;
                }
                // The sub-unit text is optional, and an empty string is submitted as it is.
                subUnitName = edGetPhone.getText().toString();
                if(!registerCheck.isChecked()){
                    SnackbarUtils.Short(toolbar,"请同意服务协议");
                    return;
                }
                LogUtils.d("名称  " + linkman + "省份  " + province + "城市  " + city + "区  " + zone + "医院名称  "
                        + unitName + "科室  " + subUnitName + "专科  " + specialtyName + "职称  " + title);

                // An empty QR code id becomes null, so the request carries null rather than an
                // empty string.
                if(TextUtils.isEmpty(qrCodeId)){
                    qrCodeId = null;
                }
                // The image argument is always an empty string. Title and hospital level may still
                // be null if their pickers were never used.
                getPresenter().prefectInfo(receipt, masterId, "", linkman, province, city, zone, unitName, specialtyName, title,subUnitName,hospitalLevel,qrCodeId);
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("resulted");
        // This re-check runs before the fields below change. A hospital pick also updates the
        // button later, because setText on the watched hospital view triggers onTextChanged.
        checkBtnClick();
        // data is null when a picker closes without setting a result, so every branch checks it
        // and leaves the fields unchanged.
        if (requestCode == CODE_PLACE && data != null) {
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            zone = data.getStringExtra("district");
            // The parts are joined with spaces and a trailing space, so the picks A, B and C
            // display as "A B C ".
            edPlace.setText(province + " " + city + " " + zone + " ");
        } else if (requestCode == CODE_HOS && data != null) {
            HospitalEntity entity = (HospitalEntity) data.getSerializableExtra("data");
            // An empty name leaves the previously picked hospital in place.
            if (!TextUtils.isEmpty(entity.getName())) {
                unitName = entity.getName();
                edHospiatl.setText(unitName);
            }
            if (!TextUtils.isEmpty(entity.getLevel().getId())) {
                hospitalLevel = entity.getLevel().getId();
            }
            // When the level has a picture, the badge is shown and the hospital text turns black.
            // Otherwise the badge is hidden.
            if (!StringUtils.isEmpty((CharSequence) entity.getLevel().getPicture())) {
                GlideUtils.displayImage(this, ivLevel, entity.getLevel().getPicture());
                ivLevel.setVisibility(View.VISIBLE);
                edHospiatl.setTextColor(getResources().getColor(lib.jx.R.color.black));
            } else {
                ivLevel.setVisibility(View.GONE);
            }
        } else if (requestCode == CODE_NAME && data != null) {
            // The name and the data extras are joined by a space, so 内科系统 and 普内科 give the same
            // form as the default value.
            specialtyName = data.getStringExtra("name") + " " + data.getStringExtra("data");
            edOfficial.setText(specialtyName);
        } else if (requestCode == CODE_LEVEL && data != null) {
            title = data.getStringExtra("data");
            edlevel.setText(title);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A new Handler posts a re-check 100 ms after each change. Every posted run reads the
        // current state, so several pending runs all end in the same button state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkBtnClick();
            }
        }, 100);

    }

    /**
     * The button is enabled only when the name is non-empty, the hospital is non-empty and the
     * agreement is checked. Region, department and title are not required.
     */
    public void checkBtnClick() {
        if (edName.getText().length() > 0 && edHospiatl.getText().length() > 0 &&
                registerCheck.isChecked()) {
            tvOk.setEnabled(true);
        } else {
            tvOk.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onRegisterSuccess() {
        SnackbarUtils.Short(toolbar, "注册成功！");
        // The password is encrypted with EasyAES before login. vcode is empty because the account
        // was just created. The screen stays until the login answers (onLogin closes it), as the
        // request ends with the screen.
        getPresenter().login(phoneNum, EasyAES.encryptString(passWord),"");
    }

    @Override
    public void onLogin(Object data) {
        // Only a UserInfo result is acted on. Any other value leaves the screen open.
        if (data instanceof UserInfo) {
            UserInfo user = (UserInfo) data;
            // The token goes to OkHttpHelper, and the user, the logged-in flag and the REGISTER
            // key are stored before MainActivity starts.
            OkHttpHelper.setToken(user.getToken());
            AppDataManager.getInstance().setUser(user);
            AppDataManager.getInstance().setLogin(true);
            AppDataManager.put(ShareKey.REGISTER,true);
            ActivityLaunchUtils.startActivity(this, MainActivity.class);
            finish();

        }
    }

    @Override
    public void onError(String errorMsg) {
        // A null message from the presenter is passed straight to the toast.
        ToastUitls.show(this, errorMsg);
    }

    @Override
    public void onLocationResult(boolean success, Gps gcj02) {
        // Location is stopped on the first result, whether it succeeded or failed, so at most one
        // fix is ever used.
        stopLocation();
        if (!success) {
            return;
        }
        final Place place = new Place(gcj02);
        // The fields and edPlace change on the UI thread, the same thread on which
        // onActivityResult writes them, so the province check below sees any earlier manual pick.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (province != null) {
                    return; // a place picked by hand (also one handed to the screen made anew) stays
                }
                province = place.getString(Place.PlaceKey.province);
                city = place.getString(Place.PlaceKey.city);
                zone = place.getString(Place.PlaceKey.district);
                edPlace.setText(place.getDesc());
            }
        });
    }
}
