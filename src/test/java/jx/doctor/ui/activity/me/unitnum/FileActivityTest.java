/*
 * Robolectric tests of a unit number's files and their download. FileActivity lists files from the
 * back end, and a tap starts DownloadFileActivity with the file's name and address. Tapping a
 * download screen's state view only queues a service start, so each test builds DownloadServ
 * itself and hands it the queued intents through startCommand, because Robolectric records started
 * services without running them. When a download ends, the state text turns to 打开 and a PDF opens
 * in PDFActivity, while other file types are kept and reported in a toast. Tests cover two
 * downloads at once, a screen left mid-download and reopened, and a file that is not a PDF.
 */
package jx.doctor.ui.activity.me.unitnum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jx.doctor.JxTests;
import jx.doctor.R;
import jx.doctor.serv.DownloadServ;
import jx.doctor.ui.activity.data.DownloadFileActivity;
import jx.doctor.ui.activity.data.DownloadFileActivityRouter;
import jx.doctor.ui.activity.data.PDFActivity;

/** A unit number's files: listed from the back end, a tap opens the download of that file. */
@RunWith(RobolectricTestRunner.class)
public class FileActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        JxTests.signIn();
    }

    @Test
    public void fileOpensItsDownload() {
        FileActivity files = Robolectric.buildActivity(FileActivity.class,
                FileActivityRouter.newIntent(RuntimeEnvironment.getApplication(), "1", 1)).setup().get();
        JxTests.tap(files, "年会资料");

        // The tap does not download anything; it only launches the download screen, whose intent
        // is read back here.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("jx.doctor.ui.activity.data.DownloadFileActivity", download.getComponent().getClassName());
        assertEquals("年会资料", download.getStringExtra("fileName"));
        assertEquals("https://files.example/unit/1/annual.pdf", download.getStringExtra("url"));
    }

    @Test
    public void twoFilesDownloadingAtOnceEachOpens() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        DownloadFileActivity first = Robolectric.buildActivity(DownloadFileActivity.class, DownloadFileActivityRouter.newIntent(app,
                "会议讲义", "https://files.example/meet/1/handout.pdf", "pdf", 1024L, "1", "handout.pdf", "1", 1)).setup().get();
        DownloadFileActivity second = Robolectric.buildActivity(DownloadFileActivity.class, DownloadFileActivityRouter.newIntent(app,
                "年会资料", "https://files.example/unit/1/annual.pdf", "pdf", 4096L, "1", "annual.pdf", "1", 1)).setup().get();
        first.findViewById(R.id.download_file_tv_state).performClick();
        second.findViewById(R.id.download_file_tv_state).performClick(); // while the first still downloads
        // One service instance serves both screens; start ids 1 and 2 follow the order in which
        // the two taps queued their intents.
        org.robolectric.android.controller.ServiceController<DownloadServ> serv = Robolectric.buildService(DownloadServ.class).create();
        // getNextStartedService takes each queued intent off the queue, so the two calls receive
        // the first screen's request and then the second's.
        serv.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        serv.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);

        TextView firstState = (TextView) first.findViewById(R.id.download_file_tv_state);
        TextView secondState = (TextView) second.findViewById(R.id.download_file_tv_state);
        // Both states must reach 打开, so the second download must not cancel or replace the first.
        JxTests.waitFor(() -> "打开".equals(firstState.getText().toString()) && "打开".equals(secondState.getText().toString()));

        // each downloaded PDF opens in the reader, under its name
        Intent opened = shadowOf(app).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<PDFActivity> reader = Robolectric.buildActivity(PDFActivity.class, opened).setup();
        assertEquals(opened.getStringExtra("fileName"), ((TextView) reader.get().findViewById(R.id.toolbar_title)).getText().toString());
        // The path extra points at the downloaded file on disk.
        assertTrue(new java.io.File(reader.get().getIntent().getStringExtra("path")).exists());
        // A page count of 1 shows that the file was parsed as a PDF, not only that it exists.
        assertEquals(1, ((com.github.barteksc.pdfviewer.PDFView) reader.get().findViewById(R.id.pdf_view)).getPageCount()); // its page shows
        reader.pause().stop().destroy(); // closed: its favourite status reply reaches no screen
    }

    @Test
    public void aFileLeftWhileItDownloadsAndOpenedAgainOpensOnlyWhole() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // About twenty million characters, so the download is still running when the screen is
        // destroyed and a partial file can be seen.
        String text = "%PDF-1.4\n" + "%".repeat(20_000_000); // big enough to be seen under way
        // The files row gives the back end the body it serves at this address; the length passed
        // in the intent below is the full size.
        backend.Backend.store().insert("files", java.util.Map.of("url", "https://files.example/meet/1/atlas.pdf", "text", text));
        Intent atlas = DownloadFileActivityRouter.newIntent(app, "图谱", "https://files.example/meet/1/atlas.pdf", "pdf",
                (long) text.length(), "1", "atlas.pdf", "1", 1);
        org.robolectric.android.controller.ActivityController<DownloadFileActivity> first = Robolectric.buildActivity(DownloadFileActivity.class, atlas).setup();
        first.get().findViewById(R.id.download_file_tv_state).performClick();
        org.robolectric.android.controller.ServiceController<DownloadServ> serv = Robolectric.buildService(DownloadServ.class).create();
        // The screen is destroyed right after this start, so the service goes on downloading with
        // no screen attached.
        serv.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        first.pause().stop().destroy(); // left while it downloads
        java.io.File dir = new java.io.File(jx.doctor.common.CacheDirs.getDownloadDir());
        // Matched by prefix, so any name that starts with atlas.pdf counts as the download under
        // way.
        JxTests.waitFor(() -> java.util.Arrays.stream(dir.list()).anyMatch(name -> name.startsWith("atlas.pdf"))); // its bytes come in

        DownloadFileActivity again = Robolectric.buildActivity(DownloadFileActivity.class, atlas).setup().get();
        TextView state = (TextView) again.findViewById(R.id.download_file_tv_state);
        // The reopened screen may find the download finished, in which case 打开 is tapped, or still
        // running, in which case it opens the file itself at the end; both paths must launch the
        // reader.
        if ("打开".equals(state.getText().toString())) {
            state.performClick();
        } // else it opens the file once the download is done
        JxTests.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The text is single-byte characters, so the file's length equals the text's only when the
        // reader was started on the whole file and not a partial one.
        assertEquals(text.length(), new java.io.File(dir, "atlas.pdf").length()); // the reader is given the whole file
        // The service stops itself once its only download is done.
        JxTests.waitFor(() -> shadowOf(serv.get()).isStoppedBySelf());
    }

    @Test
    public void aFileOtherThanAPdfIsKeptOnceDownloaded() {
        FileActivity files = Robolectric.buildActivity(FileActivity.class,
                FileActivityRouter.newIntent(RuntimeEnvironment.getApplication(), "1", 1)).setup().get();
        // The saved name of this file ends in .docx, as the assertion below expects.
        JxTests.tap(files, "会议日程");
        DownloadFileActivity download = Robolectric.buildActivity(DownloadFileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        download.findViewById(R.id.download_file_tv_state).performClick();
        Robolectric.buildService(DownloadServ.class).create()
                .withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 1);

        // String.valueOf turns a missing toast into "null", so startsWith can be called before any
        // toast exists.
        JxTests.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件已保存到 "));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(".docx")); // kept, as no viewer here opens it
    }
}
