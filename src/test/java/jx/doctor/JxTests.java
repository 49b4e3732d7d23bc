package jx.doctor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.Backend;
import jx.doctor.model.Profile;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import jx.doctor.sp.SessionManager;
import lib.network.NetworkClient;
import lib.network.model.ErrorResponse;
import lib.network.model.NetworkResponse;
import lib.network.model.handler.ResponseCallback;
import lib.network.model.interfaces.RequestInfo;

/** Shared steps of the current version's tests: the back end, a signed-in user, waiting for replies. */
public final class JxTests {
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "123456";

    private JxTests() {
    }

    /**
     * Starts the back end; call it from @BeforeClass, before the Application builds its HTTP
     * client, so that the client trusts the stand-in.
     */
    public static void startBackend() {
        Backend.start();
    }

    /** A fresh back end and nobody signed in. */
    public static void freshBackend() {
        Backend.reset();
        Profile.inst().clear();
        SessionManager.getInstance().onLogout();
    }

    /** Signs the seed user in as the login screens do: the profile with its token is kept. */
    public static void signIn() {
        Object[] answer = new Object[1];
        new NetworkClient("test", new ResponseCallback() {
            @Override
            public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
                return JsonParser.parse(response.getText(), Profile.class);
            }

            @Override
            public void onNetworkSuccess(int id, RequestInfo result) {
                answer[0] = result;
            }

            @Override
            public void onNetworkError(int id, ErrorResponse error) {
                answer[0] = error;
            }
        }).request(0, Api.LoginRequest.login(MOBILE, PASSWORD, null, null).build(), null);
        waitFor(() -> answer[0] != null);
        RequestInfo result = (RequestInfo) answer[0];
        assertTrue(result.isSucceed());
        Profile.inst().update((Profile) result.getData());
        SessionManager.getInstance().onLogin();
    }

    /** The views on screen that show the text. */
    public static java.util.ArrayList<android.view.View> viewsShowing(android.app.Activity activity, CharSequence text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /**
     * Taps the view on screen that shows the text, or the row holding it, where it takes taps;
     * waits (as waitFor) for the text to show first, as a list's rows come with a reply.
     */
    public static void tap(android.app.Activity activity, CharSequence text) {
        long end = System.currentTimeMillis() + 30_000;
        while (viewsShowing(activity, text).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        java.util.ArrayList<android.view.View> found = viewsShowing(activity, text);
        for (android.view.View view : found) {
            for (android.view.View v = view; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    v.performClick();
                    return;
                }
                if (v.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
        }
        throw new AssertionError("nothing to tap shows " + text);
    }

    /**
     * Waits until no request of the app's client runs and no connection is kept, so that the next
     * request connects anew through the proxy set now (a refused port puts the server out of reach).
     */
    public static void awaitNoConnectionKept() {
        okhttp3.OkHttpClient client = org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getStaticField(NetworkClient.class, "provider"), "client");
        com.jalvonex.yaya.module.ModuleTesting.awaitNoConnectionKept(client);
    }

    /** Runs the main looper until the condition holds (network replies arrive on it), at most 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
