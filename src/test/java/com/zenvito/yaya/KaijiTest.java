/*
 * Drives the start activity Kaiji under Robolectric against the in-process backend that
 * OldApp.startBackend brings up before each test, and checks where the start leads: the main
 * screen after a remembered login, the login screen after a refused one, the guide on a first
 * launch. Shared preferences written through the application context before the activity is built
 * decide the path, and OldApp.nextStarted then yields the intent the start fired. Caching is
 * checked through the files under the external storage's yaya/genxin folder and through
 * MyApplication's catalogue list, which updateData reloads from them. Most tests end by waiting
 * until the start's catalogue work is done, through catalogued or a scan of live threads, so that
 * its background fetches do not run on into the next test.
 */
package com.zenvito.yaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.webkit.WebView;

import backend.Backend;

import com.zenvito.Http.Conn;
import com.zenvito.OldApp;
import com.zenvito.databean.DBHelper1;
import com.zenvito.kaiji.New_SwitchViewActivity;
import com.zenvito.zy.function.login.LoginActivity;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older start: the advert, the remembered login (its session kept), the catalogues cached,
 * then the main screen; the guide on the first launch; the login screen without a login.
 */
@RunWith(RobolectricTestRunner.class)
public class KaijiTest {
    /**
     * Application context whose preferences the start reads; tests seed them with commit, which
     * writes at once, before building the activity.
     */
    private Context app;

