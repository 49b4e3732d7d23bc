package jx.doctor.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import jx.doctor.JxTests;

/**
 * Whole-site search: the unit numbers and meetings that match, three meetings at most with "more"
 * for the rest, which opens the meeting results; a unit number opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        JxTests.signIn();
        Map<String, Object> meeting = new LinkedHashMap<>();
        meeting.put("id", 9);
        meeting.put("meetName", "心脏康复进展");
        meeting.put("meetType", "心血管内科");
        meeting.put("state", 3);
        meeting.put("pubUserId", 1);
        Backend.store().insert("meetings", meeting);
    }

    private SearchResultActivity search(String text) {
        Intent intent = SearchResultActivityRouter.newIntent(RuntimeEnvironment.getApplication(), text);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    @Test
    public void unitNumbersAndAPreviewOfMeetings() {
        SearchResultActivity results = search("心");
        JxTests.waitFor(() -> !JxTests.viewsShowing(results, "北京心血管学会").isEmpty());
        assertTrue(JxTests.viewsShowing(results, "协和医学会").isEmpty());
        assertEquals(3, JxTests.viewsShowing(results, "心血管内科").size());

        // the "more" row sits below the screen's rows: the list is told of a tap on it
        android.widget.ListView list = results.findViewById(jx.doctor.R.id.scrollable_view);
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof jx.doctor.model.rec.RecTypeFour)) {
            row++;
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent more = shadowOf(results).getNextStartedActivity();
        assertEquals(MeetingResultActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("心", more.getStringExtra("searchContent"));

        JxTests.tap(results, "北京心血管学会");
        Intent unit = shadowOf(results).getNextStartedActivity();
        assertEquals("jx.doctor.ui.activity.me.unitnum.UnitNumDetailActivity", unit.getComponent().getClassName());
        assertEquals(2, unit.getIntExtra("unitNumId", 0));
    }

    @Test
    public void aSearchTheServerRefusesSaysWhy() throws Exception {
        SearchResultActivity results = search("心");
        JxTests.waitFor(() -> !JxTests.viewsShowing(results, "北京心血管学会").isEmpty());
        // searched again, the meetings come back and the unit numbers are refused
        results.getDataFromNet();
        results.onRequestDone(1, results.parseResponse(1, "{\"code\":1,\"err\":\"服务繁忙\"}"));
        assertEquals("服务繁忙", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFolderFoundShowsItsMeetingsCountAndOpens() {
        SearchResultActivity results = search("专题");
        JxTests.waitFor(() -> !JxTests.viewsShowing(results, "2个会议").isEmpty()); // 心血管专题, beside the meeting 心律失常专题
        JxTests.tap(results, "心血管专题");
        Intent folder = shadowOf(results).getNextStartedActivity();
        assertEquals("com.jalvonex.yaya.module.meeting.folder.MeetingFolderActivity", folder.getComponent().getClassName());
        assertEquals("101", folder.getStringExtra("preId"));
        // the meeting found beside it shows its name and opens its page
        JxTests.tap(results, "心律失常专题");
        assertEquals("4", shadowOf(results).getNextStartedActivity().getStringExtra("meetId"));
    }
}
