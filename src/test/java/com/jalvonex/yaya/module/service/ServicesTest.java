/*
 * Checks the app's background services by starting the screens that queue them and then creating
 * each queued service by hand, because Robolectric only records started services. The run helper
 * walks the application's started-service queue to the first intent of the wanted class and drives
 * that service through create and startCommand. Results land in AppDataManager or as started
 * activities, and the tests poll for them with await. Before each test the back end is started and
 * reset to its seed; after each test Yaya.reset is called.
 */
package com.jalvonex.yaya.module.service;

import static com.jalvonex.yaya.module.ModuleTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import backend.Backend;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.module.login.LoginActivity;
import com.jalvonex.yaya.module.main.MainActivity;
import com.jalvonex.yaya.utils.AppUtils;
import com.jalvonex.yaya.utils.ShareKey;

import java.util.Map;

import jx.doctor.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's services: the hospital levels fetched at the start, and the
 * forced update, checked as the main screen opens, that opens the login screen, which downloads the new apk and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private Application app;

    @Before
    public void setUp() {
        // Started and then reset, so the back end is running and back at its seed before any
        // screen sends a request.
        Backend.start();
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Yaya.reset();
    }

    /** The started service of that class, created and handed its intent as Android would. */
    private <T extends Service> T run(Class<T> type) {
        Intent intent;
        // Each getNextStartedService call removes one intent, so intents of other services skipped
        // here are gone for later calls too.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        // A null intent means the queue ran out without the wanted class, and the message then
        // names it.
        assertTrue(type.getSimpleName() + " started", intent != null);
        // startCommand(0, 1) means no flags and start id 1, as for a first start.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void theStartFetchesTheHospitalLevels() {
        // Opening the splash screen is what queues PropertiesService for run to find.
        Robolectric.buildActivity(SplashActivity.class).setup();
        run(PropertiesService.class);
        // Polled because the stored properties text appears only once the fetch has finished.
        await("the levels", () -> AppDataManager.get(ShareKey.PROPERTIES, "").contains("三级甲等"));
        // The default of -1 would show that no version was stored; 1 is the version the back end
        // is expected to send.
        assertEquals(1, (int) AppDataManager.get(ShareKey.PROPERTIES_VERSION, -1));
    }

    @Test
    public void aForcedUpdateOpensTheLoginThatDownloadsTheApk() {
        Yaya.signIn(); // signed in at an earlier start: the start opens the main screen
        // A forced update row with the download address that the login is later expected to pass
        // on.
        Backend.store().insert("updates", Map.of("downUrl", "https://files.example/download/YaYa.apk", "forceUpdate", true));
        Robolectric.buildActivity(MainActivity.class).setup();
        run(ControlAppService.class);
        await("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The forced flag is stored under the app's version name, and the default of false makes
        // the assert fail if nothing was written.
        assertTrue(AppDataManager.get(AppUtils.getAppVersionName(), false));

        // Building the login from that intent is what starts DownLoadApkService with the url
        // extra.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadApkService.class.getName(), download.getComponent().getClassName());
        assertEquals("https://files.example/download/YaYa.apk", download.getStringExtra("url"));

        com.jalvonex.yaya.module.data.DataLibraryTest.bindDownloadService();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory( // the storage the app's folders were named under
                new java.io.File(com.jalvonex.yaya.constant.AppConstant.BASE_PATH).getParentFile().toPath());
        Robolectric.buildService(DownLoadApkService.class, download).create().startCommand(0, 1); // downloaded, the apk is handed to the installer
        await("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        // The installer is recognised by the apk MIME type, not by its class.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved under DOWNLOAD_DIR as YaYa.apk, the last segment of the address.
        assertTrue(new java.io.File(com.jalvonex.yaya.constant.AppConstant.DOWNLOAD_DIR + "YaYa.apk").exists());
    }

    @Test
    public void anUpdateThatIsNotForcedOpensNothing() {
        // No updates row is inserted here, so the back end's answer is an update that is not
        // forced.
        ControlAppService.start(app);
        run(ControlAppService.class);
        // The default is true, so the wait ends only once false has been stored, not while the key
        // is still missing.
        await("the answer", () -> AppDataManager.get(AppUtils.getAppVersionName(), true) == Boolean.FALSE);
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(AppDataManager.get(AppUtils.getAppVersionName(), true));
    }
}
