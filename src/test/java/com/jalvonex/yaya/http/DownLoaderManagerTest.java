package com.jalvonex.yaya.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.constant.Constants;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.module.meeting.pub.PublicDetailActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jx.doctor.R;

/** A meeting's material, picked in its materials sheet, and a unit's, from its materials tab, are downloaded into the file cache through FileDownloader, then open. */
@RunWith(RobolectricTestRunner.class)
public class DownLoaderManagerTest {
    @Before
    public void setUp() {
        Yaya.signIn();
        com.jalvonex.yaya.module.data.DataLibraryTest.bindDownloadService();
    }

    @After
    public void tearDown() {
        Yaya.reset();
    }

    @Test
    public void meetingMaterialIsDownloadedIntoTheFileCache() throws Exception {
        // Meeting 1's seeded material already takes row 0, so this row shows at index 1, as the
        // name assertion checks.
        backend.Backend.store().insert("materials", java.util.Map.of("id", 2, "meetId", 1, "name", "会议日程", "fileType", "pdf",
                "fileUrl", "https://files.example/unit/1/annual.pdf")); // the second row is picked
        ListView rows = materials();
        assertEquals("会议日程", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_filename)).getText().toString());

        rows.getChildAt(1).findViewById(R.id.tv_file_download).performClick();
        // The cache name joins the row's id, name and file type: id 2, 会议日程 and pdf give
        // 2会议日程.pdf.
        File file = new File(Constants.K_FILE_CACHE + "2会议日程.pdf");
        Yaya.await(file::exists);
        // The file can exist before the row updates, so the test also waits for the hidden ring
        // before reading the done icon.
        Yaya.await(() -> rows.getChildAt(1).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(R.mipmap.ic_download_success, shadowOf(((android.widget.ImageView) rows.getChildAt(1)
                .findViewById(R.id.tv_file_download)).getDrawable()).getCreatedFromResId()); // the row shows it done

        // downloaded, the row opens the PDF, and its page shows
        rows.getChildAt(1).findViewById(R.id.tv_file_download).performClick();
        // A second tap on a finished row starts PdfActivity with the file's path, rather than
        // downloading again.
        Intent opened = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.data.PdfActivity", opened.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), opened.getStringExtra("path"));
        org.robolectric.android.controller.ActivityController<com.jalvonex.yaya.module.data.PdfActivity> pdf =
                Robolectric.buildActivity(com.jalvonex.yaya.module.data.PdfActivity.class, opened).setup();
        assertEquals(1, ((com.github.barteksc.pdfviewer.PDFView) pdf.get().findViewById(R.id.pdf_view)).getPageCount());
        pdf.pause().stop().destroy(); // closed: its favourite status reply reaches no screen
    }

    @Test
    public void aLargeMaterialsRingShowsHowFarItsDownloadIs() throws Exception {
        // A 30 MB body at the material's URL makes the download last long enough for several
        // progress reports.
        backend.Backend.store().insert("files", java.util.Map.of("url", "https://files.example/meet/1/atlas.pdf", "text", "x".repeat(30_000_000)));
        backend.Backend.store().insert("materials", java.util.Map.of("id", 2, "meetId", 1, "name", "图谱", "fileType", "pdf",
                "fileUrl", "https://files.example/meet/1/atlas.pdf")); // 30 MB, the second row
        ListView rows = materials();

        rows.getChildAt(1).findViewById(R.id.tv_file_download).performClick();
        File file = new File(Constants.K_FILE_CACHE + "2图谱.pdf");
        java.util.List<Integer> seen = new java.util.ArrayList<>(); // what the ring showed after each report, however fast they came
        org.robolectric.shadows.ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
        // The loop stops after 30 s of real time, or once the file exists and the ring is hidden.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end
                && !(file.exists() && rows.getChildAt(1).findViewById(R.id.progressBar).getVisibility() == View.GONE); ) {
            // A zero next-task time means the main looper has nothing queued, so the loop waits 1
            // ms for the next report.
            if (main.getNextScheduledTaskTime().isZero()) {
                Thread.sleep(1); // the next report has not come yet
                continue;
            }
            // Running one task at a time lets the ring's value be read after each report, not only
            // after the last.
            main.runToNextTask();
            View ring = rows.getChildAt(1).findViewById(R.id.progressBar);
            if (ring.getVisibility() == View.VISIBLE) {
                // The ring's progress field is read by reflection, only while the ring is visible.
                seen.add(org.robolectric.util.ReflectionHelpers.getField(ring, "progress"));
            }
        }
        assertEquals(30_000_000, file.length());
        org.junit.Assert.assertTrue(seen.toString(), seen.stream().anyMatch(percent -> percent > 0 && percent < 100)); // part of the way shown
        // Sorting leaves the list unchanged only if the percentages never go down: [0, 40, 100]
        // passes, [40, 0] fails.
        assertEquals(seen.stream().sorted().collect(java.util.stream.Collectors.toList()), seen); // never back (to 0 past 21 MB, before)
    }

    /** 会议详情 (高血压诊疗进展) → 资料: the rows of the materials sheet. */
    private static ListView materials() {
        MeetingDetailsActivity details = Robolectric.buildActivity(MeetingDetailsActivity.class, new Intent()
                .putExtra(MeetingDetailsActivity.MEETID, "1").putExtra(MeetingDetailsActivity.TITLE, "高血压诊疗进展")).setup().get();
        Yaya.idle();
        details.findViewById(R.id.stv_data).performClick();
        Yaya.idle();
        // The materials sheet is the latest popup window, and its list holds the rows.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_list);
    }

    @Test
    public void aUnitsMaterialIsDownloadedFromItsMaterialsTabThenOpens() throws Exception {
        PublicDetailActivity unit = Robolectric.buildActivity(PublicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublicDetailActivity.class).putExtra("id", 1)).setup().get();
        Yaya.idle();
        ViewPager pager = unit.findViewById(lib.jx.R.id.vp);
        // Page 1 of the pager is the 资料 tab.
        pager.setCurrentItem(1); // 资料
        Yaya.idle();
        // The page-1 fragment comes from the pager's adapter, and the test taps rows of the first
        // RecyclerView in its view.
        RecyclerView list = (RecyclerView) Yaya.firstOf(((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView(), RecyclerView.class);
        list.getChildAt(0).findViewById(R.id.iv_file_download).performClick();
        Yaya.await(new File(Constants.K_FILE_CACHE + "1年会资料.pdf")::exists);
        Yaya.await(() -> list.getChildAt(0).findViewById(R.id.progressBar).getVisibility() == View.GONE);

        list.getChildAt(0).performClick();
        assertEquals("com.jalvonex.yaya.module.data.PdfActivity", Yaya.nextStarted().getComponent().getClassName());

        // a material other than a PDF, once downloaded, opens in another app
        list.getChildAt(1).findViewById(R.id.iv_file_download).performClick();
        File docx = new File(Constants.K_FILE_CACHE + "2会议日程.docx");
        Yaya.await(docx::exists);
        Yaya.await(() -> list.getChildAt(1).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // FileProvider builds a URI only for a file under one of its roots, so storage is set back
        // to the directory that BASE_PATH was named under.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory( // the storage the app's folders were named under
                new File(com.jalvonex.yaya.constant.AppConstant.BASE_PATH).getParentFile().toPath());
        list.getChildAt(1).performClick();
        Intent view = Yaya.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected URI is built with the same provider authority and file, so a match means
        // the docx itself was handed to the viewer.
        assertEquals(android.support.v4.content.FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                "com.zhuanyeban.yaya.fileProvider", docx), view.getData());
    }
}
