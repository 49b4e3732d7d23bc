package com.zenvito.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.zenvito.GuangYWM.MainWebView;
import com.zenvito.OldApp;
import com.zenvito.zy.ZyApp;
import com.zhuanyeban.yaya.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The news list (opened from the messages as industry news): the news of the chosen category from the server,
 * twelve at a time; a tap opens the news page; a refresh fetches them again and the list tells when it was last updated.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CXActivityTest {
    @Before
    public void setUp() {
        OldApp.startBackend();
        OldApp.signIn("13800000001");
    }

    /**
     * The news as the messages open them (行业要闻), switched to 药品资讯 once they show; each list's
     * fetch is over before the next step (a tap before the second list came tapped an empty one).
     */
    private static Activity drugNews() {
        Bundle industry = new Bundle();
        industry.putString("type", "行业要闻");
        Activity news = Robolectric.buildActivity(CXActivity.class, new Intent().putExtra("data", industry)).setup().get();
        assertTrue(ZyApp.shows(news, "新版基本药物目录发布"));
        news.findViewById(R.id.ypzx).performClick();
        assertTrue(ZyApp.shows(news, "头孢类药物使用提示"));
        return news;
    }

    @Test
    public void aCategoryChosenBeforeTheFirstOnesNewsCameKeepsItsOwnNews() throws Exception {
        Bundle industry = new Bundle();
        industry.putString("type", "行业要闻");
        Activity[] news = new Activity[1];
        java.util.concurrent.CountDownLatch letGo = new java.util.concurrent.CountDownLatch(1);
        OldApp.holdReply("News!getTheNews", () -> news[0] = Robolectric.buildActivity(CXActivity.class, new Intent().putExtra("data", industry)).setup().get(),
                letGo); // the server slow to answer the industry news
        news[0].findViewById(R.id.ypzx).performClick(); // 药品资讯 chosen meanwhile
        assertTrue(ZyApp.shows(news[0], "头孢类药物使用提示"));
        letGo.countDown(); // the industry news come last
        assertTrue(OldApp.await(CXActivityTest::fetched));
        news[0].findViewById(R.id.hyyw).performClick(); // 行业要闻, and back to 药品资讯: its news as kept on the phone
        assertTrue(ZyApp.shows(news[0], "新版基本药物目录发布"));
        assertTrue(OldApp.await(CXActivityTest::fetched));
        news[0].findViewById(R.id.ypzx).performClick();
        ListView list = news[0].findViewById(R.id.xListView);
        assertTrue(ZyApp.holds(list, "头孢类药物使用提示"));
        assertTrue(!ZyApp.holds(list, "新版基本药物目录发布"));
    }

    /** Whether no fetch of the news is under way. */
    private static boolean fetched() {
        return Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getClass().getName().startsWith(CXActivity.class.getName() + "$"));
    }

    @Test
    public void listsTheCategorysNewsAndOpensOne() throws Exception {
        Backend.store().insert("news", new HashMap<>(Map.of("type", "药品资讯", "subject", "抗菌药物分级管理", "updatedate", "2013-05-06",
                "xwzy", "三级管理目录", "imageurl", "", "contenturl", "http://news-server.example:8999/news/4.html")));
        Activity news = drugNews();
        ListView list = news.findViewById(R.id.xListView);

        Intent page = OldApp.tapRow(list, 2); // the second news (row 0 is the pull header)

        assertEquals(MainWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("抗菌药物分级管理", page.getBundleExtra("data").getString("Subject"));
        assertEquals("http://news-server.example:8999/news/4.html", page.getBundleExtra("data").getString("Contenturl"));
        String shown = shadowOf((android.webkit.WebView) OldApp.open(page).findViewById(R.id.webView)).getLastLoadedUrl();
        java.net.HttpURLConnection served = (java.net.HttpURLConnection) new java.net.URL(shown).openConnection();
        assertEquals(200, served.getResponseCode()); // the page the news links to, as its web view fetches it
        assertTrue(new String(served.getInputStream().readAllBytes(), "UTF-8").contains("三级管理目录"));

        // back to a category shown before: its news as kept on the phone, until a refresh
        Backend.store().update("news", 1, Map.of("subject", "新版基本药物目录解读"));
        news.findViewById(R.id.hyyw).performClick();
        assertTrue(ZyApp.shows(news, "新版基本药物目录发布"));
        assertEquals("新版基本药物目录发布", OldApp.tapRow(list, 1).getBundleExtra("data").getString("Subject"));
    }

    @Test
    public void eachNewsRowShowsEitherTheHeadlineOrTheListLine() {
        Activity news = drugNews();
        ListView list = news.findViewById(R.id.xListView);
        assertTrue(OldApp.await(() -> list.getChildCount() > 1)); // the pull header and the news (its picture may push the footer below)
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.message) != null) { // a news row, not the pull header or footer
                assertTrue(row.findViewById(R.id.message).isShown() != row.findViewById(R.id.textView_newstop).isShown());
            }
        }
        assertTrue(OldApp.await(() -> { // the headline's picture, as served (purple)
            android.graphics.drawable.Drawable picture = ((android.widget.ImageView) list.findViewById(R.id.imageView1_newstop)).getDrawable();
            return picture instanceof BitmapDrawable && Math.abs(Color.red(((BitmapDrawable) picture).getBitmap().getPixel(4, 4)) - 0x8E) < 12;
        }));
    }

    @Test
    public void theHeadlinesTitleReadsOnItsBlock() {
        ListView list = drugNews().findViewById(R.id.xListView);
        assertTrue(OldApp.await(() -> list.getChildCount() > 1));
        View headline = list.getChildAt(1); // the first news: the headline block (news_top)
        int title = ((TextView) headline.findViewById(R.id.textView_newstop)).getCurrentTextColor();
        Bitmap block = ((BitmapDrawable) headline.findViewById(R.id.Rel_top).getBackground()).getBitmap();
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(title, block.getPixel(4, 4)) >= 4.5); // 2.9 to 1 before
    }

    /** As the messages open the news (行业要闻, no tab tapped), that tab stands out as a tapped one does; and a tab tapped. */
    @Test
    public void theChosenCategorysTabStandsOutFromTheOthers() {
        Bundle industry = new Bundle();
        industry.putString("type", "行业要闻");
        Activity news = Robolectric.buildActivity(CXActivity.class, new Intent().putExtra("data", industry)).setup().get();
        assertTrue(ZyApp.shows(news, "新版基本药物目录发布"));
        standsOut(news.findViewById(R.id.hyyw), news.findViewById(R.id.ypzx));
        news.findViewById(R.id.ypzx).performClick();
        standsOut(news.findViewById(R.id.ypzx), news.findViewById(R.id.hyyw));
    }

    private static void standsOut(View chosenTab, View otherTab) {
        int chosen = footColour(chosenTab);
        int other = footColour(otherTab);
        int gap = Math.max(Math.abs(Color.red(chosen) - Color.red(other)), Math.max(
                Math.abs(Color.green(chosen) - Color.green(other)), Math.abs(Color.blue(chosen) - Color.blue(other))));
        assertTrue("tab colours " + Integer.toHexString(chosen) + " and " + Integer.toHexString(other), gap >= 64);
    }

    @Test
    public void showsTwelveNewsAtATimeAndARefreshFetchesThemAgain() {
        SimpleDateFormat clock = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String before = clock.format(new Date());
        for (int i = 1; i <= 12; i++) {
            Backend.store().insert("news", new HashMap<>(Map.of("type", "药品资讯", "subject", "资讯" + i, "updatedate", "2013-06-01",
                    "xwzy", "", "imageurl", "", "contenturl", "http://news-server.example:8999/news/x" + i + ".html")));
        }
        Activity news = drugNews();
        ListView list = news.findViewById(R.id.xListView);
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 14)); // the pull header, twelve news, the footer

        list.getAdapter().getView(13, null, list).performClick(); // 查看更多
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ZyApp.shows(news, "资讯12"));

        Backend.store().update("news", 3, Map.of("subject", "头孢类药物使用新提示"));
        list.getAdapter().getView(0, null, list).performClick(); // 下拉刷新
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ZyApp.shows(news, "头孢类药物使用新提示"));
        // the header tells when the list was last brought up to date (here by 查看更多)
        String shown = String.valueOf(((TextView) list.getAdapter().getView(0, null, list)).getText()).replaceAll(".*最近更新: ", "");
        assertTrue(shown, shown.compareTo(before) >= 0 && shown.compareTo(clock.format(new Date())) <= 0);

        // a pull down that starts on the header (which takes the touch) refreshes too
        Backend.store().update("news", 3, Map.of("subject", "头孢类药物使用最新提示"));
        View header = list.getChildAt(0);
        float y = (header.getTop() + header.getBottom()) / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 50, y + i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 50, y + 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ZyApp.shows(news, "头孢类药物使用最新提示"));
    }

    private static int footColour(View tab) {
        Bitmap bitmap = ((BitmapDrawable) tab.getBackground()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() - 1);
    }
}
