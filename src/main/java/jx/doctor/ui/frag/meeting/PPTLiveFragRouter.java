/*
 * Router for PPTLiveFrag, which takes no arguments: route() attaches an empty bundle, and inject
 * has nothing to copy back.
 */
package jx.doctor.ui.frag.meeting;

import android.os.Bundle;

public final class PPTLiveFragRouter {
    private PPTLiveFragRouter() {
    }

    public static PPTLiveFragRouter create() {
        PPTLiveFragRouter route = new PPTLiveFragRouter();
        return route;
    }

    public PPTLiveFrag route() {
        Bundle bundle = new Bundle();
        PPTLiveFrag injected = new PPTLiveFrag();
        injected.setArguments(bundle);
        return injected;
    }

    public static void inject(PPTLiveFrag injected) {
        Bundle bundle = injected.getArguments();
        // Only the null check remains, since there are no fields to fill.
        if (bundle == null) {
            return;
        }
    }
}
