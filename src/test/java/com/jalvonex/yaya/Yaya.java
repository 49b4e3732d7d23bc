package com.jalvonex.yaya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.okhttp.OkHttpHelper;
import com.jalvonex.yaya.model.UserInfo;
import com.jalvonex.yaya.utils.EasyAES;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.robolectric.RuntimeEnvironment;

/** The yaya screens' test setting: the back-end stand-in with its seed, requests run at once, user 1 signed in. */
public final class Yaya {
    private Yaya() {
    }

    /** A finger drags the page up five times, from fromY to toY, as a reader scrolls to its end. */
    public static void dragUp(View page, int fromY, int toY) {
        for (int drag = 0; drag < 5; drag++) {
            long at = android.os.SystemClock.uptimeMillis();
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at, android.view.MotionEvent.ACTION_DOWN, 160, fromY, 0));
            for (int y = fromY - 20; y >= toY; y -= 20) {
                page.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + fromY - y, android.view.MotionEvent.ACTION_MOVE, 160, y, 0));
            }
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + fromY, android.view.MotionEvent.ACTION_UP, 160, toY, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** A finger drags across the view from fromY to toY, in steps of 10 px, once. */
    public static void drag(View root, int fromY, int toY) {
        long at = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at, android.view.MotionEvent.ACTION_DOWN, 160, fromY, 0));
        int step = fromY < toY ? 10 : -10;
        for (int y = fromY + step; step > 0 ? y <= toY : y >= toY; y += step) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + 200 + Math.abs(y - fromY) * 10, android.view.MotionEvent.ACTION_MOVE, 160, y, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + 300 + Math.abs(toY - fromY) * 10, android.view.MotionEvent.ACTION_UP, 160, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Signs user 1 in through ApiService login, as the login screen does, and stores it as the app does. */
    public static UserInfo signIn() {
        Backend.start();
        Backend.reset();
        jx.doctor.sp.AccountHistory.getInstance().saveAd(null); // no ad kept by an earlier test's start (static, it outlives one)
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        UserInfo user = HttpClient.getApiService().login("13800000001", EasyAES.encryptString("123456"), null)
                .blockingFirst().getData();
        AppDataManager.getInstance().setUser(user);
        AppDataManager.getInstance().setLogin(true);
        OkHttpHelper.setToken(user.getToken());
        return user;
    }

    /**
     * Lets what the last tap queued run (ButterKnife takes taps again only then), closes a popup still showing (its
     * anchor would lay it out again after the test), requests run on their own threads again, and no place is given.
     */
    public static void reset() {
        idle();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        RxJavaPlugins.reset();
        forgetPlaces();
    }

    /** Takes back the place and the places nearby that a test gave the location stand-ins (static, they outlive the test). */
    public static void forgetPlaces() {
        com.baidu.location.LocationClient.setPlace(null);
        com.baidu.mapapi.search.poi.PoiSearch.setPlaces(java.util.Collections.emptyList());
    }

    /** The stored record of user 1 as the back end now has it. */
    public static Map<String, Object> storedUser() {
        return Backend.store().find("users", "id", 1);
    }

    /** Runs what the main thread has queued, frames included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Scrolls the page down to the view and tells whether the view then stands whole on the screen. */
    public static boolean scrolledOnScreen(android.view.View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /** Taps the row of the list that shows the text. */
    public static void tapRow(RecyclerView list, String text) {
        idle();
        for (int tries = 0; tries < 600; tries++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collect(list.getChildAt(i), texts);
                if (texts.contains(text)) {
                    list.getChildAt(i).performClick();
                    idle();
                    return;
                }
            }
            pause();
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the shown text (or the clickable view around it). */
    public static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text shown in the window of the view (a dialog's decor view, say). */
    public static void tapText(View root, String text) {
        idle();
        View view = find(root, text);
        for (int tries = 0; view == null && tries < 600; tries++) {
            pause();
            view = find(root, text);
        }
        if (view == null) {
            List<String> shown = new ArrayList<>();
            collect(root, shown);
            throw new AssertionError("no " + text + " in " + shown);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Lets 50 ms of real time pass for the stand-in's replies, then runs what they queued. */
    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        idle();
    }

    /** The first view of the type within the view, itself included. */
    public static View firstOf(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits (up to 30 s) for what another thread brings about, running the main thread meanwhile. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("not done in time");
        }
    }

    /**
     * Taps the button that opens the photo sheet, with the camera and storage allowed, and 拍照 on it; returns the camera
     * it starts. The storage is the one the app's folders were named under when first used (the emulated one is new for each test).
     */
    public static Intent cameraFrom(android.support.v4.app.FragmentActivity screen, int button) {
        return photoFrom(screen, button, "拍照");
    }

    /** As cameraFrom, with the sheet's choice tapped (拍照, 从相册选择); returns the screen it starts. */
    public static Intent photoFrom(android.support.v4.app.FragmentActivity screen, int button, String choice) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                new java.io.File(com.jalvonex.yaya.constant.AppConstant.BASE_PATH).getParentFile().toPath());
        screen.findViewById(button).performClick();
        idle();
        List<android.support.v4.app.Fragment> shown = screen.getSupportFragmentManager().getFragments();
        tapText(((android.support.v4.app.DialogFragment) shown.get(shown.size() - 1)).getDialog().getWindow().getDecorView(), choice);
        return nextStarted();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts that the screen shows. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown within the view (a dialog's decor view, say). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
