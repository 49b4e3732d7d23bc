package com.jalvonex.yaya.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jx.doctor.R;
import jx.doctor.ui.activity.home.BannerActivity;
import jx.doctor.ui.activity.home.BannerActivityRouter;

/** The share sheets: a meeting's share to WeChat goes to ShareSDK, whose answer the user hears; a banner page's sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {
    @Before
    public void setUp() {
        Yaya.signIn();
    }

    @After
    public void tearDown() {
        Yaya.reset();
    }

    /**
     * Without WeChat on the phone the share fails, as the SDK answers; with WeChat the same share again is put off (no WeChat runs here).
     * The answer comes once the user is back from WeChat, when the sheet, closed at the tap, is gone.
     */
    @Test
    public void meetingIsSharedToWeChat() {
        MeetingDetailsActivity details = Robolectric.buildActivity(MeetingDetailsActivity.class, new Intent()
                .putExtra(MeetingDetailsActivity.MEETID, "1").putExtra(MeetingDetailsActivity.TITLE, "高血压诊疗进展")).setup().get();
        Yaya.idle();
        shareToWeChat(details);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        shareToWeChat(details);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
    }

    private static void shareToWeChat(MeetingDetailsActivity details) {
        details.findViewById(R.id.toolbar_rightBtn).performClick();
        Yaya.idle();
        DialogFragment sheet = (DialogFragment) details.getSupportFragmentManager().getFragments().get(
                details.getSupportFragmentManager().getFragments().size() - 1);
        sheet.getDialog().findViewById(R.id.btn_wechat).performClick(); // 微信好友
        details.getSupportFragmentManager().executePendingTransactions(); // the sheet closed before the answer
        Yaya.idle();
    }

    /** A banner page's share button opens the app's share sheet (no report there); WeChat is not installed here. */
    @Test
    public void bannerPageOffersItsShareSheet() {
        ActivityController<BannerActivity> page = Robolectric.buildActivity(BannerActivity.class, BannerActivityRouter.newIntent(
                RuntimeEnvironment.getApplication(), "https://app.meeting.example/forum", "论坛")).setup();
        ((ViewGroup) page.get().getNavBar().getChildAt(2)).getChildAt(0).performClick();
        Yaya.idle();
        View sheet = ((DialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("ShareDialog")).getDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("微信好友", "朋友圈", "微博", "取消"), Yaya.texts(sheet));
        Yaya.tapText(sheet, "微信好友");

        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        page.destroy();
    }
}
