package com.zenvito.news;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenvito.GuangYWM.MainWebView;
import com.zenvito.OldApp;
import com.zhuanyeban.yaya.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news list: the news of the chosen category from the server; a tap opens the news page. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    @Before
    public void setUp() {
        OldApp.startBackend();
        OldApp.signIn("13800000001");
    }

    @Test
    public void listsTheCategorysNewsAndOpensOne() {
        Activity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView list = news.findViewById(R.id.mainlistview);
        OldApp.await(() -> list.getAdapter() != null);
        Object industryNews = list.getAdapter();
        news.findViewById(R.id.ypzx).performClick();
        OldApp.await(() -> list.getAdapter() != industryNews);

        Intent page = OldApp.tapRow(list, 0);

        assertEquals(MainWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("头孢类药物使用提示", page.getBundleExtra("data").getString("Subject"));
        assertEquals("http://news-server.example:8999/news/3.html", page.getBundleExtra("data").getString("Contenturl"));
    }
}
