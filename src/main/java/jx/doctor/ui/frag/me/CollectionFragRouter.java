/*
 * Creates CollectionFrag instances with a type argument and copies that argument back into the
 * fragment's mType field. route() writes the bundle and inject reads it.
 */
package jx.doctor.ui.frag.me;

import android.os.Bundle;

public final class CollectionFragRouter {
    private java.lang.Integer type;

    private CollectionFragRouter() {
    }

    public static CollectionFragRouter create(@android.support.annotation.NonNull java.lang.Integer type) {
        CollectionFragRouter route = new CollectionFragRouter();
        route.type = type;
        return route;
    }

    public CollectionFrag route() {
        Bundle bundle = new Bundle();
        // A null type is not written, so inject falls back to -1.
        if (this.type != null) {
            bundle.putInt("type", this.type);
        }
        CollectionFrag injected = new CollectionFrag();
        injected.setArguments(bundle);
        return injected;
    }

    public static void inject(CollectionFrag injected) {
        Bundle bundle = injected.getArguments();
        // With no bundle, mType is left untouched; a bundle without the key gives -1.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("type")) {
            injected.mType = (java.lang.Integer) bundle.get("type");
        }
        else {
            injected.mType = -1;
        }
    }
}
