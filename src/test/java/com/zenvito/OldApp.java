package com.zenvito;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.zenvito.Http.Conn;
import backend.Backend;

import com.zenvito.Http.HttpUtil;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the older version's tests share: the back-end stand-in with its seed, a signed-in user as
 * the start screen leaves it (preferences "login" and "info"), and waiting for the app's worker
 * threads.
 */
public final class OldApp {
    private OldApp() {
    }

    /** One external storage for the whole run, emptied for each test (screens keep its path in statics). */
    private static File storage;

    /** The back end at its seed and an empty, mounted external storage. */
    public static void startBackend() {
        Backend.start();
        // a friend chat of an earlier test still fetching its newest messages would take those the new seed holds undelivered;
        // an earlier test's circle still loading would fill the circle's list (the app's, static) while this test reads it
        await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith("com.zenvito.goutong.Activity.GT_Chatting_Activity$")
                        || thread.getClass().getName().startsWith("com.zenvito.friendscircle.ShareFriendActivity$")));
        // a picture an earlier test's list still downloads would be saved into this test's storage, over one this test's list saves
        tasksEnded();
        Backend.reset();
        try {
            if (storage == null) {
                storage = Files.createTempDirectory("old-sdcard").toFile();
            }
            delete(storage);
            storage.mkdirs();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, "media");
        MyApplication.getInstance().updateData(null); // catalogues read from an earlier test's storage
    }

    /**
     * The phone's media store as the platform uses it for an app that targets below 30: a file:// address handed to
     * the camera as its output is scanned into a content:// address (Intent.maybeConvertFileToContentUri), which
     * opens the same file; a picture put in it is a file under DCIM, which a query of its address names.
     */
    public static class Media extends android.content.ContentProvider {
        private final java.util.List<String> paths = new java.util.ArrayList<>();

        @Override
        public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
            paths.add(path); // MediaStore.scanFile
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.parse("content://media/external/file/" + paths.size()));
            return out;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            File file = new File(paths.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            android.database.MatrixCursor row = new android.database.MatrixCursor(columns); // a picture's file (its _data)
            row.addRow(new Object[] {paths.get(Integer.parseInt(uri.getLastPathSegment()) - 1)});
            return row;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            paths.add(new File(storage, "DCIM/" + values.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
            return android.content.ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public int delete(android.net.Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** Where a camera writes its photo: the output address the screen handed it. */
    public static java.io.OutputStream cameraOutput(Intent camera) throws java.io.FileNotFoundException {
        return RuntimeEnvironment.getApplication().getContentResolver()
                .openOutputStream((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Signs a seed user in through UseMed!LoginMD5 and stores the session and the plan (taocan)
     * of the reply as the start screen does.
     */
    public static String signIn(String username) {
        String password = Conn.md5Hex("123456");
        String reply = HttpUtil.postUrlWithQuery("http://app.example:8999/UseMed!LoginMD5?username=" + username
                + "&password=" + password + "&role=doc");
        String sessId = reply.substring(reply.indexOf("<sessId>") + 8, reply.indexOf("</sessId>"));
        String userId = reply.substring(reply.indexOf("<userId>") + 8, reply.indexOf("</userId>"));
        String taocan = reply.substring(reply.indexOf("<taocan>") + 8, reply.indexOf("</taocan>"));
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("username", username)
                .putString("password", password).commit();
        app.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("sessId", sessId).putString("loginName", username)
                .putString("userId", userId).putString("role", "doc").putString("zt", "0")
                .putString("taocan", taocan).commit();
        return userId;
    }

    /**
     * 张医生's password changed to the given one on the newer version (设置 → 修改密码), then typed with his number
     * into the older login page: the screen that the login starts.
     */
    public static Intent signInAfterTheNewerVersionChanged(String password) {
        com.jalvonex.yaya.Yaya.signIn();
        Activity change = Robolectric.buildActivity(com.jalvonex.yaya.module.main.fragment.me.setting.ChangePswActivity.class).setup().get();
        ((android.widget.EditText) change.findViewById(com.zhuanyeban.yaya.R.id.ed_old_pws)).setText("123456");
        ((android.widget.EditText) change.findViewById(com.zhuanyeban.yaya.R.id.ed_new_pws)).setText(password);
        change.findViewById(com.zhuanyeban.yaya.R.id.tv_ok).performClick();
        com.jalvonex.yaya.Yaya.reset();
        org.junit.Assert.assertTrue(change.isFinishing()); // 修改成功
        Activity login = Robolectric.buildActivity(com.zenvito.zy.function.login.LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(com.zhuanyeban.yaya.R.id.zy_login_username)).setText("13800000001");
        ((android.widget.EditText) login.findViewById(com.zhuanyeban.yaya.R.id.zy_login_password)).setText(password);
        login.findViewById(com.zhuanyeban.yaya.R.id.zy_login_button).performClick();
        return nextStarted();
    }

    /**
     * A reply slow to come: the request for the path that {@code send} makes is answered by the stand-in at once, but
     * the reply reaches the app only when {@code letGo} is counted down; other requests go straight to the stand-in.
     */
    public static void holdReply(String path, Runnable send, java.util.concurrent.CountDownLatch letGo) throws java.io.IOException {
        int server = Backend.start();
        java.net.ServerSocket way = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        java.util.concurrent.CountDownLatch answered = new java.util.concurrent.CountDownLatch(1);
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    java.net.Socket app = way.accept();
                    Thread relay = new Thread(() -> relay(app, server, path, answered, letGo));
                    relay.setDaemon(true);
                    relay.start();
                }
            } catch (java.io.IOException e) {
                // the way closed: later requests go straight to the stand-in
            }
        });
        accept.setDaemon(true);
        accept.start();
        System.setProperty("http.proxyPort", String.valueOf(way.getLocalPort()));
        try {
            send.run();
            if (!await(() -> answered.getCount() == 0)) {
                throw new IllegalStateException("no request for " + path + " was answered");
            }
        } finally {
            Backend.start();
            way.close();
        }
    }

    /** One connection of the app to the stand-in; the reply to a request for the path waits for letGo. */
    private static void relay(java.net.Socket app, int server, String path, java.util.concurrent.CountDownLatch answered,
            java.util.concurrent.CountDownLatch letGo) {
        try (java.net.Socket closed = app; java.net.Socket out = new java.net.Socket(java.net.InetAddress.getLoopbackAddress(), server)) {
            java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
            for (int b = app.getInputStream().read(); b != -1 && b != '\n'; b = app.getInputStream().read()) {
                line.write(b);
            }
            line.write('\n');
            out.getOutputStream().write(line.toByteArray());
            Thread ask = new Thread(() -> copy(app, out));
            ask.setDaemon(true);
            ask.start();
            if (line.toString(java.nio.charset.StandardCharsets.UTF_8).contains(path)) {
                int first = out.getInputStream().read(); // the stand-in writes its reply whole
                answered.countDown();
                letGo.await();
                app.getOutputStream().write(first);
            }
            copy(out, app);
        } catch (Exception e) {
            // the app or the stand-in closed the connection
        }
    }

    /** What one end sends, to the other end, until it closes (then the other end is closed too). */
    private static void copy(java.net.Socket from, java.net.Socket to) {
        try (java.net.Socket closed = to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (java.io.IOException e) {
            // either end closed
        }
    }

    /** Runs the main looper in real time until the condition holds (or ten seconds pass). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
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

    /**
     * Types a long text into the screen's box and taps its send: the list above the box keeps some height (the box
     * scrolls within itself), and the text reaches the back end's table under the field.
     */
    public static void sendLong(Activity screen, int box, int list, int send, String text, String table, String field) {
        ((android.widget.EditText) screen.findViewById(box)).setText(text);
        com.jalvonex.yaya.Yaya.idle(); // the box laid out
        org.junit.Assert.assertTrue(screen.findViewById(list).getHeight() > 0); // 0 high over the box, whose foot went below the screen, before
        screen.findViewById(send).performClick();
        org.junit.Assert.assertTrue(await(() -> Backend.store().find(table, field, text) != null));
    }

    /**
     * The keyboard's Enter (action) key pressed at the end of the box, as a soft keyboard sends it for what the box
     * tells it: a box of many lines gets a new line typed, a box of one line its editor action.
     */
    public static void pressKeyboardEnter(android.widget.EditText box) {
        box.requestFocus();
        box.setSelection(box.length());
        android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
        android.view.inputmethod.InputConnection input = box.onCreateInputConnection(info);
        if ((info.imeOptions & android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            input.commitText("\n", 1);
        } else {
            box.onEditorAction(info.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the background tasks the app queued so far (AsyncTask.execute: one at a time, in order; the picture
     * downloads of the lists) have ended; whether they did.
     */
    public static boolean tasksEnded() {
        java.util.concurrent.CountDownLatch ended = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown); // runs after those queued before it
        return await(() -> ended.getCount() == 0);
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Starts the activity an intent names, as the system would for the screen that started it. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps row i of the list (once the list has that many rows) and returns what that started. */
    public static Intent tapRow(ListView list, int i) {
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return nextStarted();
    }

    /**
     * The message of the dialog this test's screens showed last, once one shows that is not a loading dialog (a screen
     * of an earlier test may still show its own, a 登录超时 say).
     */
    public static String dialogMessage() {
        AlertDialog[] dialog = new AlertDialog[1];
        await(() -> (dialog[0] = lastShown()) != null && !(dialog[0] instanceof ProgressDialog));
        return String.valueOf(shadowOf(dialog[0]).getMessage());
    }

    private static AlertDialog lastShown() {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context context = shown.get(i).getContext();
            while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            if (shown.get(i) instanceof AlertDialog
                    && (!(context instanceof Activity) || ((Activity) context).getApplication() == RuntimeEnvironment.getApplication())) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }
}
