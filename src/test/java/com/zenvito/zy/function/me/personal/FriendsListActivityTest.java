/*
 * Robolectric tests of the friends screen and the screens its "more" menu leads to. Each test
 * signs in as the first account unless it signs in again, then opens the friends screen from the
 * hub. The tests touch the letter index strip and read the letter shown in the latest popup
 * window, or inspect the expandable list of friends grouped by initial. Others follow a menu item
 * through fromFriendsMenu to the invitation form or the group editor. Results are read from views,
 * from the intent started next, or from rows of the backend store.
 */
package com.zenvito.zy.function.me.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;

import com.zenvito.OldApp;
import com.zenvito.goutong.Activity.GT_Chatting_Activity;
import com.zenvito.goutong.Activity.SearchFriend_Activity;
import com.zenvito.utils.CityData;
import com.zenvito.zy.ZyApp;
import com.zhuanyeban.yaya.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contacts (好友): all friends under the pinyin initials of their names, the index, a friend's chat. */
@RunWith(RobolectricTestRunner.class)
public class FriendsListActivityTest {
    /**
     * Each test starts from a freshly started backend and the first account signed in.
     */
    @Before
    public void setUp() {
        OldApp.startBackend();
        ZyApp.signIn("13800000001");
    }

    @Test
    public void friendsAreIndexedByPinyinAndOpenTheirChat() throws Exception {
        Activity friends = ZyApp.fromHub("好友");
        // The all-friends list sits inside the view pager, so it is looked up through the pager's
        // view.
        ExpandableListView all = (ExpandableListView) ((View) friends.findViewById(R.id.friends_list_viewpager))
                .findViewById(R.id.viewpager_friends_all_expandablelistview);
        assertTrue(OldApp.await(() -> all.getExpandableListAdapter() != null));
        ExpandableListAdapter adapter = all.getExpandableListAdapter();
        // This account's friends fall under two initials, one of them L.
        assertEquals(2, adapter.getGroupCount());

        View index = friends.findViewById(R.id.viewpager_friends_all_assort);
        // Laying the strip out at a fixed 40 by 540 pixels makes the touch position independent of
        // the device's screen, so y = 250 lands on the same letter every run.
        index.layout(0, 0, 40, 540);
        long now = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 250, 0)); // slot 12: "L"
        // The letter appears in a popup window, found as the latest one the application shadow
        // knows of.
        TextView letter = (TextView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popwindow_alert_dialog_menu_content);
        assertEquals("L", letter.getText().toString());
        assertTrue(((View) letter.getParent()).getBackground() instanceof android.graphics.drawable.ColorDrawable); // on a panel of its own, not on the rows below
        // Touching L moves the list to group 1's flat position, the second group, so L's friends
        // come second.
        assertEquals(all.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), all.getSelectedItemPosition()); // the list at L

        // The row at the selected position is the group header and must carry the letter.
        assertTrue(ZyApp.holds(all.getAdapter().getView(all.getSelectedItemPosition(), null, all), "L")); // its letter heads it
        // The flat position of group 1's first child is the row for 李医生.
        int li = all.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        assertTrue(ZyApp.holds(all.getAdapter().getView(li, null, all), "李医生"));
        all.performItemClick(null, li, all.getItemIdAtPosition(li));
        Intent chat = OldApp.nextStarted();
        assertEquals(GT_Chatting_Activity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the friend's id, 2, under "fid" in the "data" bundle.
        assertEquals("2", chat.getBundleExtra("data").getString("fid"));

        // 查找, and 添加好友 under 更多, open the friend search
        friends.findViewById(R.id.friends_list_search).performClick();
        // The search button starts the friend search directly.
        assertEquals(SearchFriend_Activity.class.getName(), OldApp.nextStarted().getComponent().getClassName());
        friends.findViewById(R.id.friends_list_more).performClick();
        View more = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(more.getBackground() instanceof android.graphics.drawable.ColorDrawable // the popup's window is see-through, the screen below dimmed
                && ((android.graphics.drawable.ColorDrawable) more.getBackground()).getColor() == 0xFFFFFFFF); // its dark words on a white panel
        more.findViewById(R.id.popup_friends_more_add).performClick();
        assertEquals(SearchFriend_Activity.class.getName(), OldApp.nextStarted().getComponent().getClassName());
        // Picking an item of the menu also dismisses it.
        assertFalse(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The window's alpha is back to fully opaque, so the dimming the menu applied is undone.
        assertEquals(1f, friends.getWindow().getAttributes().alpha, 0f); // back from the search: the list, not the menu over it dimmed
    }

    @Test
    public void theLetterIndexTouchedBeforeTheFriendsCameShowsTheLetter() throws Exception {
        // The hub is tapped without opening the screen, so the screen can be opened inside the
        // locked block below.
        Intent opened = ZyApp.tapHub("好友");
        // The store's lock is held for the whole block, so backend work that synchronizes on the
        // store waits until the block ends and the list is still empty when the index is touched.
        synchronized (Backend.store()) { // the server slow: the friends not yet come
            Activity friends = OldApp.open(opened);
            View index = friends.findViewById(R.id.viewpager_friends_all_assort);
            index.layout(0, 0, 40, 540);
            long now = SystemClock.uptimeMillis();
            // The index must still show its letter with no friend groups loaded.
            index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 250, 0)); // "L" (threw, before)
            TextView letter = (TextView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.popwindow_alert_dialog_menu_content);
            // The popup shows L even though no group exists to scroll to.
            assertEquals("L", letter.getText().toString());
        }
    }

    /** 好友 opens on 分组, marked as a tap on it marks it (全部 not), not both tabs alike. */
    @Test
    public void theFriendsOpenWithTheirFirstTabMarked() throws Exception {
        Activity friends = ZyApp.fromHub("好友");
        TextView grouping = (TextView) friends.findViewById(R.id.friends_list_grouping);
        TextView all = (TextView) friends.findViewById(R.id.friends_list_all);
        // The colours of both tabs as the screen first opens, before any tap.
        int[] opened = {grouping.getCurrentTextColor(), all.getCurrentTextColor()};
        all.performClick();
        // Tapping 全部 must change its colour away from 分组's, so the two tabs differ.
        assertTrue(all.getCurrentTextColor() != grouping.getCurrentTextColor()); // 全部 marked
        grouping.performClick(); // back to the first tab
        // After going back to 分组, both tabs must be coloured exactly as they were when the screen
        // opened.
        assertEquals(grouping.getCurrentTextColor(), opened[0]);
        assertEquals(all.getCurrentTextColor(), opened[1]);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the hospital measured as a phone does
    public void aFriendsLongHospitalIsNotHiddenUnderTheLetters() throws Exception {
        // Profile 3's hospital is replaced with a long name, so the text may run wide enough to
        // reach the index strip.
        Backend.store().update("profiles", 3, java.util.Map.of("hospital", "中国人民解放军联勤保障部队第九〇〇医院")); // 陈医生's, a long name, as some are
        Activity friends = ZyApp.fromHub("好友");
        friends.findViewById(R.id.friends_list_all).performClick(); // 全部
        ExpandableListView all = (ExpandableListView) friends.findViewById(R.id.viewpager_friends_all_expandablelistview);
        // At least two child views must exist, since row 1 is the one checked below.
        assertTrue(OldApp.await(() -> all.getExpandableListAdapter() != null && all.getChildCount() > 1));
        TextView hospital = (TextView) all.getChildAt(1).findViewById(R.id.item_group_child_text_hospital); // 陈医生, under C
        int[] words = new int[2];
        int[] letters = new int[2];
        hospital.getLocationOnScreen(words);
        friends.findViewById(R.id.viewpager_friends_all_assort).getLocationOnScreen(letters);
        // The right end of the first line on screen is the view's left edge plus its left padding
        // plus the line's right edge; it must not pass the index strip's left edge.
        assertTrue(words[0] + hospital.getTotalPaddingLeft() + hospital.getLayout().getLineRight(0) <= letters[0]); // its words end left of the letters' bar (under it, before)
    }

    @Test
    public void aDoctorWithoutFriendsIsToldThereIsNobodyToSearch() throws Exception {
        // The third account has no friends, so the search has nothing to look through.
        ZyApp.signIn("13800000003");
        Activity friends = ZyApp.fromHub("好友");
        ExpandableListView all = (ExpandableListView) friends.findViewById(R.id.viewpager_friends_all_expandablelistview);
        assertTrue(OldApp.await(() -> all.getExpandableListAdapter() != null));
        friends.findViewById(R.id.friends_list_search).performClick();
        assertEquals("没有好友可以查找！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Only the toast appears; no screen is started.
        assertEquals(null, org.robolectric.Shadows.shadowOf(friends).getNextStartedActivity());
    }

    @Test
    public void theInvitationOffersToClearAFieldOnlyOnceItHasWords() throws Exception {
        // Opens the invitation form through the friends menu.
        Activity invite = fromFriendsMenu(R.id.popup_friends_more_invite);
        for (int clear : new int[] {R.id.invite_friends_name_clear, R.id.invite_friends_phone_number_clear,
                R.id.invite_friends_hospital_clear, R.id.invite_friends_professional_card_no_clear}) {
            // All four clear buttons stay hidden while their fields are empty.
            assertFalse(invite.findViewById(clear).isShown());
        }
        ((EditText) invite.findViewById(R.id.invite_friends_name_edit)).setText("王医生");
        // Typing into the name field shows only that field's clear button.
        assertTrue(invite.findViewById(R.id.invite_friends_name_clear).isShown());
    }

    /** On a small phone held sideways (480 × 320 dp): the invitation's hospital levels and its 微信邀请 and 短信邀请 can be scrolled to and tapped. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public void onASmallPhoneHeldSidewaysTheInvitationsLevelsAndButtonsCanBeReached() throws Exception {
        // The form is opened at the small landscape configuration set on the test.
        Activity invite = fromFriendsMenu(R.id.popup_friends_more_invite);
        for (int shown : new int[] {R.id.invite_friends_hospital_other, R.id.invite_friends_weixin_send, R.id.invite_friends_send}) {
            View view = invite.findViewById(shown);
            // Each view must be reachable by scrolling and taller than 20 pixels, so a control
            // squeezed nearly flat fails the check.
            assertTrue(com.jalvonex.yaya.Yaya.scrolledOnScreen(view) && view.getHeight() > 20); // 2 and 0 high at the foot, before
        }
    }

    @Test
    public void theInvitationsHospitalLookupIsNamedForIt() throws Exception {
        // Opens the invitation form through the friends menu.
        Activity invite = fromFriendsMenu(R.id.popup_friends_more_invite);
        // beside the hospital box: the control the form treats as the hospital lookup (选择医院), not the level row's
        assertEquals("选择医院", ((TextView) invite.findViewById(R.id.invite_friends_hospital_img)).getText().toString());
    }

    @Test
    public void theInvitationsRegionPickerClosesOnConfirmAndOnCancel() throws Exception {
        // Opens the invitation form through the friends menu.
        Activity invite = fromFriendsMenu(R.id.popup_friends_more_invite);
        invite.findViewById(R.id.invite_friends_province_and_city).performClick();
        // The region picker appears as a popup window, taken as the latest one shown.
        PopupWindow picker = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.getContentView().getBackground() instanceof android.graphics.drawable.ColorDrawable // over the theme's dark popup panel,
                && ((android.graphics.drawable.ColorDrawable) picker.getContentView().getBackground()).getColor() == 0xFFFFFFFF); // a white one for its dark words
        // Confirming must close the picker.
        picker.getContentView().findViewById(R.id.tv_ok).performClick();
        assertFalse(picker.isShowing());
        // Confirming without turning a wheel takes province 1 (北京) and the middle city of its
        // list; for a list of 16 cities that is index 8.
        assertEquals("北京-" + CityData.cities[1][CityData.cities[1].length / 2],
                ((TextView) invite.findViewById(R.id.invite_friends_province_and_city)).getText().toString());

        invite.findViewById(R.id.invite_friends_province_and_city).performClick();
        picker = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Cancelling closes the picker too.
        picker.getContentView().findViewById(R.id.tv_quxiao).performClick();
        assertFalse(picker.isShowing());
    }

    @Test
    public void aFriendGroupIsRenamedAndDeletedItsFriendsMovingToTheFirst() throws Exception {
        // Opens the group list through the friends menu.
        Activity groups = fromFriendsMenu(R.id.popup_friends_more_grouping);
        // Row 1 of the group list opens the editor for group id 2.
        Activity edit = OldApp.open(OldApp.tapRow((ListView) groups.findViewById(R.id.listView1), 1));
        ((EditText) edit.findViewById(R.id.autoCompleteTextView1)).setText("同学");
        // This button saves the new name, which the store then holds for group 2.
        edit.findViewById(R.id.imageButton_help).performClick();
        assertTrue(OldApp.await(() -> "同学".equals(Backend.store().find("friendGroups", "id", 2).get("name"))));

        // This button deletes the group.
        edit.findViewById(R.id.button1).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("friendGroups", "id", 2) == null));
        // Friendship 1 was in the deleted group and now belongs to group 1.
        assertEquals("1", String.valueOf(Backend.store().find("friendships", "id", 1).get("group")));
    }

    @Test
    public void aFriendGroupTakesANameOfTwentyLetters() throws Exception {
        // Opens the group list through the friends menu.
        Activity groups = fromFriendsMenu(R.id.popup_friends_more_grouping);
        // Row 1 of the group list opens the editor for group id 2.
        Activity edit = OldApp.open(OldApp.tapRow((ListView) groups.findViewById(R.id.listView1), 1));
        ((EditText) edit.findViewById(R.id.autoCompleteTextView1)).setText("abcdefghijklmnopqrst");
        edit.findViewById(R.id.imageButton_help).performClick();
        assertTrue(OldApp.await(() -> "abcdefghijklmnopqrst".equals(Backend.store().find("friendGroups", "id", 2).get("name"))));
    }

    /** The screen an item of the friends list's 更多 menu opens. */
    private static Activity fromFriendsMenu(int item) throws Exception {
        Activity friends = ZyApp.fromHub("好友");
        friends.findViewById(R.id.friends_list_more).performClick();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(item).performClick();
        return OldApp.open(OldApp.nextStarted());
    }
}
