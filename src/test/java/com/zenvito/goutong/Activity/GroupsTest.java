package com.zenvito.goutong.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.OldApp;
import com.zenvito.ywfl.FileOperation;
import com.zenvito.zy.ZyApp;
import com.zenvito.zy.function.me.groups.GroupsListActivity;
import com.zenvito.zy.function.me.groups.SearchGroupsActivity;
import com.zenvito.zy.function.more.MyInformationActivity;
import com.zhuanyeban.yaya.R;

import backend.Backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Groups (群组, from the older main screen's menu): a group found by keyword is applied for, its owner agrees in
 * the notices, and the new member writes in the group chat, which every member receives.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    @Before
    public void setUp() {
        OldApp.startBackend();
    }

    /** The group histories a test opened: left (返回), so their five-second refresh does not go on into later tests. */
    private static final List<Activity> histories = new ArrayList<>();

    @After
    public void leaveHistories() {
        for (Activity history : histories) {
            history.findViewById(R.id.imageButton_back).performClick();
        }
        histories.clear();
    }

    @Test
    public void appliedMemberIsAgreedAndWritesInTheGroupChat() throws Exception {
        ListView inbox = applicationInTheOwnersInbox();
        inbox.performItemClick(inbox.getAdapter().getView(0, null, inbox), 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否同意陈医生加入心内科交流群群？", String.valueOf(shadowOf(ask).getMessage()));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(OldApp.await(() -> Backend.store().findAll("qunMembers", "qunId", 1).size() == 2));

        ListView told = FriendSearchTest.notices("13800000003"); // the applicant's notices tell the answer
        View agreed = told.getAdapter().getView(0, null, told);
        assertEquals("群主同意加入群消息", ((TextView) agreed.findViewById(R.id.text_view_name)).getText().toString());
        agreed.findViewById(R.id.button1).performClick(); // 删除
        assertTrue(Backend.store().findAll("verifications", "to", 3).isEmpty());
        for (String folder : new String[] {"yaya/qunchatting", "yaya/MyMesslist"}) {
            new File(Environment.getExternalStorageDirectory(), folder).mkdirs(); // the start (Kaiji) makes them
        }
        Activity groups = Robolectric.buildActivity(GroupsListActivity.class).setup().get();
        Activity chat = OldApp.open(OldApp.tapRow((ListView) groups.findViewById(R.id.groups_list_listview), 0));
        ((EditText) chat.findViewById(R.id.et_shuru)).setText("大家好，我是儿科陈医生");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(OldApp.await(() -> shows((ListView) chat.findViewById(R.id.listView1), "大家好，我是儿科陈医生")));
        Map<String, Object> received = Backend.store().find("chatMessages", "mesread", "大家好，我是儿科陈医生");
        assertEquals("2", String.valueOf(received.get("to")));
        assertEquals("心内科交流群", received.get("qunname"));

        chat.findViewById(R.id.imageButton_help).performClick();
        Activity info = OldApp.open(OldApp.nextStarted());
        info.findViewById(R.id.groups_data_members).performClick();
        ListView members = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.list);
        assertTrue(OldApp.await(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2));
        assertTrue(shows(members, "陈医生")); // the new member's row names him
        // the reminder set twice in one visit: the second choice starts from the first
        TextView reminder = (TextView) info.findViewById(R.id.groups_data_message_set_text);
        for (int choice : new int[] {R.id.dialog_groups_set_no_remind, R.id.dialog_groups_set_remind}) {
            info.findViewById(R.id.groups_data_message_set).performClick();
            ShadowDialog.getLatestDialog().findViewById(choice).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(info.getString(R.string.groups_set_btn_remind), reminder.getText().toString());
        info.findViewById(R.id.groups_data_record).performClick();
        Activity history = OldApp.open(OldApp.nextStarted());
        histories.add(history);
        assertTrue(OldApp.await(() -> shows((ListView) history.findViewById(R.id.listView1), "大家好，我是儿科陈医生")));

        OldApp.signIn("13800000002");
        it.sephiroth.demo.slider.widget.MyApplication.f().b((ArrayList) null); // as the log out leaves it
        ActivityController<MyInformationActivity> before = Robolectric.buildActivity(MyInformationActivity.class, ZyApp.tapHub("消息")).setup();
        ListView listed = (ListView) before.get().findViewById(R.id.my_information_listview);
        OldApp.await(() -> listed.getAdapter() != null && listed.getAdapter().getCount() >= 2); // 消息 opened first: its list kept in MyApplication
        before.pause();
        Activity owners = Robolectric.buildActivity(GroupsListActivity.class).setup().get();
        Activity ownersChat = OldApp.open(OldApp.tapRow((ListView) owners.findViewById(R.id.groups_list_listview), 0));
        assertTrue(OldApp.await(() -> shows((ListView) ownersChat.findViewById(R.id.listView1), "大家好，我是儿科陈医生")));
        // the group is listed among the messages (消息)
        ActivityController<MyInformationActivity> messages = Robolectric.buildActivity(MyInformationActivity.class, ZyApp.tapHub("消息")).setup();
        ListView rows = (ListView) messages.get().findViewById(R.id.my_information_listview);
        OldApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3); // the group, 群助手, 通知
        messages.pause(); // its refresh timer stops (it rebuilds the rows)
        assertTrue(shows(rows, "心内科交流群"));
        // the group row tells when its last message was sent
        assertFalse(((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.textView3)).getText().toString().isEmpty());
        // and opens the group's chat, read from then on
        Intent opened = OldApp.tapRow(rows, 0);
        assertEquals(GT_QunChatting_Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getBundleExtra("Qun").getString("QunId"));
        assertEquals("心内科交流群", opened.getBundleExtra("Qun").getString("QunName"));
        assertEquals("0", ((Map<?, ?>) ((java.util.List<?>) FileOperation.loadMessageList("2mymessage")).get(0)).get("count"));
    }

    @Test
    public void anInvitedFriendRefusesAndStaysOutOfTheGroup() throws Exception {
        ListView inbox = invitationInTheFriendsInbox();
        inbox.performItemClick(inbox.getAdapter().getView(0, null, inbox), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> "拒绝成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, inbox.getAdapter().getCount()); // 陈医生's friend request stays
        assertEquals(1, Backend.store().findAll("qunMembers", "qunId", 1).size());
    }

    @Test
    public void theOwnerRefusesTheApplicationAndTheApplicantDeletesTheAnswer() throws Exception {
        Backend.store().update("quns", 1, Map.of("name", "心内科&外科交流群")); // as its owner renamed it in 群资料
        ListView inbox = applicationInTheOwnersInbox();
        inbox.performItemClick(inbox.getAdapter().getView(0, null, inbox), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 拒绝
        assertTrue(OldApp.await(() -> "拒绝成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, Backend.store().findAll("qunMembers", "qunId", 1).size());
        ListView told = FriendSearchTest.notices("13800000003");
        View refused = told.getAdapter().getView(0, null, told);
        assertEquals("李医生  拒绝您加入“心内科&外科交流群”群", ((TextView) refused.findViewById(R.id.text_view_name)).getText().toString());
        refused.findViewById(R.id.button1).performClick(); // 删除
        assertTrue(Backend.store().findAll("verifications", "to", 3).isEmpty());
    }

    @Test
    public void aGroupVoiceTappedInTheGroupChatPlaysTheVoiceFetched() throws Exception {
        Map<String, Object> voice = new LinkedHashMap<>(Map.of("to", "2", "senderid", "1", "sendername", "张医生", "mesread", "AQID",
                "senddate", "2013-05-06 09:05:00", "type", "audio/x-mei-aac", "time", "3", "count", "1", "mesgtype", "群消息", "delivered", false));
        voice.put("qunid", "1");
        File sound = new File(Environment.getExternalStorageDirectory(), "yaya/sound/DD/" + Backend.store().insert("chatMessages", voice).get("id") + ".mp3");
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> played.add(source) ? new ShadowMediaPlayer.MediaInfo(3000, 0) : null);
        ListView list = (ListView) OldApp.open(groupChat()).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> shows(list, "3\"") && sound.exists())); // the row fetched the voice
        ChatTest.tapVoice(list, "3\"");
        assertEquals(DataSource.toDataSource(sound.getPath()), played.get(played.size() - 1));
    }

    @Test
    public void aGroupMessageComingWhileTheMemberChatsWithAFriendShowsInTheGroupChat() throws Exception {
        Backend.store().update("quns", 1, Map.of("name", "心内科&外科交流群")); // as its owner renamed it in 群资料
        Backend.store().insert("qunMembers", new LinkedHashMap<>(Map.of("qunId", 1, "userId", 1)));
        Map<String, Object> message = new LinkedHashMap<>(Map.of("to", "1", "senderid", "2", "sendername", "李医生", "mesread", "今晚病例讨论改到八点",
                "senddate", "2013-05-06 09:05:00", "type", "text/plain", "time", "0", "count", "1", "mesgtype", "群消息", "delivered", false));
        message.put("qunid", "1");
        message.put("qunname", "心内科&外科交流群");
        Backend.store().insert("chatMessages", message);
        OldApp.signIn("13800000001");
        for (String folder : new String[] {"yaya/chatting", "yaya/MyMesslist", "yaya/qunchatting"}) {
            new File(Environment.getExternalStorageDirectory(), folder).mkdirs(); // the start (Kaiji) makes them
        }
        Bundle li = new Bundle();
        li.putString("fid", "2");
        li.putString("xingming", "李医生");
        Robolectric.buildActivity(GT_Chatting_Activity.class, new Intent().putExtra("data", li)).setup(); // it fetches what is new
        assertTrue(OldApp.await(() -> String.valueOf(FileOperation.loadMessageList("1mymessage")).contains("明天的会议材料已发给你")));
        Activity chat = OldApp.open(OldApp.tapRow((ListView) Robolectric.buildActivity(GroupsListActivity.class).setup().get()
                .findViewById(R.id.groups_list_listview), 0));
        assertTrue(OldApp.await(() -> shows((ListView) chat.findViewById(R.id.listView1), "今晚病例讨论改到八点")));
        chat.findViewById(R.id.imageButton_back).performClick();
        ActivityController<MyInformationActivity> messages = Robolectric.buildActivity(MyInformationActivity.class, ZyApp.tapHub("消息")).setup();
        assertTrue(OldApp.await(() -> shows((ListView) messages.get().findViewById(R.id.my_information_listview), "心内科&外科交流群"))); // the group's row in 消息 names it whole
        messages.pause(); // its refresh timer stops
    }

    @Test
    public void anInvitedFriendAgreesAndIsAMember() throws Exception {
        ListView inbox = invitationInTheFriendsInbox();
        inbox.performItemClick(inbox.getAdapter().getView(0, null, inbox), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 同意
        assertTrue(OldApp.await(() -> Backend.store().findAll("qunMembers", "qunId", 1).size() == 2));
        // the inviter reads the answer in the notices, and 确定 clears it
        ListView told = FriendSearchTest.notices("13800000002");
        told.performItemClick(told.getAdapter().getView(0, null, told), 0, 0);
        assertEquals("张医生同意您加入心内科交流群群。", OldApp.dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> Backend.store().findAll("verifications", "to", 2).isEmpty()));
    }

    @Test
    public void anInvitationToAGroupDissolvedSinceIsGoneFromTheNotices() throws Exception {
        invitationInTheFriendsInbox();
        com.zenvito.Http.HttpUtil.postUrlWithQuery("http://www.server.example:8999/Qun!getJiesanQun?qid=1&uid=2"); // the owner, on his phone
        ListView inbox = (ListView) Robolectric.buildActivity(Yanzxiaoxi_Activity.class).setup().get().findViewById(R.id.list);
        assertTrue(OldApp.await(() -> inbox.getAdapter() != null));
        assertEquals(1, inbox.getAdapter().getCount()); // 陈医生's friend request alone
    }

    /** 李医生, the owner, invites his friend 张医生 into 心内科交流群 from the group's information (邀请); 张医生's notices (验证信息) list the invitation. */
    private static ListView invitationInTheFriendsInbox() throws Exception {
        OldApp.signIn("13800000002");
        new File(Environment.getExternalStorageDirectory(), "yaya/qunchatting").mkdirs(); // the start (Kaiji) makes it
        ActivityController<GT_QunChatting_Activity> chat = Robolectric.buildActivity(GT_QunChatting_Activity.class,
                OldApp.tapRow((ListView) ZyApp.fromHub("群组").findViewById(R.id.groups_list_listview), 0)).setup();
        chat.get().findViewById(R.id.imageButton_help).performClick();
        Activity info = OldApp.open(OldApp.nextStarted());
        chat.pause().stop(); // under the information, as on a device (its refresh timer would go on)
        assertTrue(OldApp.await(() -> info.findViewById(R.id.groups_data_invite).getVisibility() == View.VISIBLE)); // the owner's
        info.findViewById(R.id.groups_data_invite).performClick();
        Activity invite = OldApp.open(OldApp.nextStarted());
        ListView friends = (ListView) invite.findViewById(R.id.list);
        OldApp.await(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);
        ((CompoundButton) friends.getAdapter().getView(0, null, friends).findViewById(R.id.selected)).setChecked(true);
        invite.findViewById(R.id.imageButton_help).performClick();
        assertTrue(OldApp.await(() -> "邀请好友张医生成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(invite.isFinishing());

        OldApp.signIn("13800000001");
        Activity notices = Robolectric.buildActivity(Yanzxiaoxi_Activity.class).setup().get();
        ListView inbox = (ListView) notices.findViewById(R.id.list);
        OldApp.await(() -> inbox.getAdapter() != null && inbox.getAdapter().getCount() == 2); // and 陈医生's friend request
        return inbox;
    }

    @Test
    public void theOwnerAgreesWithTheButtonOfTheRow() throws Exception {
        ListView inbox = applicationInTheOwnersInbox();
        inbox.getAdapter().getView(0, null, inbox).findViewById(R.id.button1).performClick();
        assertEquals(2, Backend.store().findAll("qunMembers", "qunId", 1).size());
        // the answered application is gone from the inbox opened again
        ListView again = (ListView) Robolectric.buildActivity(Yanzxiaoxi_Activity.class).setup().get().findViewById(R.id.list);
        assertTrue(OldApp.await(() -> again.getAdapter() != null));
        assertEquals(0, again.getAdapter().getCount());
    }

    @Test
    public void aGroupSetNotToRemindIsListedAmongThoseNotReminding() throws Exception {
        OldApp.signIn("13800000002");
        ActivityController<GT_qunxiaoxishez> settings = groupMessageSettings();
        ListView groups = (ListView) settings.get().findViewById(R.id.listView1);
        Activity group = OldApp.open(OldApp.tapRow(groups, 0));
        group.findViewById(R.id.qun_xiaoxishez).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 不提醒
        ListAdapter before = groups.getAdapter();
        settings.pause().resume();
        assertTrue(OldApp.await(() -> groups.getAdapter() != before
                && holds(groups.getAdapter().getView(1, null, groups), "心内科交流群"))); // under 不提醒的群
        // the messages' 群助手 row lists it too, and opens its chat
        ListView quiet = (ListView) groupAssistant().findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> shows(quiet, "心内科交流群")));
        Intent chat = OldApp.tapRow(quiet, 0);
        assertEquals(GT_QunChatting_Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getBundleExtra("Qun").getString("QunId"));
    }

    @Test
    public void aGroupSetNotToRemindInTheGroupsSettingsShowsSoInItsOwnSettings() throws Exception {
        ZyApp.signIn("13800000002");
        ZyApp.fromHub("群组").findViewById(R.id.groups_list_set).performClick(); // 群组's 设置
        Activity hubSettings = OldApp.open(OldApp.nextStarted());
        assertTrue(ZyApp.shows(hubSettings, "心内科交流群"));
        ((ListView) hubSettings.findViewById(R.id.groups_set_listview_receive_remind)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_groups_set_no_remind).performClick(); // 接收不提醒
        ListView groups = (ListView) groupMessageSettings().get().findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3
                && holds(groups.getAdapter().getView(1, null, groups), "心内科交流群"))); // under 不提醒的群
        Activity group = OldApp.open(OldApp.tapRow(groups, 1));
        assertEquals("不提醒", ((TextView) group.findViewById(R.id.qun_xiaoxishez_neirong)).getText().toString());
    }

    /** The messages' (消息) 群助手 row, tapped: the groups not reminding. */
    private static Activity groupAssistant() throws Exception {
        ActivityController<MyInformationActivity> messages = Robolectric.buildActivity(MyInformationActivity.class, ZyApp.tapHub("消息")).setup();
        ListView rows = (ListView) messages.get().findViewById(R.id.my_information_listview);
        OldApp.await(() -> shows(rows, "群助手"));
        messages.pause(); // its refresh timer stops (it rebuilds the rows)
        int assistant = 0;
        while (!holds(rows.getAdapter().getView(assistant, null, rows), "群助手")) {
            assistant++;
        }
        return OldApp.open(OldApp.tapRow(rows, assistant));
    }

    /** The groups' message settings, as the program opens them: 群助手's 群消息设置. */
    private static ActivityController<GT_qunxiaoxishez> groupMessageSettings() throws Exception {
        groupAssistant().findViewById(R.id.imageButton_help).performClick();
        return Robolectric.buildActivity(GT_qunxiaoxishez.class, OldApp.nextStarted()).setup();
    }

    @Test
    public void theOwnerFindsTheApplicationAmongTheMessages() throws Exception {
        applicationInTheOwnersInbox();
        for (String folder : new String[] {"yaya/chatting", "yaya/MyMesslist"}) {
            new File(Environment.getExternalStorageDirectory(), folder).mkdirs(); // the start (Kaiji) makes them
        }
        Bundle zhang = new Bundle();
        zhang.putString("fid", "1");
        zhang.putString("xingming", "张医生");
        Robolectric.buildActivity(GT_Chatting_Activity.class, new Intent().putExtra("data", zhang)).setup(); // it fetches what is new
        OldApp.await(() -> String.valueOf(FileOperation.loadMessageList("2mymessage")).contains("验证消息"));
        ActivityController<MyInformationActivity> messages = Robolectric.buildActivity(MyInformationActivity.class, ZyApp.tapHub("消息")).setup();
        ListView rows = (ListView) messages.get().findViewById(R.id.my_information_listview);
        OldApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3); // 验证消息, 群助手, 通知 …
        messages.pause(); // its refresh timer stops (it rebuilds the rows)
        assertTrue(shows(rows, "验证消息"));
        int row = 0;
        while (!holds(rows.getAdapter().getView(row, null, rows), "验证消息")) {
            row++;
        }
        ListView inbox = (ListView) OldApp.open(OldApp.tapRow(rows, row)).findViewById(R.id.list); // the notices
        assertTrue(OldApp.await(() -> inbox.getAdapter() != null && inbox.getAdapter().getCount() == 1));
    }

    /** 陈医生 applies for 心内科交流群 found by keyword; the owner's notices (验证信息) list the application. */
    private static ListView applicationInTheOwnersInbox() {
        OldApp.signIn("13800000003");
        Activity search = Robolectric.buildActivity(SearchGroupsActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.add_or_search_edit)).setText("心内");
        search.findViewById(R.id.add_or_search_confirm).performClick();
        ListView found = (ListView) search.findViewById(R.id.add_or_search_listview);
        OldApp.await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("verifications", "subtype", "申请加入群消息") != null));

        OldApp.signIn("13800000002");
        Activity notices = Robolectric.buildActivity(Yanzxiaoxi_Activity.class).setup().get();
        ListView inbox = (ListView) notices.findViewById(R.id.list);
        assertFalse(notices.findViewById(R.id.qingkong).isShown()); // the clear button is the files to receive's
        OldApp.await(() -> inbox.getAdapter() != null && inbox.getAdapter().getCount() == 1);
        return inbox;
    }

    @Test
    public void theNewGroupFormsButtonReadsDoneAndCreatesTheGroup() throws Exception {
        OldApp.signIn("13800000001");
        groupMessageSettings().get().findViewById(R.id.imageButton_help).performClick(); // the group settings' 创建
        Activity create = OldApp.open(OldApp.nextStarted());
        assertEquals("完成", ((TextView) create.findViewById(R.id.wanc)).getText().toString()); // 修改完成 when editing
        ((EditText) create.findViewById(R.id.et_qunname)).setText("儿科病例群");
        ((EditText) create.findViewById(R.id.et_qunjieshao)).setText("儿科"); // 群关键字
        ((EditText) create.findViewById(R.id.et_guanjianz)).setText("儿科病例讨论"); // 群描述
        create.findViewById(R.id.wanc).performClick();
        Map<String, Object> created = Backend.store().find("quns", "name", "儿科病例群");
        assertEquals("儿科", created.get("keywords"));
        Backend.store().update("quns", created.get("id"), Map.of("name", "儿科&新生儿病例群")); // as renamed in 群资料
        ListView groups = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.list); // then the user's groups (群)
        assertTrue(OldApp.await(() -> shows(groups, "儿科&新生儿病例群")));
        Intent chat = OldApp.tapRow(groups, 0);
        assertEquals(GT_QunChatting_Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(created.get("id")), chat.getBundleExtra("Qun").getString("QunId"));
    }

    /** 创建群 with a brief of twelve lines, more than the screen holds under the boxes: 完成 can be scrolled to and creates the group. */
    @Test
    public void aNewGroupWithALongBriefCanStillBeCreated() throws Exception {
        OldApp.signIn("13800000001");
        groupMessageSettings().get().findViewById(R.id.imageButton_help).performClick(); // the group settings' 创建
        Activity create = OldApp.open(OldApp.nextStarted());
        ((EditText) create.findViewById(R.id.et_qunname)).setText("儿科病例群");
        ((EditText) create.findViewById(R.id.et_qunjieshao)).setText("儿科"); // 群关键字
        ((EditText) create.findViewById(R.id.et_guanjianz)).setText("本群供儿科医生交流疑难病例。\n".repeat(11) + "欢迎加入。"); // 群描述
        com.jalvonex.yaya.Yaya.idle(); // the boxes laid out
        View done = create.findViewById(R.id.wanc);
        assertTrue(com.jalvonex.yaya.Yaya.scrolledOnScreen(done) && done.getHeight() > 40); // 0 high below the brief, before
        done.performClick();
        assertNotNull(Backend.store().find("quns", "name", "儿科病例群"));
    }

    @Test
    public void aNewGroupKeepsTheAmpersandOfItsNameAndThePercentOfItsBrief() throws Exception {
        OldApp.signIn("13800000001");
        groupMessageSettings().get().findViewById(R.id.imageButton_help).performClick(); // the group settings' 创建
        Activity create = OldApp.open(OldApp.nextStarted());
        ((EditText) create.findViewById(R.id.et_qunname)).setText("儿科&新生儿病例群");
        ((EditText) create.findViewById(R.id.et_qunjieshao)).setText("儿科");
        ((EditText) create.findViewById(R.id.et_guanjianz)).setText("治愈率90%以上\n欢迎加入");
        create.findViewById(R.id.wanc).performClick();
        assertEquals("治愈率90%以上\n欢迎加入", Backend.store().find("quns", "name", "儿科&新生儿病例群").get("describe"));
    }

    @Test
    public void aGroupMessageSentLeavesItsBoxEmpty() throws Exception {
        Activity chat = OldApp.open(groupChat());
        ((EditText) chat.findViewById(R.id.et_shuru)).setText("下午三点开会");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("chatMessages", "mesread", "下午三点开会") != null));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_shuru)).getText().toString());
    }

    /** A group chat stored holding another kind of object is not read: the message sent is shown. */
    @Test
    public void aGroupChatStoredWithAnotherKindOfObjectShowsTheMessageSent() throws Exception {
        Intent group = groupChat();
        String userId = RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).getString("userId", "");
        FileOperation.saveGroupChatting(new ArrayList<>(List.of(new java.math.BigDecimal("1"))), userId + group.getBundleExtra("Qun").getString("QunId"));
        Activity chat = OldApp.open(group);
        ((EditText) chat.findViewById(R.id.et_shuru)).setText("下午三点开会");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(OldApp.await(() -> ZyApp.holds(chat.findViewById(R.id.listView1), "下午三点开会")));
    }

    /** A group message of twenty lines: its box scrolls within itself under the messages, and 发送 sends it. */
    @Test
    public void aLongGroupMessageLeavesTheMessagesInViewAndIsSent() throws Exception {
        OldApp.sendLong(OldApp.open(groupChat()), R.id.et_shuru, R.id.listView1, R.id.btn_send, "同意。\n".repeat(19) + "收获很大", "chatMessages", "mesread");
    }

    @Test
    public void aGroupFoundByKeywordInTheOldAddMenuIsAppliedFor() {
        OldApp.signIn("13800000003");
        Backend.store().update("quns", 1, Map.of("describe", "心内科&外科医生的病例交流")); // as its owner wrote it in 群资料
        Backend.store().insert("quns", new LinkedHashMap<>(Map.of("name", "心内科病例群", "keywords", "心内", "owner", 2))); // made with no introduction
        Activity add = Robolectric.buildActivity(GT_tianjiaqun_Activity.class).setup().get(); // the add menu's 添加群
        ((EditText) add.findViewById(R.id.editText1)).setText("心内");
        OldApp.pressKeyboardEnter(add.findViewById(R.id.editText1)); // to go on, as a soft keyboard sends it for the box
        add.findViewById(R.id.button1).performClick();
        ListView found = (ListView) add.findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> shows(found, "心内科交流群")));
        assertTrue(shows(found, "心内科&外科医生的病例交流")); // its introduction whole
        assertTrue(shows(found, "心内科病例群(0人)") && !shows(found, "null"));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 申请加入
        assertTrue(OldApp.await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast())));
        Map<String, Object> application = Backend.store().find("verifications", "subtype", "申请加入群消息");
        assertEquals("2", String.valueOf(application.get("to"))); // waits in the owner's notices
        assertEquals("3", String.valueOf(application.get("fromId")));

        System.setProperty("http.proxyPort", "1"); // searched again with the server out of reach
        try {
            add.findViewById(R.id.button1).performClick();
            assertTrue(OldApp.await(() -> "网络出错！".equals(ShadowToast.getTextOfLatestToast())));
            found.measure(0, 0); // laid out again, as the phone does next
            found.layout(0, 0, 480, 800);
        } finally {
            Backend.start();
        }
    }

    @Test
    @org.robolectric.annotation.Config(application = PhoneApp.class) // its photo the first: no woliao/head for the camera's file yet
    public void aGroupMessageRowShowsTheMessageOnItsOwnSideOnlyAndAPhotoTakenReachesTheGroup() throws Exception {
        Activity chat = OldApp.open(groupChat());
        ((EditText) chat.findViewById(R.id.et_shuru)).setText("下午三点开会");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(OldApp.await(() -> ChatTest.shownSide((ListView) chat.findViewById(R.id.listView1), "下午三点开会") >= 0)); // the other side's line is hidden

        ChatTest.photoTaken(chat);
        assertTrue(OldApp.await(() -> Backend.store().find("chatMessages", "type", "image/jpeg") != null));
        assertEquals("心内科交流群", Backend.store().find("chatMessages", "type", "image/jpeg").get("qunname"));
        assertTrue(OldApp.await(() -> ChatTest.photoShown((ListView) chat.findViewById(R.id.listView1), R.id.imgD)));

        chat.findViewById(R.id.btn_luyin).performClick(); // a voice: 按住说话 held for over a second, past noon
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View talk = chat.findViewById(R.id.btn_shuohua);
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        try {
            long day = 24 * 3600_000L, offset = ((day / 2 - 600 - System.currentTimeMillis()) % day + day) % day; // the phone's clock at 11:59:59.4
            java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "noon"));
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            Files.write(new File(((GT_QunChatting_Activity) chat).soundRecorder.mediaName).toPath(), new byte[] {1, 2, 3}); // what the microphone recorded
            Thread.sleep(1100);
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
            assertTrue(OldApp.await(() -> Backend.store().find("chatMessages", "type", "audio/x-mei-aac") != null));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        assertEquals("1", String.valueOf(Backend.store().find("chatMessages", "type", "audio/x-mei-aac").get("time"))); // its second, as the row tells
        assertEquals("心内科交流群", Backend.store().find("chatMessages", "type", "audio/x-mei-aac").get("qunname"));
        assertEquals("AQID", String.valueOf(Backend.store().find("chatMessages", "type", "audio/x-mei-aac").get("mesread")).trim());
        assertTrue(OldApp.await(() -> shows((ListView) chat.findViewById(R.id.listView1), "1\""))); // its row: the sender has filed it, its work done before the next test empties the storage
    }

    @Test
    public void aGroupChatLeftWhileHoldingToTalkRecordsAtTheNextHold() throws Exception {
        ActivityController<GT_QunChatting_Activity> chat = Robolectric.buildActivity(GT_QunChatting_Activity.class, groupChat()).setup();
        chat.get().findViewById(R.id.btn_luyin).performClick();
        View talk = chat.get().findViewById(R.id.btn_shuohua);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chat.pause().stop().restart().start().resume(); // a call came in while 按住说话 was held (the screen released the recorder), and the user is back
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // held again
        assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RECORDING, shadowOf(chat.get().soundRecorder.mRecorder).getState());
    }

    /** 按住说话 held where it stands, at the foot of the screen, as a finger does (the touch given the screen's own coordinates). */
    @Test
    public void aVoiceLetGoOnTheTalkButtonIsSentAndOneSlidUpAboveItIsNot() throws Exception {
        GT_QunChatting_Activity chat = (GT_QunChatting_Activity) OldApp.open(groupChat());
        chat.findViewById(R.id.btn_luyin).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View talk = chat.findViewById(R.id.btn_shuohua), screen = chat.getWindow().getDecorView();
        int[] at = new int[2];
        talk.getLocationOnScreen(at);
        float x = at[0] + talk.getWidth() / 2f, y = at[1] + talk.getHeight() / 2f;
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        Files.write(new File(chat.soundRecorder.mediaName).toPath(), new byte[] {1, 2, 3}); // what the microphone recorded
        Thread.sleep(1100);
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, x, y, 0)); // let go on the button
        assertTrue(OldApp.await(() -> Backend.store().find("chatMessages", "type", "audio/x-mei-aac") != null)); // 取消录音发送, nothing sent, before
        assertTrue(OldApp.await(() -> Thread.getAllStackTraces().keySet().stream() // the sending thread done: the voice filed
                .noneMatch(t -> t.getClass().getName().startsWith(GT_QunChatting_Activity.class.getName() + "$"))));

        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)); // held again,
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, x, at[1] - talk.getHeight(), 0)); // slid up (上滑取消录音)
        assertEquals("取消发送语音", ((TextView) talk).getText().toString());
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, x, at[1] - talk.getHeight(), 0)); // and let go there
        assertEquals("取消录音发送", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.store().findAll("chatMessages", "type", "audio/x-mei-aac").size());
    }

    @Test
    public void aGroupMessageOverTheLimitIsRefusedWithItsReason() throws Exception {
        Activity chat = OldApp.open(groupChat());
        String text = "病".repeat(2001);
        ((EditText) chat.findViewById(R.id.et_shuru)).setText(text);
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(OldApp.await(() -> "您输入内容字数超过限制".equals(ShadowToast.getTextOfLatestToast()))); // as the friend chat says
        assertTrue(OldApp.await(() -> Thread.getAllStackTraces().keySet().stream() // the sending thread done
                .noneMatch(t -> !before.contains(t) && t.getClass().getName().startsWith(GT_QunChatting_Activity.class.getName() + "$"))));
        assertNull(Backend.store().find("chatMessages", "mesread", text));
    }

    @Test
    public void aPullDownOnTheGroupChatEndsThere() throws Exception {
        ListView list = (ListView) OldApp.open(groupChat()).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getChildCount() > 0 && list.getFirstVisiblePosition() == 0));
        TextView header = (TextView) list.getChildAt(0);
        header.performClick(); // a pull at the list's top
        assertEquals("下拉刷新", header.getText().toString());
    }

    /** The Application as a phone starts it for a target of 24 and up (ours): file:// addresses leaving the app are refused. */
    public static class PhoneApp extends jx.doctor.App {
        @Override
        public void onCreate() {
            android.os.StrictMode.enableDeathOnFileUriExposure();
            super.onCreate();
        }
    }

    @Test
    public void aGroupRenamedWithAnAmpersandShowsTheNameAsTypedOnItsProfile() throws Exception {
        OldApp.signIn("13800000002"); // the owner of 心内科交流群
        Activity profile = groupProfile();
        profile.findViewById(R.id.imageButton_help).performClick(); // 编辑
        ((EditText) profile.findViewById(R.id.update_qunname)).setText("心内科&外科交流群");
        OldApp.pressKeyboardEnter(profile.findViewById(R.id.update_qunname)); // to go on to the keywords, as a soft keyboard sends it for the box
        profile.findViewById(R.id.imageButton_help).performClick(); // 完成
        assertEquals("心内科&外科交流群", Backend.store().find("quns", "id", 1).get("name"));
        Activity again = groupProfile(); // opened again: the name as typed, not as the XML writes it
        assertEquals("心内科&外科交流群", ((TextView) again.findViewById(R.id.load_qunname)).getText().toString());
        again.findViewById(R.id.imageButton_help).performClick(); // edited again and kept: the name stays
        again.findViewById(R.id.imageButton_help).performClick();
        assertEquals("心内科&外科交流群", Backend.store().find("quns", "id", 1).get("name"));
    }

    @Test
    public void aFriendWithoutHospitalOrDepartmentIsOfferedForTheGroupWithoutTheWordNull() throws Exception {
        Object wang = Backend.store().insert("users", new LinkedHashMap<>(Map.of("username", "13800000004", "mobile", "13800000004",
                "password", "123456", "name", "王医生", "nickname", "王医生"))).get("id"); // no hospital or department given
        Backend.store().insert("friendships", new LinkedHashMap<>(Map.of("owner", 2, "friend", wang, "group", 3, "remark", "")));
        OldApp.signIn("13800000002");
        Bundle qun = new Bundle();
        qun.putString("QunId", "1");
        qun.putString("QunName", "心内科交流群");
        Activity settings = Robolectric.buildActivity(GT_QunShez_Activity.class, new Intent().putExtra("Qun", qun)).setup().get();
        settings.findViewById(R.id.qun_yaoqing).performClick(); // 邀请群成员
        ListView friends = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.list);
        assertTrue(OldApp.await(() -> shows(friends, "王医生")));
        assertFalse(shows(friends, "null"));
    }

    /** 群资料 of 心内科交流群, from the group's settings. */
    private static Activity groupProfile() {
        Bundle qun = new Bundle();
        qun.putString("QunId", "1");
        qun.putString("QunName", "心内科交流群");
        Activity settings = Robolectric.buildActivity(GT_QunShez_Activity.class, new Intent().putExtra("Qun", qun)).setup().get();
        settings.findViewById(R.id.qun_ziliao).performClick();
        return Robolectric.buildActivity(GT_Qunchakanziliao_Activity.class, OldApp.nextStarted()).setup().get();
    }

    @Test
    public void aMemberLeavesTheGroupFromItsSettings() throws Exception {
        Backend.store().insert("qunMembers", new LinkedHashMap<>(Map.of("qunId", 1, "userId", 3)));
        OldApp.signIn("13800000003");
        ListView groups = (ListView) groupMessageSettings().get().findViewById(R.id.listView1);
        Activity settings = OldApp.open(OldApp.tapRow(groups, 0));
        settings.findViewById(R.id.qun_chengyuan).performClick(); // 群成员: the members list
        assertEquals(GT_QunChengYuanList_Activity.class.getName(), OldApp.nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.qun_ziliao).performClick(); // 群资料: the group's profile
        assertEquals(GT_Qunchakanziliao_Activity.class.getName(), OldApp.nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.tuichuqun_btn).performClick(); // 退出该群
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 确定
        assertTrue(OldApp.await(() -> Backend.store().findAll("qunMembers", "qunId", 1).size() == 1));
    }

    /** A message list stored holding another kind of object is not read as a member leaves: the groups follow, not 网络故障. */
    @Test
    public void aMemberLeavesTheGroupWithAMessageListStoredWithAnotherKindOfObject() throws Exception {
        Backend.store().insert("qunMembers", new LinkedHashMap<>(Map.of("qunId", 1, "userId", 3)));
        String userId = OldApp.signIn("13800000003");
        new File(Environment.getExternalStorageDirectory(), "yaya/MyMesslist").mkdirs(); // the start (Kaiji) makes it
        FileOperation.saveMessageList(new ArrayList<>(List.of(new java.math.BigDecimal("1"))), userId + "mymessage");
        Bundle qun = new Bundle();
        qun.putString("QunId", "1");
        qun.putString("QunName", "心内科交流群");
        Activity settings = Robolectric.buildActivity(GT_QunShez_Activity.class, new Intent().putExtra("Qun", qun)).setup().get();
        settings.findViewById(R.id.tuichuqun_btn).performClick(); // 退出该群
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 确定
        assertTrue(OldApp.await(() -> Backend.store().findAll("qunMembers", "qunId", 1).size() == 1));
        assertEquals(GT_QunList_Activity.class.getName(), OldApp.nextStarted().getComponent().getClassName());
    }

    /** On a small phone held sideways (480 × 320 dp): the group's settings' last button (解散该群), and its 群资料's last box and 发消息 as the owner edits it, can be scrolled to. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public void onASmallPhoneHeldSidewaysTheSettingsLastButtonCanBeReached() {
        OldApp.signIn("13800000002");
        Bundle qun = new Bundle();
        qun.putString("QunId", "1");
        qun.putString("QunName", "心内科交流群");
        Activity settings = Robolectric.buildActivity(GT_QunShez_Activity.class, new Intent().putExtra("Qun", qun)).setup().get();
        View dissolve = settings.findViewById(R.id.tuichuqun_btn);
        assertTrue(com.jalvonex.yaya.Yaya.scrolledOnScreen(dissolve) && dissolve.getHeight() >= settings.findViewById(R.id.imageButton_back).getHeight()); // 0 high at the foot, before
        settings.findViewById(R.id.qun_ziliao).performClick(); // 群资料, under its title bar
        Activity profile = Robolectric.buildActivity(GT_Qunchakanziliao_Activity.class, OldApp.nextStarted()).setup().get();
        profile.findViewById(R.id.imageButton_help).performClick(); // 编辑, as the owner
        com.jalvonex.yaya.Yaya.idle();
        View brief = profile.findViewById(R.id.update_miaoshu);
        View send = profile.findViewById(R.id.btn_send);
        assertTrue(com.jalvonex.yaya.Yaya.scrolledOnScreen(brief) && brief.getHeight() >= profile.findViewById(R.id.update_qunname).getHeight()); // 12 high, before
        assertTrue(com.jalvonex.yaya.Yaya.scrolledOnScreen(send) && send.getHeight() >= dissolve.getHeight()); // 0 high, before
    }

    @Test
    public void theOwnerPutsAMemberOutAndDissolvesTheGroup() throws Exception {
        Backend.store().insert("qunMembers", new LinkedHashMap<>(Map.of("qunId", 1, "userId", 3)));
        OldApp.signIn("13800000002");
        Bundle qun = new Bundle();
        qun.putString("QunId", "1");
        qun.putString("QunName", "心内科交流群");
        Activity settings = Robolectric.buildActivity(GT_QunShez_Activity.class, new Intent().putExtra("Qun", qun)).setup().get();
        assertEquals("解散该群", ((TextView) settings.findViewById(R.id.tuichuqun_btn)).getText().toString()); // a member's reads 退出该群
        settings.findViewById(R.id.qun_chengyuan).performClick(); // 群成员: the owner puts 陈医生 out
        ListView members = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.list);
        OldApp.await(() -> shows(members, "陈医生"));
        members.performItemClick(null, 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 确定
        assertTrue(OldApp.await(() -> Backend.store().findAll("qunMembers", "qunId", 1).size() == 1));
        assertFalse(shows(members, "陈医生"));
        settings.findViewById(R.id.tuichuqun_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 确定
        assertTrue(OldApp.await(() -> "您已成功解散该群".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(Backend.store().find("quns", "id", 1));
        assertEquals(GT_QunList_Activity.class.getName(), OldApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aGroupVoiceInTheGroupHistory() throws Exception {
        Map<String, Object> other = new LinkedHashMap<>(Map.of("to", "2", "senderid", "1", "sendername", "张医生", "mesread", "另一群的消息",
                "senddate", "2013-05-06 09:06:00", "type", "text/plain", "time", "0", "count", "1", "mesgtype", "群消息", "delivered", false));
        other.put("qunid", "9"); // another group's message, fetched by the same call
        Backend.store().insert("chatMessages", other);
        ListView history = groupHistoryWith("audio/x-mei-aac", "AQID", "[语音]");
        assertEquals("另一群的消息", ((Map) FileOperation.loadGroupChatting("29").get(0)).get("Message")); // kept in that group's history
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        history.performItemClick(null, 1, 0); // below the list's header
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "yaya1.aac").toPath())); // the file played
        android.media.MediaPlayer playing = lastHistory.get().soundPlayer.player;
        assertTrue(playing.isPlaying());
        lastHistory.get().findViewById(R.id.imageButton_back).performClick(); // 返回 while it plays: the voice stops
        lastHistory.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void aGroupPictureTappedInTheGroupHistoryOpensIt() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        ListView history = groupHistoryWith("image/jpeg", Base64.getEncoder().encodeToString(jpeg.toByteArray()), "[图片]");
        history.performItemClick(null, 1, 0); // below the list's header
        ImageView big = OldApp.open(OldApp.nextStarted()).findViewById(R.id.imageView1);
        assertNotNull(((BitmapDrawable) big.getDrawable()).getBitmap()); // the picture, not an empty viewer
    }

    @Test
    public void aGroupMessageThatFailedIsResentFromTheGroupHistory() throws Exception {
        ListView history = historyWithAFailedMessage();
        assertTrue(shows(history, "13800000002  ")); // the row's sender: the login name, as the group chat files its own
        Backend.store().insert("qunMembers", new LinkedHashMap<>(Map.of("qunId", 1, "userId", 2)));
        history.performItemClick(null, 2, 0); // the failed message, below the list's header and the message fetched
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 重新发送
        assertTrue(OldApp.await(() -> Backend.store().find("chatMessages", "mesread", "有人吗") != null));
    }

    @Test
    public void aFailedMessageDeletedAfterATurnOfThePhoneWithItsDialogOpenIsTheOneTapped() throws Exception {
        historyWithAFailedMessage().performItemClick(null, 2, 0); // the failed message: 发送失败 opens
        lastHistory.recreate(); // the phone turned, the dialog open
        histories.add(lastHistory.get());
        lastHistory.get().showDialog(1); // as Android shows a managed dialog open again on the new screen (Robolectric's showDialog keeps none across it)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 删除
        ListView turned = (ListView) lastHistory.get().findViewById(R.id.listView1);
        assertFalse(shows(turned, "有人吗"));
        assertTrue(shows(turned, "大家好"));
    }

    @Test
    public void aFaceSentFromTheGroupHistoryShowsThereAsAFace() throws Exception {
        ListView history = groupHistoryWith("text/plain", "大家好", "大家好");
        Activity screen = (Activity) history.getContext();
        screen.findViewById(R.id.btn_biaoqing).performClick(); // the faces
        ((android.widget.GridView) screen.findViewById(R.id.gridView1)).performItemClick(null, 12, 12);
        screen.findViewById(R.id.btn_send).performClick();
        assertTrue(OldApp.await(() -> shows(history, "f012")));
        CharSequence row = ((TextView) history.getAdapter().getView(2, null, history).findViewById(android.R.id.text2)).getText();
        assertTrue(row instanceof android.text.Spanned // its picture, as in the box and the group chat
                && ((android.text.Spanned) row).getSpans(0, row.length(), android.text.style.ImageSpan.class).length == 1);
    }

    @Test
    public void aBlankMessageIsNotSentFromTheGroupHistory() throws Exception {
        Activity screen = (Activity) groupHistoryWith("text/plain", "大家好", "大家好").getContext();
        ((EditText) screen.findViewById(R.id.et_shuru)).setText("   ");
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("不能发送空内容", ShadowToast.getTextOfLatestToast()); // as the group chat says
        assertNull(Backend.store().find("chatMessages", "mesread", "   "));
    }

    @Test
    public void aMessageOfAnotherGroupFetchedByAGroupHistoryIsCountedAmongTheMessages() throws Exception {
        Object surgery = Backend.store().insert("quns", new LinkedHashMap<>(Map.of("name", "外科群", "keywords", "外科", "describe", "外科病例", "owner", 1))).get("id");
        Backend.store().insert("qunMembers", new LinkedHashMap<>(Map.of("qunId", surgery, "userId", 2)));
        Map<String, Object> other = new LinkedHashMap<>(Map.of("to", "2", "senderid", "1", "sendername", "张医生", "mesread", "外科群的消息",
                "senddate", "2013-05-06 09:06:00", "type", "text/plain", "time", "0", "count", "1", "mesgtype", "群消息", "delivered", false));
        other.put("qunid", String.valueOf(surgery));
        other.put("qunname", "外科群");
        Backend.store().insert("chatMessages", other);
        it.sephiroth.demo.slider.widget.MyApplication.f().b((ArrayList) null); // no messages listed yet
        groupHistoryWith("text/plain", "大家好", "大家好"); // 心内科交流群's history fetches both groups' messages

        ActivityController<MyInformationActivity> messages = Robolectric.buildActivity(MyInformationActivity.class, ZyApp.tapHub("消息")).setup();
        ListView rows = (ListView) messages.get().findViewById(R.id.my_information_listview);
        assertTrue(OldApp.await(() -> shows(rows, "外科群的消息")));
        messages.pause(); // its refresh timer stops (it rebuilds the rows)
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (holds(row, "外科群的消息")) {
                assertEquals("1", ((TextView) row.findViewById(R.id.textView4)).getText().toString()); // unread
            }
        }
    }

    @Test
    public void aGroupMessageComingOnceTheGroupHistoryIsLeftAndOpenedAgainShowsThere() throws Exception {
        groupHistoryWith("text/plain", "大家好", "大家好");
        lastHistory.get().findViewById(R.id.imageButton_back).performClick(); // 返回
        lastHistory.pause().stop().destroy();
        Thread.sleep(2000); // a moment later, 查看历史消息 again
        Bundle qun = new Bundle();
        qun.putString("QunId", "1");
        qun.putString("QunName", "心内科交流群");
        Robolectric.buildActivity(GT_QunShez_Activity.class, new Intent().putExtra("Qun", qun)).setup().get()
                .findViewById(R.id.qun_qingchuxiaoxi).performClick();
        ActivityController<GT_Qunlishijilu_Activity> again = Robolectric.buildActivity(GT_Qunlishijilu_Activity.class, OldApp.nextStarted()).setup();
        histories.add(again.get());
        assertTrue(OldApp.await(() -> again.get().refreshDelay == 5000)); // its first fetch came
        Map<String, Object> message = new LinkedHashMap<>(Map.of("to", "2", "senderid", "1", "sendername", "张医生", "mesread", "明天开会",
                "senddate", "2013-05-06 09:07:00", "type", "text/plain", "time", "0", "count", "1", "mesgtype", "群消息", "delivered", false));
        message.put("qunid", "1");
        Backend.store().insert("chatMessages", message);
        ListView history = (ListView) again.get().findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> shows(history, "明天开会"))); // fetched by its next refresh
    }

    /** Member 2 signed in: 群组 → his group (心内科交流群) → its chat, as started. */
    private static Intent groupChat() {
        OldApp.signIn("13800000002");
        new File(Environment.getExternalStorageDirectory(), "yaya/qunchatting").mkdirs(); // the start (Kaiji) makes it
        return OldApp.tapRow((ListView) Robolectric.buildActivity(GroupsListActivity.class).setup().get().findViewById(R.id.groups_list_listview), 0);
    }

    /** The group history of member 2 (a message of 大家好 fetched) and 有人吗 he sent there while out of the group: 发送失败. */
    private static ListView historyWithAFailedMessage() throws Exception {
        ListView history = groupHistoryWith("text/plain", "大家好", "大家好");
        Backend.store().delete("qunMembers", 1); // out of the group for a while: the message fails
        ((EditText) ((Activity) history.getContext()).findViewById(R.id.et_shuru)).setText("有人吗");
        ((Activity) history.getContext()).findViewById(R.id.btn_send).performClick();
        assertTrue(OldApp.await(() -> shows(history, "有人吗  (发送失败)")));
        return history;
    }

    private static ActivityController<GT_Qunlishijilu_Activity> lastHistory;

    /** The group history (from the group's settings) of member 2, once it fetched a group message of that type from member 1. */
    private static ListView groupHistoryWith(String type, String content, String row) throws Exception {
        Map<String, Object> message = new LinkedHashMap<>(Map.of("to", "2", "senderid", "1", "sendername", "张医生", "mesread", content,
                "senddate", "2013-05-06 09:05:00", "type", type, "time", "3", "count", "1", "mesgtype", "群消息", "delivered", false));
        message.put("qunid", "1");
        Backend.store().insert("chatMessages", message);
        OldApp.signIn("13800000002");
        new File(Environment.getExternalStorageDirectory(), "yaya/qunchatting").mkdirs(); // the start (Kaiji) makes it
        Bundle qun = new Bundle();
        qun.putString("QunId", "1");
        qun.putString("QunName", "心内科交流群");
        Activity settings = Robolectric.buildActivity(GT_QunShez_Activity.class, new Intent().putExtra("Qun", qun)).setup().get();
        settings.findViewById(R.id.qun_qingchuxiaoxi).performClick(); // 查看历史消息
        lastHistory = Robolectric.buildActivity(GT_Qunlishijilu_Activity.class, OldApp.nextStarted()).setup();
        histories.add(lastHistory.get());
        ListView history = (ListView) histories.get(histories.size() - 1).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> shows(history, row)));
        return history;
    }

    /** Whether a chat list shows a message of that text. */
    static boolean shows(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (holds(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
