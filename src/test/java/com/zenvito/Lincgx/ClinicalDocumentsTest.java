package com.zenvito.Lincgx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import com.demo.home.AndroidDownLoad_lcfx;
import com.demo.home.AndroidDownLoad_lcgx;
import com.zenvito.OldApp;
import com.zenvito.gengduo.WodezhongxinActivity;
import com.zenvito.zy.function.login.LoginActivity;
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

/**
 * Clinical guides and shares: categories and documents from the server, a document downloaded to
 * the user's folder and opened; only the professional plan may download, up to fifty documents,
 * and a signed-out user is sent to the login.
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicalDocumentsTest {
    @Before
    public void setUp() {
        OldApp.startBackend();
    }

    @Test
    public void guideIsFoundByCategoryDownloadedAndOpened() throws Exception {
        // 13800000002 is the account these tests expect to download; 13800000001 is refused in the
        // others.
        String userId = OldApp.signIn("13800000002");
        Activity guides = Robolectric.buildActivity(LingchuangzhinanActivity.class).setup().get();
        // Row 0 of the section list opens a category, and row 0 of that opens the document screen.
        Activity category = OldApp.open(OldApp.tapRow((ListView) guides.findViewById(R.id.listView), 0));
        Activity document = OldApp.open(OldApp.tapRow((ListView) category.findViewById(R.id.listView), 0));
        assertTrue(com.zenvito.zy.ZyApp.holds(category.findViewById(R.id.listView), "心血管疾病防治指南"));
        assertTrue(document instanceof AndroidDownLoad_lcgx);

        document.findViewById(R.id.button1).performClick();
        // The download ends by starting a viewer, so nextStarted waits for it.
        Intent viewer = OldApp.nextStarted();

        // The expected path is external storage, then yaya/lcgx, the user id, and the document
        // name with .pdf.
        File file = new File(Environment.getExternalStorageDirectory(), "yaya/lcgx/" + userId + "/心血管疾病防治指南.pdf");
        assertEquals("心血管疾病防治指南全文", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("application/pdf", viewer.getType());

        // in 我的中心's 下载的临床指南 it opens again on a tap and is deleted from its long-press menu
        Activity centre = Robolectric.buildActivity(WodezhongxinActivity.class).setup().get();
        ListView menu = centre.findViewById(R.id.listView1);
        // await returns false if its time runs out, so this assert fails if the count never shows
        // up in row 5's Name.
        assertTrue(OldApp.await(() -> String.valueOf(((java.util.Map<?, ?>) menu.getAdapter().getItem(5)).get("Name")).endsWith(")"))); // its notices counted
        // Row 2 of the centre's menu opens the list of downloaded guides.
        Activity downloaded = OldApp.open(OldApp.tapRow(menu, 2));
        ListView files = downloaded.findViewById(R.id.list);
        Intent again = OldApp.tapRow(files, 0);
        // A tap on the file starts a viewer whose data path is the downloaded file itself.
        assertEquals(file.getPath(), again.getData().getPath());
        // The long press opens the row's context menu, and item 0 of that menu deletes the file;
        // both the file and its row go.
        files.getOnItemLongClickListener().onItemLongClick(files, null, 0, 0);
        downloaded.onContextItemSelected(new RoboMenuItem(0));
        assertFalse(file.exists());
        assertEquals(0, ((ListView) downloaded.findViewById(R.id.list)).getAdapter().getCount());
    }

    /** A guide of section 1 as the guide list hands it on: its name, author, date and size. */
    private static Intent guide(String name) {
        Bundle data = new Bundle();
        data.putString("MName", name);
        // pid 1 selects section 1, the guides' section.
        data.putInt("pid", 1);
        data.putString("zuoze", "中华医学会");
        data.putString("time", "2012-06-01");
        data.putString("size", "1.2M");
        // All fields travel as one Bundle under the data extra.
        return new Intent().putExtra("data", data);
    }

    @Test
    public void aGuideWhoseNameHasSpacesOpensTheFileDownloaded() throws Exception {
        OldApp.signIn("13800000002");
        Activity document = Robolectric.buildActivity(AndroidDownLoad_lcgx.class, guide("ESC 高血压 指南.pdf")).setup().get(); // a name with spaces

        document.findViewById(R.id.button1).performClick();
        Intent viewer = OldApp.nextStarted();

        // The viewer's path is read back and its content compared, so a name with spaces must
        // still lead to the file that was written.
        assertEquals("高血压防治指南全文", new String(Files.readAllBytes(new File(viewer.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void shareDocumentDownloadsForTheProfessionalPlanOnly() throws Exception {
        // Signed in first on the plan that is refused.
        OldApp.signIn("13800000001");
        Bundle data = new Bundle();
        data.putInt("pid", 11);
        Activity shares = Robolectric.buildActivity(Lingchuangfenxiang2Activity.class,
                new Intent().putExtra("data", data)).setup().get();
        Activity document = OldApp.open(OldApp.tapRow((ListView) shares.findViewById(R.id.listView), 0));
        assertTrue(com.zenvito.zy.ZyApp.holds(shares.findViewById(R.id.listView), "疑难病例一则"));
        assertTrue(document instanceof AndroidDownLoad_lcfx);
        document.findViewById(R.id.button1).performClick();
        assertEquals("对不起！该板块暂时只对“专业版”用户开放。", OldApp.dialogMessage());

        // Signing in again only rewrites the preferences, so the same document screen, tapped
        // again, now downloads.
        String userId = OldApp.signIn("13800000002");
        document.findViewById(R.id.button1).performClick();
        OldApp.nextStarted();

        // A Word share keeps its .doc name in the lcfx folder.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "yaya/lcfx/" + userId + "/疑难病例一则.doc").exists());

        Activity pdf = OldApp.open(OldApp.tapRow((ListView) shares.findViewById(R.id.listView), 1)); // a PDF share opens as a PDF
        pdf.findViewById(R.id.button1).performClick();
        Intent viewer = OldApp.nextStarted();
        assertEquals("application/pdf", viewer.getType());
        assertEquals("溶栓病例全文", new String(Files.readAllBytes(new File(viewer.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anAccountMadeByTheNewerVersionsSignUpIsSignedInOnTheBasicPlan() throws Exception {
        com.jalvonex.yaya.model.ApiService api = com.jalvonex.yaya.http.HttpClient.getApiService(); // the newer version's sign-up
        api.getCaptcha("13900000009", "0").blockingFirst();
        Object code = backend.Backend.store().find("captchas", "account", "13900000009").get("code");
        api.createAccount("13900000009", String.valueOf(code), null, com.jalvonex.yaya.utils.EasyAES.encryptString("123456")).blockingFirst();
        // The older sign-in then logs in with the md5 of that same password.
        OldApp.signIn("13900000009");

        Activity document = Robolectric.buildActivity(AndroidDownLoad_lcgx.class, guide("高血压防治指南.pdf")).setup().get();
        document.findViewById(R.id.button1).performClick();
        assertEquals("对不起！该板块暂时只对“专业版”用户开放。", OldApp.dialogMessage()); // not 您还没有登录
    }

    @Test
    public void signedOutUsersOtherPlansAndAFullFolderAreRefused() throws Exception {
        // The same intent is reused for three screens, one for each refusal.
        Intent intent = guide("高血压防治指南.pdf");

        Activity signedOut = Robolectric.buildActivity(AndroidDownLoad_lcgx.class, intent).setup().get();
        signedOut.findViewById(R.id.button1).performClick();
        assertEquals("对不起！您还没有登录，请先登录。", OldApp.dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), OldApp.nextStarted().getComponent().getClassName());

        OldApp.signIn("13800000001");
        Activity plain = Robolectric.buildActivity(AndroidDownLoad_lcgx.class, intent).setup().get();
        plain.findViewById(R.id.button1).performClick();
        assertEquals("对不起！该板块暂时只对“专业版”用户开放。", OldApp.dialogMessage());

        String userId = OldApp.signIn("13800000002");
        File folder = new File(Environment.getExternalStorageDirectory(), "yaya/lcgx/" + userId);
        folder.mkdirs();
        // Fifty files already in the user's folder make it full, so fifty is the limit.
        for (int i = 0; i < 50; i++) {
            new File(folder, i + ".pdf").createNewFile();
        }
        Activity full = Robolectric.buildActivity(AndroidDownLoad_lcgx.class, intent).setup().get();
        full.findViewById(R.id.button1).performClick();
        assertEquals("对不起！“我的临床共享已满”，请删除旧文档。", OldApp.dialogMessage());
        // The refusal comes before any download, so the guide's file is never written.
        assertFalse(new File(folder, "高血压防治指南.pdf").exists());
    }
}
