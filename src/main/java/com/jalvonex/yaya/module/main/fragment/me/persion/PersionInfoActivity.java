/*
 * Shows the signed-in user's profile from AppDataManager's user as a completeness bar and one row
 * per field, and sends each row's click to the screen that edits that field. The rows are refilled
 * from the user every time the screen resumes, so they show whatever the user object holds at that
 * moment. Changing the head image asks for camera permission, then storage permission, then offers
 * camera or gallery, and passes the resulting file path to CropImageActivity. The imageUri and
 * localPath fields carry state from the camera launch to onActivityResult.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.constant.Constants;
import com.jalvonex.yaya.dialog.PhotoDialogFragment;
import com.jalvonex.yaya.utils.GlideUtils;
import com.jalvonex.yaya.utils.PermissionManager;
import com.jalvonex.yaya.widget.RoundedImageView;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.IOException;

import jx.doctor.R;
import com.jalvonex.yaya.module.main.fragment.me.persion.edit.EditActivity;
import com.jalvonex.yaya.module.main.fragment.me.persion.province.ProvinceActivity;
import com.jalvonex.yaya.module.main.fragment.me.persion.section.HospitalDepartMentActivity;
import com.jalvonex.yaya.module.main.fragment.me.persion.section.TitleActivity;

public class PersionInfoActivity extends BaseActivity{
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.profile_pb_progress_bar)
    ProgressBar profilePbProgressBar;
    @BindView(R.id.profile_tv)
    TextView profileTv;
    @BindView(R.id.profile_layout_header_integrity)
    RelativeLayout profileLayoutHeaderIntegrity;
    @BindView(R.id.iv_head)
    RoundedImageView ivHead;
    @BindView(R.id.tv_change_head)
    TextView tvChangeHead;
    @BindView(R.id.stv_name)
    SuperTextView stvName;
    @BindView(R.id.stv_hospital)
    SuperTextView stvHospital;
    @BindView(R.id.stv_departments)
    SuperTextView stvDepartments;
    @BindView(R.id.stv_addr)
    SuperTextView stvAddr;
    @BindView(R.id.stv_specialized)
    SuperTextView stvSpecialized;
    @BindView(R.id.stv_cme)
    SuperTextView stvCme;
    @BindView(R.id.stv_certification_number)
    SuperTextView stvCertificationNumber;
    @BindView(R.id.stv_title)
    SuperTextView stvTitle;
    @BindView(R.id.stv_skill)
    SuperTextView stvSkill;

    /**
     * Starts this screen from any Context and passes no extras.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, PersionInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * No presenter is created, because the screen reads its data straight from AppDataManager's
     * user.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_persion_info;
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
        toolbarTitle.setText("个人资料");
        // The same integrity value drives both the bar and the label, and the percent sign is
        // added after formatting, so a value of 80 gives the label 完整度80%.
        profilePbProgressBar.setProgress(AppDataManager.getInstance().getUser().getIntegrity());
        profileTv.setText(String.format("完整度%s", AppDataManager.getInstance().getUser().getIntegrity()) + "%");
    }

    @Override
    protected void initData() {
        // Each row shows the user's value if it is non-empty. Otherwise it shows an empty string
        // (name, hospital) or a prompt asking the user to enter or choose the value. Every value
        // except the name goes through limitStr first.
        stvName.h(!TextUtils.isEmpty(AppDataManager.getInstance().getUser().getLinkman()) ? AppDataManager.getInstance().getUser().getLinkman() : "");
        stvHospital.h(!TextUtils.isEmpty(AppDataManager.getInstance().getUser().getHospital()) ? limitStr(AppDataManager.getInstance().getUser().getHospital()) : "");
        GlideUtils.displayImage(this, ivHead, AppDataManager.getInstance().getUser().getHeadimg(), R.mipmap.ic_lecturer_head);
        // The hospital row's drawable is loaded from a picture URL in the user's system
        // properties. Any exception while reading it is only printed, and the remaining rows are
        // still filled.
        try {
            if (!TextUtils.isEmpty(AppDataManager.getInstance().getUser().getSystemProperties().getPicture())) {
                GlideUtils.loadDrawable(this, AppDataManager.getInstance().getUser().getSystemProperties().getPicture(), new GlideUtils.onDrawableForNetListener() {
                    @Override
                    public void onDrawable(Drawable drawable) {
                        stvHospital.g(drawable);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        stvDepartments.h(!TextUtils.isEmpty(AppDataManager.getInstance().getUser().getDepartment()) ? limitStr(AppDataManager.getInstance().getUser().getDepartment()) : "请输入科室名称");
        stvAddr.h(!TextUtils.isEmpty(AppDataManager.getInstance().getUser().getplace()) ? limitStr(AppDataManager.getInstance().getUser().getplace()) : "请选择地区名称");
        // The specialty row joins the category and the user's name field with a space before
        // truncating. It shows that text whenever the category is non-empty, whatever the name
        // field holds.
        stvSpecialized.h(!TextUtils.isEmpty(AppDataManager.getInstance().getUser().getCategory()) ? limitStr(AppDataManager.getInstance().getUser().getCategory() + " " + AppDataManager.getInstance().getUser().getName())  : "请选择专科");

        stvCme.h(!TextUtils.isEmpty(AppDataManager.getInstance().getUser().getCmeId()) ? limitStr(AppDataManager.getInstance().getUser().getCmeId()) : "请输入CME卡号");
        stvCertificationNumber.h(!TextUtils.isEmpty(AppDataManager.getInstance().getUser().getLicence()) ? limitStr(AppDataManager.getInstance().getUser().getLicence()) : "请输入执业资格证号");

        stvTitle.h(!TextUtils.isEmpty(AppDataManager.getInstance().getUser().getTitle()) ? limitStr(AppDataManager.getInstance().getUser().getTitle()) : "请选择职称");
        stvSkill.h(!TextUtils.isEmpty(AppDataManager.getInstance().getUser().getMajor()) ? limitStr(AppDataManager.getInstance().getUser().getMajor()) : "请输入学术专长");
    }

    /**
     * Limits display length. A string longer than 16 characters keeps its first 16 and gets four
     * dots appended, so a 20-character hospital name becomes 16 characters plus "....". A string
     * of 16 or fewer characters is returned unchanged. Callers pass only non-empty strings.
     */
    private String limitStr(String str) {
        if (str.length() > 16) {
            return str.substring(0, 16) + "....";
        } else {
            return str;

        }
    }

    /**
     * A single handler serves every bound clickable view and dispatches on the view id. The head
     * image and its change label share one branch.
     */
    @OnClick({R.id.iv_head, R.id.tv_change_head, R.id.stv_name, R.id.stv_hospital
            , R.id.stv_departments, R.id.stv_specialized, R.id.stv_addr, R.id.stv_cme,
             R.id.stv_certification_number, R.id.stv_title, R.id.stv_skill, R.id.toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
            case R.id.tv_change_head:
                //头像
                PermissionManager.requestPermission(this, new PermissionManager.Callback() {
                    @Override
                    public void permissionSuccess() {
                        PermissionManager.requestPermission(PersionInfoActivity.this, new PermissionManager.Callback() {
                            @Override
                            public void permissionSuccess() {
                                showDialog();
                            }

                            @Override
                            public void permissionFailed() {

                            }
                        }, Permission.Group.STORAGE);
                    }

                    @Override
                    public void permissionFailed() {

                    }
                }, Permission.Group.CAMERA);
                break;
            case R.id.stv_addr:
                // The address is chosen through the province screen. The certificate, CME,
                // department and skill rows open EditActivity with a tag naming the field to edit.
                ProvinceActivity.newInstance(this);
                break;
            case R.id.stv_certification_number:
                //执业资格证号
                EditActivity.newInstance(this, EditActivity.TAG_LINCENS);
                break;
            case R.id.stv_cme:
                //CME卡号
                EditActivity.newInstance(this, EditActivity.TAG_CME);
                break;
            case R.id.stv_departments:
                //科室
                EditActivity.newInstance(this, EditActivity.TAG_DEPARTMENT);
                break;
            case R.id.stv_hospital:
                //所在医院
                HospitalListActivity.newInstance(this);
                break;
            case R.id.stv_skill:
                //医学技能
                EditActivity.newInstance(this, EditActivity.TAG_SKILL);
                break;
            case R.id.stv_specialized:
                //专科
                HospitalDepartMentActivity.newInstance(this);
                break;
            case R.id.stv_title:
                //职称
                TitleActivity.newInstance(this);
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Both fields are set by the camera branch before the capture is launched and read back in
     * onActivityResult. A gallery pick overwrites localPath with the picked image's path.
     */
    private Uri imageUri;
    private String localPath;
    /**
     * Request codes that tell onActivityResult which launch has returned.
     */
    private static int CODE_CAMERA = 0x457, CODE_LOCAL = 0x458;
    private static int CODE_CIRCLE = 0x459;

    @Override
    protected void onResume() {
        // Reloads every row from the user each time the screen comes back to the foreground,
        // including after the editing screens opened from onViewClicked close.
        super.onResume();
        initData();
    }

    private void showDialog() {
        PhotoDialogFragment photoDialogFragment = new PhotoDialogFragment(new PhotoDialogFragment.SeletePhotoCallback() {
            @Override
            public void camera() {
                // A millisecond timestamp gives each capture its own file in the photo subfolder
                // under the bitmap cache path. The file and its parent folders are created before
                // the camera starts, and an IOException there is only printed.
                File file = new File(Constants.K_BMP_CACHE_DEF + "photo/" + System.currentTimeMillis() + ".jpg");
                if (!file.exists()) {
                    try {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Below Android N the camera gets a file URI; from N onward it gets a content URI
                // from the support FileProvider.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(file);
                } else {
                    // the app's FileProvider: the media store refuses a file path
                    imageUri = android.support.v4.content.FileProvider.getUriForFile(PersionInfoActivity.this, "com.zhuanyeban.yaya.fileProvider", file);
                }
                // The absolute path is kept because the capture result is read from this file, not
                // from the returned intent.
                localPath = file.getAbsolutePath();
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The write-grant flag lets the camera app write the picture into the content URI.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, CODE_CAMERA);

            }

            @Override
            public void localPhoto() {
                // A gallery pick returns a content URI in the result intent, and onActivityResult
                // turns it into a file path.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, CODE_LOCAL);
            }


        });
        photoDialogFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns here, leaving localPath as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // For camera results the path saved in camera() is used, and the returned intent is not
        // read.
        if (requestCode == CODE_CAMERA) {
            LogUtils.d("图片路径" + imageUri);
            startActForResult(localPath);
        } else if (requestCode == CODE_LOCAL) {
            try {
                Uri uri = data.getData();
                LogUtils.d("localPath Uri      " + localPath);
                // Turns the picked content URI into a file path by reading the media store's DATA
                // column from the first row. The cursor is closed in finally even if reading
                // fails, and any exception skips cropping.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
                try {
                    int actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);
                    actualimagecursor.moveToFirst();
                    localPath = actualimagecursor.getString(actual_image_column_index);
                } finally {
                    actualimagecursor.close();
                }
                LogUtils.d("localPath    " + localPath);
                startActForResult(localPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens CropImageActivity on the given path; a null path starts nothing.
     */
    private void startActForResult(String localPath) {
        if (localPath != null) {
            CropImageActivity.newInstance(this, localPath);
        }

    }

}
