package com.example.jpushdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.zenvito.GuangYWM.MainWebView;
import com.zenvito.OldApp;
import com.zhuanyeban.yaya.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "我的通知": the broadcast notices from the push server, each opened in the web page screen and kept as read. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Before
    public void setUp() {
        OldApp.startBackend();
        OldApp.signIn("13800000001");
    }

    @Test
    public void listsTheNoticesAndOpensTheTappedOne() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, new Intent()).setup().get();
        ListView list = screen.findViewById(R.id.list);
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = OldApp.nextStarted();

        assertEquals(MainWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://www.push-server.example:8999/notice/1.html", opened.getBundleExtra("data").getString("Contenturl"));
        assertEquals(1, screen.isInHistory("1"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "yayaObject.push").exists());
    }
}
