/*
 * Robolectric tests of the meetings filter, the meeting search and the user's own meeting list,
 * each reached from the hub after signing in as the first account. Filter tests set conditions and
 * press finish, then read MeetingFilterActivity's results. There the first list holds meetings
 * going on, the second upcoming ones and the third ended ones, each with its own id list and view.
 * Search tests type words and click the button under the cancel id to run the search, counting
 * results through found(), which skips the list's header. My-meetings tests call the XListView
 * listener's refresh and load-more directly rather than dragging the list.
 */
package com.zenvito.zy.function.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.zenvito.OldApp;
import com.zenvito.news.XListView;
import com.zenvito.meeting.Meeting_brief_Activity;
import com.zenvito.zy.ZyApp;
import com.zhuanyeban.yaya.R;

import kankan.wheel.widget.WheelView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Meetings: the filtered lists, the search by name, the user's own meetings; each row opens the meeting. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {
    /**
     * Each test starts from a freshly started backend and the first account signed in.
     */
    @Before
    public void setUp() {
        OldApp.startBackend();
        ZyApp.signIn("13800000001");
    }

    /** The results' tabs as they first show (进行中 chosen) look as they do once 未开始 is tapped and 进行中 again. */
    @Test
    public void theResultsTabsFirstShowAsAfterATapOnTheirFirst() throws Exception {
        // Cast to reach the activity's result fields and views, which the tests read directly.
        MeetingFilterActivity filter = (MeetingFilterActivity) ZyApp.fromHub("会议");
        filter.findViewById(R.id.dialog_meeting_status_text_hascredits).performClick();
        // Finishing with the credits condition runs the search and shows the results with their
        // tabs.
        filter.findViewById(R.id.dialog_meeting_status_text_finish).performClick();
        assertTrue(OldApp.await(() -> filter.statusLayout.getVisibility() == View.VISIBLE));
        int[] tabs = {R.id.meeting_status_being, R.id.meeting_status_before, R.id.meeting_status_after};
        // The text colour of each of the three tabs, in tab order, as the results first show.
        int[] shown = java.util.Arrays.stream(tabs).map(id -> ((TextView) filter.findViewById(id)).getCurrentTextColor()).toArray();
        filter.findViewById(R.id.meeting_status_before).performClick();
        filter.findViewById(R.id.meeting_status_being).performClick();
        // After tapping 未开始 and then 进行中, each tab must be coloured as it first showed.
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(((TextView) filter.findViewById(tabs[i])).getCurrentTextColor(), shown[i]);
        }
    }

    @Test
    public void meetingsWithCreditsAreListedByStateAndOpen() throws Exception {
        Activity filter = ZyApp.fromHub("会议");
        // Credits is chosen as the only condition, enough for the filter to run.
        filter.findViewById(R.id.dialog_meeting_status_text_hascredits).performClick();
        filter.findViewById(R.id.dialog_meeting_status_text_finish).performClick();

        // The second list holds the upcoming meetings.
        ListView upcoming = ((MeetingFilterActivity) filter).secondListView;
        Activity meeting = OldApp.open(OldApp.tapRow(upcoming, 0));
        // Only one upcoming meeting carries credits.
        assertEquals(1, upcoming.getAdapter().getCount());
        assertEquals(Meeting_brief_Activity.class, meeting.getClass());
        assertTrue(ZyApp.shows(meeting, "心血管年会"));
    }

    @Test
    public void theFilterOffersToClearTheDateOnlyOnceOneIsPicked() throws Exception {
        Activity filter = ZyApp.fromHub("会议");
        // Opens the filter panel that holds the date field and its clear button.
        filter.findViewById(R.id.meeting_status_filter).performClick();
        View clear = filter.findViewById(R.id.meeting_status_image_clear);
        assertFalse(clear.isShown());
        filter.findViewById(R.id.meeting_status_text_time).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(clear::isShown));
    }

    @Test
    public void aDatePickedFindsTheMeetingsFromIt() throws Exception {
        Activity filter = ZyApp.fromHub("会议");
        filter.findViewById(R.id.meeting_status_filter).performClick();
        filter.findViewById(R.id.meeting_status_text_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 0 here is January, giving 2014-01-01.
        picker.updateDate(2014, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> "2014-01-01".contentEquals(((TextView) filter.findViewById(R.id.meeting_status_text_startTime)).getText())));
        filter.findViewById(R.id.dialog_meeting_status_text_finish).performClick();

        ListView upcoming = ((MeetingFilterActivity) filter).secondListView;
        // Only meeting 4, of 2030, is upcoming from that date.
        assertTrue(OldApp.await(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getCount() == 1)); // 房颤抗凝新进展, of 2030
        assertTrue(((MeetingFilterActivity) filter).secondList.contains(4));
        // Meeting 3, of 2013, falls before the date and is left out of the going-on list too.
        assertFalse(((MeetingFilterActivity) filter).firstList.contains(3)); // 胸痛中心建设研讨, of 2013
    }

    @Test
    public void theWholeCountryFindsMeetingsEverywhere() throws Exception {
        Activity filter = ZyApp.fromHub("会议");
        filter.findViewById(R.id.meeting_status_text_area).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.country)).setCurrentItem(0);
        picker.findViewById(R.id.tv_ok).performClick();
        filter.findViewById(R.id.dialog_meeting_status_text_finish).performClick();

        ListView upcoming = ((MeetingFilterActivity) filter).secondListView;
        // Two meetings upcoming when the whole country is searched.
        assertTrue(OldApp.await(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getCount() == 2));
        // the meeting going on (3, 胸痛中心建设研讨) and the ended one (2, 外科病例讨论) stand under their own tabs
        // (their ids: drawing the rows over and over would start a fetch of each row at each look)
        assertTrue(((MeetingFilterActivity) filter).firstList.contains(3));
        assertTrue(((MeetingFilterActivity) filter).thirdList.contains(2));
    }

    @Test
    public void aPlacePickedFindsItsMeetings() throws Exception {
        Activity filter = ZyApp.fromHub("会议");
        // Row 2 of the first wheel and row 0 of the second.
        pick(filter, R.id.meeting_status_text_area, 2, 0); // 北京, 东城区
        filter.findViewById(R.id.dialog_meeting_status_text_finish).performClick();

        ListView upcoming = ((MeetingFilterActivity) filter).secondListView;
        assertTrue(OldApp.await(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getCount() == 1)); // 房颤抗凝新进展
        assertTrue(((MeetingFilterActivity) filter).secondList.contains(4));
        assertFalse(((MeetingFilterActivity) filter).thirdList.contains(2)); // 外科病例讨论, in 朝阳区
        // The ended list has nothing from this district, so its empty text shows.
        TextView none = ((MeetingFilterActivity) filter).thirdEmptyText; // 已结束: none there, and the page says so
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("暂无会议", none.getText().toString());
    }

    @Test
    public void aCityDraggedToOnTheWheelShowsInThePickersTitle() throws Exception {
        Activity filter = ZyApp.fromHub("会议");
        filter.findViewById(R.id.meeting_status_text_area).performClick(); // 地区
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView cities = picker.findViewById(R.id.city);
        // Dragging the city wheel changes its current item without any tap on a city.
        com.jalvonex.yaya.Yaya.drag(cities, 110, 10); // a finger drags the cities up
        // The title expected from province 1, the one shown at start, and whatever city the wheel
        // stopped on.
        String place = DataUtils.getProvinces(filter)[1] + "-" + DataUtils.getCityGroups(filter)[1][cities.getCurrentItem()];
        assertEquals(place, ((TextView) picker.findViewById(R.id.tv_cityName)).getText().toString()); // cityhere, before
    }

    /** Opens the two-wheel picker of the given field and takes the given rows of its wheels. */
    private static void pick(Activity filter, int field, int first, int second) {
        // Opens the field's picker popup, sets both wheels, then confirms.
        filter.findViewById(field).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.country)).setCurrentItem(first);
        ((WheelView) picker.findViewById(R.id.city)).setCurrentItem(second);
        picker.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void aSpecialtyPickedFindsItsMeetings() throws Exception {
        Activity filter = ZyApp.fromHub("会议");
        // Row 1 of the first wheel and row 0 of the second.
        pick(filter, R.id.meeting_status_text_specialty, 1, 0); // 内科, 心血管内科
        // Confirming writes the chosen subdepartment into its field.
        assertEquals("心血管内科", ((TextView) filter.findViewById(R.id.meeting_status_text_subdepartment)).getText().toString());
        filter.findViewById(R.id.dialog_meeting_status_text_finish).performClick();

        ListView upcoming = ((MeetingFilterActivity) filter).secondListView;
        // Two upcoming meetings are in this subdepartment.
        assertTrue(OldApp.await(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getCount() == 2)); // 心血管年会, 房颤抗凝新进展
        assertTrue(((MeetingFilterActivity) filter).firstList.contains(3)); // 胸痛中心建设研讨
        assertFalse(((MeetingFilterActivity) filter).thirdList.contains(2)); // 外科病例讨论, a surgery meeting
    }

    @Test
    public void theSearchOffersItsClearButtonOnlyForTypedWords() throws Exception {
        Activity search = ZyApp.fromHub("搜索会议");
        View clear = search.findViewById(R.id.activity_search_image_clear);
        // The clear button is hidden while the keyword box is empty.
        assertFalse(clear.isShown());
        ((EditText) search.findViewById(R.id.activity_search_edittext_keywords)).setText("房颤");
        // Typing a keyword shows the clear button at once, without waiting.
        assertTrue(clear.isShown());
    }

    @Test
    public void theSearchFindsAMeetingByName() throws Exception {
        Activity search = ZyApp.fromHub("搜索会议");
        ((EditText) search.findViewById(R.id.activity_search_edittext_keywords)).setText("心");
        // Pressing enter must leave the keyword as typed, still "心".
        OldApp.pressKeyboardEnter(search.findViewById(R.id.activity_search_edittext_keywords)); // adds nothing to the word
        // Clicking the button under the cancel id is what runs the search.
        search.findViewById(R.id.activity_search_btn_cancel).performClick();

        ListView results = (ListView) search.findViewById(R.id.activity_searchpost_listview);
        assertTrue(OldApp.await(() -> found(results) == 2)); // 胸痛中心建设研讨 (ended), then 心血管年会
        // Row 0 is the list header, so row 2 is the second result.
        Activity meeting = OldApp.open(OldApp.tapRow(results, 2));
        assertTrue(ZyApp.shows(meeting, "心血管年会"));
    }

    @Test
    public void aMeetingStillShownAfterASearchThatFoundNothingOpens() throws Exception {
        Activity search = ZyApp.fromHub("搜索会议");
        ListView results = (ListView) search.findViewById(R.id.activity_searchpost_listview);
        // "房颤" finds one meeting; "眼科" finds none, and the meeting from the first search stays
        // listed.
        for (String words : new String[] {"房颤", "眼科"}) {
            ((EditText) search.findViewById(R.id.activity_search_edittext_keywords)).setText(words);
            search.findViewById(R.id.activity_search_btn_cancel).performClick();
            // Still one result after the second search, the one left from the first.
            assertTrue(OldApp.await(() -> found(results) == 1));
        }
        assertTrue(OldApp.await(() -> "搜索不到关于此关键字的会议".equals(ShadowToast.getTextOfLatestToast())));
        // The leftover row must still open its meeting after the empty search.
        assertTrue(ZyApp.shows(OldApp.open(OldApp.tapRow(results, 1)), "房颤抗凝新进展"));
    }

    @Test
    public void aSecondSearchLoadsItsOwnSecondPage() throws Exception {
        Map<String, Object> meeting = Backend.store().find("oldMeetings", "id", 4);
        // Twelve copies of meeting 4 without their id, so the store gives each a new one, all
        // matching "测试讲座".
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> lecture = new LinkedHashMap<>(meeting);
            lecture.remove("id");
            lecture.put("meetingName", "测试讲座" + i);
            Backend.store().insert("oldMeetings", lecture);
        }
        Activity search = ZyApp.fromHub("搜索会议");
        ListView results = (ListView) search.findViewById(R.id.activity_searchpost_listview);
        // The same search runs twice; the second must load its own first page again, not continue
        // from the first search.
        for (int round = 0; round < 2; round++) {
            ((EditText) search.findViewById(R.id.activity_search_edittext_keywords)).setText("测试讲座");
            search.findViewById(R.id.activity_search_btn_cancel).performClick();
            // The first page of results holds 10.
            assertTrue(OldApp.await(() -> found(results) == 10));
            ((XListView.IXListViewListener) search).onLoadMore(); // pulled up at the end of the list
            // Loading more adds the remaining 2, giving 12.
            assertTrue(OldApp.await(() -> found(results) == 12));
        }
    }

    private static int found(ListView list) {
        // Zero while no adapter is set; otherwise the header wrapper is skipped so only meetings
        // are counted.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void myMeetingsAreTheOnesIJoined() throws Exception {
        Activity mine = ZyApp.fromHub("我的会议");
        ListView list = (ListView) mine.findViewById(R.id.activity_meetinglist_listview);
        assertTrue(ZyApp.shows(mine, "房颤抗凝新进展"));
        // The signed-in account has joined three meetings.
        assertEquals(3, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void aFilteredMeetingShowsItsWholeDates() throws Exception {
        Activity filter = ZyApp.fromHub("会议");
        filter.findViewById(R.id.dialog_meeting_status_text_hascredits).performClick();
        filter.findViewById(R.id.dialog_meeting_status_text_finish).performClick();
        // The row shows both start and end dates in full, day for day.
        assertTrue(ZyApp.shows(filter, "时间：2013-06-01至2013-06-02"));
    }

    @Test
    public void myMeetingOfALaterYearShowsItsDates() throws Exception {
        // A meeting that starts and ends on the same day still shows both dates.
        assertTrue(ZyApp.shows(ZyApp.fromHub("我的会议"), "时间：2030-06-01至2030-06-01"));
    }

    @Test
    public void myMeetingsShowTheirHostsPicture() throws Exception {
        Activity mine = ZyApp.fromHub("我的会议");
        ListView list = (ListView) mine.findViewById(R.id.activity_meetinglist_listview);
        assertTrue(ZyApp.shows(mine, "房颤抗凝新进展"));
        // Polled because the host's picture loads after the row first draws.
        assertTrue(OldApp.await(() -> { // the host's 48-pixel square, not the 32-pixel default head
            // Position 1 is the first meeting, after the header at 0.
            View row = list.getAdapter().getView(1, null, list);
            Drawable avatar = ((ImageView) row.findViewById(R.id.item_meetinglist_listview_image_avator)).getDrawable();
            return avatar instanceof BitmapDrawable && ((BitmapDrawable) avatar).getBitmap().getWidth() == 48;
        }));
    }

    @Test
    public void aRefreshOfMyMeetingsShowsOneJoinedSince() throws Exception {
        Activity mine = ZyApp.fromHub("我的会议");
        assertTrue(ZyApp.shows(mine, "房颤抗凝新进展"));
        // Adds user 1 to meeting 3's members, so a refresh must now list it.
        Backend.store().update("oldMeetings", 3, Map.of("members", "2,1"));
        ((XListView.IXListViewListener) mine).onRefresh(); // pulled down
        assertTrue(ZyApp.shows(mine, "胸痛中心建设研讨"));
        ListView list = (ListView) mine.findViewById(R.id.activity_meetinglist_listview);
        String header = ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
        // Position 0 is the header, whose text must end in a full date and time.
        assertTrue(header, header.matches(".*最近更新: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")); // the first load's whole time
    }

    @Test
    public void aRefreshOfMyMeetingsWithTheServerOutOfReachKeepsThemShown() throws Exception {
        Activity mine = ZyApp.fromHub("我的会议");
        assertTrue(ZyApp.shows(mine, "房颤抗凝新进展"));
        // The proxy port property is set to 1 for the refresh below, to keep the server out of
        // reach.
        System.setProperty("http.proxyPort", "1"); // the server out of reach
        try {
            ((XListView.IXListViewListener) mine).onRefresh(); // pulled down
            // Waits past the refresh's minimum two seconds before checking the list.
            Thread.sleep(2500); // the refresh shows for two seconds at least
            assertTrue(ZyApp.shows(mine, "房颤抗凝新进展"));
        } finally {
            // Runs in finally, so the backend starts again whether or not the checks above pass.
            Backend.start();
        }
        // Adds user 1 to meeting 3, so a working refresh has something new to show.
        Backend.store().update("oldMeetings", 3, Map.of("members", "2,1"));
        ((XListView.IXListViewListener) mine).onRefresh(); // and again, once it answers
        assertTrue(ZyApp.shows(mine, "胸痛中心建设研讨"));
    }

    @Test
    public void aRefreshOfMyMeetingsWithoutANetworkKeepsThemShown() throws Exception {
        Activity mine = ZyApp.fromHub("我的会议");
        assertTrue(ZyApp.shows(mine, "房颤抗凝新进展"));
        // With no active network the refresh must stop before asking the server.
        shadowOf((android.net.ConnectivityManager) mine.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((XListView.IXListViewListener) mine).onRefresh(); // pulled down
        assertTrue(OldApp.await(() -> "您的网络未连接，请检查网络设置！".equals(ShadowToast.getTextOfLatestToast())));
        Thread.sleep(2500); // the refresh shows for two seconds at least
        // Idling the main looper runs work posted while the thread slept, so the count below sees
        // the finished refresh.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The three meetings shown before the refresh are still there.
        assertEquals(3, ((HeaderViewListAdapter) ((ListView) mine.findViewById(R.id.activity_meetinglist_listview)).getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void aFilterWithoutConditionsSearchesNothing() throws Exception {
        Activity filter = ZyApp.fromHub("会议");
        // Finish is pressed with no condition chosen.
        filter.findViewById(R.id.dialog_meeting_status_text_finish).performClick();
        assertEquals("您未选择任何条件！", ShadowToast.getTextOfLatestToast());
        // No adapter is set, so no search ran.
        assertEquals(null, ((MeetingFilterActivity) filter).secondListView.getAdapter());
    }
}
