/*
 * Drives the data centre of the older hub the way a signed-in user would: each test starts at the
 * hub's 资料中心 entry, walks down catalogue screens by clicking buttons and tapping list rows, and
 * then checks the intent or screen that results against rows the backend serves. setUp starts the
 * backend, writes the saved login and the start screen's preferences, runs the start screen and
 * waits until MyApplication holds the cached catalogues, so every test begins with them in memory.
 * The helpers chain navigation: open clicks a view and opens the screen that started, and tap
 * returns the intent a list row starts without opening it. Tests that need the server out of reach
 * set the proxy port to 1 and call Backend.start in a finally block, because the steps and tests
 * after them expect the server to answer again.
 */
package com.zenvito.zy.function.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.zenvito.Http.Conn;
import com.zenvito.OldApp;
import com.zenvito.yaya.BlfyActivity;
import com.zenvito.yaya.Kaiji;
import com.demo.home.Ysjy_detail_Activity;
import com.zenvito.zy.ZyApp;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The data centre (资料中心): its catalogues as the start caches them, down to a drug's leaflet, a document, a doctor's or a pharmacist's advice. */
@RunWith(RobolectricTestRunner.class)
public class DataCentreTest {
    /**
     * The order matters: the preferences are written before Kaiji is built, so the start screen
     * finds them when it runs, and the final wait keeps every test from reaching a catalogue
     * screen before the start has cached the catalogues.
     */
    @Before
    public void setUp() throws Exception {
        OldApp.startBackend();
        Context app = RuntimeEnvironment.getApplication();
        // Each preference file is written with commit, which writes synchronously, so the values
        // are in place when Kaiji's setup runs on the next lines.
        app.getSharedPreferences("kaiji", Context.MODE_PRIVATE).edit().putInt("content", 3).commit();
        // The saved password is the MD5 hex that Conn.md5Hex gives for the plain text, not the
        // plain text itself.
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("username", "13800000001")
                .putString("password", Conn.md5Hex("123456")).commit();
        app.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("zt", "0").commit();
        // setup takes Kaiji through create, start and resume; the screen it launches is only
        // fetched with nextStarted, not opened, because the tests open the hub themselves through
        // ZyApp.
        Robolectric.buildActivity(Kaiji.class).setup();
        OldApp.nextStarted();
        // the catalogues cached by the start, 药品目录 the last of them (a file exists before it is written)
        assertTrue(OldApp.await(() -> MyApplication.getInstance().getCatalogList().size() > 0));
    }

    /**
     * One step of navigation: the click on the given view, then the opening of whatever activity
     * that click started, so open(open(hub, a), b) walks two screens deep.
     */
    private static Activity open(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        return OldApp.open(OldApp.nextStarted());
    }

    /**
     * Only the intent the row starts is returned, so a test can check its target class and extras
     * before opening it, or without opening it at all.
     */
    private static Intent tap(Activity screen, int list, int row) {
        return OldApp.tapRow((ListView) screen.findViewById(list), row);
    }

    /** 资料中心 → 药品目录 → 搜索: the search screen started. */
    private static Intent drugSearch() throws Exception {
        // Walks hub, 资料中心, 药品目录 and clicks the catalogue's search button, returning the search
        // screen's intent unopened; the rotation test builds its ActivityController from this
        // intent.
        open(ZyApp.fromHub("资料中心"), R.id.data_center_list_medicinal_catalog).findViewById(R.id.data_center_layout2_search).performClick();
        return OldApp.nextStarted();
    }

