package jx.doctor.ui.activity.meeting;

import android.os.Bundle;

/**
 * The app's sign-in screen, opened through SignActivityRouter: the router's extras are handed on
 * under the names the screen reads.
 */
public class SignActivity extends com.jalvonex.yaya.module.meeting.SignActivity {

    String mMeetId;
    String mModuleId;
    String mLongitude;
    String mLatitude;
    String mSignId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SignActivityRouter.inject(this, getIntent());
        getIntent().putExtra("mLatitude", mLatitude)
                .putExtra("mLongitude", mLongitude)
                .putExtra("mSignId", mSignId)
                .putExtra("meetId", mMeetId)
                .putExtra("modelId", mModuleId);
        super.onCreate(savedInstanceState);
    }
}
