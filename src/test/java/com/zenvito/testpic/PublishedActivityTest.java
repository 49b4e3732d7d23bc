package com.zenvito.testpic;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.zenvito.OldApp;
import com.zenvito.friendscircle.ShareFriendActivity;
import com.zhuanyeban.yaya.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The friends circle's compose page (我的圈子): a draft kept while the user picks whom to remind, dropped on 取消. */
@RunWith(RobolectricTestRunner.class)
public class PublishedActivityTest {
    @Before
    public void setUp() {
        OldApp.startBackend();
        OldApp.signIn("13800000001");
    }

    @Test
    public void aDraftKeptForTheRemindListIsDroppedWhenTheEditIsGivenUp() throws Exception {
        PublishedActivity compose = Robolectric.buildActivity(PublishedActivity.class).setup().get();
        ((EditText) compose.findViewById(R.id.edit)).setText("草稿");
        compose.findViewById(R.id.imageView1).performClick(); // whom to remind: the draft is kept
        OldApp.nextStarted();
        PublishedActivity again = Robolectric.buildActivity(PublishedActivity.class).setup().get();
        assertEquals("草稿", ((EditText) again.findViewById(R.id.edit)).getText().toString());

        again.findViewById(R.id.btn_quxiao).performClick();
        assertEquals("放弃此次编辑？", OldApp.dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent feed = OldApp.nextStarted();
        assertEquals(ShareFriendActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("", ((EditText) Robolectric.buildActivity(PublishedActivity.class).setup().get().findViewById(R.id.edit)).getText().toString());
    }
}
