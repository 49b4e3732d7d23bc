package com.jalvonex.yaya.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.constant.Constants;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A material is downloaded into the file cache through FileDownloader, and the listener hears it through to the end. */
@RunWith(RobolectricTestRunner.class)
public class DownLoaderManagerTest {
    @Before
    public void setUp() {
        Yaya.signIn();
        // Android binds FileDownloader's service when asked; under Robolectric the test hands the binding over.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(bind));
    }

    @After
    public void tearDown() {
        Yaya.reset();
    }

    @Test
    public void materialIsDownloadedIntoTheFileCache() throws Exception {
        final List<String> heard = new ArrayList<>();
        DownLoaderManager.getManager().setCallback(new DownLoaderManager.DownLoadLoadCallback() {
            @Override
            public void connect(int id) {
                heard.add("connect " + id);
            }

            @Override
            public void progress(int cur, int total, int id) {
            }

            @Override
            public void completed(int id) {
                heard.add("completed " + id);
            }

            @Override
            public void error(int id) {
                heard.add("error " + id);
            }
        });
        DownLoaderManager.getManager().downLoadFile("1会议讲义.pdf", "https://files.example/meet/1/handout.pdf", 3);
        Yaya.await(() -> heard.contains("completed 3") || heard.contains("error 3"));

        assertEquals("[connect 3, completed 3]", heard.toString());
        assertEquals("会议讲义全文", new String(Files.readAllBytes(new File(Constants.K_FILE_CACHE + "1会议讲义.pdf").toPath()),
                StandardCharsets.UTF_8));
    }
}
