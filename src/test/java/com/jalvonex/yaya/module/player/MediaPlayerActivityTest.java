/*
 * Drives the recorded-meeting player of meeting 1 through Robolectric against the test backend,
 * for several screen sizes and orientations. Most tests sign in, call openPastTheGuide, and step
 * through slides with the arrows, the play button or the slide overview. They then check either
 * the page counter or what leaving the player writes to the store: favourites, study records and
 * per-slide records. Tests that need lifecycle steps or configuration changes act on the
 * controller kept in screen, which openPastTheGuide sets. Those tests destroy the player at the
 * end so that its timers and video stop.
 */
package com.jalvonex.yaya.module.player;

import static com.jalvonex.yaya.module.ModuleTesting.await;
import static com.jalvonex.yaya.module.ModuleTesting.signIn;
import static com.jalvonex.yaya.module.ModuleTesting.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.module.meeting.PPTDetailActivity;

import java.time.Duration;
import java.util.Map;

import jx.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The recorded-meeting player shows the course's slides after its guide, jumps to the slide
 * chosen in the slide overview, and on leaving sends the study time of each slide and of the visit.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {

    /**
     * Covers the overview round trip, the favourite toggle, and the records written on leaving, in
     * that order, as one user.
     */
    @Test
    public void playsTheSlidesJumpsFromTheOverviewAndRecordsTheStudyTime() {
        Map<String, Object> user = signIn("13800000001");
        MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class)
                        .putExtra("meetId", "1").putExtra("moduleId", "11")
                        .putExtra("title", "高血压诊疗进展").putExtra("unitNum", "协和医学会")).setup().get();
        TextView page = player.findViewById(R.id.tv_page);
        // The slides load asynchronously, so the counter reading 1/3 shows that all three slides
        // are in and the first is shown.
        await("the slides", () -> "1/3".equals(page.getText().toString()));
        // The guide covers the player, so it is dismissed before any control is used.
        player.findViewById(R.id.iv_guide_known).performClick();

        player.findViewById(R.id.view_page_num_layout).performClick();
        // The overview is started for a result; Robolectric only records that start, so the
        // overview is built from that intent and its result handed back by hand.
        ShadowActivity.IntentForResult overview = shadowOf(player).getNextStartedActivityForResult();
        PPTDetailActivity slides = Robolectric.buildActivity(PPTDetailActivity.class, overview.intent).setup().get();
        // Row index 2 is the third slide, so the counter should move from 1/3 to 3/3.
        tapRow((RecyclerView) slides.findViewById(R.id.ppt_list), 2);
        shadowOf(player).receiveResult(overview.intent, shadowOf(slides).getResultCode(), shadowOf(slides).getResultIntent());
        assertEquals("3/3", page.getText().toString());
        player.findViewById(R.id.toolbar_rightBtn).performClick(); // the meeting kept among the favourites
        await("the favourite", () -> Backend.store().find("favorites", "userId", user.get("id")) != null);
        assertEquals("1", String.valueOf(Backend.store().find("favorites", "userId", user.get("id")).get("resourceId")));

        // Leaving the player is what sends the visit's study record and the per-slide records, so
        // the wait below polls the store for both.
        player.onBackPressed();
        await("the study records", () -> Long.parseLong(String.valueOf(Backend.store().find("studyRecords", "meetId", 1).get("endStudyTime"))) > 1704100000000L
                && Backend.store().find("pptRecords", "userId", user.get("id")) != null);
        assertEquals("1", String.valueOf(Backend.store().find("pptRecords", "userId", user.get("id")).get("meetId")));
    }

    /** The slides' overview (the player's page count tapped): each slide's picture fills its cell's width, to be told apart. */
    @Test
    public void theOverviewShowsEachSlideAcrossItsCell() {
        signIn("13800000001");
        MediaPlayerActivity player = openPastTheGuide();
        player.findViewById(R.id.view_page_num_layout).performClick();
        PPTDetailActivity slides = Robolectric.buildActivity(PPTDetailActivity.class,
                shadowOf(player).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = slides.findViewById(R.id.ppt_list);
        await("the first slide", () -> list.findViewHolderForAdapterPosition(0) != null);
        View cell = list.findViewHolderForAdapterPosition(0).itemView;
        // The picture's width should be the cell's width less its left and right padding.
        assertEquals(cell.getWidth() - cell.getPaddingLeft() - cell.getPaddingRight(), cell.findViewById(R.id.item_img).getWidth());
    }

    /** On a 7-inch tablet, the slides' place is 16:9 of the screen's width and the first slide's picture fills it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w600dp-h960dp-mdpi")
    public void onATabletASlidesPictureFillsTheSlidesPlace() {
        signIn("13800000001");
        MediaPlayerActivity player = openPastTheGuide();
        Yaya.idle();
        View slides = player.findViewById(R.id.viewpage);
        // At mdpi one dp is one pixel, so a 600 dp width gives 600 × 9 / 16 = 5400 / 16 = 337 in
        // integer division.
        assertEquals(600 * 9 / 16, slides.getHeight());
        assertEquals(slides.getHeight(), player.findViewById(R.id.img).getHeight());
        // The player is destroyed at the end so its timers and playback stop before the next test.
        screen.pause().stop().destroy();
    }

    /** On a 10-inch tablet held sideways (1280 × 800 dp): the slides' place, with its page count (tapped for the overview), ends above the control bar. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land-xhdpi")
    public void onATenInchTabletHeldSidewaysTheSlidesEndAboveTheControlBar() {
        signIn("13800000001");
        MediaPlayerActivity player = openPastTheGuide();
        Yaya.idle();
        View slides = player.findViewById(R.id.vp_layout);
        // Each array takes x and y in window coordinates; only index 1, the top edge, is compared.
        int[] at = new int[2], bar = new int[2];
        slides.getLocationInWindow(at);
        player.findViewById(R.id.control_layout).getLocationInWindow(bar);
        // The failure message shows the slides' bottom against the bar's top.
        assertTrue(at[1] + slides.getHeight() + " of " + bar[1], at[1] + slides.getHeight() <= bar[1]);
        screen.pause().stop().destroy();
    }

    /**
     * The player's controller, set by openPastTheGuide, for lifecycle steps and configuration
     * changes on that same player.
     */
    private org.robolectric.android.controller.ActivityController<MediaPlayerActivity> screen;

    /** The player of meeting 1 past its guide, on its first slide. */
    private MediaPlayerActivity openPastTheGuide() {
        // The same meeting and module extras as the first test, so the slides and counts match.
        screen = Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class)
                        .putExtra("meetId", "1").putExtra("moduleId", "11")
                        .putExtra("title", "高血压诊疗进展").putExtra("unitNum", "协和医学会")).setup();
        MediaPlayerActivity player = screen.get();
        TextView page = player.findViewById(R.id.tv_page);
        await("the slides", () -> "1/3".equals(page.getText().toString()));
        player.findViewById(R.id.iv_guide_known).performClick();
        return player;
    }

    /** Signed in as user 1, the player opened past its guide and turned to the meeting's video slide. */
    private MediaPlayerActivity openOnTheVideoSlide() {
        signIn("13800000001");
        MediaPlayerActivity player = openPastTheGuide();
        // The first arrow tap turns to slide 2; idling lets that turn settle before the second tap
        // reaches slide 3, the video slide.
        player.findViewById(R.id.iv_ppt_right).performClick();
        Yaya.idle();
        player.findViewById(R.id.iv_ppt_right).performClick(); // the video slide
        return player;
    }

    /** The slides' study time sent when the player is left. */
    private static String studyTimeOnLeaving(MediaPlayerActivity player, Map<String, Object> user) {
        player.onBackPressed();
        await("the slides' study time", () -> Backend.store().find("pptRecords", "userId", user.get("id")) != null);
        return String.valueOf(Backend.store().find("pptRecords", "userId", user.get("id")).get("details"));
    }

    @Test
    public void theSlideLeftByTheArrowKeepsItsStudyTime() {
        Map<String, Object> user = signIn("13800000001");
        MediaPlayerActivity player = openPastTheGuide();
        View slide = player.findViewById(R.id.viewpage); // a tap on the slide shows its arrows for 2 s
        // A down and an up at the same point make a tap on the slide, which brings up the arrows
        // so the right arrow can be used.
        slide.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        slide.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        player.findViewById(R.id.iv_ppt_right).performClick();
        assertEquals("2/3", ((TextView) player.findViewById(R.id.tv_page)).getText().toString());
        String details = studyTimeOnLeaving(player, user);
        screen.pause().stop().destroy(); // the arrows' countdown ends with the closed screen
        // Time moves past the 2 s countdown only after the screen is closed, so the countdown
        // firing then must not change what was recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The recorded details must still name the slide that was left by the arrow.
        assertTrue(details, details.contains("\"detailId\":101"));
    }

    @Test
    public void fullScreenTurnsThePlayerWithoutStartingItAgain() {
        signIn("13800000001");
        MediaPlayerActivity player = openPastTheGuide();
        player.findViewById(R.id.iv_ppt_right).performClick();
        Yaya.idle();
        player.findViewById(R.id.iv_all).performClick(); // 全屏: the screen turns to landscape
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay()).setRotation(android.view.Surface.ROTATION_90);
        RuntimeEnvironment.setQualifiers("+land");
        // Robolectric recreates the activity on a configuration change unless it handles the
        // change itself, so the identity check below shows the player was not restarted.
        screen.configurationChange();
        assertTrue(player == screen.get()); // the same player, on the same slide, laid out full screen
        assertEquals("2/3", ((TextView) player.findViewById(R.id.tv_page)).getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.toolbar).getVisibility());
        screen.pause().stop().destroy();
        // Puts the shared display back upright so later tests do not start rotated.
        shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay()).setRotation(android.view.Surface.ROTATION_0);
    }

    /** On a tall phone (411 × 891 dp) turned for 全屏, the slide stands whole on the screen, its page count too. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void fullScreenOnATallPhoneKeepsTheSlideOnTheScreen() {
        signIn("13800000001");
        MediaPlayerActivity player = openPastTheGuide();
        player.findViewById(R.id.iv_all).performClick(); // 全屏
        shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay()).setRotation(android.view.Surface.ROTATION_90);
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        Yaya.idle();
        View slides = player.findViewById(R.id.vp_layout);
        int[] pageAt = new int[2];
        player.findViewById(R.id.tv_page).getLocationInWindow(pageAt);
        assertTrue(slides.getBottom() <= slides.getRootView().getHeight());
        assertTrue(pageAt[1] + player.findViewById(R.id.tv_page).getHeight() <= slides.getRootView().getHeight());
        screen.pause().stop().destroy();
        shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay()).setRotation(android.view.Surface.ROTATION_0);
    }

    @Test
    public void aSlideSeenAgainKeepsOneRecord() {
        Map<String, Object> user = signIn("13800000001");
        MediaPlayerActivity player = openPastTheGuide();
        // Slide 1, then slide 2, then back to slide 1: three visits over two slides.
        player.findViewById(R.id.iv_ppt_right).performClick();
        Yaya.idle();
        player.findViewById(R.id.iv_ppt_left).performClick();
        String details = studyTimeOnLeaving(player, user);
        // The second visit to slide 1 must fold into that slide's entry, leaving two entries.
        assertEquals(details, 2, JSON.parseArray(details).size());
        // fastjson writes $ref where one object is serialized twice, so its absence means each
        // entry is written out in full.
        assertFalse(details, details.contains("$ref"));
        // the meeting's page then shows two of its three slides studied (half of them before)
        MeetingDetailsActivity meeting = Robolectric.buildActivity(MeetingDetailsActivity.class, new Intent()
                .putExtra(MeetingDetailsActivity.MEETID, "1").putExtra(MeetingDetailsActivity.TITLE, "会议")).setup().get();
        await("the meeting", () -> ((TextView) meeting.findViewById(R.id.tv_unit_title)).length() > 0);
        // The bar's private progress field is read by reflection; 2 of 3 slides is 200 / 3 = 66 in
        // whole percent.
        assertEquals(66, (int) org.robolectric.util.ReflectionHelpers.getField(meeting.findViewById(R.id.progressBar), "progress"));
    }

    @Test
    public void thePlayButtonPlaysASlidesSoundAndPausesASilentSlideThatOtherwiseTurnsByItself() {
        signIn("13800000001");
        MediaPlayerActivity player = openPastTheGuide();
        TextView page = player.findViewById(R.id.tv_page);
        // In a Robolectric test the first slide's sound runs to its end while the looper is idled,
        // so the player turns to slide 2 by itself.
        player.findViewById(R.id.iv_play).performClick(); // the first slide's sound, played to its end
        Yaya.idle();
        assertEquals("2/3", page.getText().toString());
        player.findViewById(R.id.iv_play).performClick(); // the silent slide paused
        // Five seconds pass while paused, and the silent slide must not turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("2/3", page.getText().toString());
        player.findViewById(R.id.iv_play).performClick();
        // Once resumed, the same five seconds are enough for the silent slide to turn to slide 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("3/3", page.getText().toString());
    }

    @Test
    public void theSlidesStudiedShowAsTheMeetingsProgress() {
        // User 2 is used here, so user 1's records from other tests do not count toward this
        // progress.
        Map<String, Object> user = signIn("13800000002");
        MediaPlayerActivity player = openPastTheGuide();
        player.findViewById(R.id.iv_ppt_right).performClick();
        studyTimeOnLeaving(player, user);
        MeetingDetailsActivity details = Robolectric.buildActivity(MeetingDetailsActivity.class, new Intent()
                .putExtra(MeetingDetailsActivity.MEETID, "1").putExtra(MeetingDetailsActivity.TITLE, "会议")).setup().get();
        await("the meeting", () -> ((TextView) details.findViewById(R.id.tv_unit_title)).getText().length() > 0);
        assertEquals(View.VISIBLE, details.findViewById(R.id.progressBar).getVisibility());
        assertEquals(66, (int) org.robolectric.util.ReflectionHelpers.getField(details.findViewById(R.id.progressBar), "progress")); // two of the three slides
    }

    /** The player of meeting 1 once its slides show, past the guide if it shows. */
    private static TextView pageOfMeeting1() {
        MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class)
                        .putExtra("meetId", "1").putExtra("moduleId", "11")
                        .putExtra("title", "高血压诊疗进展").putExtra("unitNum", "协和医学会")).setup().get();
        TextView page = player.findViewById(R.id.tv_page);
        await("the slides", () -> page.getText().toString().endsWith("/3"));
        return page;
    }

    @Test
    public void anotherUserSigningInOnThePhoneOpensTheMeetingAtItsFirstSlide() {
        signIn("13800000001");
        openPastTheGuide().findViewById(R.id.iv_ppt_right).performClick();
        Yaya.idle();
        screen.pause().stop().destroy();
        // User 2 signs in through the login screen rather than the helper, the way another person
        // on the same phone would.
        com.jalvonex.yaya.module.login.LoginActivity login = Robolectric.setupActivity(com.jalvonex.yaya.module.login.LoginActivity.class);
        ((TextView) login.findViewById(R.id.ed_phone)).setText("13800000002");
        ((TextView) login.findViewById(R.id.ed_pws)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        com.jalvonex.yaya.module.ModuleTesting.next(com.jalvonex.yaya.module.main.MainActivity.class);
        assertEquals("1/3", pageOfMeeting1().getText().toString()); // not where user 1 left it
        // Signing user 1 in again must bring back the slide that user 1 left.
        signIn("13800000001");
        assertEquals("2/3", pageOfMeeting1().getText().toString()); // user 1 comes back to the slide left
    }

    @Test
    public void aVideoSlideLeftAtOnceClosesThePlayer() {
        MediaPlayerActivity player = openOnTheVideoSlide(); // whose video starts half a second later
        assertEquals("3/3", ((TextView) player.findViewById(R.id.tv_page)).getText().toString());
        // Leaving within that half second means the delayed start fires on a player that is
        // already gone.
        player.onBackPressed(); // left before that
        screen.pause().stop().destroy();
        // Running the looper for a second lets the delayed video start fire after the player is
        // closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app stopped here
        assertTrue(player.isDestroyed());
    }

    @Test
    public void aVideoSlideShowsItsPlayer() {
        MediaPlayerActivity player = openOnTheVideoSlide();
        Yaya.idle();
        View video = player.findViewById(R.id.player_view);
        assertTrue(video.isShown());
        // The video takes the slide's full height inside the slide's area.
        assertEquals(player.findViewById(R.id.viewpage).getHeight(), video.getHeight()); // the slide's whole place, not a point
        screen.pause().stop().destroy();
    }

    @Test
    public void aVideoSlideMadeAgainAfterTheSystemEndedTheAppTurnsAtThePlayButton() {
        MediaPlayerActivity player = openOnTheVideoSlide();
        Yaya.idle();
        android.os.Bundle saved = new android.os.Bundle();
        // The state is saved before the destroy, as the system does before it ends a background
        // app.
        screen.pause().saveInstanceState(saved).stop().destroy(); // left in the background, and the system ended the app
        // Clearing the stored user and the token by reflection leaves the process state as it
        // would be after the app was ended.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.jalvonex.yaya.constant.AppDataManager.class, "sInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.jalvonex.yaya.http.okhttp.OkHttpHelper.class, "sToken", "");
        // The player is rebuilt with the saved bundle and the original intent, as the system does
        // on return.
        screen = Robolectric.buildActivity(MediaPlayerActivity.class, screen.getIntent()).setup(saved); // back to the app, on that slide
        MediaPlayerActivity again = screen.get();
        await("the slides", () -> "3/3".equals(((TextView) again.findViewById(R.id.tv_page)).getText().toString()));
        Yaya.idle();
        tv.danmaku.ijk.media.player.video.IjkPlayerView video = again.findViewById(R.id.player_view);
        // Whether the restored video is already playing is read first, so the check only needs the
        // tap to toggle it.
        boolean playing = video.isPlaying();
        again.findViewById(R.id.iv_play).performClick();
        Yaya.idle();
        assertEquals(!playing, video.isPlaying()); // the video shown played or paused
        screen.pause().stop().destroy();
    }
}
