/*
 * Drives the notice screen through Robolectric, reached the way a user reaches it: signed in, the
 * me tab tapped on the main screen, and its message entry clicked. The test backend's store holds
 * the data. Each test reads rows from the current tab's list through page(), taps them, and checks
 * the next started intent or the store. Some tests rebuild the screen afresh, or change the
 * signed-in token or user first, so that the next load shows what the server returns then.
 * Yaya.reset after each test clears what the test changed.
 */
package com.jalvonex.yaya.module.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.Backend;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.okhttp.OkHttpHelper;
import com.jalvonex.yaya.model.UserInfo;
import com.jalvonex.yaya.utils.EasyAES;
import com.jalvonex.yaya.module.main.MainActivity;

import java.util.List;

import jx.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The me tab's messages and notices: the server's two lists; a message is marked read and opens its meeting, a notice its page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NoticeActivityTest {
    /**
     * The screen under test: built in setUp, and rebuilt by the tests that need a fresh load.
     */
    private NoticeActivity notices;

    @Before
    public void setUp() {
        // Signing in has to come first, since the main screen and the notice lists load as the
        // signed-in user.
        Yaya.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Yaya.tapText(main, "我的"); // the tab bar
        main.findViewById(R.id.stv_meassage).performClick();
        // The click only records the started intent, so the notice screen is built from that same
        // intent to get the extras the main screen passed.
        Intent next = Yaya.nextStarted();
        assertEquals(NoticeActivity.class.getName(), next.getComponent().getClassName());
        notices = Robolectric.buildActivity(NoticeActivity.class, next).setup().get();
        // Lets the lists' first loads finish before any test reads rows.
        Yaya.idle();
    }

    @After
    public void tearDown() {
        Yaya.reset();
    }

    /**
     * The list of whichever tab the pager shows: the adapter is asked for the fragment at the
     * current position, and the first RecyclerView under its view is returned.
     */
    private RecyclerView page() {
        ViewPager pager = notices.findViewById(lib.jx.R.id.vp);
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return (RecyclerView) Yaya.firstOf(tab.getView(), RecyclerView.class);
    }

    @Test
    public void aMessageIsMarkedReadAndOpensItsMeeting() {
        List<String> texts = Yaya.texts(notices);
        assertTrue(texts.toString(), texts.contains("您关注的会议已上线"));
        // The messages tab is the one shown at first, so no tab tap comes before this.
        Yaya.tapRow(page(), "您关注的会议已上线");

        Intent details = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.meeting.MeetingDetailsActivity", details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("meetId"));
        // Opening the message writes exactly one read record for user 1 in the store.
        assertEquals(1, Backend.store().findAll("messageReads", "userId", 1).size());
        // a meeting's start message shows the meeting's start time
        assertTrue(texts.toString(), texts.contains("会议开始时间：" + lib.app.util.DateUtil2.formatTime(4102444800000L, "yyyy/MM/dd HH:mm")));
    }

    @Test
    public void aNoticeOpensItsPage() {
        Yaya.tapText(notices, "通知");
        Yaya.tapRow(page(), "新版本已发布");

        Intent web = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.webview.CommonActivity", web.getComponent().getClassName());
        assertEquals("https://notice.example/2", web.getStringExtra("url"));

        // The second tap needs no return to the list, because tapping only records the intent and
        // the notice screen stays in front.
        Yaya.tapRow(page(), "高血压诊疗考核已开放"); // a meeting's notice opens the meeting
        Intent details = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.meeting.MeetingDetailsActivity", details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("meetId"));
    }

    @Test
    public void aNoticesPageShowsThePagesTitle() {
        Yaya.tapText(notices, "通知");
        Yaya.tapRow(page(), "新版本已发布"); // opened without a title of its own
        // The intent carries no title, so the toolbar can only get one from the page the web view
        // loads.
        android.app.Activity page = Robolectric.buildActivity(com.jalvonex.yaya.module.webview.CommonActivity.class, Yaya.nextStarted()).setup().get();
        Yaya.idle();
        android.webkit.WebView web = (android.webkit.WebView) Yaya.firstOf(page.getWindow().getDecorView(), android.webkit.WebView.class);
        // The chrome client the screen registered is called directly, just as a loaded page would
        // call it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "系统通知"); // the title of the page served there, as the web view reads it
        assertEquals("系统通知", ((android.widget.TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void aNoticeOpenedShowsReadWhenTheNoticesAreOpenedAgain() {
        Yaya.tapText(notices, "通知");
        Yaya.tapRow(page(), "新版本已发布");
        assertFalse(noticeShownUnread());
    }

    @Test
    public void aNoticeReadByOneUserIsStillUnreadForTheNext() {
        Yaya.tapText(notices, "通知");
        Yaya.tapRow(page(), "新版本已发布");
        // A second user logs in through the API, and the token and the stored user are both
        // replaced, so the rebuilt list loads as that user.
        UserInfo next = HttpClient.getApiService().login("13800000002", EasyAES.encryptString("123456"), null)
                .blockingFirst().getData();
        OkHttpHelper.setToken(next.getToken());
        AppDataManager.getInstance().setUser(next);
        assertTrue(noticeShownUnread());
    }

    @Test
    public void messagesRefusedByTheServerShowTheError() {
        // Set before the screen is built, so the first load already uses a token the server
        // refuses.
        OkHttpHelper.setToken("signed-out-elsewhere"); // the server asks to log in again (1001)
        notices = Robolectric.buildActivity(NoticeActivity.class, new Intent()).setup().get();
        Yaya.idle();
        assertTrue(Yaya.texts(notices).toString(), Yaya.texts(notices).contains("网络不给力，加载失败"));
    }

    /** Each tab pulled down while the server is out of reach, then pulled up at its end once it is back. */
    @Test
    public void aPullUpAfterAPullThatFailedEndsItsLoading() {
        for (String tab : new String[] {"消息", "通知"}) {
            Yaya.tapText(notices, tab);
            // The list's parent is taken to be the refresh layout, which the shared helper pulls
            // down and up for the named tab.
            com.jalvonex.yaya.module.ModuleTesting.pullUpAfterAFailedPull((com.scwang.smartrefresh.layout.SmartRefreshLayout) page().getParent(), tab);
        }
    }

    @Test
    public void anUnreadMessageShowsItsDot() {
        // Looks at the first row on the messages tab, whose message is still unread.
        View dot = page().getChildAt(0).findViewById(R.id.v_dot);
        // A visible dot with no width or no background would not be seen, so all three are
        // checked.
        assertTrue(dot.isShown() && dot.getWidth() > 0 && dot.getBackground() != null);
    }

    /** Whether the notices, opened afresh, show the notice 新版本已发布 with its unread dot. */
    private boolean noticeShownUnread() {
        // A new screen reloads the notices from the server, so the read state shown is the one
        // stored there.
        notices = Robolectric.buildActivity(NoticeActivity.class, new Intent()).setup().get();
        Yaya.tapText(notices, "通知");
        RecyclerView list = page();
        // Only rows laid out as children are searched, and the first row holding the title decides
        // the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Yaya.texts(list.getChildAt(i)).contains("新版本已发布")) {
                return list.getChildAt(i).findViewById(R.id.v_dot).getVisibility() == View.VISIBLE;
            }
        }
        // Reached only when no row shows the notice; the texts that were shown go into the
        // message.
        throw new AssertionError("no notice in " + Yaya.texts(list));
    }
}
