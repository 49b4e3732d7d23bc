/*
 * Robolectric tests of the points shop path EpcActivity, EpcDetailActivity, ExchangeActivity,
 * OrderActivity, driven against the back end store. follow takes the next activity started from
 * the application, checks its class and builds it from that intent, so each step must just have
 * launched the expected screen. send fills receiver, mobile and address, then taps the confirm
 * text. setUp gives the app's user 100 points: a 30-point good leaves 70, and a 300-point good is
 * refused. Other tests cover a server failure, a detail that failed to load and is retried, and a
 * long description that must scroll.
 */
package jx.doctor.ui.activity.me.epc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvonex.yaya.constant.AppDataManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Backend;
import jx.doctor.JxTests;
import jx.doctor.R;

/** The points shop: a good is bought with points, its order is listed and the points are taken. */
@RunWith(RobolectricTestRunner.class)
public class EpcActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        JxTests.signIn();
        // The local balance that the exchange screen checks before sending; 100 - 30 = 70 is what
        // the purchase test expects afterwards.
        AppDataManager.getInstance().getUser().setCredits(100);
    }

    private static <T extends Activity> T follow(Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so a second follow sees the next
        // launch and not the same one again.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void goodBoughtWithPointsBecomesAnOrder() {
        EpcActivity shop = Robolectric.buildActivity(EpcActivity.class).setup().get();
        ListView list = shop.findViewById(R.id.scrollable_view);
        // The list fills asynchronously, so at least three goods must be present before the price
        // and name are looked for.
        JxTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        assertFalse(JxTests.viewsShowing(shop, "30 象数").isEmpty()); // its price beside it
        JxTests.tap(shop, "临床指南合订本");

        EpcDetailActivity detail = follow(EpcDetailActivity.class);
        // Waiting for the description makes sure the detail reply has arrived before the exchange
        // button is tapped.
        JxTests.waitFor(() -> "常见病诊疗指南汇编".contentEquals(((android.widget.TextView) detail.findViewById(R.id.epc_detail_tv_description)).getText()));
        JxTests.tap(detail, "立即兑换");

        ExchangeActivity exchange = follow(ExchangeActivity.class);
        send(exchange);
        // The exchange screen finishes once the server has taken the order, and it launches the
        // order list, which follow then picks up.
        JxTests.waitFor(exchange::isFinishing);

        OrderActivity orders = follow(OrderActivity.class);
        // Two rows: the new order plus an order the back end already holds, which is shipped.
        JxTests.waitFor(() -> orders.getDataAdapter().getCount() == 2);
        ListView rows = orders.findViewById(R.id.scrollable_view);
        // Row 0 is the new order, so the list shows the newest order first.
        assertEquals("待发货", status(orders, 0, rows));
        assertEquals("已发货", status(orders, 1, rows)); // the order shipped before
        android.view.View first = orders.getDataAdapter().getView(0, null, rows);
        assertEquals("临床指南合订本", ((android.widget.TextView) first.findViewById(R.id.order_item_tv_name)).getText().toString());
        Map<String, Object> order = Backend.store().find("jx_orders", "goodName", "临床指南合订本");
        assertEquals("广州市越秀区1号", order.get("address"));
        // The server's balance and the app's copy both drop by the price, 100 - 30 = 70.
        assertEquals("70", String.valueOf(Backend.store().find("users", "mobile", JxTests.MOBILE).get("credits")));
        assertEquals(70, AppDataManager.getInstance().getUser().getCredits());
    }

    @Test
    public void goodDearerThanThePointsIsRefusedAndAnExchangeTheServerFailsOnIsToldInWords() {
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class,
                ExchangeActivityRouter.newIntent(RuntimeEnvironment.getApplication(), 3, "电子血压计", 300, "")).setup().get();
        // The price of 300 is above the 100 points given in setUp, so the exchange is refused with
        // 象数不足.
        send(exchange);
        JxTests.waitFor(() -> "象数不足".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // The refusal creates no order and leaves the balance untouched.
        assertEquals(null, Backend.store().find("jx_orders", "goodName", "电子血压计"));
        assertEquals(100, AppDataManager.getInstance().getUser().getCredits());

        Backend.store().update("users", 1, Map.of("credits", "")); // a balance the server cannot read: it fails (HTTP 500)
        // Clears the earlier toast, so the next wait sees only the reply to this send.
        org.robolectric.shadows.ShadowToast.reset();
        send(exchange);
        JxTests.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);

        assertEquals("服务器异常, 请稍后再试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(exchange.isFinishing()); // the form stays
        assertEquals(null, Backend.store().find("jx_orders", "goodName", "电子血压计"));
    }

    @Test
    public void aGoodThatDidNotComeLoadsOnRetryAndIsBought() {
        EpcActivity shop = Robolectric.buildActivity(EpcActivity.class).setup().get();
        JxTests.tap(shop, "临床指南合订本");
        // The old proxy port is saved so the finally block can put it back; the property is shared
        // by the whole JVM, so leaving it set would break every later request.
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1"); // the server out of reach
        EpcDetailActivity detail;
        try {
            JxTests.awaitNoConnectionKept();
            detail = follow(EpcDetailActivity.class);
            JxTests.awaitNoConnectionKept(); // the good was asked for and did not come
        } finally {
            System.setProperty("https.proxyPort", port);
        }

        // With the port restored, tapping the retry text loads the good again.
        JxTests.tap(detail, "加载失败, 点击重试");
        JxTests.waitFor(() -> !JxTests.viewsShowing(detail, "30 象数").isEmpty());
        JxTests.tap(detail, "立即兑换");
        // The price loaded on retry is passed on to the exchange screen as the epn extra, 30.
        assertEquals(30, follow(ExchangeActivity.class).getIntent().getIntExtra("epn", 0));
    }

    /** A good with a long description: the page dragged up to its end brings 立即兑换 into sight. */
    @Test
    public void aGoodsLongDescriptionScrollsToItsExchangeButton() {
        // Forty repeated lines make the description taller than the screen, so the exchange button
        // starts out of sight.
        Backend.store().update("jx_goods", 2, Map.of("description", "常见病诊疗指南汇编, 内外妇儿各科\n".repeat(40)));
        EpcActivity shop = Robolectric.buildActivity(EpcActivity.class).setup().get();
        JxTests.tap(shop, "临床指南合订本");
        EpcDetailActivity detail = follow(EpcDetailActivity.class);
        JxTests.waitFor(() -> !JxTests.viewsShowing(detail, "30 象数").isEmpty());
        android.view.View page = detail.getWindow().getDecorView(); // the finger drags the page up to its end
        com.jalvonex.yaya.Yaya.dragUp(page, 400, 100);
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect returns true only when part of the button lies on screen.
        assertTrue(detail.findViewById(R.id.epc_detail_tv_exchange).getGlobalVisibleRect(shown)); // in sight (never, before)
    }

    /** The status that the order list's row shows. */
    private static String status(OrderActivity orders, int row, ListView rows) {
        // Builds a fresh row view from the adapter, so it reads the text the adapter binds for
        // that position rather than a view on screen.
        return ((android.widget.TextView) orders.getDataAdapter().getView(row, null, rows).findViewById(R.id.order_item_tv_status)).getText().toString();
    }

    /** The form filled (receiver, mobile, address) and 确认兑换 tapped. */
    private static void send(ExchangeActivity exchange) {
        ((EditText) exchange.findViewById(R.id.exchange_et_receiver)).setText("张医生");
        ((EditText) exchange.findViewById(R.id.exchange_et_mobile)).setText(JxTests.MOBILE);
        ((EditText) exchange.findViewById(R.id.exchange_et_address)).setText("广州市越秀区1号");
        JxTests.tap(exchange, "确认兑换");
    }
}
