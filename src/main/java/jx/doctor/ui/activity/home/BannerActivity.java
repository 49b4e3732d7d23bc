/*
 * Shows a web page loaded from the passed URL under a fixed detail title. A share button in the
 * nav bar builds a share dialog from the URL and the passed title. Any dialog still open is closed
 * when the activity is destroyed.
 */
package jx.doctor.ui.activity.home;

import inject.annotation.router.Arg;
import inject.annotation.router.Injectable;

import jx.doctor.R;
import jx.doctor.common.NavBarHelper;
import jx.doctor.dialog.ShareDialog;

import lib.jx.ui.activity.base.BaseWebViewActivity;
import lib.ys.ui.other.NavBar;

@Injectable
public class BannerActivity extends BaseWebViewActivity {

    @Arg
    String mTitle;

    @Arg
    String mUrl;

    private ShareDialog shareDialog;

    @Override
    public void setupNavBar(NavBar bar) {
        // The bar title is the fixed detail string, and mTitle is used only for sharing.
        NavBarHelper.setupTitle(bar, R.string.title_detail, this);
        bar.addImageButton(R.drawable.nav_bar_ic_share, v -> {
            // Each tap makes a new dialog and replaces the reference, so onDestroy can dismiss
            // only the latest one.
            shareDialog = new ShareDialog(this, mUrl, mTitle);
            shareDialog.show();
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void loadData() {
        loadUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would outlive its window, so it is
        // dismissed first.
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
        }
    }

}
