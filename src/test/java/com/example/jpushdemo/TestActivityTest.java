package com.example.jpushdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenvito.GuangYWM.MainWebView;
import com.zenvito.OldApp;
import com.zenvito.databean.DBHelper1;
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

/** "我的通知": the broadcast notices from the push server, each opened in the web page screen (a 专业文献 one downloaded as a file) and kept as read. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Before
    public void setUp() {
        OldApp.startBackend();
        OldApp.signIn("13800000001");
    }

    @Test
    public void listsTheNoticesAndOpensTheTappedOne() throws Exception {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, new Intent()).setup().get();
        ListView list = screen.findViewById(R.id.list);
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = OldApp.nextStarted();

        assertEquals(MainWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://www.push-server.example:8999/notice/1.html", opened.getBundleExtra("data").getString("Contenturl"));
        assertEquals(1, screen.isInHistory("1"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "yayaObject.push").exists());
        assertTrue(OldApp.await(() -> !screen.loadingDialog.isShowing())); // the list loaded again, as a tap does

        // a 专业文献 notice is a document: its file screen downloads it and opens it
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        android.app.Activity document = OldApp.open(OldApp.nextStarted());
        assertEquals(com.demo.home.DownLoad_file_Activity.class, document.getClass());
        document.findViewById(R.id.button1).performClick();
        Intent viewer = OldApp.nextStarted();
        assertEquals("抗菌药物临床应用指导原则全文", new String(java.nio.file.Files.readAllBytes(new File(viewer.getData().getPath()).toPath()),
                java.nio.charset.StandardCharsets.UTF_8));
        assertTrue(OldApp.await(() -> !screen.loadingDialog.isShowing()));
    }

    /** A notices file holding another kind of object is not read: the notices show unread, and a tapped one is kept as read. */
    @Test
    public void aNoticesFileOfAnotherKindOfObjectIsNotRead() throws Exception {
        DBHelper1 stored = new DBHelper1();
        stored.setList(new ArrayList<>(List.of(new BigDecimal("1"))));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                new File(Environment.getExternalStorageDirectory(), "yayaObject.push")))) {
            out.writeObject(stored);
        }
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, new Intent()).setup().get();
        ListView list = screen.findViewById(R.id.list);
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertEquals(R.drawable.dian1, mark(list));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(OldApp.await(() -> !screen.loadingDialog.isShowing()));
        assertEquals(R.drawable.tusxx_kong, mark(list));
    }

    /** The drawable that marks the first notice read or unread. */
    private static int mark(ListView list) {
        ImageView icon = list.getAdapter().getView(0, null, list).findViewById(R.id.imageView1);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
