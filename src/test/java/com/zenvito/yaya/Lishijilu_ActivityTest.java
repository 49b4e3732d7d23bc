/*
 * Covers the screens reached after a start with a remembered login: browsing history, favourites,
 * the lab-test tree, the drug catalogue and the clinical guides. setUp marks a later launch,
 * stores a login, builds Kaiji and waits until five catalogues are loaded, because the lists below
 * read the cached catalogues. Tests walk the screens as a user would, taking each tapped row's
 * intent from OldApp.tapRow and opening it with OldApp.open, then check the bundle named data, the
 * adapters' rows or the files under external storage. History and favourites stored holding a
 * BigDecimal, whether written directly or through FileOperation, check that entries of another
 * kind are neither listed nor written back.
 */
package com.zenvito.yaya;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.home.AndroidDownLoad_lcgx;
import com.zenvito.Http.Conn;
import com.zenvito.Lincgx.LingchuangzhinanActivity;
import com.zenvito.OldApp;
import com.zenvito.databean.DBHelper1;
import com.zenvito.gengduo.WodezhongxinActivity;
import com.zenvito.jyz.Jianyanzhi1_1Activity;
import com.zenvito.jyz.Jianyanzhi1_1_1_11Activity;
import com.zenvito.jyz.JianyanzhiActivity;
import com.zenvito.ywfl.FileOperation;
import com.zenvito.ywfl.YaopinfenleiActivity;
import com.telva.PersonInfo;
import com.zhuanyeban.yaya.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * After the start screen cached the catalogues: browsing history (a lab test list left by its back
 * button is listed and opens again), a lab test's values, the drug catalogue's categories down to a
 * drug's leaflet, and a clinical guide category's subcategories down to a guide.
 */
@RunWith(RobolectricTestRunner.class)
public class Lishijilu_ActivityTest {
    @Before
    public void setUp() {
        OldApp.startBackend();
        Context app = RuntimeEnvironment.getApplication();
        // Storing 3 under content makes the start skip the guide, and the login and zt entries
        // lead it down the remembered-login path.
        app.getSharedPreferences("kaiji", Context.MODE_PRIVATE).edit().putInt("content", 3).commit();
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("username", "13800000001")
                .putString("password", Conn.md5Hex("123456")).commit();
        app.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("zt", "0").commit();
        Robolectric.buildActivity(Kaiji.class).setup();
        // its last catalogue read whole, so all are written (a file exists before its contents are)
        assertTrue(OldApp.await(() -> MyApplication.getInstance().getCatalogList().size() == 5));
    }

    @Test
    public void aVisitedLabListIsInTheHistoryAndOpensAgain() throws Exception {
        Activity categories = Robolectric.buildActivity(JianyanzhiActivity.class).setup().get();
        // The first lab category's intent carries the cid and MName that history must give back
        // later.
        Intent category = OldApp.tapRow((ListView) categories.findViewById(R.id.listView), 0);
        Activity list = OldApp.open(category);
        // Leaving a lab list through its back button is what records it in the history.
        list.findViewById(R.id.imageButton_back).performClick();

        Activity history = Robolectric.buildActivity(Lishijilu_Activity.class).setup().get();
        assertTrue(com.zenvito.zy.ZyApp.holds(history.findViewById(R.id.listView1), category.getBundleExtra("data").getString("MName")));
        Intent again = OldApp.tapRow((ListView) history.findViewById(R.id.listView1), 0);

        // History reopens the same list screen, with the same cid and name as the original visit.
        assertEquals(Jianyanzhi1_1Activity.class.getName(), again.getComponent().getClassName());
        assertEquals(category.getBundleExtra("data").getInt("cid"), again.getBundleExtra("data").getInt("cid"));
        assertEquals(category.getBundleExtra("data").getString("MName"), again.getBundleExtra("data").getString("MName"));
    }

