/*
 * Robolectric tests drive the public-number (公众号) screens of the signed-in user: the followed list
 * grouped by initial, a number's details page reached through its chat, following one found by
 * search, and the paged list of its meetings. Each test reaches a screen by opening the intent the
 * previous screen started, so screens are chained through OldApp.nextStarted and OldApp.tapRow
 * rather than by navigation. Results are checked against the backend store: follows() reads the
 * publicFollows rows of user id 1, and the credit log and meeting rows are read or seeded
 * directly.
 */
package com.zenvito.zy.function.publicnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import com.zenvito.meeting.Meeting_brief_Activity;

import com.zenvito.OldApp;
import com.zenvito.gongzhongzh.TPublicUser_Chatting_Activity;
import com.zenvito.gongzhongzh.utils.TPublicUserinfo_Adapter;
import com.zenvito.zy.ZyApp;
import com.zhuanyeban.yaya.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Public numbers (公众号): the followed ones by initial, one's page, following and unfollowing it. */
@RunWith(RobolectricTestRunner.class)
public class PublicNumbersTest {
    @Before
    public void setUp() {
        OldApp.startBackend();
        ZyApp.signIn("13800000001");
    }

    /**
     * Both sides go through String.valueOf, so a stored pubId of 9 or "9" both match follows(9);
     * the query is fixed to user id 1, the user whose follows these tests change.
     */
    private static boolean follows(int pubId) {
        return Backend.store().findAll("publicFollows", "userId", 1).stream()
                .anyMatch(f -> String.valueOf(f.get("pubId")).equals(String.valueOf(pubId)));
    }

