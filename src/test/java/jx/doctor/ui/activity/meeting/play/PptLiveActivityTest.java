package jx.doctor.ui.activity.meeting.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;
import backend.LiveSocket;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.constant.Constants;
import com.jalvonex.yaya.module.ModuleTesting;
import com.pili.pldroid.player.widget.PLVideoView;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import jx.doctor.JxTests;
import jx.doctor.common.MediaPlayerManager;
import jx.doctor.serv.CommonServ;
import jx.doctor.R;
import jx.doctor.model.meet.ppt.Course;
import jx.doctor.ui.frag.meeting.PPTRebFrag;

/** A live meeting's PPT, opened from its meeting page: its slides show, and a slide the speaker adds comes over the socket. */
@RunWith(RobolectricTestRunner.class)
public class PptLiveActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        Map<String, Object> user = ModuleTesting.signIn(JxTests.MOBILE); // by the app's login
        Backend.store().insert("subscriptions", Map.of("userId", user.get("id"), "unitId", 2)); // the meeting's unit followed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION); // the meeting page asks it
    }

    /** The live PPT of meeting 5 (a live meeting with courseware) as its meeting page's 开始会议 opens it. */
    private static Intent fromTheMeetingPage() {
        ActivityController<MeetingDetailsActivity> details = Robolectric.buildActivity(MeetingDetailsActivity.class, new Intent()
                .putExtra(MeetingDetailsActivity.MEETID, "5").putExtra(MeetingDetailsActivity.TITLE, "会议")).setup();
        TextView attend = details.get().findViewById(R.id.btn_attend);
        // the layout's hidden button already reads 开始会议: it shows once the meeting (and its modules) came
        JxTests.waitFor(() -> attend.isShown() && "开始会议".equals(attend.getText().toString()));
        attend.performClick();
        JxTests.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PptLiveActivity.class.getName(), live.getComponent().getClassName());
        details.pause().stop().destroy();
        return live;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded
    public void slideAddedBySpeakerJoinsThePages() {
        String name = "房颤导管消融直播：持续性房颤的消融策略与术后管理专家共识解读";
        Backend.store().update("meetings", 5, Map.of("meetName", name)); // more than the bar holds
        Intent intent = fromTheMeetingPage();
        org.robolectric.android.controller.ActivityController<PptLiveActivity> screen = Robolectric.buildActivity(PptLiveActivity.class, intent).setup();
        PptLiveActivity live = screen.get();
        android.widget.TextView title = (android.widget.TextView) JxTests.viewsShowing(live, name).get(0);
        assertNotEquals(android.graphics.Color.WHITE, title.getCurrentTextColor()); // on the white bar
        assertTrue(title.getLayout().getEllipsisCount(0) > 0); // cut where the bar ends, with an ellipsis
        PPTRebFrag pages = (PPTRebFrag) live.getSupportFragmentManager().findFragmentById(R.id.play_layout_frag_ppt);
        JxTests.waitFor(() -> pages.getPageCount() == 2 && LiveSocket.clients("5") == 1);
        android.widget.TextView online = live.findViewById(R.id.ppt_live_tv_online);
        JxTests.waitFor(() -> "1 人在线".equals(online.getText().toString())); // the one following it
        lib.ys.network.image.NetworkImageView slide = pages.getCourseFrag(0).getView().findViewById(R.id.meeting_course_pic_iv);
        slide.onVisibilityAggregated(true); // as a shown view gets on a device
        JxTests.waitFor(() -> slide.getHierarchy().hasImage()); // the first slide's picture shows

        LiveSocket.send("5", "{\"order\": 2, \"type\": 1, \"index\": 2,"
                + " \"course\": {\"id\": 503, \"sort\": 3, \"imgUrl\": \"https://img.example/ppt/5-3.png\", \"temp\": true}}");
        JxTests.waitFor(() -> pages.getPageCount() == 3);
        // the slide shown while the speaker made it gives way to the finished one
        LiveSocket.send("5", "{\"order\": 2, \"type\": 1, \"index\": 2,"
                + " \"course\": {\"id\": 504, \"sort\": 3, \"imgUrl\": \"https://img.example/ppt/5-4.png\", \"temp\": false}}");
        JxTests.waitFor(() -> pages.getCourseFrag(2) != null && pages.getCourseFrag(2).getCourse() != null
                && pages.getCourseFrag(2).getCourse().getInt(Course.CourseField.id) == 504);
        assertEquals(3, pages.getPageCount());
        android.widget.TextView page = live.findViewById(R.id.play_tv_current), count = live.findViewById(R.id.play_tv_all);
        JxTests.waitFor(() -> "1/3".equals(page.getText() + "/" + count.getText())); // the layout's "/" stands between; still on the first
        // the speaker replaces the first slide's sound
        LiveSocket.send("5", "{\"order\": 2, \"type\": 0, \"index\": 0,"
                + " \"course\": {\"audioUrl\": \"https://app.example/jx/media/a9.mp3\", \"imgUrl\": \"https://img.example/ppt/5-9.png\"}}");
        JxTests.waitFor(() -> "https://app.example/jx/media/a9.mp3".equals(pages.getCourseFrag(0).getCourse().getString(Course.CourseField.audioUrl)));

        // the star keeps the meeting among the user's favourites
        star(live.getWindow().getDecorView()).performClick();
        JxTests.waitFor(() -> Backend.store().find("favorites", "resourceId", "5") != null); // among the favourites the app lists

        pages.setCurrentPage(1);
        assertEquals("2/3", page.getText() + "/" + count.getText()); // the page turned to
        // a slide the speaker adds as the user leaves comes after the screen closed: it is not handed to it
        LiveSocket.send("5", "{\"order\": 2, \"type\": 1, \"index\": 3, \"course\": {\"id\": 505, \"sort\": 4, \"imgUrl\": \"https://img.example/ppt/5-5.png\"}}");
        for (long end = System.currentTimeMillis() + 5000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.yield(); // until the event waits on the main thread
        }
        screen.pause().stop().destroy();
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
        // leaving sends the time spent on each page seen
        CommonServ study = Robolectric.buildService(CommonServ.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1).get();
        JxTests.waitFor(() -> shadowOf(study).isStoppedBySelf());
        assertEquals(2, Backend.store().findAll("jx_study", "meetId", "5").size());
        // opened again, the star shows the meeting kept
        org.robolectric.android.controller.ActivityController<PptLiveActivity> again = Robolectric.buildActivity(PptLiveActivity.class, intent).setup();
        JxTests.waitFor(() -> star(again.get().getWindow().getDecorView()).isSelected() && LiveSocket.clients("5") == 1); // and its socket came
        again.pause().stop().destroy();
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePlayControlShowsWhetherTheTalkPlays() {
        Intent intent = fromTheMeetingPage();
        org.robolectric.android.controller.ActivityController<PptLiveActivity> screen = Robolectric.buildActivity(PptLiveActivity.class, intent).setup();
        ImageView control = screen.get().findViewById(R.id.play_nav_iv_control);
        boolean playing = control.isSelected();
        int before = shownColour(control);

        control.performClick(); // plays or pauses

        assertNotEquals(playing, control.isSelected());
        int after = shownColour(control);
        assertTrue(Integer.toHexString(before) + " " + Integer.toHexString(after), Math.max(Math.abs(Color.red(before) - Color.red(after)),
                Math.max(Math.abs(Color.green(before) - Color.green(after)), Math.abs(Color.blue(before) - Color.blue(after)))) >= 64);
        screen.pause().stop().destroy();
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
    }

    /** 评论 under the slides opens the meeting's comments, where a comment sent is kept under the meeting. */
    @Test
    public void theCommentButtonOpensTheMeetingsCommentsWhereOneIsSent() {
        ActivityController<PptLiveActivity> screen = Robolectric.buildActivity(PptLiveActivity.class, fromTheMeetingPage()).setup();
        screen.get().findViewById(R.id.play_nav_iv_comment).performClick(); // nothing opened, before
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.jalvonex.yaya.module.meeting.comment.CommentActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<com.jalvonex.yaya.module.meeting.comment.CommentActivity> comments = Robolectric.buildActivity(
                com.jalvonex.yaya.module.meeting.comment.CommentActivity.class, opened).setup();
        ((android.widget.EditText) comments.get().findViewById(R.id.comment_et_send)).setText("消融策略讲得很清楚");
        comments.get().findViewById(R.id.comment_tv_send).performClick();
        JxTests.waitFor(() -> Backend.store().find("comments", "message", "消融策略讲得很清楚") != null);
        assertEquals("5", String.valueOf(Backend.store().find("comments", "message", "消融策略讲得很清楚").get("meetId")));
        comments.pause().stop().destroy();
        screen.pause().stop().destroy();
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
        ModuleTesting.awaitNoConnectionKept(); // the comments asked again after the one sent
    }

    /** The title bar, lengthened to lie under the status bar: its star (收藏) keeps the bar's full height below it. */
    @Test
    public void theBarsStarKeepsItsHeightUnderTheStatusBar() {
        ActivityController<PptLiveActivity> screen = Robolectric.buildActivity(PptLiveActivity.class, fromTheMeetingPage()).setup();
        ShadowLooper.idleMainLooper();
        View star = star(screen.get().getWindow().getDecorView());
        int barHeight = Math.round(lib.ys.ui.other.NavBar.getConfig().getHeight() * star.getResources().getDisplayMetrics().density);
        assertEquals(barHeight, star.getHeight());
        screen.pause().stop().destroy();
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
    }

    /** A slide's sound heard to its end plays again, from its start, when the play control is tapped again. */
    @Test
    public void aSlidesSoundHeardToItsEndPlaysAgain() {
        ActivityController<PptLiveActivity> screen = playingTheFirstSlidesSound(3_000); // a sound of 3 s
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(MediaPlayerManager.inst().isPlaying()); // heard to its end

        ImageView control = screen.get().findViewById(R.id.play_nav_iv_control);
        control.performClick(); // the control, which still counted the sound as playing, pauses it
        control.performClick(); // and plays it
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(control.isSelected());
        assertTrue(MediaPlayerManager.inst().isPlaying()); // half through it again, not ended at once
        screen.pause().stop().destroy();
        PLVideoView.setDuration("https://media.example/ppt/5-1.mp3", 0);
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
    }

    /** Home (or a call) while a slide's sound plays: the sound stops behind it, and goes on once the user is back. */
    @Test
    public void homePausesTheSlidesSoundAndTheReturnGoesOn() {
        ActivityController<PptLiveActivity> screen = playingTheFirstSlidesSound(60_000); // a sound of a minute
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(MediaPlayerManager.inst().isPlaying());

        screen.pause().stop(); // home
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(MediaPlayerManager.inst().isPlaying()); // not heard behind the home screen

        screen.restart().resume(); // back
        assertTrue(MediaPlayerManager.inst().isPlaying());
        screen.pause().stop().destroy();
        PLVideoView.setDuration("https://media.example/ppt/5-1.mp3", 0);
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
    }

    @Test
    public void aPptThatDidNotComeLoadsOnRetryOnceTheServerAnswers() {
        Intent intent = fromTheMeetingPage();
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1"); // the server out of reach
        ActivityController<PptLiveActivity> screen;
        try {
            screen = Robolectric.buildActivity(PptLiveActivity.class, intent).setup();
            JxTests.waitFor(() -> !JxTests.viewsShowing(screen.get(), "加载失败, 点击重试").isEmpty());
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        PPTRebFrag pages = (PPTRebFrag) screen.get().getSupportFragmentManager().findFragmentById(R.id.play_layout_frag_ppt);
        assertEquals(0, pages.getPageCount());

        JxTests.tap(screen.get(), "加载失败, 点击重试");

        JxTests.waitFor(() -> pages.getPageCount() == 2 && LiveSocket.clients("5") == 1); // its slides, and the live socket
        assertTrue(JxTests.viewsShowing(screen.get(), "加载失败, 点击重试").isEmpty());
        screen.pause().stop().destroy();
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
    }

    @Test
    public void thePagesSeenAreTheMeetingsProgress() {
        Backend.store().insert("studyRecords", Map.of("userId", Backend.store().find("users", "mobile", JxTests.MOBILE).get("id"), "meetId", 5,
                "useTime", 60, "completeProgress", 50, "endStudyTime", 1704100000000L)); // one of its two slides seen before
        ActivityController<PptLiveActivity> screen = Robolectric.buildActivity(PptLiveActivity.class, fromTheMeetingPage()).setup();
        PPTRebFrag pages = (PPTRebFrag) screen.get().getSupportFragmentManager().findFragmentById(R.id.play_layout_frag_ppt);
        JxTests.waitFor(() -> pages.getPageCount() == 2 && LiveSocket.clients("5") == 1);
        pages.setCurrentPage(1); // both slides seen
        screen.pause().stop().destroy();
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
        CommonServ study = Robolectric.buildService(CommonServ.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1).get();
        JxTests.waitFor(() -> shadowOf(study).isStoppedBySelf());

        MeetingDetailsActivity details = Robolectric.buildActivity(MeetingDetailsActivity.class, new Intent()
                .putExtra(MeetingDetailsActivity.MEETID, "5").putExtra(MeetingDetailsActivity.TITLE, "会议")).setup().get();
        JxTests.waitFor(() -> details.findViewById(R.id.btn_attend).isShown()); // the meeting came

        View progress = details.findViewById(R.id.progressBar);
        assertTrue(progress.isShown());
        assertEquals(100, (int) org.robolectric.util.ReflectionHelpers.getField(progress, "progress"));
    }

    @Test
    public void leavingAPptThatDidNotComeLeavesNoServiceRunning() {
        Intent intent = fromTheMeetingPage();
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1"); // the server out of reach
        try {
            ActivityController<PptLiveActivity> screen = Robolectric.buildActivity(PptLiveActivity.class, intent).setup();
            JxTests.waitFor(() -> !JxTests.viewsShowing(screen.get(), "加载失败, 点击重试").isEmpty());
            screen.pause().stop().destroy(); // the user leaves
        } finally {
            System.setProperty("https.proxyPort", port);
        }

        // the study service started on leaving has no time to send: it stops
        CommonServ study = Robolectric.buildService(CommonServ.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1).get();
        assertTrue(shadowOf(study).isStoppedBySelf());
    }

    @Test
    public void theNewSlideNoticeShowsOnceASlideCameAndTurnsToIt() {
        ActivityController<PptLiveActivity> screen = Robolectric.buildActivity(PptLiveActivity.class, fromTheMeetingPage()).setup();
        PPTRebFrag pages = (PPTRebFrag) screen.get().getSupportFragmentManager().findFragmentById(R.id.play_layout_frag_ppt);
        JxTests.waitFor(() -> pages.getPageCount() == 2 && LiveSocket.clients("5") == 1);
        View notice = pages.getView().findViewById(R.id.ppt_layout);
        assertFalse(notice.isShown()); // no new slide yet

        LiveSocket.send("5", "{\"order\": 2, \"type\": 1, \"index\": 2, \"course\": {\"id\": 503, \"sort\": 3, \"imgUrl\": \"https://img.example/ppt/5-3.png\"}}");
        JxTests.waitFor(notice::isShown); // the speaker's third slide
        assertEquals("3", ((TextView) notice.findViewById(R.id.ppt_tv_num)).getText().toString());
        notice.performClick();
        assertEquals(2, pages.getCurrentPosition()); // turned to it
        screen.pause().stop().destroy();
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
    }

    /** A tap on a slide brings up no new-slide notice (it showed, empty, and a tap on it turned to the last slide). */
    @Test
    public void aTapOnASlideShowsNoNewSlideNotice() {
        ActivityController<PptLiveActivity> screen = Robolectric.buildActivity(PptLiveActivity.class, fromTheMeetingPage()).setup();
        PPTRebFrag pages = (PPTRebFrag) screen.get().getSupportFragmentManager().findFragmentById(R.id.play_layout_frag_ppt);
        JxTests.waitFor(() -> pages.getPageCount() == 2 && LiveSocket.clients("5") == 1);

        swipe(pages.getView().findViewById(R.id.vp), 0.5f, 0.5f); // a tap on the first slide

        assertFalse(pages.getView().findViewById(R.id.ppt_layout).isShown());
        screen.pause().stop().destroy();
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
    }

    /** The live socket dropped by the server (a restart, a lost line): the screen joins again, and the speaker's next slide still comes. */
    @Test
    public void aDroppedLiveSocketJoinsAgainAndTheNextSlideComes() {
        ActivityController<PptLiveActivity> screen = Robolectric.buildActivity(PptLiveActivity.class, fromTheMeetingPage()).setup();
        PPTRebFrag pages = (PPTRebFrag) screen.get().getSupportFragmentManager().findFragmentById(R.id.play_layout_frag_ppt);
        JxTests.waitFor(() -> pages.getPageCount() == 2 && LiveSocket.clients("5") == 1);

        org.java_websocket.server.WebSocketServer server = org.robolectric.util.ReflectionHelpers.getStaticField(LiveSocket.class, "server");
        org.java_websocket.WebSocket dropped = server.getConnections().iterator().next();
        dropped.closeConnection(1006, "dropped");

        JxTests.waitFor(() -> !dropped.isOpen() && LiveSocket.clients("5") == 1); // joined again
        LiveSocket.send("5", "{\"order\": 2, \"type\": 1, \"index\": 2, \"course\": {\"id\": 503, \"sort\": 3, \"imgUrl\": \"https://img.example/ppt/5-3.png\"}}");
        JxTests.waitFor(() -> pages.getPageCount() == 3);
        screen.pause().stop().destroy();
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
    }

    /** A live joined before its speaker showed any slide: the first slide he adds leaves the room open. */
    @Test
    public void aSlideAddedToALiveWithoutSlidesLeavesTheRoomOpen() {
        Backend.store().findAll("slides", "meetId", 5).forEach(slide -> Backend.store().delete("slides", slide.get("id")));
        ActivityController<PptLiveActivity> screen = Robolectric.buildActivity(PptLiveActivity.class, fromTheMeetingPage()).setup();
        PPTRebFrag pages = (PPTRebFrag) screen.get().getSupportFragmentManager().findFragmentById(R.id.play_layout_frag_ppt);
        JxTests.waitFor(() -> LiveSocket.clients("5") == 1);
        assertEquals(0, pages.getPageCount());

        LiveSocket.send("5", "{\"order\": 2, \"type\": 1, \"index\": 0, \"course\": {\"id\": 501, \"sort\": 1, \"imgUrl\": \"https://img.example/ppt/5-1.png\"}}");
        for (long end = System.currentTimeMillis() + 5000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.yield(); // until the slide's event waits on the main thread
        }
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle(); // the app stopped here (crashed) before
        assertFalse(screen.get().isFinishing());
        screen.pause().stop().destroy();
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
    }

    /** On a small phone held upright (320 × 480 dp): the slides, and the notice of a new one, stand above the control bar, not under it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h480dp-mdpi")
    public void onASmallPhoneTheSlidesAndTheNewSlideNoticeStandClearOfTheControlBar() {
        ActivityController<PptLiveActivity> screen = Robolectric.buildActivity(PptLiveActivity.class, fromTheMeetingPage()).setup();
        PPTRebFrag pages = (PPTRebFrag) screen.get().getSupportFragmentManager().findFragmentById(R.id.play_layout_frag_ppt);
        JxTests.waitFor(() -> pages.getPageCount() == 2 && LiveSocket.clients("5") == 1);
        LiveSocket.send("5", "{\"order\": 2, \"type\": 1, \"index\": 2, \"course\": {\"id\": 503, \"sort\": 3, \"imgUrl\": \"https://img.example/ppt/5-3.png\"}}");
        View notice = pages.getView().findViewById(R.id.ppt_layout);
        JxTests.waitFor(notice::isShown);
        int[] slides = new int[2], at = new int[2], bar = new int[2];
        pages.getView().getLocationOnScreen(slides);
        notice.getLocationOnScreen(at);
        screen.get().findViewById(R.id.layout_control).getLocationOnScreen(bar);
        assertTrue(slides[1] + pages.getView().getHeight() <= bar[1] && at[1] + notice.getHeight() <= bar[1]);
        screen.pause().stop().destroy();
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
    }

    @Test
    public void theLastSlideReachedIsNotSwipedAway() {
        ActivityController<PptLiveActivity> screen = Robolectric.buildActivity(PptLiveActivity.class, fromTheMeetingPage()).setup();
        PPTRebFrag pages = (PPTRebFrag) screen.get().getSupportFragmentManager().findFragmentById(R.id.play_layout_frag_ppt);
        JxTests.waitFor(() -> pages.getPageCount() == 2 && LiveSocket.clients("5") == 1);
        View pager = pages.getView().findViewById(R.id.vp);
        swipe(pager, 0.8f, 0.1f); // to the second slide, the last
        assertEquals(1, pages.getCurrentPosition());
        swipe(pager, 0.1f, 0.8f); // and back
        assertEquals(1, pages.getCurrentPosition()); // the last slide reached stays (PptLiveActivity turns swiping off there)
        screen.pause().stop().destroy();
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
    }

    /** A finger drawn across the view, from and to the given parts of its width. */
    private static void swipe(View view, float from, float to) {
        long down = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = view.getWidth() * (from + (to - from) * i / 10);
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 220, android.view.MotionEvent.ACTION_UP, view.getWidth() * to, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the page settles
    }

    @Test
    public void aTurnOfThePhoneShowsTheSlidesOnce() {
        ActivityController<PptLiveActivity> screen = Robolectric.buildActivity(PptLiveActivity.class, fromTheMeetingPage()).setup();
        JxTests.waitFor(() -> LiveSocket.clients("5") == 1);

        screen.recreate(); // the system makes the screen anew

        PPTRebFrag pages = (PPTRebFrag) screen.get().getSupportFragmentManager().findFragmentById(R.id.play_layout_frag_ppt);
        JxTests.waitFor(() -> pages.getPageCount() == 2 && LiveSocket.clients("5") == 1);
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PPTRebFrag).count()); // no pager of the last screen kept under it
        screen.pause().stop().destroy();
        JxTests.waitFor(() -> LiveSocket.clients("5") == 0);
    }

    private static int shownColour(ImageView icon) {
        Bitmap bitmap = ((BitmapDrawable) icon.getDrawable().getCurrent()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 10); // the shape, above its word
    }

    private static View star(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.ic_collection_selector) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = star(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The live PPT opened from the meeting page, turned back to its first slide, whose sound (of the given length) plays. */
    private static ActivityController<PptLiveActivity> playingTheFirstSlidesSound(long duration) {
        PLVideoView.setDuration("https://media.example/ppt/5-1.mp3", duration);
        AppDataManager.put(Constants.Guide_Player, true); // the player's guide was seen before: a slide turned to plays
        ActivityController<PptLiveActivity> screen = Robolectric.buildActivity(PptLiveActivity.class, fromTheMeetingPage()).setup();
        PPTRebFrag pages = (PPTRebFrag) screen.get().getSupportFragmentManager().findFragmentById(R.id.play_layout_frag_ppt);
        JxTests.waitFor(() -> pages.getPageCount() == 2 && LiveSocket.clients("5") == 1);
        pages.setCurrentPage(1);
        pages.setCurrentPage(0); // back on the first slide: its sound plays
        return screen;
    }
}
