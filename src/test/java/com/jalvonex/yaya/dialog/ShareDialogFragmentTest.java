package com.jalvonex.yaya.dialog;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jx.doctor.R;

/** The share sheet of a meeting: a share to WeChat goes to ShareSDK, whose answer the user hears. */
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

    @Test
    public void meetingIsSharedToWeChat() {
        MeetingDetailsActivity details = Robolectric.buildActivity(MeetingDetailsActivity.class, new Intent()
                .putExtra(MeetingDetailsActivity.MEETID, "1").putExtra(MeetingDetailsActivity.TITLE, "高血压诊疗进展")).setup().get();
        Yaya.idle();
        details.findViewById(R.id.toolbar_rightBtn).performClick();
        Yaya.idle();
        DialogFragment sheet = (DialogFragment) details.getSupportFragmentManager().getFragments().get(
                details.getSupportFragmentManager().getFragments().size() - 1);
        Yaya.tapText(sheet.getDialog().getWindow().getDecorView(), "微信好友");

        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
    }
}