    @Test
    public void theDrugCatalogueLeadsToADrugsLeaflet() throws Exception {
        Activity catalogue = open(ZyApp.fromHub("资料中心"), R.id.data_center_list_medicinal_catalog);
        // ZyApp.holds also looks into the adapter's rows, so the category name is found in the
        // list even when a row is not laid out on screen.
        assertTrue(ZyApp.holds(catalogue.findViewById(R.id.data_center_layout2_list), "西药")); // the rows name their categories
        Activity western = OldApp.open(tap(catalogue, R.id.data_center_layout2_list, 0));
        Activity antiInfectives = OldApp.open(tap(western, R.id.data_center_layout_list, 0));
        assertTrue(ZyApp.shows(antiInfectives, "阿莫西林胶囊")); // the category's drugs, by name
        // The leaflet intent is only inspected here, yet the aqyy preferences read right after the
        // tap already hold the drug's name and query, so the row's click writes them before the
        // leaflet screen ever opens.
        Intent leaflet = tap(antiInfectives, R.id.data_center_layout_list, 0);

        assertEquals(BlfyActivity.class.getName(), leaflet.getComponent().getClassName());
        assertEquals("阿莫西林胶囊(Amoxicillin)", RuntimeEnvironment.getApplication()
                .getSharedPreferences("aqyy", Context.MODE_PRIVATE).getString("aqyy_name", ""));
        assertEquals("MId=1", leafletsDrug()); // the leaflet screen asks for the drug by this

        Activity page = OldApp.open(leaflet); // its 更多 (the whole leaflet): 分享 stays at the foot, the leaflet above it (it rose under 收藏, before)
        android.widget.ExpandableListView sections = page.findViewById(R.id.expandableListView1);
        // The expandable list gets its adapter only once the leaflet data has arrived, so this
        // wait has to come before expandGroup, which needs that adapter.
        assertTrue(OldApp.await(() -> sections.getExpandableListAdapter() != null));
        // Expanding group 3 adds its rows; idleMainLooper then runs the queued layout, so the
        // positions read below are measured after the expansion.
        sections.expandGroup(3);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.view.View share = page.findViewById(R.id.button3);
        // The share button's bottom edge equals its parent's height, so it sits flush at the
        // parent's foot however tall the expanded leaflet makes the page.
        assertEquals(((android.view.View) share.getParent()).getHeight(), share.getBottom());
    }

