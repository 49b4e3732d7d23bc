/* Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: only the members the app calls. */
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

/** Starts building a guide laid over an activity. */
public class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
