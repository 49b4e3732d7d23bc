/*
 * Opens the web page at the routed url, titled with the routed name; a type and a file id can also
 * be routed, both optional.
 */
package jx.doctor.ui.activity;

import inject.annotation.router.Arg;
import inject.annotation.router.Injectable;
import jx.doctor.common.NavBarHelper;
import lib.jx.ui.activity.base.BaseWebViewActivity;
import lib.ys.ui.other.NavBar;

/**
 * A web page with its name as the title.
 */
@Injectable
public class CommonWebViewActivity extends BaseWebViewActivity {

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
        // The url is loaded as given, with no check here.
        loadUrl(mUrl);
    }
}
