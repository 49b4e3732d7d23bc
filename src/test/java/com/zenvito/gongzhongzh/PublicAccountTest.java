package com.zenvito.gongzhongzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.OldApp;
import com.zenvito.goutong.Activity.ChatTest;
import com.zenvito.zy.ZyApp;
import com.zhuanyeban.yaya.R;

import backend.Backend;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Public accounts (公众号, from the older main screen's menu): a followed account's conversation shows its
 * message and takes the user's; the daily sign-in on its page gives credits.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountTest {
    @Before
    public void setUp() {
        OldApp.startBackend();
    }

    @Test
    public void conversationAndSignInForCredits() throws Exception {
        ZyApp.signIn("13800000001");
        for (String folder : new String[] {"yaya/TPublicMessage", "yaya/img/TPublicMessage", "yaya/MyMesslist"}) {
            new File(Environment.getExternalStorageDirectory(), folder).mkdirs(); // the start (Kaiji) makes them
        }
        Activity list = ZyApp.fromHub("公众号");
        ExpandableListView accounts = (ExpandableListView) list.findViewById(R.id.public_number_list_expandablelistview);
        assertTrue(OldApp.await(() -> accounts.getExpandableListAdapter() != null
                && accounts.getExpandableListAdapter().getGroupCount() == 1));
        accounts.expandGroup(0);
        accounts.performItemClick(null, 1, accounts.getItemIdAtPosition(1));
        Activity chat = OldApp.open(OldApp.nextStarted());
        assertTrue(chat instanceof TPublicUser_Chatting_Activity);
        assertTrue(ZyApp.shows(chat, "本周医药要闻"));

        ((EditText) chat.findViewById(R.id.et_shuru)).setText("请问下周有哪些新药上市");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("publicInbox", "sendTextContent", "请问下周有哪些新药上市") != null));
        TextView[][] lines = new TextView[1][]; // its row shows one side's message line, the other side's hidden
        assertTrue(OldApp.await(() -> (lines[0] = ChatTest.messageLines((ListView) chat.findViewById(R.id.listView1), "请问下周有哪些新药上市")) != null));
        assertEquals(1, (lines[0][0].isShown() ? 1 : 0) + (lines[0][1].isShown() ? 1 : 0));

        chat.findViewById(R.id.imageButton_help).performClick();
        Activity page = OldApp.open(OldApp.nextStarted());
        page.findViewById(R.id.public_number_details_sign).performClick();
        assertTrue(OldApp.await(() -> "101".equals(String.valueOf(Backend.store().find("users", "id", 1).get("credits")))));
        assertEquals(1, Backend.store().findAll("publicSignins", "userId", 1).size());
    }
}
