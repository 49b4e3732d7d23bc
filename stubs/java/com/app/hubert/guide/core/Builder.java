/* Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: only the members the app calls. */
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/** Collects a guide's label, how often it is shown, its listener and pages; show() shows it. */
public class Builder {

    final Activity activity;
    String label;
    int showCounts = 1;
    OnGuideChangedListener listener;
    final List<GuidePage> pages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** The name the guide's show count is stored under. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** How many times the guide is shown at most. */
    public Builder setShowCounts(int count) {
        this.showCounts = count;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Controller build() {
        if (label == null || label.length() == 0) {
            throw new IllegalArgumentException("the guide needs a label");
        }
        return new Controller(this);
    }

    public Controller show() {
        Controller controller = build();
        controller.show();
        return controller;
    }
}
