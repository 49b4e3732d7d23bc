/*
 * Exercises the drug search, the leaflet page a result opens, and what a leaflet can be kept as,
 * against the in-process backend with a user signed in before each test. Searches are typed into
 * Search_drug_Activity and read back through its list adapter, whose count holds a header row and
 * a footer row around the drugs found. A leaflet opened from a result is then kept as a favourite,
 * opened as a text page, saved as a text file in a folder named after the user id under yayasms,
 * and shared into the circle; outcomes are checked in the backend's store, in the saved files, and
 * in the favourites and my-leaflets screens built afresh. Other tests feed a favourites file of
 * another object kind, a full leaflet folder and a signed-out user.
 */
package com.zenvito.yaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.telva.PersonInfo;
import com.zenvito.OldApp;
import com.zenvito.databean.DBHelper1;
import com.zenvito.zy.function.login.LoginActivity;
import com.zhuanyeban.yaya.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drug leaflets: found by name, shown from the server, kept as a favourite (listed under my
 * favourites) and saved as text (listed under my leaflets) within the plan's number of leaflets.
 */
@RunWith(RobolectricTestRunner.class)
public class LeafletTest {
    /**
     * Id returned by OldApp.signIn; the folders holding this user's saved leaflets and favourites
     * are named after it.
     */
    private String userId;

    @Before
    public void setUp() {
        OldApp.startBackend();
        userId = OldApp.signIn("13800000001");
    }

