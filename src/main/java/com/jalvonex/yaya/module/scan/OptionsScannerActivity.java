/*
 * Runs a full-screen QR code scanning screen and hands the decoded text back to the screen that
 * opened it. initView makes the toolbar transparent and places it below a translucent status bar.
 * It also places the flash toggle based on the screen height and configures the scanner view.
 * initData asks for the CAMERA permission and starts the camera once it is granted. onResume and
 * onPause start and stop the camera through the mScannerResumed flag, so the camera is resumed
 * only once per visible period. A decoded code triggers a vibration, then the activity finishes
 * with RESULT_OK and the text in the SCAN_RESULT extra.
 */
package com.jalvonex.yaya.module.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.utils.PermissionManager;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.ToastUitls;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerOptions;
import com.mylhyl.zxing.scanner.ScannerView;
import com.mylhyl.zxing.scanner.b.a_2;

import jx.doctor.R;

public class OptionsScannerActivity extends BaseActivity implements OnScannerCompletionListener {

    @BindView(R.id.scan_layout_scanner_view)
    ScannerView mScannerView;
    @BindView(R.id.scan_btn_flash)
    ToggleButton scanBtnFlash;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_left)
    TextView toolbarLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.toolbar_rightBtn)
    ImageView toolbarRightBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    //扫描框尺寸
    private int KFrameSize = 248;
    //扫描框顶部离标题栏高度的间隙
    private int KTopMargin = 156;
    /**
     * Status bar height in pixels, or 0 if the system dimension is not found; the toolbar is
     * shifted down by this amount on every layout pass, and the value is also passed to the
     * permission-denied snackbar.
     */
    int result = 0;
    /**
     * Set when the camera has been resumed and cleared in onPause, so the permission callback and
     * onResume cannot both call mScannerView.onResume in the same visible period.
     */
    private boolean mScannerResumed = false;

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scanner_options;
    }

    public static void gotoActivity(Activity activity) {
        Intent intent = new Intent(activity, OptionsScannerActivity.class);
        // The caller gets the scan result in onActivityResult with request code 10000.
        activity.startActivityForResult(intent, 10000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes ahead of
        // super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        int statusColor = Color.parseColor("#008000");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // A translucent status bar lets the content draw under it; the toolbar is then moved
            // down by the status bar height in initView.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
            ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);
            View mChildView = contentView.getChildAt(0);
            if (mChildView != null) {
                // Turning off fitsSystemWindows on the root child stops the system from padding
                // it, so the scanner preview can fill the area behind the status bar.
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
        }
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbarTitle.setText("扫码");
        setVisibility(toolbarBack, true);
        setVisibility(toolbarRightBtn, true);
        toolbar.setBackgroundColor(getResources().getColor(lib.jx.R.color.transparent));
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Converts the height to dp, for example 1920 px at density 3.0 gives 640.
        int screenHeight = (int) ((float) dm.heightPixels / dm.density);
        LogUtils.d("屏幕高度" + screenHeight);
        // Puts the frame a quarter of the leftover height from the top; with 640 this gives (640 -
        // 248) / 4 = 98.
        this.KTopMargin = (screenHeight - KFrameSize) / 4;
        //获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scanBtnFlash.getLayoutParams();
        //这里的单位是dp
        layoutParams.topMargin = a_2.a(this, KTopMargin + KFrameSize);
        scanBtnFlash.setLayoutParams(layoutParams);
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Re-applied after every global layout because a later layout pass would put the
                // toolbar back at the top, under the status bar.
                toolbar.layout(0, result, toolbar.getWidth(), result + toolbar.getHeight());
            }
        });
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mScannerView.setOnScannerCompletionListener(this);
        mScannerView.toggleLight(false);
        ScannerOptions.Builder builder = new ScannerOptions.Builder();
        builder.setFrameStrokeWidth(1.5f)
                .setFrameCornerColor(Color.parseColor("#FF9500"))
                .setFrameCornerInside(true)
                .setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.mipmap.ic_scan_laser_line)
                .setFrameHide(true)
                .setViewfinderCallback(new ScannerOptions.ViewfinderCallback() {
                    @Override
                    public void onDraw(View frameView, Canvas canvas, Rect frame) {
                        //动态更新闸光灯位置
                        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) scanBtnFlash.getLayoutParams();
                        // Recomputed on every viewfinder draw from the real frame rectangle,
                        // replacing the estimate made earlier in initView; with frame.bottom 1200
                        // and a 90 px button the margin becomes 1110 minus the value a_2.a returns
                        // for 16.
                        rp.topMargin = frame.bottom - scanBtnFlash.getHeight() - a_2.a(OptionsScannerActivity.this, 16);
                        scanBtnFlash.setLayoutParams(rp);
                        scanBtnFlash.invalidate();
                    }
                })
                .setScanMode(BarcodeFormat.QR_CODE)
                .setTipText("将二维码放入框内，即可自动扫描")
                .setTipTextSize(14)
                .setTipTextColor(getResources().getColor(lib.jx.R.color.white))
                .setCameraZoomRatio(2);
        mScannerView.setScannerOptions(builder.build());
        // The selected state is the inverse of the checked state. If switching the light on fails,
        // the exception is printed and the toggle is set back to off.
        scanBtnFlash.setOnCheckedChangeListener((buttonView, isChecked) -> {
            try {
                scanBtnFlash.setSelected(!isChecked);
                mScannerView.toggleLight(isChecked);
            }catch (Exception e){
                e.printStackTrace();
                if (isChecked) {
                    buttonView.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        PermissionManager.requestPermission(this, new PermissionManager.Callback() {
            @Override
            public void permissionSuccess() {
                // Permission was granted, so the camera can start now instead of waiting for the
                // next onResume.
                resumeScanner();
            }

            @Override
            public void permissionFailed() {
                // On denial the camera is never resumed and the screen stays without a preview.
                SnackbarUtils.snackShort(toolbar, result, "请开启拍照权限");
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    protected void onResume() {
        // Resumes the scanner on every resume once CAMERA is granted. The scanner
        // resumes before super and pauses before super.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            resumeScanner();
        }
        super.onResume();
    }

    private void resumeScanner() {
        if (!mScannerResumed) {
            mScannerResumed = true;
            mScannerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        mScannerResumed = false;
        // Clearing the flag first lets the next onResume or permission grant start the camera
        // again.
        mScannerView.onPause();
        super.onPause();
    }

    @Override
    public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        if (rawResult == null) {
            // A null result only shows a toast and leaves the screen open, so the user can scan
            // again.
            ToastUitls.show(this, "未发现二维码");
            return;
        }
        vibrate();
        // Restarts the preview one second later, although onReturnScanResult finishes the activity
        // right after this call.
        mScannerView.restartPreviewAfterDelay(1000L);
        onReturnScanResult(rawResult);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    private void onReturnScanResult(Result rawResult) {
        Intent intent = getIntent();
        // Reuses the launching intent as the result, so any extras the caller set come back too;
        // the text falls back to an empty string.
        intent.putExtra("SCAN_RESULT", rawResult != null ? rawResult.getText() : "");
        setResult(RESULT_OK, intent);
        finish();
    }

}
