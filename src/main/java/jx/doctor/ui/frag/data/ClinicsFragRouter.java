/*
 * Builds ClinicsFrag instances whose arguments carry a preId string and a leaf flag, and copies
 * those arguments back onto the fragment's mPreId and mLeaf fields. create(...).route() produces
 * the configured fragment, and inject reads the same two keys from that fragment's arguments.
 */
package jx.doctor.ui.frag.data;

import android.os.Bundle;

public final class ClinicsFragRouter {
    private java.lang.String preId;

    private java.lang.Boolean leaf;

    private ClinicsFragRouter() {
    }

    public static ClinicsFragRouter create(@android.support.annotation.NonNull java.lang.String preId,
            @android.support.annotation.NonNull java.lang.Boolean leaf) {
        ClinicsFragRouter route = new ClinicsFragRouter();
        route.preId = preId;
        route.leaf = leaf;
        return route;
    }

    public ClinicsFrag route() {
        Bundle bundle = new Bundle();
        // A null value is left out of the bundle, so inject applies its default for that key
        // instead.
        if (this.preId != null) {
            bundle.putString("preId", this.preId);
        }
        if (this.leaf != null) {
            bundle.putBoolean("leaf", this.leaf);
        }
        ClinicsFrag injected = new ClinicsFrag();
        injected.setArguments(bundle);
        return injected;
    }

    public static void inject(ClinicsFrag injected) {
        Bundle bundle = injected.getArguments();
        // With no argument bundle at all, inject returns and leaves both fields as they were.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("preId")) {
            injected.mPreId = (java.lang.String) bundle.get("preId");
        }
        else {
            injected.mPreId = null;
        }
        if (bundle.containsKey("leaf")) {
            injected.mLeaf = (java.lang.Boolean) bundle.get("leaf");
        }
        else {
            // A missing key gives false; for example, create("7", null).route() omits leaf, and
            // inject then sets mLeaf to false.
            injected.mLeaf = false;
        }
    }
}
