/*
 * Produces DrugsFrag instances with a preId string and a leaf flag stored as arguments, and copies
 * them back onto the fragment's mPreId and mLeaf fields. Use create(...).route() to obtain the
 * fragment; inject later reads the same keys from its arguments.
 */
package jx.doctor.ui.frag.data;

import android.os.Bundle;

public final class DrugsFragRouter {
    private java.lang.String preId;

    private java.lang.Boolean leaf;

    private DrugsFragRouter() {
    }

    public static DrugsFragRouter create(@android.support.annotation.NonNull java.lang.String preId,
            @android.support.annotation.NonNull java.lang.Boolean leaf) {
        DrugsFragRouter route = new DrugsFragRouter();
        route.preId = preId;
        route.leaf = leaf;
        return route;
    }

    public DrugsFrag route() {
        Bundle bundle = new Bundle();
        // Null values are skipped instead of written, which lets inject fall back to its defaults.
        if (this.preId != null) {
            bundle.putString("preId", this.preId);
        }
        if (this.leaf != null) {
            bundle.putBoolean("leaf", this.leaf);
        }
        DrugsFrag injected = new DrugsFrag();
        injected.setArguments(bundle);
        return injected;
    }

    public static void inject(DrugsFrag injected) {
        Bundle bundle = injected.getArguments();
        // A fragment without arguments keeps its current mPreId and mLeaf values.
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
            // An absent leaf key gives false; for example, a route built with a null leaf ends up
            // with mLeaf set to false.
            injected.mLeaf = false;
        }
    }
}
