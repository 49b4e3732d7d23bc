/* Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: only the members the app calls. */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

/**
 * Shows a guide's pages one after the other over the activity's content, unless it was already shown as many
 * times as allowed (the count is kept per label in shared preferences). A page closes on a tap on one of its
 * dismiss views, or anywhere if it is everywhere-cancelable; after the last page the listener is told it was removed.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final int showCounts;
    private final OnGuideChangedListener listener;
    private final List<GuidePage> pages;
    private FrameLayout layer;
    private int current;

    Controller(Builder builder) {
        activity = builder.activity;
        label = builder.label;
        showCounts = builder.showCounts;
        listener = builder.listener;
        pages = builder.pages;
    }

    public void show() {
        final SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int shown = sp.getInt(label, 0);
        if (shown >= showCounts || pages.isEmpty() || layer != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        layer = new FrameLayout(activity);
        layer.setClickable(true);
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sp.edit().putInt(label, shown + 1).apply();
        current = 0;
        showPage();
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    private void showPage() {
        layer.removeAllViews();
        GuidePage page = pages.get(current);
        View view = LayoutInflater.from(activity).inflate(page.getLayoutResId(), layer, false);
        layer.addView(view);
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < pages.size() - 1) {
                    current++;
                    showPage();
                } else {
                    remove();
                }
            }
        };
        for (int id : page.getClickToDismissIds()) {
            View dismiss = view.findViewById(id);
            if (dismiss != null) {
                dismiss.setOnClickListener(next);
            }
        }
        layer.setOnClickListener(page.isEverywhereCancelable() ? next : null);
        layer.setClickable(true);
    }

    /** Takes the guide off the screen and tells the listener. */
    public void remove() {
        if (layer == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) layer.getParent();
        if (parent != null) {
            parent.removeView(layer);
        }
        layer = null;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }
}
