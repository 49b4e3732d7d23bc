package com.jalvonex.yaya.module;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.http.okhttp.OkHttpHelper;
import com.jalvonex.yaya.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the module tests share: the back-end stand-in with its seed data, a user signed in as the
 * login screen leaves it, and waiting (in real time) for the answers of the stand-in.
 */
public final class ModuleTesting {
    private ModuleTesting() {
    }

    /** The screens next() has shown in this test. */
    private static final List<ActivityController<?>> shown = new ArrayList<>();

    /** Starts the stand-in afresh and signs the seeded user with this mobile in. */
    public static Map<String, Object> signIn(String mobile) {
        Backend.start();
        Backend.reset();
        jx.doctor.model.Profile.inst().clear(); // no sign-in of the jx screens left by an earlier test (static, it outlives one)
        Map<String, Object> user = Backend.store().find("users", "mobile", mobile);
        user = Backend.store().update("users", user.get("id"), Map.of("token", UUID.randomUUID().toString()));
        OkHttpHelper.setToken(String.valueOf(user.get("token")));
        AppDataManager.getInstance().setUser(new Gson().fromJson(JSON.toJSONString(user), UserInfo.class));
        AppDataManager.getInstance().setLogin(true);
        return user;
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 30 s. */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until our HTTP client keeps no connection and runs no request of an earlier screen (evictAll leaves a
     * connection in use, and once handed back the next request would take it to the server past a changed proxy).
     * A request of an earlier test left unanswered 10 s is canceled: its answer is waited for no longer.
     */
    public static void awaitNoConnectionKept() {
        awaitNoConnectionKept(OkHttpHelper.getClient());
    }

    /** As {@link #awaitNoConnectionKept()}, for another of the app's clients. */
    public static void awaitNoConnectionKept(okhttp3.OkHttpClient client) {
        long stuck = System.currentTimeMillis() + 10_000;
        await("no connection kept", () -> {
            if (client.dispatcher().runningCallsCount() > 0) {
                if (System.currentTimeMillis() > stuck) {
                    for (okhttp3.Call call : client.dispatcher().runningCalls()) {
                        System.out.println("canceled a request left running: " + call.request().url());
                        call.cancel();
                    }
                }
                return false;
            }
            client.connectionPool().evictAll();
            return client.connectionPool().connectionCount() == 0;
        });
    }

    /**
     * A list pulled down while the server is out of reach (nothing answers at port 1: the connection is refused), then pulled
     * up at its end once it is back: its footer's loading ends and it takes a pull again.
     */
    public static void pullUpAfterAFailedPull(com.scwang.smartrefresh.layout.SmartRefreshLayout pull, String list) {
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");
        try {
            awaitNoConnectionKept();
            org.junit.Assert.assertTrue(list, pull.autoRefresh());
            com.jalvonex.yaya.Yaya.idle();
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        org.junit.Assert.assertTrue(list, pull.autoLoadMore());
        com.jalvonex.yaya.Yaya.idle();
        org.junit.Assert.assertFalse(list, pull.isLoading()); // the footer's loading ended
        org.junit.Assert.assertTrue(list, pull.autoRefresh()); // and the list takes a pull again
        com.jalvonex.yaya.Yaya.idle();
    }

    /** The next activity the app started, built and shown; fails if it is not of that class. */
    public static <T extends Activity> T next(Class<T> type) {
        await("a started " + type.getSimpleName(), () -> peek() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        shown.add(screen);
        return screen.get();
    }

    /** Opens the main screen on its home tab, as the sign-in leaves the user, and taps the home's shortcut. */
    public static void tapHomeShortcut(String shortcut) {
        ActivityController<com.jalvonex.yaya.module.main.MainActivity> main = Robolectric.buildActivity(
                com.jalvonex.yaya.module.main.MainActivity.class, new Intent().putExtra("currPage", 0)).setup();
        shown.add(main);
        com.jalvonex.yaya.Yaya.tapText(main.get(), shortcut);
    }

    /** Closes the screens next() has shown, so their code countdowns and pending replies end with the test; gives no place. */
    public static void closeScreens() {
        shown.forEach(ActivityController::destroy);
        shown.clear();
        com.jalvonex.yaya.Yaya.forgetPlaces();
    }

    private static Intent peek() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Taps the row at the position once the list shows it (not the list's empty view). */
    public static void tapRow(RecyclerView list, int position) {
        await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).getItemViewType() != BaseQuickAdapter.EMPTY_VIEW);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        ShadowLooper.idleMainLooper();
    }
}
