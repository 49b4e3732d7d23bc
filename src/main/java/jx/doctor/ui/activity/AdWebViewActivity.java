package jx.doctor.ui.activity;

import inject.annotation.router.Injectable;

/**
 * The page of the start-up ad. Leaving it goes on where the ad would have: to the main screen or
 * to login.
 */
@Injectable
public class AdWebViewActivity extends CommonWebViewActivity {

    @Override
    public void finish() {
        AdActivity.start(this);
        super.finish();
    }
}
