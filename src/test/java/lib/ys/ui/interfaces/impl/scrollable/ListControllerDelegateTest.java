package lib.ys.ui.interfaces.impl.scrollable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import jx.doctor.JxTests;
import jx.doctor.ui.activity.me.epc.OrderActivity;
import jx.doctor.ui.activity.me.epc.EpcActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A list page loads its first page, more at the bottom, everything again on a pull, and says when it is empty;
 * a short page is the last, a page that failed is asked again from the footer.
 */
@RunWith(RobolectricTestRunner.class)
public class ListControllerDelegateTest {

    private EpcActivity page;

    /** Started before the Application makes its HTTP client, so that the client trusts the stand-in. */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        for (int i = 0; i < 22; i++) {
            Map<String, Object> good = new LinkedHashMap<>();
            good.put("name", "商品" + i);
            good.put("epn", 10);
            Backend.store().insert("jx_goods", good);
        }
    }

    private void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    private int shown() {
        return page.getDataAdapter().getCount();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int row = 0; row < shown(); row++) {
            names.add(((jx.doctor.model.me.Epc) page.getDataAdapter().getItem(row)).getString(jx.doctor.model.me.Epc.EpcKey.name));
        }
        return names;
    }

    private void pull() throws Exception {
        SwipeRefreshLayout layout = page.findViewById(lib.ys.R.id.layout_scrollable);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void pagesRefreshesAndShowsEmpty() throws Exception {
        page = Robolectric.buildActivity(EpcActivity.class).setup().get();
        // 3 goods of the seed and 22 more: the first page holds 20.
        await(() -> shown() == 20);

        ListView list = page.findViewById(lib.ys.R.id.scrollable_view);
        // The last good (the two footers after it cannot be selected).
        list.setSelection(shown() - 1);
        await(() -> shown() == 25);

        for (Map<String, Object> good : Backend.store().all("jx_goods")) {
            Backend.store().delete("jx_goods", good.get("id"));
        }
        pull();
        await(() -> shown() == 0);
        TextView empty = page.findViewById(lib.app.R.id.empty_footer_tv);
        assertEquals(View.VISIBLE, ((View) empty.getParent()).getVisibility());
        assertEquals("暂时没有相关内容", empty.getText().toString());
    }

    @Test
    public void aShortPageIsTheLast() {
        page = Robolectric.buildActivity(EpcActivity.class).setup().get();
        await(() -> shown() == 20);
        ListView list = page.findViewById(lib.ys.R.id.scrollable_view);
        list.setSelection(shown() - 1);
        await(() -> shown() == 25);
        TextView footer = loadMoreFooter(list);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("没有更多了", footer.getText().toString());

        // five came of twenty asked: no more is asked for, even once there would be
        Map<String, Object> good = new LinkedHashMap<>();
        good.put("name", "新商品");
        Backend.store().insert("jx_goods", good);
        list.setSelection(shown() - 1);
        shadowOf(Looper.getMainLooper()).idle(); // laid out at the bottom: a page asked for would show its footer loading at once
        assertEquals("没有更多了", footer.getText().toString());
        assertEquals(25, shown());
    }

    @Test
    public void aPageThatFailedIsAskedAgainByATapOnTheFooter() {
        JxTests.signIn();
        Map<String, Object> user = Backend.store().find("users", "mobile", JxTests.MOBILE);
        for (int i = 0; i < 24; i++) { // and the seed's shipped order: 25
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("userId", user.get("id"));
            order.put("goodName", "商品" + i);
            order.put("epn", 10);
            Backend.store().insert("jx_orders", order);
        }
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        await(() -> orders.getDataAdapter().getCount() == 20);

        // the session ends (a sign-in elsewhere) before the next page
        Object token = user.get("token");
        Backend.store().update("users", user.get("id"), Collections.singletonMap("token", "elsewhere"));
        ListView list = orders.findViewById(lib.ys.R.id.scrollable_view);
        // down to the bottom: the last row, then past it (a row is taller than the screen)
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollListBy(2 * list.getHeight());
        TextView footer = loadMoreFooter(list);
        await(() -> "加载失败, 点击重试".equals(footer.getText().toString()));
        assertEquals(20, orders.getDataAdapter().getCount());

        Backend.store().update("users", user.get("id"), Collections.singletonMap("token", token));
        footer.performClick();
        await(() -> orders.getDataAdapter().getCount() == 25);
    }

    @Test
    public void aFirstPageThatFailedOffersRetry() {
        JxTests.signIn();
        Map<String, Object> user = Backend.store().find("users", "mobile", JxTests.MOBILE);
        Backend.store().update("users", user.get("id"), Collections.singletonMap("token", "elsewhere"));
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        await(() -> !JxTests.viewsShowing(orders, "加载失败, 点击重试").isEmpty());

        Backend.store().update("users", user.get("id"), Collections.singletonMap("token", user.get("token")));
        JxTests.tap(orders, "加载失败, 点击重试");
        await(() -> orders.getDataAdapter().getCount() == 1);
        assertTrue(JxTests.viewsShowing(orders, "加载失败, 点击重试").isEmpty());
    }

    @Test
    public void aPullThatFailedLeavesTheNextPageToLoadOnceTheServerIsBack() throws Exception {
        page = Robolectric.buildActivity(EpcActivity.class).setup().get();
        await(() -> shown() == 20);
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1"); // the server out of reach
        try {
            JxTests.awaitNoConnectionKept();
            pull();
            await(() -> !page.isLoading());
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        assertEquals(20, shown());

        ListView list = page.findViewById(lib.ys.R.id.scrollable_view);
        list.setSelection(shown() - 1); // down to the bottom
        await(() -> shown() == 25);
    }

    @Test
    public void aPullWhileTheNextPageLoadsShowsTheFirstPageAlone() throws Exception {
        page = Robolectric.buildActivity(EpcActivity.class).setup().get();
        await(() -> shown() == 20);
        List<String> firstPage = names();
        ListView list = page.findViewById(lib.ys.R.id.scrollable_view);
        list.setSelection(shown() - 1); // at the bottom: the next page is asked for, its reply not yet handed to the screen
        for (long until = System.currentTimeMillis() + 30_000; !page.isLoading() && System.currentTimeMillis() < until; ) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // one task at a time (idle() would also run the reply come meanwhile)
        }
        okhttp3.OkHttpClient client = org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getStaticField(lib.network.NetworkClient.class, "provider"), "client");
        long end = System.currentTimeMillis() + 30_000;
        while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertTrue(page.isLoading()); // its reply read, waiting for the main thread
        pull(); // while that page is on its way
        await(() -> !page.isLoading());
        // the first page on top, in its order (the list, still at its bottom, may have gone on), each good once
        assertEquals(firstPage, names().subList(0, 20));
        assertEquals(shown(), new HashSet<>(names()).size());
    }

    /** The footer that says whether more is loading, failed or ends the list: the list's last. */
    private static TextView loadMoreFooter(ListView list) {
        return (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
    }
}
