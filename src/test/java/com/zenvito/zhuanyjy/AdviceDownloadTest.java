/*
 * Checks downloading advice documents: the search screen Zhuanyjy lists matches, a tapped row
 * opens AndroidDownLoad_yis, and its button writes the file under the yaya folder in external
 * storage and starts a viewer intent typed by the file's extension. setUp only starts the backend,
 * so each test signs in its own user; the user's plan decides whether download is allowed. User
 * 13800000001 is refused outright, and user 13800000003 is refused once the folder holds twenty
 * files.
 */
package com.zenvito.zhuanyjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.demo.home.AndroidDownLoad_yis;
import com.zenvito.OldApp;
import com.zhuanyeban.yaya.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pharmacist advice found by name and doctor advice documents: downloaded to the user's folder and
 * opened; the plain plan may not download, the health plan up to twenty documents.
 */
@RunWith(RobolectricTestRunner.class)
public class AdviceDownloadTest {
    @Before
    public void setUp() {
        OldApp.startBackend();
    }

    @Test
    public void adviceFoundByNameIsDownloadedAndOpened() throws Exception {
        OldApp.signIn("13800000002");
        Activity search = Robolectric.buildActivity(Zhuanyjy.class).setup().get();
        ((EditText) search.findViewById(R.id.et_1)).setText("抗生素");
        // The quxiao button runs the search for the typed name.
        search.findViewById(R.id.quxiao).performClick();
        // Tapping row 0 starts the download screen, which OldApp.open opens from that intent.
        Activity download = OldApp.open(OldApp.tapRow((ListView) search.findViewById(R.id.listView1), 0));
        org.junit.Assert.assertTrue(com.zenvito.zy.ZyApp.holds(search.findViewById(R.id.listView1), "抗生素的合理使用"));

        download.findViewById(R.id.button1).performClick();
        Intent viewer = OldApp.nextStarted();

        // The file is saved under the document's name in the yaya folder, with its content from
        // the server.
        File file = new File(Environment.getExternalStorageDirectory(), "yaya/抗生素的合理使用.pdf");
        assertEquals("抗生素合理使用全文", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("application/pdf", viewer.getType());
    }

    @Test
    public void adviceWhoseNameHasAnotherDotIsOpenedOnceDownloaded() throws Exception {
        OldApp.signIn("13800000002");
        Bundle data = new Bundle();
        // The name has a dot in "v1.2" as well as before "doc"; the viewer type must come from the
        // last extension.
        data.putString("MName", "糖尿病饮食建议v1.2.doc");
        data.putInt("deid", 1);
        Activity download = Robolectric.buildActivity(AndroidDownLoad_yis.class, new Intent().putExtra("data", data)).setup().get();
        download.findViewById(R.id.button1).performClick();
        assertEquals("application/msword", OldApp.nextStarted().getType()); // opened nothing, before
    }

    @Test
    public void plainPlanAndAFullHealthPlanFolderAreRefused() throws Exception {
        Bundle data = new Bundle();
        data.putString("MName", "糖尿病饮食建议.doc");
        data.putInt("deid", 1);
        Intent intent = new Intent().putExtra("data", data);

        // User 13800000001 is on the plain plan, so the download is refused with a dialog.
        OldApp.signIn("13800000001");
        Activity plain = Robolectric.buildActivity(AndroidDownLoad_yis.class, intent).setup().get();
        plain.findViewById(R.id.button1).performClick();
        assertEquals("对不起！，该板块暂时只对“健康版”和“专业版”用户开放，请在“我的资料”中升级购买。", OldApp.dialogMessage());

        OldApp.signIn("13800000003");
        File folder = new File(Environment.getExternalStorageDirectory(), "yaya");
        folder.mkdirs();
        // Twenty files fill the folder to its limit, so the next download is refused.
        for (int i = 0; i < 20; i++) {
            new File(folder, i + ".doc").createNewFile();
        }
        Activity full = Robolectric.buildActivity(AndroidDownLoad_yis.class, intent).setup().get();
        full.findViewById(R.id.button1).performClick();
        assertEquals("对不起！“我的药师建议已满”，请删除旧文档。", OldApp.dialogMessage());
        // A refused download must leave no file behind.
        assertFalse(new File(folder, "糖尿病饮食建议.doc").exists());
    }
}