    @Before
    public void setUp() {
        // The backend has to be up before any activity is built, because the start begins its
        // requests during setup.
        OldApp.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    /** Waits for the start's last catalogue read whole (its file exists before it is written), so that its fetches end within the test. */
    private static void catalogued() {
        // OldApp.await returns whether the condition came true, so a start that never finishes its
        // catalogues fails the assertion here instead of leaving its threads running into later
        // tests.
        assertTrue(OldApp.await(() -> MyApplication.getInstance().getCatalogList().size() == 5));
    }

    private void launchedBefore() {
        // The guide test shows that a first launch stores 3 under content; storing it beforehand
        // makes the start treat this as a later launch and skip the guide.
        app.getSharedPreferences("kaiji", Context.MODE_PRIVATE).edit().putInt("content", 3).commit();
    }

    @Test
    public void rememberedLoginKeepsTheSessionCachesCataloguesAndOpensTheMainScreen() {
        launchedBefore();
        // The remembered password is stored as Conn.md5Hex of the word, not as typed; the
        // refused-login test stores the same form of a different word.
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("username", "13800000002")
                .putString("password", Conn.md5Hex("123456")).commit();
        app.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("zt", "0").commit();

        // setup runs create, start and resume, so the start's routing, login and catalogue work
        // all begin within this call.
        Robolectric.buildActivity(Kaiji.class).setup();

        assertEquals("com.zenvito.zy.function.MainActivity", OldApp.nextStarted().getComponent().getClassName());
        SharedPreferences info = app.getSharedPreferences("info", Context.MODE_PRIVATE);
        // Looking the saved sessId up in the backend's users table and reading its id ties the
        // session kept on the device to the account that signed in, user 2.
        assertEquals("2", Backend.store().find("users", "sessId", info.getString("sessId", "")).get("id").toString());
        // The plan name from the login answer is kept in info under taocan.
        assertEquals("专业", info.getString("taocan", ""));
        File avatar = new File(Environment.getExternalStorageDirectory(), "yaya/img/avatar/2/avatar.jpg"); // shown on my profile
        // The avatar is downloaded in the background, so the test waits for a non-empty file
        // instead of checking once.
        assertTrue(OldApp.await(() -> avatar.length() > 0));
        catalogued();
        // Reloading from the cached files alone must again reach five entries, which shows every
        // catalogue file was written complete.
        MyApplication.getInstance().updateData(null);
        assertTrue(OldApp.await(() -> MyApplication.getInstance().getCatalogList().size() == 5));
    }

    @Test
    public void aCachedCatalogueOfAnotherKindOfObjectIsNotRead() throws Exception {
        // A file in the catalogue folder holding a DBHelper1 whose list carries a BigDecimal, not
        // the entries a catalogue holds.
        File cached = new File(Environment.getExternalStorageDirectory(), "yaya/genxin/Object.药品目录");
        cached.getParentFile().mkdirs();
        DBHelper1 stored = new DBHelper1();
        stored.setList(new ArrayList<>(List.of(new BigDecimal("1"))));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cached))) {
            out.writeObject(stored);
        }
        // No start runs in this test, so this file is the only source; reading must reject its
        // contents, and an empty list results.
        MyApplication.getInstance().updateData(null);
        assertEquals(0, MyApplication.getInstance().getCatalogList().size());
    }

    @Test
    public void aCatalogueOfANewerVersionIsFetchedAgainAtTheNextStart() {
        launchedBefore();
        Robolectric.buildActivity(Kaiji.class).setup();
        catalogued();
        assertTrue(OldApp.await(() -> MyApplication.getInstance().getCatalogList().size() == 5));
        // Raising the version in row 6 of catalogueVersions and adding a category to the drug
        // catalogue (药品目录) on the server is what the second start has to notice and download.
        Backend.store().update("catalogueVersions", 6, java.util.Map.of("vno", "1.1"));
        Backend.store().insert("catalogues", new java.util.HashMap<>(java.util.Map.of("vtable", "药品目录", "cid", 3, "pid", 0, "name", "生物制品")));

        Robolectric.buildActivity(Kaiji.class).setup();
        // The reload sits inside the condition because the second start rewrites the files in the
        // background; only a reload made after that write sees six entries.
        assertTrue(OldApp.await(() -> {
            MyApplication.getInstance().updateData(null);
            return MyApplication.getInstance().getCatalogList().size() == 6;
        }));
    }

    @Test
    public void aCatalogueOfAnUnchangedVersionIsNotFetchedAgainAtTheNextStart() {
        launchedBefore();
        Robolectric.buildActivity(Kaiji.class).setup();
        OldApp.nextStarted();
        // Waits until no thread is running code of a class nested in Kaiji, taken as the end of
        // the start's background work.
        assertTrue(OldApp.await(KaijiTest::noCataloguesChecked));
        File[] cached = new File(Environment.getExternalStorageDirectory(), "yaya/genxin").listFiles();
        for (File file : cached) {
            // Every cached file gets the same old timestamp, so any file the second start rewrites
            // shows a different lastModified.
            file.setLastModified(1000);
        }

        Robolectric.buildActivity(Kaiji.class).setup();
        OldApp.nextStarted();
        assertTrue(OldApp.await(KaijiTest::noCataloguesChecked));
        for (File file : cached) {
            assertEquals(file.getName(), 1000, file.lastModified()); // not written again
        }
    }

    /**
     * Scans every live thread's stack for a frame whose class name begins with Kaiji's name
     * followed by $, the form the names of Kaiji's nested and anonymous classes take.
     */
    private static boolean noCataloguesChecked() {
        return Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().startsWith(Kaiji.class.getName() + "$")));
    }

    @Test
    public void theAdvertStaysHiddenUntilItsPageHasLoaded() {
        Kaiji start = Robolectric.buildActivity(Kaiji.class).setup().get(); // no page loads under the test
        WebView advert = start.findViewById(com.zhuanyeban.yaya.R.id.kaiji_web_ad);

        // The URL last asked of the advert view proves its page was requested, yet no load
        // completes under the test, so the view has to stay hidden.
        assertTrue(OldApp.await(() -> "http://app.example:8999/adv/welcome.html".equals(shadowOf(advert).getLastLoadedUrl())));
        assertFalse(advert.isShown());
        // Nothing is stored under content here, so this is a first launch and the start moves on
        // to the guide.
        assertEquals(New_SwitchViewActivity.class.getName(), OldApp.nextStarted().getComponent().getClassName()); // its timers over
        catalogued();
    }

    @Test
    public void firstLaunchShowsTheGuideThatLeadsToTheLoginAndGoesWithIt() throws Exception {
        Robolectric.buildActivity(Kaiji.class).setup();

        // OldApp.open builds the activity the intent names, so the guide can be driven as a real
        // screen.
        Activity guide = OldApp.open(OldApp.nextStarted());
        assertEquals(New_SwitchViewActivity.class, guide.getClass());
        // The guide's launch has already recorded 3, the value later starts read to skip the
        // guide.
        assertEquals(3, app.getSharedPreferences("kaiji", Context.MODE_PRIVATE).getInt("content", -1));
        guide.findViewById(com.zhuanyeban.yaya.R.id.kais_btn).performClick();
        Activity login = OldApp.open(OldApp.nextStarted());
        assertEquals(LoginActivity.class, login.getClass());
        // Catalogues are awaited before signing in, so the start's fetches are finished before the
        // login's own requests are made.
        catalogued();
        ((android.widget.EditText) login.findViewById(com.zhuanyeban.yaya.R.id.zy_login_username)).setText("13800000001");
        ((android.widget.EditText) login.findViewById(com.zhuanyeban.yaya.R.id.zy_login_password)).setText("123456");
        login.findViewById(com.zhuanyeban.yaya.R.id.zy_login_button).performClick();
        android.content.Intent hub = OldApp.nextStarted();
        assertEquals("com.zenvito.zy.function.MainActivity", hub.getComponent().getClassName());
        assertTrue((hub.getFlags() & android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0); // the guide goes: Back from the hub leaves
    }

    @Test
    public void aWrongRememberedPasswordLeadsToTheLogin() {
        launchedBefore();
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("username", "13800000002")
                .putString("password", Conn.md5Hex("wrong")).commit();
        app.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("zt", "0").commit();

        Robolectric.buildActivity(Kaiji.class).setup();

        assertEquals("com.zenvito.zy.function.login.LoginActivity", OldApp.nextStarted().getComponent().getClassName());
        // A refused password leaves no sessId in info, so nothing later treats the user as signed
        // in.
        assertFalse(app.getSharedPreferences("info", Context.MODE_PRIVATE).contains("sessId"));
        catalogued();
    }
}
