package com.jalvonex.yaya.module.data;

import static com.jalvonex.yaya.Yaya.texts;
import static com.jalvonex.yaya.module.ModuleTesting.await;
import static com.jalvonex.yaya.module.ModuleTesting.next;
import static com.jalvonex.yaya.module.ModuleTesting.signIn;
import static com.jalvonex.yaya.module.ModuleTesting.tapHomeShortcut;
import static com.jalvonex.yaya.module.ModuleTesting.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.jalvonex.yaya.constant.Constants;
import com.jalvonex.yaya.module.data.clinical.ClinicalActivity;
import com.jalvonex.yaya.module.data.drug.DrugActivity;
import com.jalvonex.yaya.module.data.rare.RareDiseaseActivity;
import com.jalvonex.yaya.module.data.search.DataSearchActivity;
import com.jalvonex.yaya.module.data.tom.WebDetailActivity;
import com.jalvonex.yaya.module.webview.CommonActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.util.Map;

import jx.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data library as the home tab opens it (the drugs, guides and rare diseases through its shortcuts): the drug catalogue walked level by level and searched,
 * a clinical guide downloaded and read as a PDF with its favourite, guides searched, a rare
 * disease's page.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLibraryTest {

    @org.junit.After
    public void closeScreens() {
        // Only screens built by next() and tapHomeShortcut() are in ModuleTesting's list and
        // destroyed here. Screens built directly with Robolectric are destroyed by their tests or
        // left.
        com.jalvonex.yaya.module.ModuleTesting.closeScreens();
    }

    @Test
    public void walksTheDrugCatalogueToADrugsPage() {
        signIn("13800000001");
        tapHomeShortcut("药品目录");
        DrugActivity catalogue = next(DrugActivity.class);
        // Position 0 of the first level. tapRow waits until it is a real row, not the empty view.
        tapRow(catalogue.findViewById(R.id.recy_list), 0);
        awaitFirstRow(catalogue, "青霉素类");
        android.view.View kind = row(catalogue);
        // The arrow's left edge must be at or past the title's right edge. Because the positions
        // are integers, "> right - 1" means left >= right.
        assertTrue(kind.findViewById(R.id.iv_more).getLeft() > kind.findViewById(R.id.tv_title).getRight() - 1); // its › at the name's right
        RecyclerView crumbs = catalogue.findViewById(R.id.recy); // 抗感染药 请选择: the level listed, 请选择, stands out
        TextView path = crumbs.getChildAt(0).findViewById(R.id.item_title);
        TextView shown = crumbs.getChildAt(1).findViewById(R.id.item_title);
        assertEquals("请选择", shown.getText().toString());
        // Only a difference is required; the test fixes neither colour.
        assertFalse(path.getCurrentTextColor() == shown.getCurrentTextColor());
        tapRow(catalogue.findViewById(R.id.recy_list), 0);
        awaitFirstRow(catalogue, "阿莫西林");
        tapRow(catalogue.findViewById(R.id.recy_list), 0);

        // The drug's own page, built from the intent the last row tap started.
        WebDetailActivity page = next(WebDetailActivity.class);
        assertEquals("阿莫西林", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertShows(page, "https://data.example/drug/amoxicillin.html");
    }

    @Test
    public void theCatalogueBackFromACategoryIsPulledAgain() {
        signIn("13800000001");
        tapHomeShortcut("药品目录");
        DrugActivity catalogue = next(DrugActivity.class);
        tapRow(catalogue.findViewById(R.id.recy_list), 0);
        awaitFirstRow(catalogue, "青霉素类");
        // Goes back from a category to the first level within the same activity.
        catalogue.findViewById(R.id.toolbar_back).performClick(); // back to the catalogue's first level
        awaitFirstRow(catalogue, "抗感染药");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) catalogue.findViewById(R.id.SmartRefreshLayout)).autoRefresh();
        await("the pull answered", () -> !((com.scwang.smartrefresh.layout.SmartRefreshLayout) catalogue.findViewById(R.id.SmartRefreshLayout)).isRefreshing());
        awaitFirstRow(catalogue, "抗感染药");
    }

    @Test
    public void aPullLeftForACategoryIsNotLeftHangingOnTheWayBack() {
        signIn("13800000001");
        tapHomeShortcut("药品目录");
        DrugActivity catalogue = next(DrugActivity.class);
        awaitFirstRow(catalogue, "抗感染药");
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = catalogue.findViewById(R.id.SmartRefreshLayout);
        // While the test holds the store's monitor, the pull is started, the first category opened
        // and the screen taken back to the first level. idleMainLooper lets the pull start before
        // the row is tapped.
        synchronized (Backend.store()) { // the server slow: a category opened while the pull is on its way, then left
            pull.autoRefresh();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            tapRow(catalogue.findViewById(R.id.recy_list), 0);
            catalogue.findViewById(R.id.toolbar_back).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        await("the pull ended", () -> !pull.isRefreshing()); // its answer went with the list it was for
        assertTrue(pull.autoRefresh()); // pulled again (it hung on before, and took no pull again)
        await("the pull answered", () -> !pull.isRefreshing());
        // The second pull's answer refills the first level.
        awaitFirstRow(catalogue, "抗感染药");
    }

    /** The phone turned on each list of the catalogues (a level, a category's drugs, a guide's files): the catalogue shows its first level again (it crashed). */
    @Test
    public void theCataloguesTurnedWithThePhoneShowTheirFirstLevelAgain() {
        signIn("13800000001");
        tapHomeShortcut("药品目录");
        // Built here rather than with next(), because the test needs the controller to recreate
        // the screen. It destroys the screen itself below.
        org.robolectric.android.controller.ActivityController<DrugActivity> drugs = Robolectric.buildActivity(DrugActivity.class, com.jalvonex.yaya.Yaya.nextStarted()).setup();
        awaitFirstRow(drugs.get(), "抗感染药");
        drugs.recreate(); // the phone turned
        tapRow(drugs.get().findViewById(R.id.recy_list), 0);
        awaitFirstRow(drugs.get(), "青霉素类");
        tapRow(drugs.get().findViewById(R.id.recy_list), 0);
        awaitFirstRow(drugs.get(), "阿莫西林");
        // Recreated on a category's drugs. The new screen must start from the first level, not the
        // one left.
        drugs.recreate();
        awaitFirstRow(drugs.get(), "抗感染药");
        drugs.destroy();

        // The same check on the guides catalogue: a level, then a guide list, then a turn.
        tapHomeShortcut("临床指南");
        org.robolectric.android.controller.ActivityController<ClinicalActivity> guides = Robolectric.buildActivity(ClinicalActivity.class, com.jalvonex.yaya.Yaya.nextStarted()).setup();
        tapRow(guides.get().findViewById(R.id.recy_list), 0);
        awaitFirstRow(guides.get(), "心内科");
        tapRow(guides.get().findViewById(R.id.recy_list), 0);
        awaitFirstRow(guides.get(), "高血压防治指南");
        guides.recreate();
        awaitFirstRow(guides.get(), "内科");
        guides.destroy();
    }

    @Test
    public void searchFindsADrugByName() {
        signIn("13800000001");
        // Built directly, not from a home shortcut. closeScreens leaves it, since it is not in
        // ModuleTesting's list.
        DrugActivity catalogue = Robolectric.setupActivity(DrugActivity.class);
        catalogue.findViewById(R.id.search).performClick();
        DataSearchActivity search = next(DataSearchActivity.class);
        assertTrue(search.findViewById(R.id.iv_clean).getTop() < search.findViewById(R.id.ed_search).getBottom()); // 清除 beside the box, not under it
        ((EditText) search.findViewById(R.id.ed_search)).setText("阿莫");
        search.findViewById(R.id.tv_search).performClick();
        // Polls until the result list is inflated, since results arrive only after the search
        // request is answered.
        await("the results", () -> search.findViewById(R.id.recy_list) != null);
        tapRow(search.findViewById(R.id.recy_list), 0);

        WebDetailActivity page = next(WebDetailActivity.class);
        assertEquals("阿莫西林", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertShows(page, "https://data.example/drug/amoxicillin.html");
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the title's words measured as a phone does
    public void downloadsAGuideAndReadsItWithItsFavourite() {
        Map<String, Object> user = signIn("13800000001");
        String title = "冠心病诊疗指南（2024年中华医学会心血管病学分会修订版）"; // more than the title bar holds
        Backend.store().update("data", "d312", Map.of("title", title));
        ClinicalActivity guides = cardiologyGuides();
        assertTrue(row(guides, 1).findViewById(R.id.iv_file_download).getLeft() > row(guides, 1).findViewById(R.id.tv_title).getRight() - 1); // 下载 at its right
        // The cache file is named by the guide's id followed by its title, here d312 and then the
        // long title. It is deleted first, so its existence can only come from this download.
        File file = new File(Constants.K_FILE_CACHE + "d312" + title);
        file.delete();
        row(guides, 1).findViewById(R.id.iv_file_download).performClick();
        await("the downloaded guide", file::exists);
        // Tapping the downloaded guide's row is expected to open the PDF screen.
        tapRow(guides.findViewById(R.id.recy_list), 1);

        PdfActivity pdf = next(PdfActivity.class);
        assertEquals(title, ((TextView) pdf.findViewById(R.id.toolbar_title)).getText().toString());
        // getGlobalVisibleRect returns false when no part of the button is on screen, so the long
        // title must not push it off.
        assertTrue(pdf.findViewById(R.id.toolbar_rightBtn).getGlobalVisibleRect(new android.graphics.Rect())); // 收藏 beside it, on the screen
        assertEquals(1, ((com.github.barteksc.pdfviewer.PDFView) pdf.findViewById(R.id.pdf_view)).getPageCount()); // the guide's page shows
        pdf.findViewById(R.id.toolbar_rightBtn).performClick();
        await("the favourite", () -> Backend.store().findAll("favorites", "userId", user.get("id")).size() == 1);
        assertEquals("d312", Backend.store().findAll("favorites", "userId", user.get("id")).get(0).get("resourceId"));
        assertEquals(3, ((Number) Backend.store().findAll("favorites", "userId", user.get("id")).get(0).get("type")).intValue());
    }

    @Test
    public void aLargeGuidesRingShowsHowFarItsDownloadIs() throws Exception {
        signIn("13800000001");
        Backend.store().insert("files", Map.of("url", "https://files.example/guide/chd-full.pdf", "text", "%PDF-1.4\n" + "%".repeat(30_000_000)));
        Backend.store().update("data", "d312", Map.of("filePath", "https://files.example/guide/chd-full.pdf")); // 30 MB
        ClinicalActivity guides = cardiologyGuides();
        // The title is unchanged in this test, so the cache name is d312 followed by 冠心病诊疗指南.
        File file = new File(Constants.K_FILE_CACHE + "d312冠心病诊疗指南");
        file.delete();
        row(guides, 1).findViewById(R.id.iv_file_download).performClick();

        java.util.List<Integer> seen = new java.util.ArrayList<>(); // what the ring showed after each report
        org.robolectric.shadows.ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
        // Runs the main looper one task at a time, for at most 30 s of real time, until the file
        // exists and the ring is gone. After each task, the ring's progress is recorded if the
        // ring shows.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end
                && !(file.exists() && row(guides, 1).findViewById(R.id.progressBar).getVisibility() == android.view.View.GONE); ) {
            // The loop treats a zero time as no task scheduled. The download reports from other
            // threads, so it sleeps and looks again rather than spinning.
            if (main.getNextScheduledTaskTime().isZero()) {
                Thread.sleep(1); // the next report has not come yet
                continue;
            }
            main.runToNextTask();
            android.view.View ring = row(guides, 1).findViewById(R.id.progressBar);
            if (ring.getVisibility() == android.view.View.VISIBLE) {
                // The progress value is read from the ring view's field named progress.
                seen.add(org.robolectric.util.ReflectionHelpers.getField(ring, "progress"));
            }
        }
        // A reading above 70 percent shows the ring got near the end and was not stuck near the
        // start.
        assertTrue(seen.toString(), seen.stream().anyMatch(percent -> percent > 70));
        // Sorting the readings and comparing them with the originals holds only if each reading is
        // at least the one before it. For example, [10, 40, 40, 90] passes and [10, 90, 5] fails.
        assertEquals(seen.stream().sorted().collect(java.util.stream.Collectors.toList()), seen); // never back (to 0 past 21 MB, before)
    }

    /** 临床指南 → 心内科, its second guide's row shown, with the download service bound. */
    private ClinicalActivity cardiologyGuides() {
        // Binds first, so that the download buttons the callers tap reach the service.
        bindDownloadService();
        tapHomeShortcut("临床指南");
        ClinicalActivity guides = next(ClinicalActivity.class);
        tapRow(guides.findViewById(R.id.recy_list), 0);
        awaitFirstRow(guides, "心内科");
        tapRow(guides.findViewById(R.id.recy_list), 0);
        // Waits for the row at position 1 and its download button, the guide the callers download.
        await("the second guide's row", () -> row(guides, 1) != null && row(guides, 1).findViewById(R.id.iv_file_download) != null);
        return guides;
    }

    @Test
    public void searchingTheGuidesFindsAGuideOrSaysThereIsNone() {
        signIn("13800000001");
        // Built directly. Its search button starts the search screen, which next() then builds.
        ClinicalActivity guides = Robolectric.setupActivity(ClinicalActivity.class);
        guides.findViewById(R.id.search).performClick();
        DataSearchActivity search = next(DataSearchActivity.class);
        ((EditText) search.findViewById(R.id.ed_search)).setText("指南");
        search.findViewById(R.id.tv_search).performClick();
        await("the found guide", () -> texts(search).contains("高血压防治指南"));
        // The no-result text must not show next to a found guide.
        assertFalse(texts(search).contains("暂无相关临床指南"));

        ((EditText) search.findViewById(R.id.ed_search)).setText("糖尿病");
        // A second search in the same screen, for a word no guide matches.
        search.findViewById(R.id.tv_search).performClick();
        await("no guide", () -> texts(search).contains("暂无相关临床指南"));
    }

    /** The phone turned on the results of a drug search and of a guide search: they show again (it crashed). */
    @Test
    public void searchResultsTurnedWithThePhoneShowAgain() {
        signIn("13800000001");
        // Runs once for each catalogue, with a keyword and the entry it is expected to find.
        searchTurned(Robolectric.setupActivity(DrugActivity.class), "阿莫", "阿莫西林");
        searchTurned(Robolectric.setupActivity(ClinicalActivity.class), "指南", "高血压防治指南");
    }

    private static void searchTurned(Activity catalogue, String keyword, String found) {
        catalogue.findViewById(R.id.search).performClick();
        // Built by hand so the test can recreate it, and destroyed at the end, since closeScreens
        // does not hold it.
        org.robolectric.android.controller.ActivityController<DataSearchActivity> search = Robolectric.buildActivity(DataSearchActivity.class, com.jalvonex.yaya.Yaya.nextStarted()).setup();
        ((EditText) search.get().findViewById(R.id.ed_search)).setText(keyword);
        search.get().findViewById(R.id.tv_search).performClick();
        await(found, () -> texts(search.get()).contains(found));
        search.recreate(); // the phone turned
        await(found + " again", () -> texts(search.get()).contains(found));
        search.destroy();
    }

    @Test
    public void opensARareDiseasesPage() {
        signIn("13800000001");
        tapHomeShortcut("罕见病");
        RareDiseaseActivity rare = next(RareDiseaseActivity.class);
        // Position 1 is the second row. The page it opens is expected to be 戈谢病's.
        tapRow(rare.findViewById(R.id.RecyclerView), 1);

        CommonActivity page = next(CommonActivity.class);
        // The address travels as the url extra of the started intent.
        assertEquals("https://rare.example/disease/gaucher", page.getIntent().getStringExtra("url"));
        assertEquals("戈谢病", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** Waits until the page's web view loads the address. */
    public static void assertShows(Activity page, String url) {
        // Polls until a WebView is found under the window's decor view. The next line then
        // compares the last address Robolectric's shadow saw it load.
        await(url, () -> com.jalvonex.yaya.Yaya.firstOf(page.getWindow().getDecorView(), android.webkit.WebView.class) != null);
        assertEquals(url, shadowOf((android.webkit.WebView) com.jalvonex.yaya.Yaya.firstOf(page.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());
    }

    private static android.view.View row(Activity activity) {
        return row(activity, 0);
    }

    private static android.view.View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recy_list);
        // Returns null when the list is absent or no holder is bound at that position yet, so
        // callers can poll it inside await.
        return list == null || list.findViewHolderForAdapterPosition(position) == null ? null : list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the list shown (a new level replaces the last) begins with the title. */
    private static void awaitFirstRow(Activity activity, String title) {
        // Compares the first row's title with the expected one. The previous level's rows use the
        // same view ids, so only the title tells that the new level is shown.
        await(title, () -> row(activity) != null && row(activity).findViewById(lib.jx.R.id.tv_title) != null
                && title.equals(((TextView) row(activity).findViewById(lib.jx.R.id.tv_title)).getText().toString()));
    }

    /** Android binds FileDownloader's service when asked; under Robolectric the test hands the binding over. */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // The service is created under Robolectric from the same intent. Its binder is then
        // registered for bindService calls with that intent, so the app's bind request receives
        // this binder.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(bind));
        // The service, made here in the app's own process, takes the app's download reports for itself: they go back to the app.
        com.liulishuo.filedownloader.message.MessageSnapshotFlow.getImpl().setReceiver(new com.liulishuo.filedownloader.MessageSnapshotGate());
        // A phone has room: FileDownloader asks before it takes a file in parts (Robolectric's storage tells of none).
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
    }
}
