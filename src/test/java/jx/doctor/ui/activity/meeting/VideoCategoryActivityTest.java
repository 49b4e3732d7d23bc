/*
 * Robolectric tests of VideoCategoryActivity, the list of a video course. open() builds a screen
 * and waits until its list adapter has rows. courseOfMeeting1() gives the intent for meeting 1,
 * module 12. Tapping a category starts the same activity with the category's id. Tapping a video
 * starts VideoActivity with its Detail. A result delivered from the player updates the studied
 * labels without adding rows. One test checks that another meeting's course stays out of this
 * list. Another sends a real minute through CommonServ and reopens the course to read its total. A
 * third fills a category with 25 videos and checks that scrolling to the end lists none twice.
 */
package jx.doctor.ui.activity.meeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jx.doctor.JxTests;
import jx.doctor.R;
import jx.doctor.model.meet.Submit;

/** A video module's course: its categories open one level down, its videos open the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoCategoryActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        JxTests.signIn();
    }

    /**
     * The wait needs at least one row, so open() suits only lists that the backend fills.
     */
    private static VideoCategoryActivity open(Intent intent) {
        VideoCategoryActivity activity = Robolectric.buildActivity(VideoCategoryActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.scrollable_view);
        JxTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return activity;
    }

    /** The video course of meeting 1 (module 12), as its meeting page starts it. */
    private static Intent courseOfMeeting1() {
        // Unlike the player's intent, this Submit has no courseId; meetId and moduleId are enough
        // to pick the course.
        Submit submit = (Submit) new Submit().put(Submit.SubmitKey.meetId, "1").put(Submit.SubmitKey.moduleId, "12");
        return new Intent(RuntimeEnvironment.getApplication(), VideoCategoryActivity.class).putExtra("data", submit);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the names' words measured as a phone does
    public void categoryOpensItsVideosAndAVideoOpensThePlayer() {
        String name = "高血压概述：流行病学特点与心血管危险因素的综合评估"; // longer than its row
        // Video 2 is renamed before the screen opens, so the list loads the long name.
        backend.Backend.store().update("jx_video_details", 2, java.util.Map.of("name", name));
        Intent start = courseOfMeeting1();
        VideoCategoryActivity course = open(start);
        JxTests.tap(course, "基础篇");

        Intent down = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The "id" extra of the category intent is "1" for 基础篇.
        assertEquals("1", down.getStringExtra("id"));
        VideoCategoryActivity category = open(down);
        JxTests.waitFor(() -> JxTests.viewsShowing(category, "血压的测量").size() == 1);
        // The tap goes to the course screen, which still holds its rows after the category screen
        // was built.
        JxTests.tap(course, name); // the course's second row

        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://app.example/jx/media/v2.mp4", ((jx.doctor.model.meet.video.Detail) play.getSerializableExtra("detail"))
                .getString(jx.doctor.model.meet.video.Detail.DetailField.url));

        // back from the player: the video keeps its row and is credited
        ListView videos = course.findViewById(R.id.scrollable_view);
        int rows = videos.getAdapter().getCount();
        // This delivers the player's result as if it had returned. 3600 s is one hour, which gives
        // the labels "已学习 1时" and "累计学习1时".
        shadowOf(course).receiveResult(play, Activity.RESULT_OK, new Intent().putExtra("data", 3600L)); // an hour watched
        // An unchanged row count shows that the credited video is updated in place, not added
        // again.
        assertEquals(rows, videos.getAdapter().getCount());
        JxTests.waitFor(() -> !JxTests.viewsShowing(course, "已学习 1时").isEmpty());
        assertEquals(1, JxTests.viewsShowing(course, "累计学习1时").size()); // the title bar's total
        android.graphics.Rect title = new android.graphics.Rect(), studied = new android.graphics.Rect();
        JxTests.viewsShowing(course, name).get(0).getGlobalVisibleRect(title);
        JxTests.viewsShowing(course, "已学习 1时").get(0).getGlobalVisibleRect(studied);
        // The two visible rectangles must not overlap, so the long name is cut before the studied
        // label.
        org.junit.Assert.assertFalse(android.graphics.Rect.intersects(title, studied)); // the long name stops short of it
    }

    @Test
    public void theCourseListsOnlyItsOwnVideos() {
        // another meeting's video course
        backend.Backend.store().insert("jx_video_courses", java.util.Map.of("meetId", 2, "moduleId", 22, "title", "心衰视频课程"));
        // This video belongs to course 2 of meeting 2, module 22. Opening meeting 1, module 12
        // must not list it.
        backend.Backend.store().insert("jx_video_details", java.util.Map.of("courseId", 2, "preId", 0, "name", "心衰概述",
                "type", 1, "duration", 300, "url", "https://app.example/jx/media/v9.mp4"));
        VideoCategoryActivity course = open(courseOfMeeting1());

        JxTests.waitFor(() -> !JxTests.viewsShowing(course, "高血压概述").isEmpty());
        org.junit.Assert.assertTrue(JxTests.viewsShowing(course, "心衰概述").isEmpty());
        android.view.View name = JxTests.viewsShowing(course, "高血压概述").get(0);
        // A left edge equal to the row's left padding puts the name first in its row.
        assertEquals(((android.view.View) name.getParent()).getPaddingLeft(), name.getLeft()); // at the row's left, 未学习 at its right
    }

    @Test
    public void theCourseTotalCountsTheVideosOfItsCategories() {
        Intent start = courseOfMeeting1();
        VideoCategoryActivity course = open(start);
        JxTests.tap(course, "基础篇");
        VideoCategoryActivity category = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        JxTests.tap(category, "血压的测量");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Sixty seconds is the one minute that later shows as "累计学习1分".
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(60));
        video.finish(); // the minute is sent
        org.robolectric.android.controller.ServiceController<jx.doctor.serv.CommonServ> study = Robolectric.buildService(
                jx.doctor.serv.CommonServ.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        JxTests.waitFor(() -> shadowOf(study.get()).isStoppedBySelf());

        // A new screen built from the same intent loads the course again, so the total includes
        // the minute just sent.
        VideoCategoryActivity again = open(start); // the course opened anew

        JxTests.waitFor(() -> !JxTests.viewsShowing(again, "累计学习1分").isEmpty());
    }
    /** A category of 25 videos comes whole (its request asks no page): scrolled to its end, it is not listed again below itself. */
    @Test
    public void aCategoryOfMoreThanAPageScrolledToItsEndIsNotListedAgain() {
        // With courseId 1 and preId 1, these 24 videos join 血压的测量 to make the 25 counted below.
        for (int i = 0; i < 24; i++) { // with 血压的测量, 25 videos in 基础篇
            backend.Backend.store().insert("jx_video_details", java.util.Map.of("courseId", 1, "preId", 1, "name", "第" + i + "讲",
                    "type", 1, "duration", 60, "url", "https://app.example/jx/media/v3.mp4"));
        }
        JxTests.tap(open(courseOfMeeting1()), "基础篇");
        VideoCategoryActivity category = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        JxTests.waitFor(() -> category.getDataAdapter().getCount() == 25);
        ListView list = category.findViewById(R.id.scrollable_view);
        // Selecting index 24, the last of 25 rows, brings the list to its end. The count is read
        // only after the looper runs and loading has finished.
        list.setSelection(24);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        JxTests.waitFor(() -> !category.isLoading());
        assertEquals(25, category.getDataAdapter().getCount());
    }
}
