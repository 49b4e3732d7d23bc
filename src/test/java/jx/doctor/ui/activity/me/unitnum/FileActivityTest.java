package jx.doctor.ui.activity.me.unitnum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jx.doctor.JxTests;

/** A unit number's files: listed from the back end, a tap opens the download of that file. */
@RunWith(RobolectricTestRunner.class)
public class FileActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        JxTests.signIn();
    }

    @Test
    public void fileOpensItsDownload() {
        FileActivity files = Robolectric.buildActivity(FileActivity.class,
                FileActivityRouter.newIntent(RuntimeEnvironment.getApplication(), "1", 1)).setup().get();
        JxTests.tap(files, "年会资料");

        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("jx.doctor.ui.activity.data.DownloadFileActivity", download.getComponent().getClassName());
        assertEquals("年会资料", download.getStringExtra("fileName"));
        assertEquals("https://files.example/unit/1/annual.pdf", download.getStringExtra("url"));
    }
}
