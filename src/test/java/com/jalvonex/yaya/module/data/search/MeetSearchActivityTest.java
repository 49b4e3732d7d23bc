/*
 * Robolectric tests of the meeting search screen, reached as a signed-in user through the main
 * screen's search bar. setUp opens MainActivity, taps its search layout, checks the intent that
 * tap started and builds MeetSearchActivity from it. It keeps the controller so tests can pause,
 * resume or recreate the page. Every search goes through find, which types a word, taps the search
 * button and idles. Tests then check the visible texts, the intent a tapped row starts, the stored
 * search history, the marks on rows or where views lie on screen. Some tests change the backend
 * store's meetings before searching, and tearDown resets the shared test state.
 */
package com.jalvonex.yaya.module.data.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.module.main.MainActivity;
import com.jalvonex.yaya.utils.ShareKey;
import com.jalvonex.yaya.utils.ShareUtil;

import java.util.List;

import jx.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home tab's search: unit numbers and meetings found by a word, kept in the search history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MeetSearchActivityTest {
    /**
     * The controller outlives recreate, so after a rotation the new activity is read from it and
     * search must be reassigned.
     */
    private org.robolectric.android.controller.ActivityController<MeetSearchActivity> controller;
    private MeetSearchActivity search;

    @Before
    public void setUp() {
        Yaya.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("currPage", 0)).setup().get();
        Yaya.idle();
        main.findViewById(R.id.layout_search).performClick();
        // The intent is the one the tap started, and checking its class makes setUp fail at once
        // if the search bar stops opening this screen.
        Intent next = Yaya.nextStarted();
        assertEquals(MeetSearchActivity.class.getName(), next.getComponent().getClassName());
        // Building from that very intent hands the search page every extra the main screen put
        // into it.
        controller = Robolectric.buildActivity(MeetSearchActivity.class, next).setup();
        search = controller.get();
        Yaya.idle();
    }

    @After
    public void tearDown() {
        Yaya.reset();
    }

    /**
     * Idling after the text is set lets the box's listeners settle before the tap, and idling
     * after the tap lets the results load before the caller reads any text.
     */
    private void find(String word) {
        ((EditText) search.findViewById(R.id.ed_search)).setText(word);
        Yaya.idle();
        search.findViewById(R.id.tv_search).performClick();
        Yaya.idle();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // what the page draws
    public void aWordFindsUnitsAndMeetingsAndOpensAMeeting() {
        find("心");
        // Each assertion message prints the whole text list, so a failure shows what the page did
        // show.
        List<String> texts = Yaya.texts(search);
        assertTrue(texts.toString(), texts.contains("北京心血管学会"));
        assertTrue(texts.toString(), texts.contains("心衰新指南解读"));
        // The hypertension meeting has no "心" in its name, so it must not be found, and neither of
        // the two units labels may show for this word.
        assertFalse(texts.toString(), texts.contains("高血压诊疗进展"));
        assertFalse(texts.toString(), texts.contains("更多单位号") || texts.contains("热门单位号"));

        Yaya.tapText(search, "冠心病介入直播"); // the second meeting found
        Intent details = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.meeting.MeetingDetailsActivity", details.getComponent().getClassName());
        // The meeting id travels as a string extra, and the row tapped is meeting 3 in the store.
        assertEquals("3", details.getStringExtra("meetId"));

        find("无此会议"); // nothing found: the page says so, the last word's rows are gone
        texts = Yaya.texts(search);
        assertTrue(texts.toString(), texts.contains("暂时没有相关内容") && !texts.contains("北京心血管学会"));
        java.util.ArrayList<View> sections = new java.util.ArrayList<>(); // and says it once: the sections' own words (暂无相关会议) are not seen
        // FIND_VIEWS_WITH_TEXT collects any view whose text contains the words, hidden ones
        // included, so each section's own empty label is gathered.
        search.getWindow().getDecorView().findViewsWithText(sections, "暂无相关", View.FIND_VIEWS_WITH_TEXT);
        for (View section : sections) {
            // Each such label must be wholly hidden behind emptyLayout, pixel for pixel, and a
            // single visible pixel fails the test.
            assertFalse(((TextView) section).getText().toString(), seenThrough(section, search.findViewById(R.id.emptyLayout)));
        }
    }

    /** Whether the screen shows, where the view lies, anything but what the cover (the page's empty state) draws there. */
    private static boolean seenThrough(View view, View cover) {
        View root = view.getRootView();
        // The whole window is drawn into one bitmap, giving what the screen shows at each window
        // position. Root and cover need a nonzero size, because createBitmap refuses a zero width
        // or height.
        android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        // The cover drawn alone gives, in its own coordinates, what it by itself puts on the
        // screen.
        android.graphics.Bitmap alone = android.graphics.Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        cover.draw(new android.graphics.Canvas(alone));
        int[] at = new int[2];
        int[] coverAt = new int[2];
        // Window coordinates put the view, the cover and the root bitmap in one frame.
        view.getLocationInWindow(at);
        cover.getLocationInWindow(coverAt);
        for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
                int inX = x - coverAt[0];
                int inY = y - coverAt[1];
                // A pixel is seen through when it lies outside the cover or differs from the
                // cover's own drawing. For a view at (0, 500) and a cover at (0, 400), screen
                // pixel (10, 520) is compared with the cover's pixel (10, 120).
                if (inX < 0 || inY < 0 || inX >= alone.getWidth() || inY >= alone.getHeight() || screen.getPixel(x, y) != alone.getPixel(inX, inY)) {
                    return true;
                }
            }
        }
        // Reached only when every pixel matched. A view of zero width or height is never scanned
        // and so counts as hidden.
        return false;
    }

    /** The phone turned on the searched words, then on a word's results: the search shows its searched words again (it crashed). */
    @Test
    public void turnedWithThePhoneTheSearchShowsItsWordsAgain() {
        find("高血压");
        // Back from the results returns to the history list rather than leaving the page.
        search.onBackPressed(); // back to the searched words
        turn();
        // The rotated page must still list the word searched before the rotation.
        assertTrue(Yaya.texts(search).toString(), Yaya.texts(search).contains("高血压"));
        find("心");
        assertTrue(Yaya.texts(search).contains("心衰新指南解读"));
        turn(); // on the results
        // After a rotation on the results, both the current word and the earlier one must still be
        // visible.
        assertTrue(Yaya.texts(search).toString(), Yaya.texts(search).containsAll(List.of("心", "高血压")));
    }

    private void turn() {
        controller.recreate(); // the phone turned
        // recreate makes a new activity instance, so the field is refreshed; otherwise later calls
        // would reach the destroyed one.
        search = controller.get();
        // Idling lets the rebuilt page restore its state before a test reads it.
        Yaya.idle();
    }

    @Test
    public void aMeetingWithoutADepartmentIsFoundWithItsTimeAlone() {
        // Map.of gives an immutable map, so the row is copied into a HashMap for the store to
        // hold.
        backend.Backend.store().insert("meetings", new java.util.HashMap<>(java.util.Map.of("meetName", "病例讨论", "pubUserId", 1,
                "introduction", "", "state", 3, "type", 1, "startTime", 1704067200000L))); // no department (meetType)
        find("病例");
        List<String> texts = Yaya.texts(search);
        assertTrue(texts.toString(), texts.contains("病例讨论"));
        // Searching the joined text for "null" catches a missing department written out as the
        // word null.
        assertFalse(texts.toString(), texts.toString().contains("null"));
    }

    @Test
    public void aFolderFoundOpensItsMeetings() throws Exception {
        find("专题"); // the meeting 心律失常专题 and the folder 心血管专题
        // The folder row may appear after the meetings, so the test polls for its second title
        // before tapping it.
        Yaya.await(() -> Yaya.texts(search).contains("含2个会议"));
        Yaya.tapText(search, "含2个会议");
        Intent folder = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.meeting.folder.MeetingFolderActivity", folder.getComponent().getClassName());
        // The folder's id travels as the string extra preId.
        assertEquals("101", folder.getStringExtra("preId"));
    }

    @Test
    public void aUnitNumberFoundOpensItsPage() throws Exception {
        find("学会");
        Yaya.tapText(search, "北京心血管学会"); // the second unit found
        Intent unit = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.meeting.pub.PublicDetailActivity", unit.getComponent().getClassName());
        // The unit id is an int extra, and the default 0 makes a missing extra fail as 0 against
        // 2.
        assertEquals(2, unit.getIntExtra("id", 0));

        Yaya.tapText(search, "更多单位号"); // three units found: the rest are a tap away
        Yaya.idle();
        // The hint changing to the units' search shows that the page now searches units alone.
        assertEquals("搜索单位号", ((EditText) search.findViewById(R.id.ed_search)).getHint().toString());
        // The third unit is not among the first results, so the test polls until it appears.
        Yaya.await(() -> Yaya.texts(search).contains("华西临床医学会"));
    }

    /** Three units and a meeting found: 更多单位号 stands under the units, before the meetings' heading. */
    @Test
    public void moreUnitsStandsUnderTheUnitsBeforeTheMeetings() {
        // Renaming meeting 1 makes "学会" find a meeting too, so the meetings' heading shows under
        // the units.
        backend.Backend.store().update("meetings", 1, java.util.Map.of("meetName", "学会年会"));
        find("学会");
        View more = search.findViewById(R.id.tv_more_public), meetings = search.findViewById(R.id.layout_meet);
        assertTrue(more.isShown() && meetings.isShown());
        int[] moreAt = new int[2], meetingsAt = new int[2];
        more.getLocationInWindow(moreAt);
        meetings.getLocationInWindow(meetingsAt);
        // A smaller window y means higher on the screen, and the message prints both values.
        assertTrue(moreAt[1] + " " + meetingsAt[1], moreAt[1] < meetingsAt[1]);
    }

    @Test
    public void searchedWordsAreKeptLatestFirstAndSearchAgain() {
        find("高血压");
        search.onBackPressed();
        find("心");
        // Each word is followed by back, so both words are kept in the history before it is read.
        search.onBackPressed();
        Yaya.idle();
        List<String> texts = Yaya.texts(search);
        // indexOf returns -1 for a missing word, so "心" must be listed and must come before "高血压":
        // the later search comes first.
        assertTrue(texts.toString(), texts.indexOf("心") >= 0 && texts.indexOf("心") < texts.indexOf("高血压"));

        // Tapping a kept word searches it again without typing.
        Yaya.tapText(search, "高血压");
        assertTrue(Yaya.texts(search).contains("高血压诊疗进展"));
    }

    @Test
    public void closingAWordKeepsTheWordsBeyondTheTenShown() {
        List<String> words = new java.util.ArrayList<>();
        for (int i = 1; i <= 12; i++) words.add("词" + i);
        // Twelve words are stored as a JSON list under search_history, more than the ten the page
        // shows.
        ShareUtil.saveString(search, JSON.toJSONString(words), ShareKey.search_history);
        // Pausing and resuming makes the page show the stored list before a close icon is tapped.
        controller.pause().resume();
        Yaya.idle();
        search.findViewById(R.id.item_close).performClick(); // 词1's
        words.remove(0);
        // Comparing JSON strings checks order too. After 词1 goes, 词2 to 词12 must all remain,
        // including the two beyond the ten shown.
        assertEquals(JSON.toJSONString(words), ShareUtil.getString(search, "", ShareKey.search_history));
    }

    @Test
    public void aLiveRewardedMeetingFoundShowsItsMarks() {
        // Meeting 3 gets credits and both reward flags, the values its three marks are shown for.
        backend.Backend.store().update("meetings", 3, java.util.Map.of("xsCredits", 10, "requiredXs", true, "rewardCredit", true));
        find("冠心病");
        // findViewById returns the first match, so the marks read are those of the first row that
        // holds them.
        for (int id : new int[] {R.id.iv_reward, R.id.iv_cme, R.id.iv_live}) {
            android.widget.ImageView mark = search.findViewById(id);
            assertTrue(mark.isShown() && mark.getDrawable() != null);
        }
    }

    @Test
    public void moreMeetingsListsOnlyMeetingsAndSearchesAgainAmongThem() {
        find("心");
        search.findViewById(R.id.tv_more_meet).performClick(); // 更多会议: three meetings found
        Yaya.idle();
        List<String> texts = Yaya.texts(search);
        // No "单位号" text anywhere means the units section is gone.
        assertTrue(texts.toString(), texts.contains("心律失常专题") && !texts.contains("单位号"));
        find("冠心");
        texts = Yaya.texts(search);
        // A second search on this list finds only meetings that match the new word.
        assertTrue(texts.toString(), texts.contains("冠心病介入直播") && !texts.contains("心律失常专题") && !texts.contains("单位号"));
        search.onBackPressed(); // back to the searched words, not out of the search
        assertFalse(search.isFinishing());
    }

    @Test
    public void theKeyboardsEnterKeyKeepsTheWordOnOneLine() {
        EditText box = search.findViewById(R.id.ed_search);
        box.setText("冠心病");
        box.requestFocus();
        // The caret is put at the end, where an Enter would insert a line break.
        box.setSelection(box.length());
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        search.findViewById(R.id.tv_search).performClick();
        Yaya.idle();
        // The box keeping exactly the word shows the Enter added no newline, and the search still
        // finds the meeting.
        assertEquals("冠心病", box.getText().toString());
        assertTrue(Yaya.texts(search).toString(), Yaya.texts(search).contains("冠心病介入直播"));
    }

    @Test
    public void aFreeMeetingScrolledToAfterAFolderStillSaysFree() {
        for (int i = 1; i <= 12; i++) { // more free meetings than the screen holds, found before the folder 心血管专题
            // Each meeting has no credits, no folder and playType 0, so every one should read as
            // free.
            backend.Backend.store().insert("meetings", new java.util.HashMap<>(java.util.Map.of("meetName", "专题讲座" + i,
                    "xsCredits", 0, "folderId", "", "pubUserId", 1, "playType", 0, "startTime", 1704067200000L)));
        }
        find("专题");
        search.findViewById(R.id.tv_more_meet).performClick(); // 更多会议
        Yaya.idle();
        RecyclerView list = search.findViewById(R.id.list_public_search);
        for (int dy : new int[] {400, -400}) { // down to the folder, then back up to the first meeting
            // Eight steps of 400 pixels move 3200 pixels down, then the same distance back up.
            for (int step = 0; step < 8; step++) {
                list.scrollBy(0, dy);
                Yaya.idle();
                // Only the rows attached at each step are checked, so a row recycled from the
                // folder's row is caught.
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    TextView money = row.findViewById(R.id.tv_money);
                    // Rows whose second title starts with "含" are folders and are skipped; every
                    // other row must show "免费".
                    if (!((TextView) row.findViewById(R.id.tv_second_title)).getText().toString().startsWith("含")) {
                        assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString(), money.isShown() && "免费".contentEquals(money.getText()));
                    }
                }
            }
        }
    }
}
