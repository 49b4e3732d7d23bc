package com.demo.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.zenvito.OldApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A file sent to the user: downloaded from the server on a tap, then opened by its type. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadTuisActivityTest {
    @Before
    public void setUp() {
        OldApp.startBackend();
        OldApp.signIn("13800000001");
    }

    @Test
    public void downloadsTheSentFileAndOpensIt() throws Exception {
        Bundle data = new Bundle();
        data.putString("MName", "会议材料.txt");
        data.putString("time", "2013-05-02 10:00:00");
        data.putInt("deid", 2);
        DownLoad_tuis_Activity screen = Robolectric.buildActivity(DownLoad_tuis_Activity.class,
                new Intent().putExtra("data", data)).setup().get();

        screen.findViewById(com.zhuanyeban.yaya.R.id.button1).performClick();
        Intent opened = OldApp.nextStarted();

        File file = new File(Environment.getExternalStorageDirectory(), "yaya/goutong/会议材料.txt");
        assertEquals("会议材料全文", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(file.getPath(), opened.getData().getPath());
        assertEquals("1", String.valueOf(backend.Backend.store().find("pushes", "id", 2).get("readflag")));
    }
}
