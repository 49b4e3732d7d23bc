package com.zenvito;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenvito.Http.Conn;
import backend.Backend;

import com.zenvito.Http.HttpUtil;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * What the older version's tests share: the back-end stand-in with its seed, a signed-in user as
 * the start screen leaves it (preferences "login" and "info"), and waiting for the app's worker
 * threads.
 */
public final class OldApp {
    private OldApp() {
    }

    public static void startBackend() {
        Backend.start();
        Backend.reset();
    }

    /** Signs the seed user in through UseMed!LoginMD5 and stores the session as the start screen does. */
    public static String signIn(String username, String taocan) {
        String password = Conn.md5Hex("123456");
        String reply = HttpUtil.postUrlWithQuery("http://app.example:8999/UseMed!LoginMD5?username=" + username
                + "&password=" + password + "&role=doc");
        String sessId = reply.substring(reply.indexOf("<sessId>") + 8, reply.indexOf("</sessId>"));
        String userId = reply.substring(reply.indexOf("<userId>") + 8, reply.indexOf("</userId>"));
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("username", username)
                .putString("password", password).commit();
        app.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("sessId", sessId)
                .putString("userId", userId).putString("role", "doc").putString("zt", "0")
                .putString("taocan", taocan).commit();
        return userId;
    }

    /** Runs the main looper in real time until the condition holds (or ten seconds pass). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