    @Test
    public void aHistoryFileOfAnotherKindOfObjectListsNothing() throws Exception {
        DBHelper1 stored = new DBHelper1();
        stored.setList(new ArrayList<>(List.of(new BigDecimal("1"))));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                new File(android.os.Environment.getExternalStorageDirectory(), "Object.datayaya")))) {
            out.writeObject(stored);
        }
        Activity history = Robolectric.buildActivity(Lishijilu_Activity.class).setup().get();
        assertEquals(0, ((ListView) history.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void aFavouriteDeletedInMyFavouritesStaysDeletedWhenAnotherIsLetGoOnItsPage() throws Exception {
        // First favourite: a lab test; the second, a drug leaflet, follows through the drug
        // catalogue.
        labTest().findViewById(R.id.button1).performClick(); // 收藏
        Activity catalogue = Robolectric.buildActivity(YaopinfenleiActivity.class).setup().get();
        Activity categories = OldApp.open(OldApp.tapRow((ListView) catalogue.findViewById(R.id.listView1), 0));
        Activity drugs = OldApp.open(OldApp.tapRow((ListView) categories.findViewById(R.id.listView1), 0));
        Activity leaflet = OldApp.open(OldApp.tapRow((ListView) drugs.findViewById(R.id.listView1), 1));
        leaflet.findViewById(R.id.button1).performClick(); // 收藏

        ListView menu = Robolectric.buildActivity(WodezhongxinActivity.class).setup().get().findViewById(R.id.listView1);
        // Row 6 of the personal centre menu opens the favourites; its intent is used to build the
        // controller so its lifecycle can be driven step by step.
        ActivityController<Wodesouchangjia> favourites = Robolectric.buildActivity(Wodesouchangjia.class, OldApp.tapRow(menu, 6)).setup(); // 我的收藏
        ListView rows = favourites.get().findViewById(R.id.listView1);
        // Both favourites are listed, the lab test first.
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(com.zenvito.zy.ZyApp.holds(rows.getAdapter().getView(0, null, rows), "白细胞计数"));
        // The long press at position 1 picks the leaflet as the row the context menu acts on.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1); // the leaflet held down
        favourites.get().onContextItemSelected(new RoboMenuItem(0)); // 删除
        Intent labTest = OldApp.tapRow(rows, 0);
        // Pausing before the page opens and stopping after it follow the order a device uses when
        // one screen covers another.
        favourites.pause();
        Activity page = OldApp.open(labTest);
        favourites.stop(); // under the lab test's page, as on a device
        page.findViewById(R.id.button1).performClick(); // 取消收藏
        // Coming back makes the list reread its stored favourites, where the leaflet deleted here
        // must not reappear next to the lab test let go on its page.
        favourites.restart().start().resume(); // back
        assertEquals(0, ((ListView) favourites.get().findViewById(R.id.listView1)).getAdapter().getCount());
    }

    /** Favourites and history stored holding another kind of object are not read: the lab test is not shown kept, the history not written again with it. */
    @Test
    public void aStoredListWithAnotherKindOfObjectIsNotRead() throws Exception {
        HashMap<String, Object> kept = new HashMap<>();
        // A favourite naming the lab test, stored next to a BigDecimal in the same list.
        kept.put("name", "白细胞计数#检验值@1");
        FileOperation.saveFavoritesIn(new ArrayList<>(Arrays.asList(kept, new BigDecimal("1"))),
                RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE).getString("userId", "0"));
        // The favourite button not showing the kept drawable means the stored list was not read as
        // holding this lab test.
        assertNotEquals(R.drawable.h1228_shouc_down, shadowOf(labTest().findViewById(R.id.button1).getBackground()).getCreatedFromResId());

        // History saved with a BigDecimal as its only entry; its bytes are kept to compare after a
        // visit.
        FileOperation.saveDataYaya(new ArrayList<>(Arrays.asList(new BigDecimal("1"))));
        File history = new File(Environment.getExternalStorageDirectory(), "Object.datayaya");
        byte[] before = Files.readAllBytes(history.toPath());
        Activity categories = Robolectric.buildActivity(JianyanzhiActivity.class).setup().get();
        OldApp.open(OldApp.tapRow((ListView) categories.findViewById(R.id.listView), 0)).findViewById(R.id.imageButton_back).performClick();
        // Leaving a lab list through back would normally record it; the file must stay byte for
        // byte as it was.
        assertArrayEquals(before, Files.readAllBytes(history.toPath()));
    }

    /**
     * Opens the first row at each of three levels, from lab categories down to a single lab test's
     * page.
     */
    private Activity labTest() throws Exception {
        Activity categories = Robolectric.buildActivity(JianyanzhiActivity.class).setup().get();
        Activity blood = OldApp.open(OldApp.tapRow((ListView) categories.findViewById(R.id.listView), 0));
        Activity routine = OldApp.open(OldApp.tapRow((ListView) blood.findViewById(R.id.listView), 0));
        return OldApp.open(OldApp.tapRow((ListView) routine.findViewById(R.id.listView), 0));
    }

    @Test
    public void aLabTestOfACategoryShowsItsValues() throws Exception {
        Activity test = labTest();

        ExpandableListView values = test.findViewById(R.id.expandableListView);
        // Child 0 of group 2 holds the test's normal reference range.
        assertEquals("成人(4～10)×10^9/L", ((PersonInfo) values.getExpandableListAdapter().getChild(2, 0)).getText());

        test.findViewById(R.id.button3).performClick(); // 分享: the values as a text to send
        // Sharing a lab test starts a send intent carrying the test name and its values as plain
        // text.
        Intent share = OldApp.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("YaYa-临床检验分享", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("白细胞计数\n"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("【正常参考值范围】\n成人(4～10)×10^9/L\n"));
    }

    @Test
    public void theDrugCatalogueListsTheDrugCategoriesAndTheirDrugsLeaflets() throws Exception {
        Activity catalogue = Robolectric.buildActivity(YaopinfenleiActivity.class).setup().get();
        Intent western = OldApp.tapRow((ListView) catalogue.findViewById(R.id.listView1), 0);
        assertEquals("西药", western.getBundleExtra("data").getString("MName"));
        catalogue.findViewById(R.id.search_btn).performClick(); // the catalogue's search opens the drug search
        // The catalogue's search button leads to the drug search activity.
        assertEquals(Search_drug_Activity.class.getName(), OldApp.nextStarted().getComponent().getClassName());

        Activity categories = OldApp.open(western);
        Intent category = OldApp.tapRow((ListView) categories.findViewById(R.id.listView1), 0);
        assertEquals("抗感染药", category.getBundleExtra("data").getString("MName"));

        Activity drugs = OldApp.open(category); // no subcategories: the category's drugs from the server
        // Row 1 of the category's drugs opens a leaflet, whose first section shows the dose.
        Activity leaflet = OldApp.open(OldApp.tapRow((ListView) drugs.findViewById(R.id.listView1), 1));
        ExpandableListView sections = leaflet.findViewById(R.id.expandableListView1);
        assertTrue(OldApp.await(() -> sections.getExpandableListAdapter() != null));
        assertEquals("口服，一次0.1g，一日2次", ((PersonInfo) sections.getExpandableListAdapter().getChild(0, 0)).getText());
    }

    /** With no network the drug catalogue lists nothing, and its help still opens (it threw on the list not yet shown). */
    @Test
    public void theDrugCataloguesHelpOpensWithNoNetwork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the catalogue cannot load its list.
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity catalogue = Robolectric.buildActivity(YaopinfenleiActivity.class).setup().get();
        catalogue.findViewById(R.id.imageButton_help).performClick();
        // Runs the main looper a second ahead so the help panel's delayed work finishes before its
        // height is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // A positive height means the help panel was laid out open.
        assertTrue(catalogue.findViewById(R.id.medical_info_expand_content).getHeight() > 0);
    }

    @Test
    public void aGuideCategoryListsItsSubcategoriesWhoseGuidesOpen() throws Exception {
        // The start loads three guide categories; the guide screens read them from MyApplication.
        assertTrue(OldApp.await(() -> MyApplication.getInstance().getGuideList().size() == 3));
        Activity guides = Robolectric.buildActivity(LingchuangzhinanActivity.class).setup().get();
        Activity heart = OldApp.open(OldApp.tapRow((ListView) guides.findViewById(R.id.listView), 0));
        Activity hypertension = OldApp.open(OldApp.tapRow((ListView) heart.findViewById(R.id.listView), 0));
        assertEquals("高血压", ((TextView) hypertension.findViewById(R.id.textView2)).getText().toString());

        // Row 1 of the hypertension subcategory is a guide document, opened through
        // AndroidDownLoad_lcgx with its file name as MName.
        Intent guide = OldApp.tapRow((ListView) hypertension.findViewById(R.id.listView), 1);
        assertEquals(AndroidDownLoad_lcgx.class.getName(), guide.getComponent().getClassName());
        assertEquals("高血压基层诊疗规范.pdf", guide.getBundleExtra("data").getString("MName"));
    }

    @Test
    public void aLabTestKeptAsFavouriteIsInMyFavourites() throws Exception {
        labTest().findViewById(R.id.button1).performClick();

        Activity favourites = Robolectric.buildActivity(Wodesouchangjia.class).setup().get();
        Intent again = OldApp.tapRow((ListView) favourites.findViewById(R.id.listView1), 0);

        assertEquals(Jianyanzhi1_1_1_11Activity.class.getName(), again.getComponent().getClassName());
        // The favourite reopens the lab test page for the test with jid 1, the one labTest opened.
        assertEquals(1, again.getBundleExtra("data").getInt("jid"));

        OldApp.open(again).findViewById(R.id.button1).performClick(); // kept: a second tap lets it go
        // Tapping the favourite button on a test already kept lets it go, as the toast reports.
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        // A fresh favourites screen then lists nothing.
        assertEquals(0, ((ListView) Robolectric.buildActivity(Wodesouchangjia.class).setup().get().findViewById(R.id.listView1)).getAdapter().getCount());
    }
}
