package com.demo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.os.Environment;

import com.zenvito.OldApp;
import com.zenvito.goutong.Activity.GT_jiesouwenjian;
import com.zenvito.goutong.Activity.GT_myFiles_Activity;
import com.zhuanyeban.yaya.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** A file sent to the user, accepted in the received files: downloaded from the server on a tap, opened by its type, then deleted in my files. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadFileActivityTest {
    @Before
    public void setUp() {
        OldApp.startBackend();
        OldApp.signIn("13800000001");
    }

    @Test
    public void downloadsTheSentFileAndOpensIt() throws Exception {
        Activity received = Robolectric.buildActivity(GT_jiesouwenjian.class).setup().get();
        ListView list = received.findViewById(R.id.list);
        OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        OldApp.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity screen = OldApp.open(OldApp.nextStarted());

        assertFalse(screen.findViewById(R.id.progressBar1).isShown()); // until the download starts
        screen.findViewById(R.id.button1).performClick();
        Intent opened = OldApp.nextStarted();

        File file = new File(Environment.getExternalStorageDirectory(), "yaya/goutong/会议材料.txt");
        assertEquals("会议材料全文", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(file.getPath(), opened.getData().getPath());
        assertEquals("1", String.valueOf(backend.Backend.store().find("pushes", "id", 2).get("readflag")));

        // deleted by its long-press menu in 我的文件, it leaves the folder and the list
        Activity myFiles = Robolectric.buildActivity(GT_myFiles_Activity.class).setup().get();
        myFiles.findViewById(R.id.dwgqwygqu).performClick();
        Activity files = OldApp.open(OldApp.nextStarted());
        ListView fileList = files.findViewById(R.id.list);
        fileList.getOnItemLongClickListener().onItemLongClick(fileList, null, 0, 0);
        files.onContextItemSelected(new RoboMenuItem(0));
        assertFalse(file.exists());
        assertEquals(0, fileList.getAdapter().getCount());
    }
}
