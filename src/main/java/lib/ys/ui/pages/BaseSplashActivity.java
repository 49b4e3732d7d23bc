/*
 * Shows no layout, only an optional decor background, then after getDelayMillis runs
 * onTimeoutHook, goNext and finish in that order.
 */
package lib.ys.ui.pages;

import android.support.annotation.DrawableRes;

/**
 * 启动页: 全屏显示背景, 停留getDelayMillis毫秒后goNext并关闭
 */
public abstract class BaseSplashActivity extends BaseActivity {

    private final Runnable next = () -> {
        onTimeoutHook();
        goNext();
        finish();
    };

    @Override
    public int getContentViewId() {
        return 0;
    }

    @Override
    public void setViews() {
        super.setViews();
        int bg = getBackgroundResId();
        // A resource id of 0 means no background is set.
        if (bg != 0) {
            getDecorView().setBackgroundResource(bg);
        }
        postDelayed(next, getDelayMillis());
    }

    @DrawableRes
    protected abstract int getBackgroundResId();

    protected abstract long getDelayMillis();

    protected abstract void goNext();

    /**
     * 停留时间到, goNext之前
     */
    protected void onTimeoutHook() {
    }

    @Override
    public void onBackPressed() {
        // Cancels the pending run so goNext isn't called after the user backs out.
        removeCallbacks(next);
        super.onBackPressed();
    }
}
