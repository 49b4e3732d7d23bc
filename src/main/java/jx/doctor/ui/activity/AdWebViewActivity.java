package jx.doctor.ui.activity;

import inject.annotation.router.Arg;
import inject.annotation.router.Injectable;
import jx.doctor.common.NavBarHelper;
import lib.jx.ui.activity.base.BaseWebViewActivity;
import lib.ys.ui.other.NavBar;

/**
 * The page of the start-up ad. Leaving it goes on where the ad would have: to the main screen or
 * to login.
 */
@Injectable
public class AdWebViewActivity extends BaseWebViewActivity {

    @Arg
    String mName;

    @Arg
    String mUrl;

    @Arg(optional = true)
    Integer mType;

    @Arg(optional = true)
    String mFileId;

    @Override
    public void setupNavBar(NavBar bar) {
        NavBarHelper.setupTitle(bar, mName, this);
    }

    @Override
    protected void loadData() {
        loadUrl(mUrl);
    }

    @Override
    public void finish() {
        AdActivity.start(this);
        super.finish();
    }
}