    @Test
    public void aFollowedNumbersPageUnfollowsIt() throws Exception {
        // The list is filled after a load, so the adapter is awaited; exactly one group is
        // expected because the store holds one followed number.
        Activity list = ZyApp.fromHub("公众号");
        ExpandableListView numbers = (ExpandableListView) list.findViewById(R.id.public_number_list_expandablelistview);
        assertTrue(OldApp.await(() -> numbers.getExpandableListAdapter() != null
                && numbers.getExpandableListAdapter().getGroupCount() == 1));
        numbers.expandGroup(0);
        assertTrue(ZyApp.holds(numbers, "医药资讯")); // the number followed, by its name
        // With group 0 expanded, flat position 0 is the group's header and position 1 its first
        // child, so this click opens the one followed number.
        numbers.performItemClick(null, 1, numbers.getItemIdAtPosition(1));
        // The click only started an intent; building the chat from it by hand lets the test press
        // its help button.
        ActivityController<TPublicUser_Chatting_Activity> chat = Robolectric.buildActivity(TPublicUser_Chatting_Activity.class,
                OldApp.nextStarted()).setup();
        chat.get().findViewById(R.id.imageButton_help).performClick();
        // The help button leads to the number's details page, the screen under test.
        Activity page = OldApp.open(OldApp.nextStarted());
        chat.pause().stop(); // under the page, as on a device (its refresh timer would go on in later tests)
        assertEquals(PublicNumberDetailsActivity.class, page.getClass());
        assertTrue(ZyApp.shows(page, "医药资讯"));
        assertTrue(ZyApp.shows(page, "每周的医药要闻和用药提示")); // its introduction, as served
        assertTrue(ZyApp.shows(page, "已有1人关注")); // its followers: the user
        // The sign layout becomes visible only once the page's data has loaded, which is why it is
        // awaited before the button's text is read.
        assertTrue(OldApp.await(() -> page.findViewById(R.id.public_number_details_sign_layout).getVisibility() == View.VISIBLE));
        TextView button = (TextView) page.findViewById(R.id.public_number_details_btn);
        assertEquals("取消关注", button.getText().toString());

        button.performClick();
        // Unfollowing closes the page; only after it is finishing is the publicFollows row for
        // number 9 expected to be gone.
        assertTrue(OldApp.await(page::isFinishing));
        assertFalse(follows(9));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the name measured as a phone does
    public void aFollowedNumbersLongNameIsNotHiddenUnderTheLetters() throws Exception {
        // Account 9 is the followed one, so the list's only child now carries the long name.
        Backend.store().update("publicAccounts", 9, Map.of("name", "中华医学会心血管病学分会北京分会学术委员会")); // a long name, as many are
        Activity list = ZyApp.fromHub("公众号");
        ExpandableListView numbers = (ExpandableListView) list.findViewById(R.id.public_number_list_expandablelistview);
        assertTrue(OldApp.await(() -> numbers.getExpandableListAdapter() != null
                && numbers.getExpandableListAdapter().getGroupCount() == 1));
        numbers.expandGroup(0);
        // Running the main looper lets the expanded child be laid out, so getLayout() below is not
        // null and the screen positions are final.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        int[] name = new int[2];
        int[] letters = new int[2];
        TextView shown = (TextView) numbers.getChildAt(1).findViewById(R.id.item_group_child_text_name);
        shown.getLocationOnScreen(name);
        list.findViewById(R.id.public_number_list_assort).getLocationOnScreen(letters);
        // The text's right end on screen is the view's left x, plus its left padding, plus where
        // the first line ends; for a name starting at x 40 with padding 10 and a line ending at
        // 300, that is 350, which must not pass the letters' bar's left x.
        assertTrue(name[0] + shown.getTotalPaddingLeft() + shown.getLayout().getLineRight(0) <= letters[0]); // its words end left of the letters' bar (under it, before)
    }

    @Test
    public void aNumberFoundBySearchIsFollowed() throws Exception {
        Activity list = ZyApp.fromHub("公众号");
        // The add button opens the search screen, where numbers not yet followed are recommended.
        list.findViewById(R.id.public_number_list_add).performClick();
        Activity search = OldApp.open(OldApp.nextStarted());
        assertTrue(ZyApp.shows(search, "心血管之家")); // recommended: not yet followed
        // tapRow returns the started intent, so the recommendation's target and its "data" bundle
        // can be checked without opening it.
        Intent recommended = OldApp.tapRow((ListView) search.findViewById(R.id.listView1), 0); // its page, from the recommendation
        assertEquals(PublicNumberDetailsActivity.class.getName(), recommended.getComponent().getClassName());
        assertEquals("心血管之家", recommended.getBundleExtra("data").getString("name"));
        ((EditText) search.findViewById(R.id.et_1)).setText("心血管");
        OldApp.pressKeyboardEnter(search.findViewById(R.id.et_1)); // adds nothing to the words
        search.findViewById(R.id.search).performClick();
        ListView results = (ListView) search.findViewById(R.id.listView1);
        // The results adapter replaces the recommendations only when the search has answered, so
        // its type marks the results as ready.
        assertTrue(OldApp.await(() -> results.getAdapter() instanceof TPublicUserinfo_Adapter));
        Activity page = OldApp.open(OldApp.tapRow(results, 0));
        assertTrue(ZyApp.shows(page, "心血管之家"));
        TextView button = (TextView) page.findViewById(R.id.public_number_details_btn);
        // The page learns whether the user follows the number after a load, so the button's label
        // is awaited rather than read at once.
        assertTrue(OldApp.await(() -> "关注".contentEquals(button.getText())));
        assertEquals(0xFFFFFFFF, button.getCurrentTextColor()); // white words on the button's blue (and on 取消关注's red)

        button.performClick();
        assertTrue(OldApp.await(() -> "取消关注".contentEquals(button.getText())));
        assertTrue(follows(10));
        // Following number 10 stores a credit log row described by 关注 plus the number's name,
        // worth +5.
        assertEquals("+5", Backend.store().find("creditLogs", "creditsDescribe", "关注心血管之家").get("credits"));

        // the number's meetings are the ones it organizes, ten at a time; 查看更多 shows the next
        for (int i = 1; i <= 10; i++) {
            // Each copy is meeting 3's row with its id removed, so the store assigns a new one,
            // and a numbered name; ten copies give this number more meetings than the first page
            // of ten shows.
            Map<String, Object> meeting = new LinkedHashMap<>(Backend.store().find("oldMeetings", "id", 3));
            meeting.remove("id");
            meeting.put("meetingName", "病例分享" + i);
            Backend.store().insert("oldMeetings", meeting);
        }
        page.findViewById(R.id.public_number_details_meeting_list).performClick();
        ListView meetings = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.activity_xlistview_listview);
        // The list view wraps its rows in a HeaderViewListAdapter, so the meeting count is read
        // from the wrapped adapter; the outer one also counts the 查看更多 footer.
        assertTrue(OldApp.await(() -> meetings.getAdapter() != null
                && ((HeaderViewListAdapter) meetings.getAdapter()).getWrappedAdapter().getCount() == 10));
        // The outer adapter's last position is the footer, so its view is built and clicked to
        // load the next page; the wrapped count then rises from 10 to 11.
        meetings.getAdapter().getView(meetings.getAdapter().getCount() - 1, null, meetings).performClick(); // 查看更多
        assertTrue(OldApp.await(() -> ((HeaderViewListAdapter) meetings.getAdapter()).getWrappedAdapter().getCount() == 11));
        Intent brief = OldApp.tapRow(meetings, 2); // the list's second meeting: its brief
        assertEquals(Meeting_brief_Activity.class.getName(), brief.getComponent().getClassName());
        // The brief's meetingId is looked up in the store, and the row at the same position must
        // show that meeting's name, so list and intent agree.
        String name = String.valueOf(Backend.store().find("oldMeetings", "id", brief.getIntExtra("meetingId", 0)).get("meetingName"));
        assertEquals(name, ((TextView) meetings.getAdapter().getView(2, null, meetings)
                .findViewById(R.id.item_meetinglist_listview_text_meetingname)).getText().toString());
    }

    @Test
    public void aNumberStillShownAfterASearchThatFoundNothingOpens() throws Exception {
        Activity list = ZyApp.fromHub("公众号");
        list.findViewById(R.id.public_number_list_add).performClick();
        Activity search = OldApp.open(OldApp.nextStarted());
        ListView results = (ListView) search.findViewById(R.id.listView1);
        ((EditText) search.findViewById(R.id.et_1)).setText("心血管");
        // The first search fills the results with 心血管之家 before the second search, which finds
        // nothing.
        search.findViewById(R.id.search).performClick();
        assertTrue(OldApp.await(() -> results.getAdapter() instanceof TPublicUserinfo_Adapter));
        ((EditText) search.findViewById(R.id.et_1)).setText("眼科"); // searched again with another word: none
        search.findViewById(R.id.search).performClick();
        // A search with no match shows this toast; the rows from the earlier search are expected
        // to stay.
        assertTrue(OldApp.await(() -> org.robolectric.shadows.ShadowToast.showedToast("查询不到含有该字段的公众号")));
        Intent page = OldApp.tapRow(results, 0); // the number still shown
        assertEquals("心血管之家", page.getBundleExtra("data").getString("name"));
    }
}
