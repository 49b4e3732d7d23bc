package com.zenvito.gongzhongzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.OldApp;
import com.zenvito.goutong.Activity.ChatTest;
import com.zenvito.zy.ZyApp;
import com.zhuanyeban.yaya.R;

import backend.Backend;

import java.io.File;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

    /** The account's history (历史消息), from the conversation's account page: its list, once its messages are read. */
    private static ListView history(Activity chat) throws Exception {
        chat.findViewById(R.id.imageButton_help).performClick();
        OldApp.open(OldApp.nextStarted()).findViewById(R.id.public_number_details_record).performClick();
        ListView history = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> history.getAdapter() != null)); // read by a thread of its own
        return history;
    }

    /** The conversation with the followed account, opened from 公众号. */
    private static Activity conversation() throws Exception {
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
        opened = Robolectric.buildActivity(TPublicUser_Chatting_Activity.class, OldApp.nextStarted()).setup();
        // its first fetch of the account's messages (at once, on a timer thread) has listed them
        ListView rows = (ListView) opened.get().findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2)); // more than its header and footer
        return opened.get();
    }

    private static ActivityController<TPublicUser_Chatting_Activity> opened;

    @After
    public void tearDown() {
        opened.pause().stop(); // its refresh timer ends instead of polling into the next test
        it.sephiroth.demo.slider.widget.MyApplication.f().b((java.util.ArrayList) null); // the messages list it kept is not the next test's user's
    }

    @Test
    public void conversationAndSignInForCredits() throws Exception {
        Activity chat = conversation();
        assertTrue(chat instanceof TPublicUser_Chatting_Activity);
        assertTrue(ZyApp.shows(chat, "本周医药要闻"));
        ListView rows = (ListView) chat.findViewById(R.id.listView1); // and the picture the account sent (36 px, kept and shown at half size)
        assertTrue(OldApp.await(() -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                View row = rows.getAdapter().getView(i, null, rows);
                for (int image : new int[] {R.id.imgC, R.id.imgD}) {
                    ImageView picture = row.findViewById(image);
                    if (picture != null && picture.getDrawable() instanceof BitmapDrawable
                            && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 18) {
                        return true;
                    }
                }
            }
            return false;
        }));

        ((EditText) chat.findViewById(R.id.et_shuru)).setText("请问下周有哪些新药上市");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("publicInbox", "sendTextContent", "请问下周有哪些新药上市") != null));
        // its row shows one side's message line, the other side's hidden: the user's own on side B, beside the user's picture; the account's on side A
        assertTrue(OldApp.await(() -> ChatTest.shownSide((ListView) chat.findViewById(R.id.listView1), "请问下周有哪些新药上市") == 1));
        assertEquals(0, ChatTest.shownSide((ListView) chat.findViewById(R.id.listView1), "本周医药要闻摘要"));

        chat.findViewById(R.id.imageButton_help).performClick();
        Activity page = OldApp.open(OldApp.nextStarted());
        page.findViewById(R.id.public_number_details_sign).performClick();
        assertTrue(OldApp.await(() -> "101".equals(String.valueOf(Backend.store().find("users", "id", 1).get("credits")))));
        assertEquals(1, Backend.store().findAll("publicSignins", "userId", 1).size());
        chat.findViewById(R.id.imageButton_help).performClick(); // opened again the same day: signed in already
        TextView sign = OldApp.open(OldApp.nextStarted()).findViewById(R.id.public_number_details_sign);
        assertTrue(OldApp.await(() -> "已签到".contentEquals(sign.getText())));
        page.findViewById(R.id.public_number_details_record).performClick(); // 历史消息
        assertTrue(ZyApp.shows(OldApp.open(OldApp.nextStarted()), "本周医药要闻"));
    }

    @Test
    public void aMessageTheAccountRefusesSaysWhyAndIsNotListedAsSent() throws Exception {
        Activity chat = conversation();
        for (java.util.Map<String, Object> follow : Backend.store().findAll("publicFollows", "userId", 1)) {
            Backend.store().delete("publicFollows", follow.get("id")); // unfollowed meanwhile
        }
        ((EditText) chat.findViewById(R.id.et_shuru)).setText("请问下周有哪些新药上市");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(OldApp.await(() -> "请先关注".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ZyApp.holds(chat.findViewById(R.id.listView1), "请问下周有哪些新药上市"));
    }

    @Test
    public void aPullDownOnTheConversationEndsThere() throws Exception {
        ListView rows = (ListView) conversation().findViewById(R.id.listView1);
        TextView header = (TextView) rows.getAdapter().getView(0, null, rows); // the list's own header
        header.performClick(); // a pull at the list's top
        assertEquals("下拉刷新", header.getText().toString());
    }

    /** An article tapped in the conversation opens in full: a long one scrolls to its end and its picture. */
    @Test
    public void anArticleInTheConversationOpensInFull() throws Exception {
        String text = "本月新药上市一览\n".repeat(40);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Backend.store().insert("publicMessages", new java.util.HashMap<>(java.util.Map.ofEntries(java.util.Map.entry("to", 1),
                java.util.Map.entry("senderId", "9"), java.util.Map.entry("senderName", "医药资讯"), java.util.Map.entry("groupId", "1"),
                java.util.Map.entry("mesgType", "text-image"), java.util.Map.entry("sendTitle", "新药速览"),
                java.util.Map.entry("sendTextContent", text), java.util.Map.entry("sendTime", "2013-05-07 08:00:00"),
                java.util.Map.entry("sendImage", java.util.Base64.getEncoder().encodeToString(jpeg.toByteArray())),
                java.util.Map.entry("sendType", "1"), java.util.Map.entry("readFlag", "0"), java.util.Map.entry("readCount", "0"),
                java.util.Map.entry("delivered", false))));
        Activity chat = conversation();
        assertTrue(ZyApp.shows(chat, "新药速览"));
        ListView rows = (ListView) chat.findViewById(R.id.listView1);
        rows.performItemClick(null, rows.getAdapter().getCount() - 2, 0); // the article, last above the list's footer
        Activity article = OldApp.open(OldApp.nextStarted());
        assertEquals(text, ((TextView) article.findViewById(R.id.textView3)).getText().toString());
        ImageView articlePicture = article.findViewById(R.id.imageButton1);
        assertTrue(((BitmapDrawable) articlePicture.getDrawable()).getBitmap() != null);
        View page = article.getWindow().getDecorView(); // the reader's finger drags the page up to its end
        com.jalvonex.yaya.Yaya.dragUp(page, 400, 40);
        assertTrue(articlePicture.getGlobalVisibleRect(new android.graphics.Rect())); // in sight (never, before)

        ListView history = history(chat); // and from the account's history
        history.performItemClick(null, history.getAdapter().getCount() - 1, 0);
        ImageView picture = OldApp.open(OldApp.nextStarted()).findViewById(R.id.imageButton1);
        assertTrue(picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap() != null);
    }

    @Test
    public void aPhotoTakenInTheConversationShowsInItsRow() throws Exception {
        Activity chat = conversation();
        chat.findViewById(R.id.btn_paizhao).performClick();
        ChatTest.photoWrittenWhereTold(chat);
        assertTrue(OldApp.await(() -> Backend.store().find("publicInbox", "mesgType", "image/jpeg") != null));
        ListView rows = (ListView) chat.findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                ImageView photo = rows.getAdapter().getView(i, null, rows).findViewById(R.id.imgD); // the user's own side
                if (photo != null && photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap() != null) {
                    return true;
                }
            }
            return false;
        }));
        for (int i = rows.getAdapter().getCount() - 2; i > 0; i--) { // the photo tapped opens in full
            ImageView photo = rows.getAdapter().getView(i, null, rows).findViewById(R.id.imgD);
            if (photo != null && photo.getDrawable() instanceof BitmapDrawable) {
                rows.performItemClick(null, i, 0);
                break;
            }
        }
        ImageView full = (ImageView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.imageView1);
        assertTrue(full.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) full.getDrawable()).getBitmap().getWidth() == 40);
    }

    @Test
    public void moreOfAConversationThanTenShowsOnWithViewMore() throws Exception {
        for (int k = 1; k <= 10; k++) {
            Backend.store().insert("publicMessages", new java.util.HashMap<>(java.util.Map.of("to", 1, "senderId", "9", "senderName", "医药资讯",
                    "mesgType", "text/plain", "sendTextContent", "要闻" + k, "sendTime", "2013-05-07 08:00:" + (10 + k), "sendType", "1",
                    "delivered", false)));
        }
        Activity chat = conversation();
        ListView rows = (ListView) chat.findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> listed(rows, "要闻10")));
        assertTrue(!listed(rows, "本周医药要闻摘要")); // the eleventh from the end
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick(); // 查看更多
        assertTrue(OldApp.await(() -> listed(rows, "本周医药要闻摘要")));
    }

    private static boolean listed(ListView rows, String text) {
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            if (ZyApp.holds(rows.getAdapter().getView(i, null, rows), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAccountsMessagesReadInTheConversationShowAmongTheMessages() throws Exception {
        it.sephiroth.demo.slider.widget.MyApplication.f().b((java.util.ArrayList) null); // as at a start: no messages list kept
        ZyApp.signIn("13800000001");
        new File(Environment.getExternalStorageDirectory(), "yaya/MyMesslist").mkdirs(); // the start (Kaiji) makes it
        assertTrue(!ZyApp.holds(messagesOfTheHub(), "医药资讯")); // 消息 opened first: nothing from the account yet
        conversation(); // its messages fetched there
        assertTrue(ZyApp.holds(messagesOfTheHub(), "医药资讯")); // and listed under 公众号 in 消息
    }

    /** The hub's messages (消息), once listed (its refresh timer stopped). */
    private static ListView messagesOfTheHub() {
        ActivityController<com.zenvito.zy.function.more.MyInformationActivity> messages = Robolectric.buildActivity(
                com.zenvito.zy.function.more.MyInformationActivity.class, ZyApp.tapHub("消息")).setup();
        ListView rows = (ListView) messages.get().findViewById(R.id.my_information_listview);
        assertTrue(OldApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2)); // 群助手, 通知 and the rest
        messages.pause();
        return rows;
    }

    @Test
    public void theHistoryShowsTheFiveLatestMessagesTheLatestLast() throws Exception {
        for (int day = 7; day <= 11; day++) {
            Backend.store().insert("publicMessages", new java.util.HashMap<>(java.util.Map.of("to", 1, "senderId", "9", "senderName", "医药资讯",
                    "mesgType", "text/plain", "sendTitle", "要闻" + day, "sendTextContent", "要闻" + day, "sendTime", "2013-05-" + day + " 08:00:00",
                    "sendType", "1", "readFlag", "0", "delivered", false)));
        }
        ListView history = history(conversation());
        assertEquals(5, history.getAdapter().getCount());
        assertEquals("要闻7", ((com.zenvito.gongzhongzh.utils.TPublicMessage_Bean) history.getAdapter().getItem(0)).getSendTitle()); // not the oldest, sixth
        assertEquals("要闻11", ((com.zenvito.gongzhongzh.utils.TPublicMessage_Bean) history.getAdapter().getItem(4)).getSendTitle());
    }

    @Test
    public void theArticlesOfOneMailingStandTogetherInTheHistory() throws Exception {
        for (int k = 1; k <= 2; k++) {
            Backend.store().insert("publicMessages", new java.util.HashMap<>(java.util.Map.of("to", 1, "senderId", "9", "senderName", "医药资讯",
                    "groupId", "2", "mesgType", "text-image", "sendTitle", "新药速览" + k, "sendTextContent", "新药" + k,
                    "sendTime", "2013-05-07 08:00:0" + k, "sendType", "1", "delivered", false)));
        }
        ListView history = history(conversation());
        TextView second = history.getAdapter().getView(3, null, history).findViewById(R.id.message); // a line under the first's picture (after the seeded text and picture)
        assertEquals("新药速览2", second.getText().toString());
    }
}
