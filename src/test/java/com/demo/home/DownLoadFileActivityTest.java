package com.demo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.os.Environment;

import com.zenvito.OldApp;
import com.zenvito.goutong.Activity.GT_jiesouwenjian;
import com.zenvito.goutong.Activity.GT_myFiles_Activity;
import com.zenvito.goutong.utils.MyFileManager;
import com.zhuanyeban.yaya.R;

import android.os.Bundle;

import java.io.File;
import java.util.Arrays;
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
        Intent receivedFile = OldApp.nextStarted();
        Activity screen = OldApp.open(receivedFile);

        assertFalse(screen.findViewById(R.id.progressBar1).isShown()); // until the download starts
        screen.findViewById(R.id.button1).performClick();
        Intent opened = OldApp.nextStarted();

        File file = new File(Environment.getExternalStorageDirectory(), "yaya/goutong/会议材料.txt");
        assertEquals("会议材料全文", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(file.getPath(), opened.getData().getPath());
        assertEquals("1", String.valueOf(backend.Backend.store().find("pushes", "id", 2).get("readflag")));
        screen.findViewById(R.id.button1).performClick(); // tapped again: it opens, with no second download
        assertFalse(screen.findViewById(R.id.progressBar1).isShown());
        assertEquals("用其他应用打开", ((android.widget.TextView) screen.findViewById(R.id.button1)).getText().toString());
        assertEquals(file.getPath(), OldApp.nextStarted().getData().getPath());
        Activity reopened = OldApp.open(receivedFile); // opened again: the file is there, it opens without a download
        assertEquals("用其他应用打开", ((android.widget.TextView) reopened.findViewById(R.id.button1)).getText().toString());
        reopened.findViewById(R.id.button1).performClick();
        assertEquals(file.getPath(), OldApp.nextStarted().getData().getPath());

        // deleted by its long-press menu in 我的文件, it leaves the folder and the list
        Activity myFiles = Robolectric.buildActivity(GT_myFiles_Activity.class).setup().get();
        myFiles.findViewById(R.id.dwgqwygqu).performClick();
        Activity files = OldApp.open(OldApp.nextStarted());
        ListView fileList = files.findViewById(R.id.list);
        fileList.getOnItemLongClickListener().onItemLongClick(fileList, null, 0, 0);
        files.onContextItemSelected(new RoboMenuItem(0));
        assertFalse(file.exists());
        assertEquals(0, fileList.getAdapter().getCount());

        // a PDF there opens in a viewer on a tap
        File guide = new File(file.getParentFile(), "指南.pdf");
        Files.write(guide.toPath(), new byte[] {'%', 'P', 'D', 'F'});
        myFiles.findViewById(R.id.dwgqwygqu).performClick();
        ListView again = OldApp.open(OldApp.nextStarted()).findViewById(R.id.list);
        again.performItemClick(null, 0, 0);
        Intent viewer = OldApp.nextStarted();
        assertEquals("application/pdf", viewer.getType());
        assertEquals(guide.getPath(), viewer.getData().getPath());
    }

    @Test
    public void aFileTheServerNoLongerHasSaysTheDownloadFailed() {
        Bundle gone = new Bundle(); // as the received files hand on one since taken away
        gone.putInt("deid", 999);
        gone.putString("MName", "缺失.txt");
        Activity screen = Robolectric.buildActivity(DownLoad_file_Activity.class, new Intent().putExtra("data", gone)).setup().get();
        screen.findViewById(R.id.button1).performClick();
        assertTrue(OldApp.await(() -> "下载失败!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.findViewById(R.id.progressBar1).isShown());
        assertEquals("下载文件", ((android.widget.TextView) screen.findViewById(R.id.button1)).getText().toString());
    }

    @Test
    public void aFolderInMyFilesOpensOnATapAndShowsItsFiles() throws Exception {
        File guide = new File(Environment.getExternalStorageDirectory(), "yaya/goutong/会议/指南.pdf");
        guide.getParentFile().mkdirs();
        guide.createNewFile();
        Activity myFiles = Robolectric.buildActivity(GT_myFiles_Activity.class).setup().get();
        myFiles.findViewById(R.id.dwgqwygqu).performClick();
        ListView files = OldApp.open(OldApp.nextStarted()).findViewById(R.id.list);
        files.performItemClick(null, 0, 0); // the folder 会议
        assertEquals("指南.pdf", files.getAdapter().getItem(2)); // after the two ways back; the list stayed, before
        files.performItemClick(null, 2, 2);
        assertEquals(guide.getPath(), OldApp.nextStarted().getData().getPath());
    }

    @Test
    public void myFilesAndMyPicturesCloseOnTheirTitleBarsBack() throws Exception {
        Activity myFiles = Robolectric.buildActivity(GT_myFiles_Activity.class).setup().get();
        for (int row : new int[] {R.id.dwgqwygqu, R.id.rel_photo}) { // 我的文件, 我的图片
            myFiles.findViewById(row).performClick();
            Activity folder = OldApp.open(OldApp.nextStarted());
            folder.findViewById(R.id.btnMyBack).performClick();
            assertTrue(folder.isFinishing());
        }
    }

    @Test
    public void aPictureSentByAFriendIsReceivedAsSent() throws Exception {
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, (byte) 0x89, (byte) 0xC3, (byte) 0xFF, (byte) 0xD9};
        Files.write(new File(Environment.getExternalStorageDirectory(), "xray.jpg").toPath(), picture);
        OldApp.signIn("13800000002");
        Bundle friend = new Bundle(); // as the chat history's file button hands it on
        friend.putString("fid", "1");
        friend.putString("xingming", "张医生");
        ListView phone = Robolectric.buildActivity(MyFileManager.class, new Intent().putExtra("data", friend)).setup().get().findViewById(R.id.list);
        phone.performItemClick(null, 0, 0);
        assertTrue(OldApp.await(() -> backend.Backend.store().find("pushes", "filename", "xray.jpg") != null));
        ListView mine = Robolectric.buildActivity(GT_jiesouwenjian.class).setup().get().findViewById(R.id.list);
        assertTrue(OldApp.await(() -> mine.getAdapter() != null));
        assertEquals(0, mine.getAdapter().getCount()); // the sender's own files to receive: none of those sent to others

        OldApp.signIn("13800000001");
        Activity received = Robolectric.buildActivity(GT_jiesouwenjian.class).setup().get();
        ListView list = received.findViewById(R.id.list);
        OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        OldApp.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        OldApp.open(OldApp.nextStarted()).findViewById(R.id.button1).performClick();
        assertEquals("image/*", OldApp.nextStarted().getType()); // opened as a picture

        File file = new File(Environment.getExternalStorageDirectory(), "yaya/goutong/xray.jpg");
        assertTrue(Arrays.equals(picture, Files.readAllBytes(file.toPath())));
    }
}