    @Test
    public void aDrugCategoryWithoutDrugsSaysTheyAreBeingCollected() throws Exception {
        Activity catalogue = open(ZyApp.fromHub("资料中心"), R.id.data_center_list_medicinal_catalog);
        // Row 1 of the top catalogue is taken here, where the first test takes row 0 for the
        // western drugs.
        Activity chinese = OldApp.open(tap(catalogue, R.id.data_center_layout2_list, 1));
        OldApp.open(tap(chinese, R.id.data_center_layout_list, 0)); // 解表药: none yet
        // getLatestAlertDialog stays null until an AlertDialog shows, so the wait cannot end on
        // the plain loading dialog. The message is read through the shadow because AlertDialog
        // offers no public getter for it, and String.valueOf turns the CharSequence, or a missing
        // message, into a string that equals can compare.
        assertTrue(OldApp.await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null // not the loading one
                && "我们正在努力收集，请您持续关注".equals(String.valueOf(org.robolectric.Shadows.shadowOf(
                        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
    }

    /**
     * Reads the query that a leaflet row's tap left in the aqyy preferences; it is an empty string
     * when no row has written one.
     */
    private static String leafletsDrug() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("aqyy", Context.MODE_PRIVATE).getString("aqyy_mid", "");
    }

    @Test
    public void theDrugSearchFindsADrugsLeaflet() throws Exception {
        // Ten extra drugs in category 12, named 阿司匹林肠溶片1 to 阿司匹林肠溶片10; each contains 片, so the
        // search for 片 matches more rows than one server page holds.
        for (int i = 1; i <= 10; i++) {
            Backend.store().insert("medicines", new java.util.HashMap<>(java.util.Map.of("cid", 12, "name", "阿司匹林肠溶片" + i, "pname", "0")));
        }
        Activity search = OldApp.open(drugSearch());
        ((EditText) search.findViewById(R.id.add_or_search_edit)).setText("阿莫西林");
        search.findViewById(R.id.add_or_search_confirm).performClick();
        assertTrue(ZyApp.shows(search, "阿莫西林胶囊")); // the drug found, by name
        assertEquals(BlfyActivity.class.getName(), tap(search, R.id.add_or_search_listview, 0).getComponent().getClassName());
        assertEquals("MId=1", leafletsDrug());
        assertEquals("阿莫西林胶囊(Amoxicillin)", RuntimeEnvironment.getApplication().getSharedPreferences("aqyy", Context.MODE_PRIVATE)
                .getString("aqyy_name", "")); // the leaflet's title, as the row and the catalogue name it
        ((EditText) search.findViewById(R.id.add_or_search_edit)).setText("片"); // twelve found, ten a page at the server
        search.findViewById(R.id.add_or_search_confirm).performClick();
        ListView found = (ListView) search.findViewById(R.id.add_or_search_listview);
        // Waiting for 阿司匹林肠溶片10 means the second page has been appended: with twelve matches and
        // ten a page, the first page cannot hold all of them.
        assertTrue(OldApp.await(() -> ZyApp.holds(found, "阿司匹林肠溶片10"))); // the second page's drug listed too
        assertEquals(12, found.getAdapter().getCount()); // 头孢克肟片, 硝苯地平缓释片 and the ten
        ((EditText) search.findViewById(R.id.add_or_search_edit)).setText("青霉素");
        search.findViewById(R.id.add_or_search_confirm).performClick(); // no such drug: told so, and no row is left
        assertTrue(OldApp.await(() -> ShadowToast.showedToast("查找不到数据")));
        // A search that finds nothing leaves the list with no adapter at all rather than an empty
        // one, so no row from the earlier 片 search can stay on screen.
        assertEquals(null, ((ListView) search.findViewById(R.id.add_or_search_listview)).getAdapter());
    }

    @Test
    public void aDrugSearchWithTheServerOutOfReachSaysSo() throws Exception {
        Activity search = OldApp.open(drugSearch());
        ((EditText) search.findViewById(R.id.add_or_search_edit)).setText("阿莫西林");
        // The test relies on the proxy port of 1 making the search request fail; the finally block
        // calls Backend.start even when the assertion throws.
        System.setProperty("http.proxyPort", "1"); // the server out of reach
        try {
            search.findViewById(R.id.add_or_search_confirm).performClick();
            assertTrue(OldApp.await(() -> ShadowToast.showedToast("网络故障！"))); // not 查找不到数据, as if no drug had the name
        } finally {
            Backend.start();
        }
    }

    @Test
    public void aDrugSearchAskedAgainBeforeTheFirstWasAnsweredShowsTheDrugsOfTheLastWords() throws Exception {
        Activity search = OldApp.open(drugSearch());
        java.util.concurrent.CountDownLatch letGo = new java.util.concurrent.CountDownLatch(1);
        // holdReply runs the action and keeps that request's reply back until letGo is counted
        // down, so the first search is still pending when the second one is clicked.
        OldApp.holdReply("FindMedListMH", () -> { // the server slow to answer the first search
            ((EditText) search.findViewById(R.id.add_or_search_edit)).setText("阿莫西林");
            search.findViewById(R.id.add_or_search_confirm).performClick();
        }, letGo);
        ((EditText) search.findViewById(R.id.add_or_search_edit)).setText("头孢"); // the words changed and searched
        search.findViewById(R.id.add_or_search_confirm).performClick();
        assertTrue(ZyApp.shows(search, "头孢克肟片"));
        letGo.countDown(); // the first search's reply comes last
        // Waits until no thread whose class is nested in SearchDataActivity is alive, so the late
        // reply to the first search has been handled before the list is checked; without this wait
        // the assertions below could pass only because that reply had not arrived yet.
        assertTrue(OldApp.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith(SearchDataActivity.class.getName() + "$"))));
        ListView found = (ListView) search.findViewById(R.id.add_or_search_listview);
        // Exactly one row: the late 阿莫西林 reply neither replaced the 头孢 results nor was appended to
        // them.
        assertEquals(1, found.getAdapter().getCount());
        assertTrue(ZyApp.holds(found, "头孢克肟片"));
    }

    @Test
    public void aDrugSearchLeftBeforeItsReplyTellsNothingOverTheCatalogue() throws Exception {
        Activity search = OldApp.open(drugSearch());
        java.util.concurrent.CountDownLatch letGo = new java.util.concurrent.CountDownLatch(1);
        OldApp.holdReply("FindMedListMH", () -> { // the server slow to answer
            ((EditText) search.findViewById(R.id.add_or_search_edit)).setText("青霉素");
            search.findViewById(R.id.add_or_search_confirm).performClick();
        }, letGo);
        search.findViewById(R.id.add_or_search_back).performClick(); // 返回 to the catalogue before the reply
        letGo.countDown();
        assertTrue(OldApp.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith(SearchDataActivity.class.getName() + "$"))));
        // getTextOfLatestToast is null when no toast has been shown during this test, so any toast
        // the late reply raised over the catalogue would fail this check.
        assertEquals(null, ShadowToast.getTextOfLatestToast()); // no 查找不到数据 over the catalogue
    }

    @Test
    public void theDrugsFoundAreListedAgainAfterATurnOfThePhone() throws Exception {
        // Built through an ActivityController, unlike the other screens, because recreate needs
        // one; drugSearch still supplies the intent.
        org.robolectric.android.controller.ActivityController<SearchDataActivity> search =
                Robolectric.buildActivity(SearchDataActivity.class, drugSearch()).setup();
        ((EditText) search.get().findViewById(R.id.add_or_search_edit)).setText("头孢");
        search.get().findViewById(R.id.add_or_search_confirm).performClick();
        assertTrue(ZyApp.shows(search.get(), "头孢克肟片"));
        search.recreate(); // the phone turned
        assertTrue(ZyApp.shows(search.get(), "头孢克肟片"));
        // After recreate both the rows and the typed words are back, so the screen has to keep
        // both across recreation, not just run the search again.
        assertEquals("头孢", ((EditText) search.get().findViewById(R.id.add_or_search_edit)).getText().toString());
    }

    @Test
    public void thePharmacistsAdviceSearchFindsAnAdvice() throws Exception {
        // Three steps deep: hub, 资料中心, 药师建议, then that catalogue's search button.
        Activity search = open(open(ZyApp.fromHub("资料中心"), R.id.data_center_list_pharmacist_suggest), R.id.data_center_layout2_search);
        ((EditText) search.findViewById(R.id.add_or_search_edit)).setText("抗生素");
        search.findViewById(R.id.add_or_search_confirm).performClick();
        Intent advice = tap(search, R.id.add_or_search_listview, 0);
        assertEquals(Ysjy_detail_Activity.class.getName(), advice.getComponent().getClassName());
        // The advice page reaches the detail screen as Contenturl in the intent's data bundle.
        assertEquals("http://www.drug-advice.example:8999/advice/1.html", advice.getBundleExtra("data").getString("Contenturl"));
    }

    @Test
    public void clinicalGuidesAndSharesLeadToTheirDocuments() throws Exception {
        Activity centre = ZyApp.fromHub("资料中心");
        Activity guides = OldApp.open(tap(open(centre, R.id.data_center_list_clinical_guide), R.id.data_center_layout_list, 0));
        Activity hypertension = OldApp.open(tap(guides, R.id.data_center_layout_list, 0));
        assertTrue(ZyApp.shows(hypertension, "高血压防治指南")); // its guides, by title
        Intent guide = tap(hypertension, R.id.data_center_layout_list, 0);
        // Guides and shares are checked the same way, through MName and pid in the data bundle,
        // since the tapped row's intent is never opened.
        assertEquals("高血压防治指南.pdf", guide.getBundleExtra("data").getString("MName"));
        assertEquals(1, guide.getBundleExtra("data").getInt("pid")); // the document downloaded

        Activity shares = OldApp.open(tap(open(centre, R.id.data_center_list_clinical_share), R.id.data_center_layout_list, 0));
        Activity cases = OldApp.open(tap(shares, R.id.data_center_layout_list, 0));
        assertTrue(ZyApp.shows(cases, "疑难病例一则")); // its shares, by title
        Intent share = tap(cases, R.id.data_center_layout_list, 0);
        assertEquals("疑难病例一则.doc", share.getBundleExtra("data").getString("MName"));
        assertEquals(1, share.getBundleExtra("data").getInt("pid")); // the document downloaded
    }

    @Test
    public void aClinicalGuidesDocumentShowsNoHelpButtonThatAnswersNothing() throws Exception {
        Activity guides = OldApp.open(tap(open(ZyApp.fromHub("资料中心"), R.id.data_center_list_clinical_guide), R.id.data_center_layout_list, 0));
        Activity hypertension = OldApp.open(tap(guides, R.id.data_center_layout_list, 0));
        assertTrue(ZyApp.shows(hypertension, "高血压防治指南"));
        Activity document = OldApp.open(tap(hypertension, R.id.data_center_layout_list, 0));
        // isShown is true only when the view and every one of its ancestors are visible, so a
        // button inside a closed drawer counts as not shown.
        assertTrue(document.findViewById(R.id.button1).isShown()); // 下载
        assertFalse(document.findViewById(R.id.button_help).isShown()); // the help drawer's, shut: this page never opens it
    }

    @Test
    public void clinicalSharesAndDoctorsAdviceOutOfReachSayNetworkFailureAndComeOnceTheServerAnswers() throws Exception {
        Activity centre = ZyApp.fromHub("资料中心");
        // Both category intents are taken while the server still answers; only their opening in
        // the loop below runs with the server out of reach.
        Intent cases = tap(OldApp.open(tap(open(centre, R.id.data_center_list_clinical_share), R.id.data_center_layout_list, 0)),
                R.id.data_center_layout_list, 0);
        Intent chronic = tap(OldApp.open(tap(open(centre, R.id.data_center_list_doctor_suggest), R.id.data_center_layout2_list, 0)),
                R.id.data_center_layout_list, 0);
        for (Intent category : new Intent[] {cases, chronic}) { // each read by its own parser
            System.setProperty("http.proxyPort", "1"); // the server out of reach
            try {
                // Reset on each pass so the awaited toast belongs to this category, not to the one
                // the previous pass left behind.
                ShadowToast.reset();
                OldApp.open(category);
                assertTrue(OldApp.await(() -> "网络故障！".equals(ShadowToast.getTextOfLatestToast()))); // not 我们正在努力收集
            } finally {
                Backend.start();
            }
        }
        // Opened again with the backend running, each category lists its document, so the earlier
        // failure does not stick to the category.
        assertTrue(ZyApp.shows(OldApp.open(cases), "疑难病例一则"));
        assertTrue(ZyApp.shows(OldApp.open(chronic), "糖尿病饮食建议"));
    }

    @Test
    public void doctorsAdviceLeadsToItsDocument() throws Exception {
        Activity centre = ZyApp.fromHub("资料中心");
        // The doctor's advice uses the layout2 list for its top level and the plain list below it,
        // as the drug catalogue does; the pharmacist's advice below goes one level deeper.
        Activity doctors = OldApp.open(tap(open(centre, R.id.data_center_list_doctor_suggest), R.id.data_center_layout2_list, 0));
        Activity chronic = OldApp.open(tap(doctors, R.id.data_center_layout_list, 0));
        assertTrue(ZyApp.shows(chronic, "糖尿病饮食建议")); // its advice, by subject
        Intent advice = tap(chronic, R.id.data_center_layout_list, 0);
        assertEquals(Ysjy_detail_Activity.class.getName(), advice.getComponent().getClassName());
        assertEquals("糖尿病饮食建议.doc", advice.getBundleExtra("data").getString("Subject"));
        assertEquals("http://www.medical-data.example:8999/advice/d1.html", advice.getBundleExtra("data").getString("Contenturl")); // the page shown
    }

    @Test
    public void pharmacistsAdviceLeadsToItsDocument() throws Exception {
        Activity centre = ZyApp.fromHub("资料中心");
        // Three taps deep: the pharmacist categories, a subcategory, then the advice list inside
        // it.
        Activity pharmacists = OldApp.open(tap(open(centre, R.id.data_center_list_pharmacist_suggest), R.id.data_center_layout2_list, 0));
        Activity western = OldApp.open(tap(pharmacists, R.id.data_center_layout_list, 0));
        Activity antibiotics = OldApp.open(tap(western, R.id.data_center_layout_list, 0));
        assertTrue(ZyApp.shows(antibiotics, "抗生素的合理使用")); // its advice, by title
        Intent advice = tap(antibiotics, R.id.data_center_layout_list, 0);
        assertEquals(Ysjy_detail_Activity.class.getName(), advice.getComponent().getClassName());
        assertEquals("抗生素的合理使用.pdf", advice.getBundleExtra("data").getString("Subject"));
        assertEquals("http://www.drug-advice.example:8999/advice/1.html", advice.getBundleExtra("data").getString("Contenturl")); // the page shown
    }

    /** A catalogue file as the start writes it, its one category holding a java.io.File besides its row. */
    private static void cacheWithAFile(String table, String category) {
        java.util.HashMap<String, Object> row = new java.util.HashMap<>();
        // ML holds the category in the tagged form the catalogue rows use: cid 90, pid 0, the
        // given name and vno 1.
        row.put("ML", "<cid>90</cid><pid>0</pid><name>" + category + "</name><vno>1</vno> ");
        // The java.io.File value puts an object of a class other than the catalogue's strings into
        // the saved file.
        row.put("file", new java.io.File("notes.txt"));
        // saveUpdates gets a mutable list holding this single row and writes it under the
        // catalogue's table name, replacing what the start cached for that table.
        com.zenvito.ywfl.FileOperation.saveUpdates(new java.util.ArrayList<>(java.util.List.of(row)), table);
        MyApplication.getInstance().updateData(null); // read again on the next request
    }

    @Test
    public void aCatalogueFileHoldingAnUnknownClassListsNoneOfItsCategories() throws Exception {
        Activity centre = ZyApp.fromHub("资料中心");
        // Each catalogue file is overwritten only after the hub is open, so the hub starts from
        // the start's own cache and only the table chosen here carries the File.
        cacheWithAFile("临床分享", "外来分类");
        ListView shares = (ListView) open(centre, R.id.data_center_list_clinical_share).findViewById(R.id.data_center_layout_list);
        // The wait for an adapter shows the screen did load its list; only after that does a
        // missing category mean it was left out rather than not yet loaded.
        assertTrue(OldApp.await(() -> shares.getAdapter() != null));
        assertFalse(ZyApp.holds(shares, "外来分类"));
        cacheWithAFile("医师建议", "外来分类");
        ListView doctors = (ListView) open(centre, R.id.data_center_list_doctor_suggest).findViewById(R.id.data_center_layout2_list);
        assertTrue(OldApp.await(() -> doctors.getAdapter() != null));
        assertFalse(ZyApp.holds(doctors, "外来分类"));
        // 西药 is what the regular drug catalogue lists (see the first test), so its absence here
        // shows the rewritten file's whole content is left out.
        cacheWithAFile("药品目录", "西药");
        ListView drugs = (ListView) open(centre, R.id.data_center_list_medicinal_catalog).findViewById(R.id.data_center_layout2_list);
        assertTrue(OldApp.await(() -> drugs.getAdapter() != null));
        assertFalse(ZyApp.holds(drugs, "西药"));
    }

    @Test
    public void pharmacistsAdviceCategoriesAreTitledAsPharmacistsAdvice() throws Exception {
        Activity pharmacists = open(ZyApp.fromHub("资料中心"), R.id.data_center_list_pharmacist_suggest);
        Activity western = OldApp.open(tap(pharmacists, R.id.data_center_layout2_list, 0));
        // The title is read off the categories screen reached from 药师建议.
        assertEquals("药师建议", ((TextView) western.findViewById(R.id.data_center_layout_title)).getText().toString());
    }
}
