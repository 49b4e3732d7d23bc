/*
 * Drives the account settings screen: it shows the user's WeChat, phone and email bindings and the
 * sizes of the image and video caches, and turns each row tap into a confirmation dialog, a new
 * screen or a call on SettingPresenter. Rows are read from the shared user object in
 * AppDataManager. The view callbacks write presenter results back into that object, so the
 * emptiness tests in onViewClicked follow the last known binding. WeChat binding takes two steps:
 * the tap sends an auth request, and wxUnBindEvent later passes the returned code to the
 * presenter, whose answer reaches onBindWX. Logout stops push, clears the login flag, opens login
 * and finishes this screen.
 */
package com.jalvonex.yaya.module.main.fragment.me.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.constant.Constants;
import com.jalvonex.yaya.event.EventConstants;
import com.jalvonex.yaya.event.FinishEvent;
import com.jalvonex.yaya.event.WXThirdEvent;
import com.jalvonex.yaya.model.UpdateInfo;
import com.jalvonex.yaya.model.UserInfo;
import com.jalvonex.yaya.module.login.LoginActivity;
import com.jalvonex.yaya.utils.AppUtils;
import com.jalvonex.yaya.utils.ShareKey;
import com.jalvonex.yaya.utils.ShareUtil;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.ToastUitls;
import com.jalvonex.yaya.utils.Utils;
import com.jalvonex.yaya.widget.UpdateVersionHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import jx.doctor.AppConstants;
import jx.doctor.R;
import jx.doctor.common.NavBarHelper;
import jx.doctor.dialog.ConfirmDialog;
import jx.doctor.dialog.MessageDialog;
import jx.doctor.dialog.WxAccreditDialog;
import com.jalvonex.yaya.module.login.bindmobile.BindMobileActivity;
import jx.doctor.ui.activity.user.login.WXApiHolder;

import lib.jpush.PushManager;
import lib.app.util.FileUtils2;
import lib.app.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;

import tv.danmaku.ijk.media.player.util.CacheUtils;

/**
 * The bound fields below are assigned by SettingActivity_ViewBinding and set back to null by its
 * unbind, so they are usable only between those two calls.
 */
