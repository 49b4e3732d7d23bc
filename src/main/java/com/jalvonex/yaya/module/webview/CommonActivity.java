/*
 * Opens a web page in BaseWebFragment under a toolbar with a back button, a title and an optional
 * share button. Every launchActivity overload fills in defaults and ends in the nine-argument one,
 * which puts all values into the Intent. initView reads url, title, isShare and shareInfo back,
 * and initData then attaches the fragment. The fragment later calls onReceivedTitle, which can
 * fill an empty title. share() builds its link and title from these fields, letting non-empty
 * ShareInfo values win.
 */
package com.jalvonex.yaya.module.webview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.dialog.ShareDialogFragment;
import com.jalvonex.yaya.model.ShareInfo;

import jx.doctor.R;

/**
 * 通用网页: shows a url in BaseWebFragment under a titled toolbar; with share on, the right
 * button opens the share sheet for the page (or for the given ShareInfo).
 */
public class CommonActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarBack;
    private ImageView toolbarRightBtn;

    private String url;
    private String title;
    private boolean isShare;
    private ShareInfo shareInfo;

    public static void launchActivity(Context context, String url, String title) {
        // Defaults: no sharing and type 0.
        launchActivity(context, url, title, false, 0);
    }

    public static void launchActivity(Context context, String url, String title, int type) {
        launchActivity(context, url, title, false, type);
    }

    public static void launchActivity(Context context, String url, String title, boolean isShare, int type) {
        launchActivity(context, url, title, isShare, type, false);
    }

    public static void launchActivity(Context context, String url, String title, boolean isShare, int type, boolean isCollect) {
        // Fills in no id, no ShareInfo, and statistics off.
        launchActivity(context, null, url, title, null, isShare, type, isCollect, false);
    }

    public static void launchActivity(Context context, String id, String url, String title, ShareInfo shareInfo,
                                      boolean isShare, int type, boolean isCollect, boolean isStatistics) {
        // shareInfo is read back with getSerializableExtra, so it must travel as a Serializable.
        context.startActivity(new Intent(context, CommonActivity.class)
                .putExtra("id", id)
                .putExtra("url", url)
                .putExtra("title", title)
                .putExtra("shareInfo", shareInfo)
                .putExtra("isShare", isShare)
                .putExtra("type", type)
                .putExtra("isCollect", isCollect)
                .putExtra("isStatistics", isStatistics));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns no presenter, as this screen makes no requests of its own.
        return null;
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarRightBtn = (ImageView) findViewById(R.id.toolbar_rightBtn);
        url = getIntent().getStringExtra("url");
        // The title may be null or empty; onReceivedTitle then fills it from the page.
        title = getIntent().getStringExtra("title");
        isShare = getIntent().getBooleanExtra("isShare", false);
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareInfo");
        initToolBar(toolbar);
        toolbarTitle.setText(title);
        setVisibility(toolbarBack, true);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without isShare the right button is hidden, so share() cannot be reached.
        if (isShare) {
            setToolBarImageView(toolbarRightBtn, R.mipmap.ic_share);
            toolbarRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        } else {
            setVisibility(toolbarRightBtn, false);
        }
    }

    @Override
    protected void initData() {
        // replace leaves a single web page in layout_content, even if something was there before.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_content, BaseWebFragment.newInstance(url)).commit();
    }

    /**
     * A page opened without a title (a notice's, a scanned one) shows and shares the page's own.
     */
    void onReceivedTitle(String pageTitle) {
        // Only an empty title is replaced, and only once. If the screen was launched with no
        // title, the first page title, say "Notice", goes to the toolbar and into title, which
        // share() then uses. Titles of pages opened later by links are ignored, since title is no
        // longer empty.
        if (TextUtils.isEmpty(title)) {
            title = pageTitle;
            toolbarTitle.setText(title);
        }
    }

    private void share() {
        // Starts from the page's url and title, which non-empty ShareInfo values override. Summary
        // and cover come only from ShareInfo and stay null without one.
        String link = url;
        String shareTitle = title;
        String summary = null;
        String cover = null;
        if (shareInfo != null) {
            if (!TextUtils.isEmpty(shareInfo.getShareUrl())) {
                link = shareInfo.getShareUrl();
            }
            if (!TextUtils.isEmpty(shareInfo.getShareTitle())) {
                shareTitle = shareInfo.getShareTitle();
            }
            summary = shareInfo.getShareSummary();
            cover = shareInfo.getShareImage();
        }
        // a page counted in the statistics (a banner's) has its shares counted under its id
        String id = getIntent().getBooleanExtra("isStatistics", false) ? getIntent().getStringExtra("id") : null;
        ShareDialogFragment.newInstance(id, link, shareTitle, summary, cover, false, null).show(getSupportFragmentManager(), "");
    }
}
