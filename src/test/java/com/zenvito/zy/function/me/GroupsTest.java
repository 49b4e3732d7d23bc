/*
 * Tests of the 群组 screens, run with Robolectric against an in-process backend that setUp starts
 * before signing in as 13800000001. Each test taps through real activities and checks views,
 * toasts and the rows in Backend.store(). Most tests that reach a group's information page go
 * through wayToGroupInformation, which opens the first group of the list in its chat and taps the
 * chat's info button. Tests that need the signed-in user to be a member of group 1 insert a
 * qunMembers row before that path is taken, since the page reads membership as it loads.
 */
package com.zenvito.zy.function.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.zenvito.OldApp;
import com.zenvito.goutong.Activity.GT_QunChatting_Activity;
import com.zenvito.zy.ZyApp;
import com.zenvito.zy.function.me.groups.GroupsListActivity;
import com.zhuanyeban.yaya.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Groups (群组): creating one that my list then holds, finding another by a keyword; the owner's information, members and profile. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    /**
     * The backend must run before the sign-in, so every test begins signed in as user 1; tests
     * needing the owner sign in again through the helpers.
     */
    @Before
    public void setUp() {
        OldApp.startBackend();
        ZyApp.signIn("13800000001");
    }

    /** On a small phone held sideways (480 × 320 dp): 创建群's last box, the group's brief, can be scrolled to and typed in. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public void onASmallPhoneHeldSidewaysTheNewGroupsBriefCanBeReached() throws Exception {
        Activity groups = ZyApp.fromHub("群组");
        groups.findViewById(R.id.groups_list_more).performClick();
        groups.findViewById(R.id.groups_list_create).performClick();
        // A tap only records the Intent it starts; OldApp.open builds the page from the next
        // started Intent, and the same pattern recurs below.
        Activity create = OldApp.open(OldApp.nextStarted());
        android.view.View brief = create.findViewById(R.id.groups_create_edit_brief);
        // Passes only if the brief box can be scrolled into view on the 320 dp-high screen and is
        // at least as tall as the one-line name box.
        assertTrue(com.jalvonex.yaya.Yaya.scrolledOnScreen(brief)
                && brief.getHeight() >= create.findViewById(R.id.groups_create_edit_name).getHeight()); // 2 high at the foot, before
    }

    /**
     * Covers both halves of the list screen: creating a group that then appears in the list, and
     * applying to another group found by search.
     */
    @Test
    public void aCreatedGroupIsInMyListAndOthersAreFoundByKeyword() throws Exception {
        Activity groups = ZyApp.fromHub("群组");
        assertFalse(groups.findViewById(R.id.groups_list_create).isShown()); // in the 更多 menu, closed
        groups.findViewById(R.id.groups_list_more).performClick();
        assertTrue(groups.findViewById(R.id.groups_list_create).isShown());
        groups.findViewById(R.id.groups_list_create).performClick();
        Activity create = OldApp.open(OldApp.nextStarted());
        // The counters show letters left rather than letters typed, so a blank form reads 20, 60
        // and 100.
        assertEquals("20", ((TextView) create.findViewById(R.id.groups_create_text_current_name)).getText().toString()); // letters left
        assertEquals("60", ((TextView) create.findViewById(R.id.groups_create_text_current_keyword)).getText().toString());
        assertEquals("100", ((TextView) create.findViewById(R.id.groups_create_text_current_brief)).getText().toString());
        ((EditText) create.findViewById(R.id.groups_create_edit_name)).setText("儿科病例群");
        // 儿科病例群 is five characters, so the name counter drops from 20 to 15.
        assertEquals("15", ((TextView) create.findViewById(R.id.groups_create_text_current_name)).getText().toString());
        ((EditText) create.findViewById(R.id.groups_create_edit_keyword)).setText("儿科");
        ((EditText) create.findViewById(R.id.groups_create_edit_brief)).setText("儿科病例讨论");
        create.findViewById(R.id.groups_create_decision).performClick();
        // Confirming starts the group list anew rather than only finishing, so the list is checked
        // on the page opened from that Intent.
        Intent back = OldApp.nextStarted();
        assertEquals(GroupsListActivity.class.getName(), back.getComponent().getClassName());
        Activity mine = OldApp.open(back);
        assertTrue(ZyApp.shows(mine, "儿科病例群"));
        // Exactly one row, because user 1 is in no group before this one is created.
        assertEquals(1, ((ListView) mine.findViewById(R.id.groups_list_listview)).getAdapter().getCount());
        // The form's keyword and brief reach the quns table as keywords and describe.
        assertEquals("儿科", Backend.store().find("quns", "name", "儿科病例群").get("keywords")); // found by it
        assertEquals("儿科病例讨论", Backend.store().find("quns", "name", "儿科病例群").get("describe"));

        mine.findViewById(R.id.groups_list_search).performClick();
        Activity search = OldApp.open(OldApp.nextStarted());
        ((EditText) search.findViewById(R.id.add_or_search_edit)).setText("心内");
        search.findViewById(R.id.add_or_search_confirm).performClick();
        // 心内科交流群 is a group user 1 is not in, found by the keyword 心内.
        assertTrue(ZyApp.shows(search, "心内科交流群"));
        ListView found = (ListView) search.findViewById(R.id.add_or_search_listview);
        // The row view built by the adapter is passed, as a real tap would pass it.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 申请加入
        assertTrue(OldApp.await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast())));
        // The application is stored in verifications addressed to user 2, the group's owner.
        assertEquals("2", String.valueOf(Backend.store().find("verifications", "subtype", "申请加入群消息").get("to"))); // to the owner
    }

    @Test
    public void aGroupSearchThatFindsNothingShowsNoGroup() throws Exception {
        ZyApp.fromHub("群组").findViewById(R.id.groups_list_search).performClick();
        Activity search = OldApp.open(OldApp.nextStarted());
        ListView results = (ListView) search.findViewById(R.id.add_or_search_listview);
        ((EditText) search.findViewById(R.id.add_or_search_edit)).setText("心内");
        search.findViewById(R.id.add_or_search_confirm).performClick();
        assertTrue(ZyApp.shows(search, "心内科交流群"));
        ((EditText) search.findViewById(R.id.add_or_search_edit)).setText("眼科");
        search.findViewById(R.id.add_or_search_confirm).performClick();
        assertTrue(OldApp.await(() -> ShadowToast.showedToast("查找不到数据")));
        // A search with no match must clear the earlier results: either no adapter or an empty
        // one.
        assertTrue(results.getAdapter() == null || results.getAdapter().getCount() == 0); // a tap on a row left would read no group
    }

    @Test
    public void aGroupAppliedToTwiceWaitsOnceInTheOwnersInbox() throws Exception {
        ZyApp.fromHub("群组").findViewById(R.id.groups_list_search).performClick();
        Activity search = OldApp.open(OldApp.nextStarted());
        ((EditText) search.findViewById(R.id.add_or_search_edit)).setText("心内");
        search.findViewById(R.id.add_or_search_confirm).performClick();
        assertTrue(ZyApp.shows(search, "心内科交流群"));
        ListView found = (ListView) search.findViewById(R.id.add_or_search_listview);
        // Toasts are reset before each round so the second 申请成功 comes from the second application,
        // not from the first.
        for (int i = 0; i < 2; i++) { // applied once more before the owner answered
            ShadowToast.reset();
            found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 申请加入
            assertTrue(OldApp.await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast())));
        }
        // Signs in as the owner, 13800000002, whose 验证信息 page lists the applications sent to him.
        OldApp.signIn("13800000002"); // the owner, in his 验证信息
        ListView inbox = (ListView) Robolectric.buildActivity(com.zenvito.goutong.Activity.Yanzxiaoxi_Activity.class).setup().get()
                .findViewById(R.id.list);
        assertTrue(OldApp.await(() -> inbox.getAdapter() != null));
        // The two applications to the same group make a single entry.
        assertEquals(1, inbox.getAdapter().getCount());
    }

    /** The owner's (李医生's) way to the group's information: 群组, the group's chat, its info button. */
    private static Intent ownersWayToGroupInformation() throws Exception {
        return wayToGroupInformation("13800000002");
    }

    /**
     * Signs in as the given user and returns the Intent for the information page without opening
     * it, so a caller can control what happens before it opens.
     */
    private static Intent wayToGroupInformation(String username) throws Exception {
        ZyApp.signIn(username);
        new File(Environment.getExternalStorageDirectory(), "yaya/qunchatting").mkdirs(); // the start (Kaiji) makes it
        Activity groups = ZyApp.fromHub("群组");
        ActivityController<GT_QunChatting_Activity> chat = Robolectric.buildActivity(GT_QunChatting_Activity.class,
                OldApp.tapRow((ListView) groups.findViewById(R.id.groups_list_listview), 0)).setup();
        chat.get().findViewById(R.id.imageButton_help).performClick();
        Intent info = OldApp.nextStarted();
        chat.pause().stop(); // under the information, as on a device (its refresh timer would go on)
        return info;
    }

    /**
     * Waits until the dismiss button turns visible, which happens once the group's details are
     * loaded, so callers can use the owner's rows at once.
     */
    private static Activity ownersGroupInformation() throws Exception {
        Activity info = OldApp.open(ownersWayToGroupInformation());
        assertTrue(OldApp.await(() -> info.findViewById(R.id.groups_data_btn_dismiss).getVisibility() == View.VISIBLE));
        return info;
    }

    @Test
    public void theInformationOffersNoOwnersOrMembersRowBeforeTheGroupIsLoaded() throws Exception {
        Intent way = ownersWayToGroupInformation();
        // While this lock on the store is held the page is checked in its state before the details
        // arrive; then neither the invite row nor the dismiss button may show.
        synchronized (Backend.store()) { // the group's details not yet answered
            Activity info = OldApp.open(way);
            assertFalse(info.findViewById(R.id.groups_data_invite).isShown());
            assertFalse(info.findViewById(R.id.groups_data_btn_dismiss).isShown());
        }
    }

    @Test
    public void theOwnerDissolvesAGroupFromItsInformation() throws Exception {
        Activity info = ownersGroupInformation();
        info.findViewById(R.id.groups_data_btn_dismiss).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> ShadowToast.showedToast("您已成功解散该群")));
        // After dissolving, the group list is started again and group 1 is gone from quns.
        assertEquals(GroupsListActivity.class.getName(), OldApp.nextStarted().getComponent().getClassName());
        assertEquals(null, Backend.store().find("quns", "id", 1));
    }

    @Test
    public void aMemberQuitsTheGroupFromItsInformation() throws Exception {
        // Makes user 1 a member of group 1, owned by user 2, so the page offers 退出该群 instead of
        // dissolving.
        Backend.store().insert("qunMembers", new java.util.LinkedHashMap<>(java.util.Map.of("qunId", "1", "userId", "1")));
        Activity info = OldApp.open(wayToGroupInformation("13800000001"));
        assertTrue(OldApp.await(() -> info.findViewById(R.id.groups_data_btn_dismiss).getVisibility() == View.VISIBLE));
        assertEquals("退出该群", ((TextView) info.findViewById(R.id.groups_data_btn_dismiss)).getText().toString());
        info.findViewById(R.id.groups_data_btn_dismiss).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> ShadowToast.showedToast("您已成功退出该群")));
        assertEquals(GroupsListActivity.class.getName(), OldApp.nextStarted().getComponent().getClassName());
        // One qunMembers row is left for group 1, the owner's.
        assertEquals(1, Backend.store().findAll("qunMembers", "qunId", 1).size()); // the owner alone
    }

    @Test
    public void aMessageListHoldingAnUnknownClassIsLeftAsItWasWhenAMemberQuits() throws Exception {
        Backend.store().insert("qunMembers", new java.util.LinkedHashMap<>(java.util.Map.of("qunId", "1", "userId", "1")));
        Activity info = OldApp.open(wayToGroupInformation("13800000001"));
        assertTrue(OldApp.await(() -> info.findViewById(R.id.groups_data_btn_dismiss).getVisibility() == View.VISIBLE));
        // A second row for another group, holding a java.io.File value among its fields.
        java.util.HashMap<String, Object> other = new java.util.HashMap<>(java.util.Map.of("qunid", "9", "mesgtype", "群消息"));
        other.put("file", new File("notes.txt")); // as the message list is written, one row holding a java.io.File
        new File(Environment.getExternalStorageDirectory(), "yaya/MyMesslist").mkdirs();
        // The list is saved under 1mymessage; its first row belongs to group 1, the group being
        // quit.
        com.zenvito.ywfl.FileOperation.saveMessageList(new java.util.ArrayList<>(java.util.List.of(
                new java.util.HashMap<>(java.util.Map.of("qunid", "1", "mesgtype", "群消息")), other)), "1mymessage");
        File stored = new File(Environment.getExternalStorageDirectory(), "yaya/MyMesslist/Object.1mymessage");
        // The file's bytes are taken before the quit, so the assertion can tell whether quitting
        // wrote it again.
        byte[] before = java.nio.file.Files.readAllBytes(stored.toPath());
        info.findViewById(R.id.groups_data_btn_dismiss).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> ShadowToast.showedToast("您已成功退出该群")));
        org.junit.Assert.assertArrayEquals(before, java.nio.file.Files.readAllBytes(stored.toPath())); // not read, so not written back
    }

    @Test
    public void aGroupDissolvedWhileAMemberIsInItsChatStillOpensItsInformation() throws Exception {
        Backend.store().insert("qunMembers", new java.util.LinkedHashMap<>(java.util.Map.of("qunId", "1", "userId", "1")));
        Intent way = wayToGroupInformation("13800000001");
        // The owner dissolves group 1 on the server after the member reached the chat but before
        // the information page opens; uid 2 is the owner.
        com.zenvito.Http.HttpUtil.postUrlWithQuery("http://www.server.example:8999/Qun!getJiesanQun?qid=1&uid=2"); // the owner, on his phone
        Activity info = OldApp.open(way);
        assertTrue(OldApp.await(() -> info.findViewById(R.id.groups_data_btn_dismiss).getVisibility() == View.VISIBLE));
        // The page still opens with the member's button, and quitting is then answered with
        // 您不在此群中.
        assertEquals("退出该群", ((TextView) info.findViewById(R.id.groups_data_btn_dismiss)).getText().toString());
        info.findViewById(R.id.groups_data_btn_dismiss).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> ShadowToast.showedToast("您不在此群中")));
    }

    @Test
    public void theOwnerRemovesAMemberFromTheMembers() throws Exception {
        // User 3, 陈医生, is added to group 1 with numbers for the ids rather than the strings used
        // in the other tests.
        Backend.store().insert("qunMembers", new java.util.LinkedHashMap<>(java.util.Map.of("qunId", 1, "userId", 3)));
        ownersGroupInformation().findViewById(R.id.groups_data_members).performClick();
        ListView members = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.list);
        // Two members are expected: the owner and 陈医生.
        assertTrue(OldApp.await(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2));
        // The row order isn't fixed here, so 陈医生's row is found by its text: row 0 if it holds the
        // name, else row 1.
        int chen = ZyApp.holds(members.getAdapter().getView(0, null, members), "陈医生") ? 0 : 1;
        members.performItemClick(members.getAdapter().getView(chen, null, members), chen, chen);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 确定
        // Waits until the removal reaches the store, then checks the open list dropped the row
        // too.
        assertTrue(OldApp.await(() -> Backend.store().findAll("qunMembers", "qunId", 1).size() == 1));
        assertEquals(1, members.getAdapter().getCount());
    }

    @Test
    public void theGroupsProfileShowsItsTextsUntilEditedAndThenOnlyItsFields() throws Exception {
        // groups_data_data opens the group's profile page.
        ownersGroupInformation().findViewById(R.id.groups_data_data).performClick();
        Activity profile = OldApp.open(OldApp.nextStarted());
        // Before 编辑 the profile shows read-only texts; after it, editable fields take their place.
        assertTrue(profile.findViewById(R.id.load_qunname).isShown());
        assertFalse(profile.findViewById(R.id.update_qunname).isShown());
        profile.findViewById(R.id.imageButton_help).performClick(); // 编辑
        assertFalse(profile.findViewById(R.id.load_qunname).isShown());
        assertTrue(profile.findViewById(R.id.update_qunname).isShown());
    }

    @Test
    public void theOwnerEditsTheGroupsProfileOverTwoLines() throws Exception {
        ownersGroupInformation().findViewById(R.id.groups_data_data).performClick();
        Activity profile = OldApp.open(OldApp.nextStarted());
        // The edit button is checked visible because the signed-in user is the owner.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.imageButton_help).getVisibility()); // the owner may edit it
        profile.findViewById(R.id.imageButton_help).performClick();
        ((EditText) profile.findViewById(R.id.update_qunname)).setText("心内科病例群");
        ((EditText) profile.findViewById(R.id.update_miaoshu)).setText("第一行\n第二行");
        // The same button tapped again saves the edit.
        profile.findViewById(R.id.imageButton_help).performClick();
        assertTrue(OldApp.await(() -> ShadowToast.showedToast("修改成功")));
        // The new name shows in the group list opened again from the hub.
        assertTrue(ZyApp.shows(ZyApp.fromHub("群组"), "心内科病例群"));
    }

    @Test
    public void aGroupBlockedInTheGroupSettingsMovesToTheBlockedList() throws Exception {
        // Membership in group 1 puts 心内科交流群 in the settings' remind list.
        Backend.store().insert("qunMembers", new java.util.LinkedHashMap<>(java.util.Map.of("qunId", "1", "userId", "1")));
        ZyApp.fromHub("群组").findViewById(R.id.groups_list_set).performClick();
        Activity settings = OldApp.open(OldApp.nextStarted());
        ListView remind = (ListView) settings.findViewById(R.id.groups_set_listview_receive_remind);
        assertTrue(ZyApp.shows(settings, "心内科交流群"));
        // Row 0 is tapped with no view passed, which opens the dialog of remind choices.
        remind.performItemClick(null, 0, 0);
        android.app.Dialog choices = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // All four choices must show their words in the dialog.
        for (String word : new String[] {"接收并提醒", "接收不提醒", "屏蔽群消息", "取消"}) { // each row says what it does
            assertTrue(word, ZyApp.holds(choices.getWindow().getDecorView(), word));
        }
        android.view.View panel = (android.view.View) choices.findViewById(R.id.dialog_groups_set_remind).getParent(); // the window is see-through
        assertTrue(panel.getBackground() instanceof android.graphics.drawable.ColorDrawable // a white panel under
                && ((android.graphics.drawable.ColorDrawable) panel.getBackground()).getColor() == 0xFFFFFFFF);
        // The block row is drawn dark, 0xFF424242, since it is not the chosen setting.
        assertEquals(0xFF424242, ((TextView) choices.findViewById(R.id.dialog_groups_set_block)).getCurrentTextColor()); // dark rows, the chosen one blue
        // Choosing block moves the group from the remind list to the blocked list.
        choices.findViewById(R.id.dialog_groups_set_block).performClick();
        assertTrue(OldApp.await(() -> ZyApp.holds(settings.findViewById(R.id.groups_set_listview_block), "心内科交流群")));
        // With its only group gone, the remind list is hidden and a hint shown in its place.
        assertEquals(View.GONE, remind.getVisibility());
        TextView emptied = (TextView) settings.findViewById(R.id.groups_set_hint_receive_remind); // the emptied list's place says so
        assertEquals(View.VISIBLE, emptied.getVisibility());
        assertEquals("暂无接收并提醒的群", emptied.getText().toString());
        // The choice is kept in groups_set under the group id 1, blocking stored as 2.
        assertEquals(2, settings.getSharedPreferences("groups_set", 0).getInt("1", 0)); // what the message list reads
    }
}