public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingContract.SettingView {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.stv_wechat)
    SuperTextView stvWechat;
    @BindView(R.id.stv_phone)
    SuperTextView stvPhone;
    @BindView(R.id.stv_emal)
    SuperTextView stvEmal;
    @BindView(R.id.stv_pws)
    SuperTextView stvPws;
    @BindView(R.id.stv_check_version)
    SuperTextView stvCheckVersion;
    @BindView(R.id.stv_clear_img)
    SuperTextView stvClearImg;
    @BindView(R.id.stv_clear_voice)
    SuperTextView stvClearVoice;
    @BindView(R.id.stv_aut_play)
    SuperTextView stvAutPlay;
    @BindView(R.id.tv_ok)
    CardView tvOk;

    /**
     * Starts this screen with a plain explicit intent and no extras, because each value it shows
     * is read from AppDataManager and the cache folders.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbarTitle.setText("设置");
        setVisibility(toolbarBack,true);
        // Restores the auto-play preference stored under SETTING_AUTO_PLAY. The listener on the
        // next branch's follow-up line saves every change under the same key, so the stored value
        // and the switch stay in step.
        if (ShareUtil.getBoolean(SettingActivity.this,true,ShareKey.SETTING_AUTO_PLAY)) {
            stvAutPlay.k(true);
        } else {
            stvAutPlay.k(false);
        }
        stvAutPlay.a((buttonView, isChecked) -> ShareUtil.saveBoolean(SettingActivity.this,isChecked,ShareKey.SETTING_AUTO_PLAY));
    }

    @Override
    protected void initData() {
        // Fills the rows from the locally held user at once, then asks the presenter for fresh
        // user info; onUpdataSuccess copies that in and calls updataView again.
        updataView();
        getPresenter().updataUserInfo();
    }

    /**
     * Rebuilds each text row from the shared user and the current cache sizes, so any callback
     * that changes the user or deletes files can call it to resync the screen. An empty value
     * shows the unbound placeholder.
     */
    private void updataView() {
        stvWechat.h(TextUtils.isEmpty(AppDataManager.getInstance().getUser().getWxNickname()) ? "未绑定" : AppDataManager.getInstance().getUser().getWxNickname());
        stvPhone.h(TextUtils.isEmpty(AppDataManager.getInstance().getUser().getMobile()) ? "未绑定" : AppDataManager.getInstance().getUser().getMobile());
        String username = TextUtils.isEmpty(AppDataManager.getInstance().getUser().getUsername()) ? "未绑定" : AppDataManager.getInstance().getUser().getUsername();
        // Long usernames are cut to 30 characters plus "...". For example, a 42-character address
        // shows its first 30 characters followed by "...", while a name of exactly 30 is left
        // whole.
        if (username.length() > 30) {
             username = username.substring(0, 30) + "...";
        }
        stvEmal.h(username);
        stvClearImg.h(getFolderSize(Constants.K_BMP_CACHE_DEF));
        stvClearVoice.h(getFolderSize(CacheUtils.getVideoCacheDir(this).getAbsolutePath()));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @OnClick({R.id.stv_wechat, R.id.stv_phone, R.id.stv_emal, R.id.stv_pws, R.id.stv_clear_img, R.id.stv_clear_voice, R.id.toolbar_back, R.id.stv_check_version, R.id.stv_aut_play, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stv_wechat:
                //如果未绑定微信，发起微信授权绑定，反之提示解除绑定
                if (StringUtils.isEmpty(AppDataManager.getInstance().getUser().getWxNickname())) {
                    // Guards against a double tap sending two auth requests.
                    if (NavBarHelper.isFastClick()){
                        return;
                    }
                    // The API handle is fetched with the app id before the install check and the
                    // auth request, both of which are made on WXApiHolder.
                    WXApiHolder.getApi(this, AppConstants.WX_APP_ID);

                    boolean wxInstalled = WXApiHolder.isWxInstalled();

                    // The request is tagged "bind", and nothing is bound in this method;
                    // wxUnBindEvent acts on a later WXThirdEvent of type WX_BIND.
                    if (wxInstalled)
                        WXApiHolder.sendAuthRequest("bind");
                    else
                        notInstallWx();
                } else {
                    // This fast-click check sits inside the dialog listener, so it guards the
                    // confirm button rather than the row.
                    unBind("是否解除绑定微信号", v -> {
                        if (NavBarHelper.isFastClick()){
                            return;
                        }
                        getPresenter().unbindWX();
                    });
                }
                break;
            // With no username, this opens BindMobileActivity, the same screen the phone row uses;
            // with one, the user is asked to confirm removal.
            case R.id.stv_emal:
                if (StringUtils.isEmpty(AppDataManager.getInstance().getUser().getUsername())) {
                    //跳转邮箱绑定页面
                    Intent intent = new Intent(this, BindMobileActivity.class);
                    startActivity(intent);
                } else {
                    unBind("是否解除绑定邮箱", v -> {
                        if (NavBarHelper.isFastClick()){
                            return;
                        }
                        getPresenter().unBindEmain();
                    });
                }

                break;
            case R.id.stv_phone:
                if (StringUtils.isEmpty(AppDataManager.getInstance().getUser().getMobile())) {
                    //跳转手机绑定页面
                    Intent intent = new Intent(this, BindMobileActivity.class);
                    startActivity(intent);
                } else {
                    // A bound phone is not unbound here: confirming only reopens
                    // BindMobileActivity so the number can be replaced.
                    unBind("是否更换绑定的手机号码？", v -> {
                        Intent intent = new Intent(this, BindMobileActivity.class);
                        startActivity(intent);
                    });
                }
                break;
            case R.id.stv_pws:
                //跳转到修改密码界面
                Intent changePwdIntent = new Intent(this, ChangePswActivity.class);
                startActivity(changePwdIntent);
                break;
            case R.id.stv_check_version:
                //检查版本更新
                if (NavBarHelper.isFastClick()){
                    return;
                }
                // The fast-click guard keeps one burst of taps from issuing repeated version
                // checks.
                getPresenter().checkAppVersion();
                break;
            case R.id.stv_clear_img:
                // Clearing the image cache is confirmed first and then runs off the main thread;
                // see clearCache.
                clearCache(Constants.K_BMP_CACHE_DEF, R.string.clear_img_cache);
                break;
            case R.id.stv_clear_voice:
                // On IOException the stack trace is printed, the row is refreshed and a failure
                // toast is shown.
                try {
                    // Unlike the image cache, this deletion runs on the main thread.
                    CacheUtils.cleanVideoCacheDir(this);
                    updataView();
                    ToastUitls.show(this, "清理成功");
                } catch (IOException i) {
                    i.printStackTrace();
                    updataView();
                    ToastUitls.show(this, "清理失败");
                }
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_ok:
                //确认退出登录
                userExit();
                break;
        }
    }

    /**
     * Adds up the byte sizes of the given paths and shows them in megabytes with one decimal. For
     * example, 5,767,168 bytes is 5.5 and shows "5.5M", while 50,000 bytes is about 0.05 and shows
     * "0M". If sizeOf throws, the catch ends the loop and the sum of the paths already counted is
     * used.
     */
    private String getFolderSize(String... cacheDirPaths) {
        float cacheSize = 0;
        try {
            for (String filePath : cacheDirPaths) {
                cacheSize += FileUtils2.sizeOf(new File(filePath));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        float size = cacheSize / (1024 * 1024);
        return 0.1f <= size ? String.format("%.1f" + sizeUnit, size) : "0M";
    }

    /**
     * An instance field set at construction, so getFolderSize can use it even though it is
     * declared below that method.
     */
    private final String sizeUnit = "M";
    /**
     * Button colours for clearCache: KColorNormal for the clear action, KColorCancel for cancel.
     */
    private final int KColorNormal = Color.parseColor("#666666");
    private final int KColorCancel = Color.parseColor("#01b557");

    /**
     * The clear button is added first, and the callback deletes only when which == 0; any other
     * index does nothing.
     */
    private void clearCache(final String path_dir, int titleResId) {
        ConfirmDialog dialog = new ConfirmDialog(this, which -> {
            if (which == 0) {
                // deleteFile runs on the IO scheduler and its boolean result is observed on the
                // main thread. The rows are refreshed only when it returned true and the activity
                // is not finishing, so a false result leaves the old size shown with no message.
                Observable.fromCallable(() -> FileUtils2.deleteFile(path_dir))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            if (aBoolean && !SettingActivity.this.isFinishing()) {
                                updataView();
                            }
                        });
            }
        });
        dialog.addButton(getString(titleResId), KColorNormal);
        dialog.addButton(getString(R.string.cancel), KColorCancel);
        dialog.show();
    }


    /**
     * Shared confirmation for the binding rows: the listener is attached to the positive button
     * only, and the negative button gets none.
     */
    private void unBind(CharSequence text, View.OnClickListener listener) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(text);
        dialog.setPositiveButton(R.string.affirm, R.color.text_666, listener);
        dialog.setNegativeButton(R.string.cancel);
        dialog.show();
    }


    /**
     * Shown when WeChat is not installed; it only informs, with a single affirm button and no
     * action.
     */
    private void notInstallWx() {
        WxAccreditDialog dialog = new WxAccreditDialog(this);
        dialog.setTitle(R.string.wx_accredit_error);
        dialog.setMessage(R.string.wx_check_normal);
        dialog.setPositiveButton(R.string.affirm);
        dialog.show();
    }

    private void userExit() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage("确定要退出当前登录账号吗?");
        // The presenter's logout is reached only through this confirm button.
        dialog.setPositiveButton("退出", v -> {
            getPresenter().logout();
        });
        dialog.setCancelButton(R.string.cancel);
        dialog.show();
    }

    /**
     * Clearing the nickname locally makes the next tap on the WeChat row take the bind path,
     * because onViewClicked tests it for emptiness.
     */
    @Override
    public void onUNBindWX() {
        //更新本地
        AppDataManager.getInstance().getUser().setWxNickname("");
        stvWechat.h("未绑定");
        ToastUitls.show(this, "解绑成功！");
    }

    @Override
    public void onUnBindEmail() {
        //更新本地
        AppDataManager.getInstance().getUser().setUsername("");
        stvEmal.h("未绑定");
        ToastUitls.show(this, "解绑成功！");
    }

    /**
     * The object must be a UserInfo. An empty nickname in it counts as no binding, so nothing
     * changes and no message is shown.
     */
    @Override
    public void onBindWX(Object object) {
        UserInfo userInfo = (UserInfo) object;
        if (!TextUtils.isEmpty(userInfo.getWxNickname())) {
            ToastUitls.show(this, "绑定成功！");
            AppDataManager.getInstance().getUser().setWxNickname(userInfo.getWxNickname());
            stvWechat.h(userInfo.getWxNickname());
        }
    }

    @Override
    public void onCheckAppVersion(UpdateInfo updateInfo) {
        // A null info or a missing download URL is treated as up to date; otherwise
        // UpDateVersionDialog still compares version codes before showing anything.
        if (updateInfo==null||updateInfo.getDownLoadUrl()==null){
            SnackbarUtils.snackShort(toolbar,"已是最新版本");
            return;
        }
        UpDateVersionDialog(updateInfo);
    }

    @Override
    public void onUpdataSuccess(Object obj) {
        // The object must be a UserInfo. Only the three binding fields are copied into the shared
        // user before the rows are redrawn.
        UserInfo userInfo = (UserInfo) obj;
        AppDataManager.getInstance().getUser().setWxNickname(userInfo.getWxNickname());
        AppDataManager.getInstance().getUser().setMobile(userInfo.getMobile());
        AppDataManager.getInstance().getUser().setUsername(userInfo.getUsername());
        updataView();
    }

    @Override
    public void onError(String message) {
        // Errors are shown in a short snackbar anchored to the toolbar and also written to the
        // debug log.
        SnackbarUtils.snackShort(toolbar,message);
        com.apkfuns.logutils.LogUtils.d(message);
    }

    @Override
    public void logout(int tag) {
        //第三方推送停止推送
        PushManager.stopPush(getApplicationContext());
        //这里更换登录状态
        AppDataManager.getInstance().setLogin(false);
        LoginActivity.newInstance(SettingActivity.this);
        //通知其他页面关闭
        org.greenrobot.eventbus.EventBus.getDefault().post(new FinishEvent(FinishEvent.TAG_SETTING));
        finish();
    }

    @Subscribe
    public void wxUnBindEvent(WXThirdEvent event) {
        // Only WX_BIND events carrying a non-empty code reach the presenter; other types and empty
        // codes are ignored.
        if (event.type == EventConstants.WX_BIND) {
            if (!TextUtils.isEmpty(event.code)) {
                getPresenter().bindWXLogin(event.code);
            }
        }
    }

    public void UpDateVersionDialog(final UpdateInfo args) {
        // The dialog appears only when the offered version code is greater than the installed one.
        // For example, with 12 installed, an offer of 13 shows the dialog and an offer of 12 shows
        // the up-to-date snackbar.
        int code = AppUtils.getAppVersionCode(this);
        if (args.getVersion() > code) {
            UpdateVersionHolder updateVersionHolder = new UpdateVersionHolder(this);
            updateVersionHolder.assingDatasAndEvents(this,args);
            // In forced mode the single button calls onFirst, which downloads. In normal mode
            // onFirst belongs to the decline button and only resets the prompt count, and onSecond
            // downloads.
            ConfigBean dialogConfig = StyledDialog.buildCustomInIos(updateVersionHolder, new MyDialogListener() {
                @Override
                public void onFirst() {
                    //重置更新提示的显示次数
                    AppDataManager.put(Constants.UpdateVersion_IsShow_Count, 0);
                    if (args.getForced()) {
                        //直接更新
                        Utils.downloadForWebView(SettingActivity.this, args.getDownLoadUrl());
                    }
                }

                @Override
                public void onSecond() {
                    //直接更新
                    Utils.downloadForWebView(SettingActivity.this, args.getDownLoadUrl());
                }

                @Override
                public void onDismiss() {
                    super.onDismiss();
                    // For a forced update, any dismissal, even after the download has started,
                    // kills the process.
                    if (args.getForced()) {
                        //强制退出应用
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            }).setHasShadow(false).setCancelable(true, false).setBtnSize(16).setItemTextSize(16);
            if (args.getForced()) {
                // setCancelable(false, false) replaces the earlier (true, false), so a forced
                // dialog cannot be cancelled.
                dialogConfig.setCancelable(false, false).setBtnText("极速升级").setBtnColor(R.color.app_main_color, 0, 0).show();
            } else {
                dialogConfig.setBtnText("残忍拒绝", "极速升级").setBtnColor(R.color.text_333, R.color.app_main_color, 0).show();
            }
        } else {
            SnackbarUtils.snackShort(toolbar,"已是最新版本");
        }
    }

}
