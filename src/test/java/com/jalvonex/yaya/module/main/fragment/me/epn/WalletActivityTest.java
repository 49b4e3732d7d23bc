/*
 * Exercises the wallet and top-up screens against the in-process Backend store. setUp signs in and
 * builds WalletActivity. Its controller is kept so tests can pause and resume it, which makes the
 * wallet read its balance again. Top-ups go through RechargeActivity, opened from the wallet's
 * recharge button. Results are checked both in the store (orders, the user's credits) and on
 * screen, at ten credits a yuan. One test destroys every screen and clears static state to act as
 * a cold restart before buying again.
 */
package com.jalvonex.yaya.module.main.fragment.me.epn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.constant.AppDataManager;

import backend.Backend;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jx.doctor.R;

/** The wallet: the balance, its transactions from the server, and a top-up paid through Alipay. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    /**
     * Kept next to the activity so tests can drive its lifecycle; pause then resume is how they
     * make the wallet reload.
     */
    private org.robolectric.android.controller.ActivityController<WalletActivity> walletScreen;
    private WalletActivity wallet;

    @Before
    public void setUp() {
        Yaya.signIn();
        walletScreen = Robolectric.buildActivity(WalletActivity.class).setup();
        wallet = walletScreen.get();
    }

    @After
    public void tearDown() {
        b.a_2.setPaidForTest(false);
        Yaya.reset();
    }

    @Test
    public void transactionsAreListed() {
        // The signed-in user starts with 100 credits, and the later tests count from this.
        assertEquals("100", ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());
        wallet.findViewById(R.id.tv_wallet_detail).performClick();
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, Yaya.nextStarted()).setup().get();
        Yaya.idle();

        List<String> texts = Yaya.texts(detail);
        // each row: what, amount, with whom, kind
        assertEquals(List.of("购买会议", "-20", "协和医学会", "支付"), texts.subList(texts.indexOf("购买会议"), texts.indexOf("购买会议") + 4));
        assertEquals(List.of("充值", "+100", "支付宝", "充值"), texts.subList(texts.indexOf("充值"), texts.indexOf("充值") + 4));
        assertEquals(List.of("学习奖励", "+20", "协和医学会", "奖励"), texts.subList(texts.indexOf("学习奖励"), texts.indexOf("学习奖励") + 4));
        // Indexes into the flattened screen texts give the row order: the reward row comes first
        // and the recharge row last.
        assertTrue(texts.toString(), texts.indexOf("学习奖励") < texts.indexOf("购买会议") && texts.indexOf("购买会议") < texts.indexOf("充值")); // newest first
    }

    @Test
    public void unpaidTopUpLeavesTheBalance() {
        RechargeActivity recharge = openRecharge();
        ((EditText) recharge.findViewById(R.id.ed_money)).setText("5");
        recharge.findViewById(R.id.tv_ok).performClick();
        Yaya.idle();

        // The order is looked up by its amount of 5; the unpaid flow leaves it waiting for the
        // buyer, so no credits are added.
        assertEquals("WAIT_BUYER_PAY", Backend.store().find("orders", "totalAmount", 5).get("status"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The balance stays at its starting 100.
        assertEquals(100, AppDataManager.getInstance().getUser().getCredits());
    }

    @Test
    public void paidTopUpAddsTenCreditsAYuan() {
        b.a_2.setPaidForTest(true);
        RechargeActivity recharge = openRecharge();
        ((EditText) recharge.findViewById(R.id.ed_money)).setText("5");
        // 5 yuan at ten credits a yuan shows 50 before anything is paid.
        assertEquals("50", ((TextView) recharge.findViewById(R.id.tv_recharge)).getText().toString()); // the credits it will bring
        recharge.findViewById(R.id.tv_ok).performClick();
        Yaya.idle();

        // 100 + 50 = 150, in the app's user and on the recharge screen alike.
        assertEquals(150, AppDataManager.getInstance().getUser().getCredits());
        assertEquals("150", ((TextView) recharge.findViewById(R.id.tv_balance)).getText().toString());
        // Resuming makes the wallet reload, so it must now show the server's 150 and not the 100
        // it read at setup.
        walletScreen.pause().resume(); // back in the wallet
        Yaya.idle(); // and the balance the server now has
        assertEquals("150", ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void aMeetingBoughtIsTakenFromTheBalanceShown() throws Exception {
        com.jalvonex.yaya.module.meeting.MeetingDetailsActivity meeting = Robolectric.buildActivity(com.jalvonex.yaya.module.meeting.MeetingDetailsActivity.class,
                new android.content.Intent().putExtra(com.jalvonex.yaya.module.meeting.MeetingDetailsActivity.MEETID, "2")).setup().get();
        // Waits until the details have loaded, because the attend button needs the meeting's data.
        Yaya.await(() -> ((TextView) meeting.findViewById(R.id.tv_unit_title)).getText().length() > 0);
        meeting.findViewById(R.id.btn_attend).performClick(); // 30象数 购买
        Yaya.tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认支付");
        // Waits until the stored user on the server drops from 100 to 70, which means the
        // 30-credit price was taken.
        Yaya.await(() -> ((Number) Yaya.storedUser().get("credits")).intValue() == 70);

        // A newly built wallet must read the new 70 and not a balance held from before the
        // purchase.
        WalletActivity again = Robolectric.buildActivity(WalletActivity.class).setup().get(); // the wallet opened from 我的
        Yaya.idle();
        assertEquals("70", ((TextView) again.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void aTopUpPaidFromAMeetingStillBuysItAtTheNextStart() throws Exception {
        // Credits are set to 0 on the server, so the 30-credit meeting cannot be paid from the
        // balance and the dialog offers a top-up.
        Backend.store().update("users", 1, java.util.Map.of("credits", 0));
        walletScreen.pause().resume(); // the wallet reads the server's balance, none, and keeps it
        Yaya.idle();
        b.a_2.setPaidForTest(true);
        org.robolectric.android.controller.ActivityController<com.jalvonex.yaya.module.meeting.MeetingDetailsActivity> meeting = meeting2();
        meeting.get().findViewById(R.id.btn_attend).performClick(); // 30象数 购买
        Yaya.tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "充值象数");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, Yaya.nextStarted()).setup().get();
        ((EditText) recharge.findViewById(R.id.ed_money)).setText("5");
        recharge.findViewById(R.id.tv_ok).performClick(); // 支付成功: 50
        Yaya.idle();

        // the app ends and is started again from its icon: what it stored stays, nothing of it in memory
        recharge.finish();
        meeting.pause().stop().destroy();
        walletScreen.pause().stop().destroy();
        org.robolectric.util.ReflectionHelpers.setStaticField(com.jalvonex.yaya.constant.AppDataManager.class, "sInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.jalvonex.yaya.http.okhttp.OkHttpHelper.class, "sToken", "");
        // Clearing the intents started earlier makes nextStarted return only the launches of the
        // restart.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the screens started before
        Robolectric.buildActivity(jx.doctor.ui.activity.SplashActivity.class).setup();
        Yaya.idle();
        Yaya.idle(); // its second
        Robolectric.buildActivity(jx.doctor.ui.activity.AdActivity.class, Yaya.nextStarted()).setup();
        // With a stored login, the ad screen goes straight to the main screen rather than to
        // login.
        assertEquals(com.jalvonex.yaya.module.main.MainActivity.class.getName(), Yaya.nextStarted().getComponent().getClassName());
        meeting2().get().findViewById(R.id.btn_attend).performClick();
        Yaya.tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认支付"); // 您的剩余象数不足所需象数值, before
        // 0 + 50 from the top-up − 30 for the meeting = 20 on the server, so the purchase went
        // through after the restart.
        Yaya.await(() -> ((Number) Yaya.storedUser().get("credits")).intValue() == 20);
    }

    /** 会议详情 of 心衰新指南解读 (30象数), once it came. */
    private static org.robolectric.android.controller.ActivityController<com.jalvonex.yaya.module.meeting.MeetingDetailsActivity> meeting2() throws InterruptedException {
        org.robolectric.android.controller.ActivityController<com.jalvonex.yaya.module.meeting.MeetingDetailsActivity> meeting = Robolectric.buildActivity(
                com.jalvonex.yaya.module.meeting.MeetingDetailsActivity.class,
                new android.content.Intent().putExtra(com.jalvonex.yaya.module.meeting.MeetingDetailsActivity.MEETID, "2")).setup();
        Yaya.await(() -> ((TextView) meeting.get().findViewById(R.id.tv_unit_title)).getText().length() > 0);
        return meeting;
    }

    @Test
    public void anAmountTypedPastWhatTheTopUpCountsStopsAtEightDigits() {
        EditText amount = openRecharge().findViewById(R.id.ed_money);
        amount.setText("3000000000"); // 3 billion yuan, past what the screen counts (an int), ended the app
        // Only the first eight digits are kept, so 3000000000 becomes 30000000. At ten credits a
        // yuan that is 300000000, which still fits an int.
        assertEquals("30000000", amount.getText().toString());
    }

    /**
     * Taps the wallet's recharge button and builds RechargeActivity from the intent it started, so
     * each test uses the screen the wallet itself launched.
     */
    private RechargeActivity openRecharge() {
        wallet.findViewById(R.id.tv_wallet_recharge).performClick();
        return Robolectric.buildActivity(RechargeActivity.class, Yaya.nextStarted()).setup().get();
    }
}