    private ListView searchResults() {
        // another drug of the name, found before it: the leaflet's row is the second one found
        java.util.Map<String, Object> amoxicillin = backend.Backend.store().find("medicines", "id", 1);
        // Deleting the stored capsule row and inserting it again after the granules puts it later
        // in the store than the new product of the same name stem.
        backend.Backend.store().delete("medicines", 1);
        backend.Backend.store().insert("medicines", java.util.Map.of("cid", 11, "name", "阿莫西林颗粒", "pname", "Amoxicillin Granules"));
        backend.Backend.store().insert("medicines", amoxicillin);
        Activity search = Robolectric.buildActivity(Search_drug_Activity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_1)).setText("阿莫西林");
        // The button with id quxiao is the one that runs the search for the typed word.
        search.findViewById(R.id.quxiao).performClick();
        ListView results = search.findViewById(R.id.xListView);
        // the list's rows: its refresh header, the medicines found, its "more" footer
        assertTrue(OldApp.await(() -> results.getAdapter().getCount() == 4));
        assertTrue(com.zenvito.zy.ZyApp.holds(results, "阿莫西林胶囊"));
        return results;
    }

    private Activity leafletFoundBySearch() throws Exception {
        // Row 2 is the capsule, since row 0 is the refresh header and row 1 the granules.
        return OldApp.open(OldApp.tapRow(searchResults(), 2));
    }

    @Test
    public void moreResultsComeAPageAtATimeUntilNoneAreLeft() {
        for (int i = 1; i <= 10; i++) { // eleven found: ten a page
            backend.Backend.store().insert("medicines", java.util.Map.of("cid", 11, "name", "阿莫西林片" + i, "pname", "Amoxicillin " + i));
        }
        Activity search = Robolectric.buildActivity(Search_drug_Activity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_1)).setText("阿莫西林");
        search.findViewById(R.id.quxiao).performClick();
        ListView results = search.findViewById(R.id.xListView);
        assertTrue(OldApp.await(() -> results.getAdapter().getCount() == 12)); // its header, ten found, its footer
        // Row 11 is the footer; tapping it asks for the next page of results.
        results.getAdapter().getView(11, null, results).performClick();
        assertTrue(OldApp.await(() -> results.getAdapter().getCount() == 13)); // the eleventh, once
        assertTrue(com.zenvito.zy.ZyApp.holds(results, "阿莫西林片10"));
        // With nothing left, a second footer tap only shows a toast, and the count stays at
        // thirteen.
        results.getAdapter().getView(12, null, results).performClick();
        assertTrue(OldApp.await(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(13, results.getAdapter().getCount());

        ((EditText) search.findViewById(R.id.et_1)).setText("阿莫西林片1"); // a new search starts again from its first page
        search.findViewById(R.id.quxiao).performClick();
        // 阿莫西林片1 matches only 阿莫西林片1 and 阿莫西林片10, so header, two drugs and footer make four rows,
        // and none of the previous thirteen remain.
        assertTrue(OldApp.await(() -> results.getAdapter().getCount() == 4));
        ((EditText) search.findViewById(R.id.et_1)).setText("青霉素"); // none found
        search.findViewById(R.id.quxiao).performClick();
        assertTrue(OldApp.await(() -> "没有找到相应结果".equals(ShadowToast.getTextOfLatestToast())));
        // With nothing found the result list is hidden, not left showing the last search.
        assertFalse(results.isShown());
        backend.Backend.store().insert("medicines", java.util.Map.of("cid", 11, "name", "维生素B1&B6 <片>", "pname", "VB"));
        ((EditText) search.findViewById(R.id.et_1)).setText("B1&B6 <"); // the word typed finds the name, shown as it is
        search.findViewById(R.id.quxiao).performClick();
        // The name, with its ampersand and angle brackets, must be both found and shown unchanged.
        assertTrue(OldApp.await(() -> com.zenvito.zy.ZyApp.holds(results, "维生素B1&B6 <片>")));
    }

    @Test
    public void anEarlierSearchAnsweredLateAddsNothingToTheNextSearchsResults() throws Exception {
        Activity search = Robolectric.buildActivity(Search_drug_Activity.class).setup().get();
        ListView results = search.findViewById(R.id.xListView);
        // Released only after the second search has finished, so the first search's answer arrives
        // last.
        java.util.concurrent.CountDownLatch letGo = new java.util.concurrent.CountDownLatch(1);
        ((EditText) search.findViewById(R.id.et_1)).setText("阿莫西林");
        // The server's reply to the first search, FindMedListMH, is held back until letGo counts
        // down, while the click sends the request.
        OldApp.holdReply("FindMedListMH", () -> search.findViewById(R.id.quxiao).performClick(), letGo); // slow to come
        // Cancelling the waiting dialog gives up on the first search without its reply ever having
        // arrived.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel(); // given up waiting
        ((EditText) search.findViewById(R.id.et_1)).setText("头孢");
        search.findViewById(R.id.quxiao).performClick();
        assertTrue(OldApp.await(() -> com.zenvito.zy.ZyApp.holds(results, "头孢克肟片")));
        // Only now is the first search's reply let through, after the second search's results are
        // on screen.
        letGo.countDown();
        // Waits until no thread runs code nested in Search_drug_Activity, so the late reply has
        // been handled before the count is read.
        assertTrue(OldApp.await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().startsWith(Search_drug_Activity.class.getName() + "$")))));
        assertEquals(3, results.getAdapter().getCount()); // its header, 头孢克肟片, its footer
    }

    @Test
    public void aLeafletTheServerNoLongerHoldsIsReportedMissing() throws Exception {
        // The intent is taken before the leaflet opens, so the deletion lands between the tap and
        // the leaflet's request to the server.
        Intent leaflet = OldApp.tapRow(searchResults(), 2);
        backend.Backend.store().delete("medicines", 1); // withdrawn meanwhile
        OldApp.open(leaflet);
        assertTrue(OldApp.await(() -> "说明书不存在！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void leafletIsShownKeptAsFavouriteAndSaved() throws Exception {
        Activity leaflet = leafletFoundBySearch();
        ExpandableListView sections = leaflet.findViewById(R.id.expandableListView1);
        // The adapter is set only once the leaflet has arrived from the server, so its presence
        // marks the load as done.
        assertTrue(OldApp.await(() -> sections.getExpandableListAdapter() != null));
        assertEquals("口服，一次0.5g，每6～8小时1次",
                ((PersonInfo) sections.getExpandableListAdapter().getChild(0, 0)).getText());
        sections.expandGroup(0); // the first section opened: its text shows
        assertTrue(com.zenvito.zy.ZyApp.holds(sections, "口服，一次0.5g，每6～8小时1次"));
        sections.expandGroup(3); // 更多: the whole leaflet
        // The second list holds the whole leaflet, section by section; child 0 of group 3 holds
        // the contraindications.
        ExpandableListView whole = leaflet.findViewById(R.id.expandableListView2);
        assertEquals("对本品过敏者禁用", ((PersonInfo) whole.getExpandableListAdapter().getChild(3, 0)).getText());
        // a tap on the storage text (贮藏) opens the panel that explains its words
        whole.getExpandableListAdapter().getChildView(7, 0, true, null, whole).performClick();
        // Runs the work the tap posted to the main thread, so the explanation panel exists before
        // it is touched.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // onTouchEvent returns true only if the panel handles the press.
        assertTrue(leaflet.findViewById(R.id.medical_info_expand).onTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0))); // open

        // button1 toggles the favourite: this tap keeps the leaflet, the one further down takes it
        // out again.
        leaflet.findViewById(R.id.button1).performClick();
        // Wodesouchangjia is built anew each time, so it reads the favourites as stored at that
        // moment.
        Activity favourites = Robolectric.buildActivity(Wodesouchangjia.class).setup().get();
        ListView favouriteList = favourites.findViewById(R.id.listView1);
        assertTrue(com.zenvito.zy.ZyApp.holds(favouriteList, "阿莫西林胶囊(Amoxicillin)"));
        // A kept leaflet opens again in BlfyActivity, the leaflet page.
        assertEquals(BlfyActivity.class.getName(), OldApp.tapRow(favouriteList, 0).getComponent().getClassName());
        leaflet.findViewById(R.id.button1).performClick(); // taken out again
        favourites = Robolectric.buildActivity(Wodesouchangjia.class).setup().get();
        assertEquals(0, ((ListView) favourites.findViewById(R.id.listView1)).getAdapter().getCount());

        // button2 on the leaflet opens its text page, where button1 keeps it as a favourite and
        // button2 saves it.
        leaflet.findViewById(R.id.button2).performClick();
        Activity view = OldApp.open(OldApp.nextStarted());
        view.findViewById(R.id.button1).performClick(); // kept again from the leaflet's text page
        favourites = Robolectric.buildActivity(Wodesouchangjia.class).setup().get();
        assertEquals(BlfyActivity.class.getName(),
                OldApp.tapRow((ListView) favourites.findViewById(R.id.listView1), 0).getComponent().getClassName());
        view.findViewById(R.id.button2).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "yayasms/" + userId + "/阿莫西林胶囊(Amoxicillin).txt");
        // The file is written in the background, so the test waits for it to appear.
        assertTrue(OldApp.await(saved::exists));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("敏感菌所致的感染"));
        // saved again, the file holds the leaflet once
        view.findViewById(R.id.button2).performClick();
        String text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        // The first and last places of the phrase match only if it occurs once, so the second save
        // replaced the file instead of adding to it.
        assertEquals(text.indexOf("敏感菌所致的感染"), text.lastIndexOf("敏感菌所致的感染"));
        Activity myLeaflets = Robolectric.buildActivity(com.demo.home.wodsms_mulActivity.class).setup().get();
        assertEquals(1, ((ListView) myLeaflets.findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(com.zenvito.zy.ZyApp.holds(myLeaflets.findViewById(R.id.list), "阿莫西林胶囊(Amoxicillin)"));
        Intent opened = OldApp.tapRow((ListView) myLeaflets.findViewById(R.id.list), 0);
        // A saved leaflet opens as the saved file itself, handed on as plain text.
        assertEquals(saved.getPath(), opened.getData().getPath());
        assertEquals("text/plain", opened.getType());
    }

    @Test
    public void aFavouritesFileOfAnotherKindOfObjectIsNotReadByTheLeaflet() throws Exception {
        // The favourites file sits in the user id's folder at the storage root and holds a
        // DBHelper1 whose list carries a BigDecimal.
        File favourites = new File(Environment.getExternalStorageDirectory(), userId + "/Object.datashouchangjia");
        favourites.getParentFile().mkdirs();
        DBHelper1 stored = new DBHelper1();
        stored.setList(new ArrayList<>(List.of(new BigDecimal("1"))));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(favourites))) {
            out.writeObject(stored);
        }
        leafletFoundBySearch().findViewById(R.id.button1).performClick();
        // Had the stored list been taken as favourites, the button would not answer as for a
        // leaflet kept for the first time.
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast()); // it was not kept
    }

    @Test
    public void aLeafletAndItsTextAreSharedIntoTheCircle() throws Exception {
        Activity leaflet = leafletFoundBySearch();
        ExpandableListView sections = leaflet.findViewById(R.id.expandableListView1);
        assertTrue(OldApp.await(() -> sections.getExpandableListAdapter() != null));
        leaflet.findViewById(R.id.button3).performClick(); // 分享
        // The share dialog's circle button leads to the activity where a note is written and sent.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_yaya).performClick(); // to the circle
        Activity share = OldApp.open(OldApp.nextStarted());
        ((EditText) share.findViewById(R.id.edit)).setText("推荐这份说明书");
        share.findViewById(R.id.activity_selectimg_send).performClick();
        assertTrue(OldApp.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        // The share is found in the backend's store by the note typed, and the leaflet's title
        // travels with it.
        java.util.Map<String, Object> sent = backend.Backend.store().find("circleShares", "text", "推荐这份说明书");
        assertEquals("阿莫西林胶囊(Amoxicillin)", sent.get("shareUrlTitle"));
        // A share from the leaflet page goes as a link; the one from its text page further down
        // goes as sms.
        assertEquals("link", sent.get("shareType"));
        leaflet.findViewById(R.id.button2).performClick(); // its text page, shared too: as a note (sms)
        Activity view = OldApp.open(OldApp.nextStarted());
        view.findViewById(R.id.button3).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_yaya).performClick();
        OldApp.open(OldApp.nextStarted()).findViewById(R.id.activity_selectimg_send).performClick();
        // The text page's share is sent without a note, so it is found by its type.
        assertTrue(OldApp.await(() -> backend.Backend.store().find("circleShares", "shareType", "sms") != null));
        assertEquals("阿莫西林胶囊(Amoxicillin)", backend.Backend.store().find("circleShares", "shareType", "sms").get("shareUrlTitle"));
    }

    @Test
    public void aFullLeafletFolderOfThePlainPlanIsRefused() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "yayasms/" + userId);
        folder.mkdirs();
        // Twenty files already fill this user's folder, enough for the plan to refuse another
        // leaflet.
        for (int i = 0; i < 20; i++) {
            new File(folder, i + ".txt").createNewFile();
        }
        leafletFoundBySearch().findViewById(R.id.button2).performClick();
        Activity view = OldApp.open(OldApp.nextStarted());

        view.findViewById(R.id.button2).performClick();

        assertEquals("对不起！，“我的说明书”已满，请删除旧文档或升级购买", OldApp.dialogMessage());
        // The refusal comes before writing: the leaflet's file is not created.
        assertFalse(new File(folder, "阿莫西林胶囊(Amoxicillin).txt").exists());

        // signed out, saving asks to sign in and leads to the login screen
        view.getSharedPreferences("info", 0).edit().putString("zt", "").commit();
        view.findViewById(R.id.button2).performClick();
        assertEquals("您還沒有登陸，請先登陸", OldApp.dialogMessage());
        // Confirming the dialog leads to the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), OldApp.nextStarted().getComponent().getClassName());
    }
}
