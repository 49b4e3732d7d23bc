package com.zenvito.zy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvito.OldApp;
import com.zenvito.zy.function.MainActivity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older version's hub as a signed-in user reaches it, and its menu. */
public final class ZyApp {
    private ZyApp() {
    }

    /** Signs a seed user in and keeps the session where the login leaves it (preferences and MyApplication). */
    public static String signIn(String username) {
        String userId = OldApp.signIn(username);
        String sessId = RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE)
                .getString("sessId", "");
        MyApplication.getInstance().setSessionId(sessId);
        MyApplication.getInstance().updateUserIdList(sessId, userId);
        MyApplication.getInstance().setDefaultUserId(userId);
        return userId;
    }

    /** Opens the hub (the screen the login and the start lead to) once its post list came (its loading dialog, else closed in a later test). */
    public static Activity hub() {
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        OldApp.await(() -> !loading.isShowing());
        return hub;
    }

    /** Opens the hub and taps its menu entry with that label; returns what that started. */
    public static Intent tapHub(String label) {
        Activity hub = hub();
        AdapterView<?> menu = (AdapterView<?>) hub.findViewById(R.id.zy_main_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (label.equals(menu.getAdapter().getItem(i))) {
                menu.performItemClick(null, i, i);
                return OldApp.nextStarted();
            }
        }
        throw new IllegalArgumentException(label);
    }

    /** Opens the hub and taps its menu entry with that label; returns the screen it opened. */
    public static Activity fromHub(String label) throws ClassNotFoundException {
        return OldApp.open(tapHub(label));
    }

    /** Whether a text view on the screen or a row of its lists (dialogs aside) shows the text, waiting for it. */
    public static boolean shows(Activity screen, String text) {
        return OldApp.await(() -> holds(screen.getWindow().getDecorView(), text));
    }

    public static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (holds(adapter.getView(i, null, (ViewGroup) view), text)) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
