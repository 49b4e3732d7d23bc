/*
 * Creates MeetsFrag instances carrying a meeting state argument, and copies it back into mState
 * when inject is called on the fragment.
 */
package jx.doctor.ui.frag.meeting;

import android.os.Bundle;

public final class MeetsFragRouter {
    private java.lang.Integer state;

    private MeetsFragRouter() {
    }

    public static MeetsFragRouter create(@android.support.annotation.NonNull java.lang.Integer state) {
        MeetsFragRouter route = new MeetsFragRouter();
        route.state = state;
        return route;
    }

    public MeetsFrag route() {
        Bundle bundle = new Bundle();
        if (this.state != null) {
            // The Integer is unboxed into an int entry; a null state is simply not written.
            bundle.putInt("state", this.state);
        }
        MeetsFrag injected = new MeetsFrag();
        injected.setArguments(bundle);
        return injected;
    }

    public static void inject(MeetsFrag injected) {
        Bundle bundle = injected.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("state")) {
            injected.mState = (java.lang.Integer) bundle.get("state");
        }
        else {
            // Without a state key, the fragment falls back to state 0.
            injected.mState = 0;
        }
    }
}
