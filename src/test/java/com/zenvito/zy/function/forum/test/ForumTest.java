/*
 * Exercises the forum of the older hub end to end under Robolectric: setUp starts the backend and
 * signs in the first seed user, and each test then drives the hub's post list, a post's page, its
 * comments page, the search, the issue page or 我的帖子, checking what they show against what the
 * backend store holds. Most results arrive asynchronously, so the checks wait through
 * OldApp.await; tests that must pause, resume or recreate a screen build it with an
 * ActivityController instead of OldApp.open. A server out of reach is simulated with the JVM's
 * proxy port set to 1 and undone by Backend.start in a finally block, and some tests hold a named
 * request's reply back with a latch to force the order of replies. Positions in the hub's list
 * count a header row, so the newest post is row 1.
 */
package com.zenvito.zy.function.forum.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.jalvonex.yaya.Yaya;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zenvito.OldApp;
import com.zenvito.zy.ZyApp;
import com.zhuanyeban.yaya.R;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;


import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The forum (帖子): the hub's post list, a post's page with its comments, the search, issuing with pictures, my posts. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    /**
     * The seed user 13800000001 signs in as user id 1 in the store, which the checks on userId 1
     * further down depend on.
     */
    @Before
    public void setUp() {
        OldApp.startBackend();
        ZyApp.signIn("13800000001");
    }

    /** A tab of 我的帖子: 0 my posts, 1 my comments; its list. */
    private static ListView myPostingTab(Activity mine, int tab) {
        // The tab's list is taken as the view pager's child at that index, which relies on the
        // pager holding both pages as children, in tab order.
        return (ListView) ((ViewGroup) mine.findViewById(R.id.my_posting_viewpager)).getChildAt(tab);
    }

    @Test
    public void aPostFromTheHubListIsOpenedAndCommented() throws Exception {
        Activity hub = ZyApp.hub();
        // Row 0 is the list's header, so row 1 is the newest post.
        Activity post = OldApp.open(OldApp.tapRow((ListView) hub.findViewById(R.id.zy_main_posts), 1));
        assertEquals(Activity_PostDiscuss.class, post.getClass());
        Object postId = post.getIntent().getExtras().get("postId");
        // The web view loads the post's body from the server by the same id the intent's extras
        // carry.
        assertEquals("http://www.backend.example:8999/fmpost!showPost?postId=" + postId, // the post itself, by its author
                Shadows.shadowOf((android.webkit.WebView) post.findViewById(R.id.wv)).getLastLoadedUrl());
        assertEquals("张医生", ((TextView) post.findViewById(R.id.activity_post_discuss_text_username)).getText().toString());
        ListView comments = (ListView) post.findViewById(R.id.activity_post_discuss_listview);
        // The comments list has header rows for the post itself, so the wait ends once the adapter
        // holds more rows than the headers.
        assertTrue(OldApp.await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > comments.getHeaderViewsCount()));
        // The first row after the headers is drawn with getView rather than taken off the screen;
        // with no comments yet it is the placeholder row.
        TextView none = (TextView) comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments)
                .findViewById(R.id.item_comment_listview_text_nocomment); // no comment yet: the list's one row says so
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("暂无评论", none.getText().toString());

        // btn_comment opens the comment input; the text is set and send clicked only after it is
        // open.
        post.findViewById(R.id.activity_post_discuss_btn_comment).performClick();
        ((EditText) post.findViewById(R.id.activity_post_discuss_edittext_comment)).setText("同意，小剂量起步");
        post.findViewById(R.id.activity_post_discuss_btn_send).performClick();

        // The comment is checked in the store by postId and content, so it proves the server
        // received it, whatever the screen shows.
        assertTrue(OldApp.await(() -> Backend.store().findAll("postDiscussions", "postId", postId).stream()
                .anyMatch(d -> "同意，小剂量起步".equals(d.get("content")))));
    }

    @Test
    public void aCommentThatCouldNotBeSentStaysInItsBoxAndIsNotCounted() throws Exception {
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 1));
        TextView count = post.findViewById(R.id.activity_post_discuss_text_comment_count);
        // The count text is read before the failed send so it can be compared unchanged at the
        // end.
        String before = count.getText().toString();
        post.findViewById(R.id.activity_post_discuss_btn_comment).performClick();
        EditText box = post.findViewById(R.id.activity_post_discuss_edittext_comment);
        box.setText("同意，小剂量起步");
        System.setProperty("http.proxyPort", "1"); // the server out of reach
        try {
            post.findViewById(R.id.activity_post_discuss_btn_send).performClick();
            assertTrue(OldApp.await(() -> "同意，小剂量起步".equals(box.getText().toString()))); // back in its box, to send again
        } finally {
            Backend.start();
        }
        assertEquals(before, count.getText().toString());
    }

    @Test
    public void aPublicNumbersPostShowsItsNameAloneAndItsAuthorOpensTheNumbersPage() throws Exception {
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 4));
        // Row 4, the last of the four seed posts, belongs to a public number; its name shows in
        // the middle field only, and the hospital field is hidden.
        TextView name = (TextView) post.findViewById(R.id.activity_post_discuss_text_username_middle);
        assertTrue(name.isShown());
        assertEquals("心血管之家", name.getText().toString());
        assertFalse(post.findViewById(R.id.activity_post_discuss_text_hospital).isShown());
        // rl_msg_content, the author block, opens the author's page, here the public number's
        // details screen.
        post.findViewById(R.id.rl_msg_content).performClick();
        Activity page = OldApp.open(OldApp.nextStarted());
        assertEquals(com.zenvito.zy.function.publicnumber.PublicNumberDetailsActivity.class, page.getClass());
        TextView button = (TextView) page.findViewById(R.id.public_number_details_btn);
        // contentEquals compares the CharSequence that getText returns without converting it to a
        // String first.
        assertTrue(OldApp.await(() -> "关注".contentEquals(button.getText()))); // its details read: not followed yet
        assertTrue(ZyApp.shows(page, "心血管之家"));
    }

    @Test
    public void aPostsPictureTappedInTheListOpensInFull() throws Exception {
        ListView list = (ListView) ZyApp.hub().findViewById(R.id.zy_main_posts);
        // A one-slot array, because a lambda can assign only to an element of an effectively final
        // variable; it carries the drawn row out of the await.
        View[] row = new View[1]; // 心衰患者利尿剂的用法, with one picture, once its details came
        // Row 3 is drawn afresh on each try until its picture strip is visible, which happens once
        // the post's details, with their image list, have arrived.
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3
                && (row[0] = list.getAdapter().getView(3, null, list)).findViewById(R.id.tl_imgs).getVisibility() == View.VISIBLE));
        row[0].findViewById(R.id.img0).performClick();
        Intent pager = OldApp.nextStarted();
        // The started intent carries the picture addresses as a string list; a single address
        // here, for the single picture.
        assertEquals(java.util.List.of("http://www.forum-server.example:8999/forum/image?id=101"), pager.getStringArrayListExtra("image_urls"));
        // The pager screen puts its pager as the first child of the content view, and each page is
        // cast to an ImageView below.
        ViewGroup pages = (ViewGroup) ((ViewGroup) OldApp.open(pager).findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(OldApp.await(() -> pages.getChildCount() == 1 // the served picture (48 px) in place of the placeholder
                && ((android.graphics.drawable.BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap().getWidth() == 48));
    }

    @Test
    public void aPostsPictureTurnedToStaysShownWhenThePhoneIsTurned() throws Exception {
        String picture = "http://www.forum-server.example:8999/forum/image?id=";
        // Three addresses joined by commas in the images field give the pager three pages; the
        // publish time is later than every seed post's, so this post is the newest.
        Backend.store().insert("posts", new LinkedHashMap<>(Map.of("userId", "2", "userRole", "docuser", "title", "三张心电图", "content", "<p>图</p>",
                "publishTime", "2030-01-01 10:00:00", "latestTime", "2030-01-01 10:00:00", "readCount", "0",
                "images", picture + "101," + picture + "102," + picture + "103"))); // the newest post: the list's first row
        ListView list = (ListView) ZyApp.hub().findViewById(R.id.zy_main_posts);
        View[] row = new View[1];
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1
                && (row[0] = list.getAdapter().getView(1, null, list)).findViewById(R.id.tl_imgs).getVisibility() == View.VISIBLE));
        row[0].findViewById(R.id.img0).performClick();
        ActivityController<com.zenvito.zy.custom.photoBrowse.ImagePagerActivity> pictures = Robolectric.buildActivity(
                com.zenvito.zy.custom.photoBrowse.ImagePagerActivity.class, OldApp.nextStarted()).setup();
        ((android.support.v4.view.ViewPager) ((ViewGroup) pictures.get().findViewById(android.R.id.content)).getChildAt(0)).setCurrentItem(2); // swiped to the third
        // recreate destroys the activity and rebuilds it from its saved state; the pager is looked
        // up again on the new activity and must still be on index 2.
        pictures.recreate(); // the phone turned
        assertEquals(2, ((android.support.v4.view.ViewPager) ((ViewGroup) pictures.get().findViewById(android.R.id.content)).getChildAt(0)).getCurrentItem());
    }

    @Test
    public void aPostOfLastWeekShowsItsDateAndNotItsDaysAgo() throws Exception {
        // The default time zone is global to the JVM, so it is saved here and restored in finally,
        // keeping the other tests' time formatting unaffected.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        try { // the phone's clock at noon, so that a week ago less an hour is last week's day at 13:00 (6 days 23 hours ago)
            // offset is how many ms the local clock must run ahead of UTC to read 12:00 now: day /
            // 2 is noon in ms, and the two % day steps bring the difference into 0 to day − 1
            // whatever its sign. Example, now at 03:00 UTC: 43,200,000 − 10,800,000 gives
            // 32,400,000 ms, nine hours ahead.
            long day = 24 * 3600_000L, offset = ((day / 2 - System.currentTimeMillis()) % day + day) % day;
            // Offsets over half a day move to the negative side, so the zone stays within ±12
            // hours. Example, now at 13:00 UTC: the difference is −3,600,000, plus a day and % day
            // gives 82,800,000, which is over half a day and becomes −3,600,000, one hour behind,
            // so local time still reads 12:00.
            java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "noon"));
            // Seven days less one hour before now, formatted in the noon zone, lands on the day a
            // week ago at 13:00: 6 days 23 hours ago, yet on last week's calendar day.
            String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 7 * day + 3600_000L));
            Backend.store().insert("posts", new LinkedHashMap<>(Map.of("userId", "2", "userRole", "docuser", "title", "上周的帖子", "content", "<p>内容</p>",
                    "publishTime", time, "latestTime", time, "readCount", "0", "images", ""))); // the newest post: the list's first row
            ListView list = (ListView) ZyApp.hub().findViewById(R.id.zy_main_posts);
            TextView[] shown = new TextView[1];
            // The row is drawn again on each try until its time text is not empty; the TextView is
            // kept in shown for the check that follows.
            assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1 && !"".equals((shown[0] = (TextView)
                    list.getAdapter().getView(1, null, list).findViewById(R.id.item_postlist_listview_text_show_time)).getText().toString())));
            // substring(5, 16) of a yyyy-MM-dd HH:mm:ss string drops the year and the seconds,
            // leaving MM-dd HH:mm.
            assertEquals(time.substring(5, 16), shown[0].getText().toString()); // MM-dd HH:mm, as the list writes a post of another week (6天前 before)
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aPostOfYesterdayAtHalfPastTwelveShowsAsYesterdayAfternoon() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        try { // the phone's clock at 08:00, so that yesterday 12:30 is 19 and a half hours ago
            // day / 3 is 28,800,000 ms, 08:00, so this offset makes the zone's clock read 08:00
            // now, wrapped into ±12 hours as in the test above.
            long day = 24 * 3600_000L, offset = ((day / 3 - System.currentTimeMillis()) % day + day) % day;
            java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "eight"));
            // Yesterday's date in that zone with 12:30:00 appended; a time of 12:30 belongs to the
            // afternoon (下午), which the list and the search must both say.
            String time = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - day)) + " 12:30:00";
            Backend.store().insert("posts", new LinkedHashMap<>(Map.of("userId", "2", "userRole", "docuser", "title", "午间的帖子", "content", "<p>内容</p>",
                    "publishTime", time, "latestTime", time, "readCount", "0", "images", ""))); // the newest post: the list's first row
            ListView list = (ListView) ZyApp.hub().findViewById(R.id.zy_main_posts);
            TextView[] shown = new TextView[1];
            assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1 && !"".equals((shown[0] = (TextView)
                    list.getAdapter().getView(1, null, list).findViewById(R.id.item_postlist_listview_text_show_time)).getText().toString())));
            assertEquals("昨天下午12:30", shown[0].getText().toString()); // 昨天上午12:30 before

            // The same post, found through the search, must show its publish time with the same
            // wording as the list.
            Activity search = ZyApp.fromHub("搜索帖子");
            ((EditText) search.findViewById(R.id.activity_search_post_edittext_keywords)).setText("午间");
            // Clicking btn_cancel is what runs the search in these tests.
            search.findViewById(R.id.activity_search_post_btn_cancel).performClick();
            ListView results = (ListView) search.findViewById(R.id.activity_search_post_listview);
            assertTrue(OldApp.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1));
            assertEquals("昨天下午12:30", ((TextView) results.getAdapter().getView(0, null, results)
                    .findViewById(R.id.item_searchpost_listview_text_publishtime)).getText().toString()); // 昨天上午12:30 before
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aPostLikedTenThousandTimesShowsItsCountCappedWithAPlus() throws Exception {
        // Ten thousand like marks, kind dz, from distinct user ids 1000 to 10999, all on post 3.
        for (int i = 0; i < 10000; i++) { // 张医生's post, the hub's first
            Backend.store().insert("postMarks", new LinkedHashMap<>(Map.of("postId", 3, "userId", 1000 + i, "kind", "dz")));
        }
        ListView list = (ListView) ZyApp.hub().findViewById(R.id.zy_main_posts);
        View[] row = new View[1];
        // For ten thousand likes the list's count tops out at 9999 and the post page's at 999,
        // each with a visible + beside it; both caps are checked.
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1 && "9999".equals(((TextView)
                (row[0] = list.getAdapter().getView(1, null, list)).findViewById(R.id.item_postlist_listview_text_praise_count)).getText().toString())));
        TextView listPlus = (TextView) row[0].findViewById(R.id.item_postlist_listview_text_plus);
        assertEquals(View.VISIBLE, listPlus.getVisibility());
        assertEquals("+", listPlus.getText().toString()); // 9999+, not 9999

        // Row 1 is opened from the same list, so the page shows the same post whose capped count
        // was just checked.
        Activity post = OldApp.open(OldApp.tapRow(list, 1));
        TextView count = (TextView) post.findViewById(R.id.activity_post_discuss_text_praisecount);
        assertTrue(OldApp.await(() -> "999".equals(count.getText().toString())));
        TextView plus = (TextView) post.findViewById(R.id.activity_post_discuss_text_plus);
        assertEquals(View.VISIBLE, plus.getVisibility());
        assertEquals("+", plus.getText().toString()); // 999+
    }

    @Test
    public void aPostSharedToWeChatCarriesThePictureTheListShowed() throws Exception {
        ListView list = (ListView) ZyApp.hub().findViewById(R.id.zy_main_posts);
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3)); // 心衰患者利尿剂的用法, with a picture
        Activity_PostDiscuss post = (Activity_PostDiscuss) OldApp.open(OldApp.tapRow(list, 3));
        Bitmap[] kept = new Bitmap[1]; // the picture the list's loader kept for the post's picture address, its download ended (the file is there before it is written)
        // Waits until the tasks have ended and the file named after the post's imageUrl decodes.
        // Under ShadowNullStreamBitmapFactory decodeStream returns null while there is no file to
        // open, so the wait keeps trying rather than throwing.
        assertTrue(OldApp.await(() -> list.getAdapter().getView(3, null, list) != null && OldApp.tasksEnded() && (kept[0] = BitmapFactory.decodeStream(
                com.zenvito.utils.Utils.openImageFile(post, com.zenvito.utils.Utils.getImageFileName(post.imageUrl)))) != null));
        SendMessageToWX.Req[] sent = new SendMessageToWX.Req[1];
        // The anonymous IWXAPI replaces the page's wxApi field, keeps the request sendReq receives
        // and answers true to registration and to the installed check, so the share runs without
        // the WeChat app.
        post.wxApi = new IWXAPI() { // WeChat, as the share hands it the card
            public boolean registerApp(String appId) {
                return true;
            }

            public boolean isWXAppInstalled() {
                return true;
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                sent[0] = req;
                return true;
            }
        };
        post.findViewById(R.id.activity_post_discuss_image_share).performClick();
        // The share sheet is the latest dialog, and its weixin button hands the card to the stub
        // above.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_weixin).performClick();
        byte[] thumb = sent[0].message.thumbData;
        // Widths are compared: the thumbnail decoded from thumbData must be as wide as the picture
        // the list kept for this post.
        assertEquals(kept[0].getWidth(), BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth()); // not the placeholder
    }

    @Test
    public void aPostLikedAndCollectedOnItsPageIsAmongMyCollections() throws Exception {
        // Built with a controller so the hub can be paused, stopped and resumed later in the test.
        ActivityController<com.zenvito.zy.function.MainActivity> hub = Robolectric.buildActivity(com.zenvito.zy.function.MainActivity.class).setup();
        ListView list = (ListView) hub.get().findViewById(R.id.zy_main_posts);
        Activity post = OldApp.open(OldApp.tapRow(list, 1));
        String postId = String.valueOf(post.getIntent().getExtras().get("postId"));
        post.findViewById(R.id.activity_post_discuss_image_praise).performClick();
        post.findViewById(R.id.activity_post_discuss_image_collect).performClick();
        // The like (dz) and the collection (sc) are each checked in the store for user 1 on this
        // post; the kind doubles as the assertion's message.
        for (String kind : new String[] {"dz", "sc"}) {
            assertTrue(kind, OldApp.await(() -> Backend.store().findAll("postMarks", "postId", postId).stream()
                    .anyMatch(m -> kind.equals(m.get("kind")) && "1".equals(String.valueOf(m.get("userId"))))));
        }
        post.onBackPressed();
        // The full pause, stop, restart, start and resume mimic leaving the hub for the post and
        // coming back to it.
        hub.pause().stop().restart().start().resume(); // back on the hub: the post's row shows its like
        assertTrue(OldApp.await(() -> "1".contentEquals(((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.item_postlist_listview_text_praise_count)).getText())));
        assertEquals("9", ((TextView) list.getAdapter().getView(1, null, list) // and its reading: read 8 times before
                .findViewById(R.id.item_postlist_listview_text_read)).getText().toString());
        Activity collections = ZyApp.fromHub("我的收藏");
        TextView collected = (TextView) collections.findViewById(R.id.my_collection_posting_text_num);
        assertTrue(OldApp.await(() -> "2".contentEquals(collected.getText()))); // with the one collected before
        collections.findViewById(R.id.my_collection_posting).performClick();
        ListView posts = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.myxlistview_xlistview);
        assertTrue(OldApp.await(() -> posts.getAdapter() != null // the two collected, the like not among them
                && ((HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter().getCount() == 2));
    }

    /** 发帖's 拍照: the camera asked, and what it took (wider than the screen) written where it was asked to; its answer still to come. */
    private static Intent photoTakenFor(Activity issue) throws java.io.IOException {
        issue.findViewById(R.id.activity_issue_image_choose_image).performClick();
        // Item 0 of the chooser dialog's list is 拍照; the gallery tests tap item 1, 本地相册.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0); // 拍照
        Intent camera = Shadows.shadowOf(issue).getNextStartedActivity();
        // cameraOutput opens the place the camera intent names for its picture; the result is left
        // to the caller to deliver.
        try (java.io.OutputStream out = OldApp.cameraOutput(camera)) {
            Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return camera;
    }

    /** My post → my page, once it counts the one doctor I follow. */
    private static Activity myPageWithItsOneFollowed() throws Exception {
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 1)); // my post
        post.findViewById(R.id.rl_msg_content).performClick();
        Activity me = OldApp.open(OldApp.nextStarted());
        // A count of 1 shows the page has loaded its counts; callers go on to open the following
        // list from here.
        assertTrue(OldApp.await(() -> "1".equals(((TextView) me.findViewById(R.id.personal_details_attention_num)).getText().toString())));
        return me;
    }

    /** The like count row i of the hub's list shows, once it shows one. */
    private static String likes(ListView list, int i) {
        String[] count = new String[1];
        // The await's result is ignored: if it gives up, the last count read, possibly empty, is
        // returned, and the caller's comparison fails instead.
        OldApp.await(() -> !(count[0] = ((TextView) list.getAdapter().getView(i, null, list)
                .findViewById(R.id.item_postlist_listview_text_praise_count)).getText().toString()).isEmpty());
        return count[0];
    }

    @Test
    public void aPostLikedInTheHubsListStillShowsItsLikeBackOnTheHub() throws Exception {
        ActivityController<com.zenvito.zy.function.MainActivity> hub = Robolectric.buildActivity(com.zenvito.zy.function.MainActivity.class).setup();
        ListView list = (ListView) hub.get().findViewById(R.id.zy_main_posts);
        OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals("0", likes(list, 1));
        // getChildAt takes a position among the views on screen, so the adapter position is
        // shifted by getFirstVisiblePosition to reach row 1's live view, whose praise button is
        // clicked.
        View praise = list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.item_postlist_listview_image_praise);
        assertTrue(OldApp.await(praise::hasOnClickListeners)); // the row shown, bound to its post
        // executor is the adapter's pool for the rows' fetches, cast to ThreadPoolExecutor so its
        // active count and queue can be read.
        java.util.concurrent.ThreadPoolExecutor fetches = (java.util.concurrent.ThreadPoolExecutor) ((Adapter_PostList)
                ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).executor;
        // the rows' fetches back (each drawing of a row not yet bound starts one): one asked before the like and
        // back after the reload below would fill the reloaded list's cache with the count before the like
        assertTrue(OldApp.await(() -> fetches.getActiveCount() == 0 && fetches.getQueue().isEmpty()));
        praise.performClick(); // the row's own like
        assertEquals("1", likes(list, 1));
        // the server has this like (the seed's like of post 1 is there from the start; row 1 is post 3, the newest)
        assertTrue(OldApp.await(() -> Backend.store().findAll("postMarks", "postId", 3).stream()
                .anyMatch(mark -> "dz".equals(mark.get("kind")))));
        // The adapter in place before leaving is kept, to tell when the reload on return has set a
        // new one.
        android.widget.ListAdapter shown = list.getAdapter();
        hub.pause().stop().restart().start().resume(); // away (another app, a screen of the menu) and back
        // This await's result is not asserted; if the adapter never changes, the check below still
        // reads the list it has.
        OldApp.await(() -> list.getAdapter() != shown); // the rows drawn anew
        assertTrue(OldApp.await(() -> "1".equals(likes(list, 1)))); // as the server keeps it
    }

    @Test
    public void theHubBackFromElsewhereShowsThePostsWhereTheUserLeftThem() throws Exception {
        ActivityController<com.zenvito.zy.function.MainActivity> hub = Robolectric.buildActivity(com.zenvito.zy.function.MainActivity.class).setup();
        ListView list = (ListView) hub.get().findViewById(R.id.zy_main_posts);
        // Six adapter rows: the four seed posts plus the header and the footer the list wraps them
        // with.
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6)); // the four posts
        list.setSelection(3); // scrolled down to the older posts
        assertTrue(OldApp.await(() -> list.getFirstVisiblePosition() == 3));
        android.widget.ListAdapter shown = list.getAdapter();
        hub.pause().stop().restart().start().resume(); // Home (or a call) and back
        assertTrue(OldApp.await(() -> list.getAdapter() != shown)); // the rows drawn anew
        assertTrue(OldApp.await(() -> list.getFirstVisiblePosition() == 3)); // not back at the top
    }

    @Test
    public void aPullDownAfterAReturnOutOfReachShowsTheNewestPostsFirst() throws Exception {
        ActivityController<com.zenvito.zy.function.MainActivity> hub = Robolectric.buildActivity(com.zenvito.zy.function.MainActivity.class).setup();
        ListView list = (ListView) hub.get().findViewById(R.id.zy_main_posts);
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6)); // the four posts
        list.setSelection(3); // scrolled down to the older posts
        assertTrue(OldApp.await(() -> list.getFirstVisiblePosition() == 3));
        System.setProperty("http.proxyPort", "1"); // the server out of reach
        try {
            ShadowToast.reset();
            hub.pause().stop().restart().start().resume(); // Home (or a call) and back: its reload fails
            assertTrue(OldApp.await(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            Backend.start();
        }
        list.setSelection(0); // back up to the newest, and pulled down
        android.widget.ListAdapter shown = list.getAdapter();
        // Row 0 drawn by the adapter is the refresh header; clicking it runs the pull-down
        // refresh.
        shown.getView(0, null, list).performClick();
        assertTrue(OldApp.await(() -> list.getAdapter() != shown)); // the rows drawn anew
        // Read at once after the new adapter is set: the refresh keeps the list at the top and
        // does not apply the position saved when the hub was left.
        assertEquals(0, list.getFirstVisiblePosition()); // still at the top, not where the user had left the hub
    }

    @Test
    public void theShareSheetsWeiboButtonRunsTheWeiboShare() throws Exception {
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 1));
        post.findViewById(R.id.activity_post_discuss_image_share).performClick();
        // The active network is cleared after the share sheet is open and before weibo is clicked,
        // so only the weibo share's own connectivity check sees it.
        Shadows.shadowOf((ConnectivityManager) post.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_sina).performClick();
        assertEquals("分享需要连接网络", ShadowToast.getTextOfLatestToast()); // the weibo share's own word
    }

    @Test
    public void aPostAndItsCommentsOpenWithTheCommentInputClosed() throws Exception {
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 3));
        ListView comments = post.findViewById(R.id.activity_post_discuss_listview); // under the post, its comments
        assertTrue(OldApp.await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2));
        assertEquals("很实用，谢谢分享", ((TextView) comments.getAdapter().getView(1, null, comments)
                .findViewById(R.id.item_comment_listview_text_show_coment)).getText().toString());
        // The comment input area ll_comment2 stays gone until btn_comment is clicked.
        assertEquals(View.GONE, post.findViewById(R.id.ll_comment2).getVisibility());
        post.findViewById(R.id.activity_post_discuss_btn_comment).performClick();
        assertEquals(View.VISIBLE, post.findViewById(R.id.ll_comment2).getVisibility());
        post.findViewById(R.id.activity_post_discuss_image_comment).performClick();
        Activity details = OldApp.open(OldApp.nextStarted());
        // The comments page opened from the comment icon shows neither the nickname row nor the
        // input box at first.
        assertEquals(View.GONE, details.findViewById(R.id.rl_nick).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.activity_comment_details_edittext_comment).getVisibility());
    }

    @Test
    public void anEmptyCommentIsRefusedAndASearchWithoutMatchesFails() throws Exception {
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 1));
        post.findViewById(R.id.activity_post_discuss_btn_comment).performClick();
        // The refusal toast is read right after the click without waiting, so the empty box is
        // turned down on the spot, before any request.
        post.findViewById(R.id.activity_post_discuss_btn_send).performClick();
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());

        Activity search = ZyApp.fromHub("搜索帖子");
        ((EditText) search.findViewById(R.id.activity_search_post_edittext_keywords)).setText("img"); // a post's markup (its picture's tag), no word of its text
        search.findViewById(R.id.activity_search_post_btn_cancel).performClick();
        assertTrue(OldApp.await(() -> "搜索失败！".equals(ShadowToast.getTextOfLatestToast())));
        // The store still holds the four seed posts and no discussion with empty content, so
        // neither the refused comment nor the failed search wrote anything.
        assertEquals(4, Backend.store().all("posts").size());
        assertTrue(Backend.store().all("postDiscussions").size() == 0 || Backend.store().all("postDiscussions").stream()
                .noneMatch(d -> String.valueOf(d.get("content")).isEmpty()));
    }

    @Test
    public void theSearchOpensWithItsRecordsAloneAndNoClearButtonUntilWordsAreTyped() throws Exception {
        Activity search = ZyApp.fromHub("搜索帖子");
        View clear = search.findViewById(R.id.activity_search_post_image_clear);
        // The clear icon is hidden while the box is empty and shows as soon as text is set; the
        // results list stays hidden until a search has run.
        assertFalse(clear.isShown());
        assertFalse(search.findViewById(R.id.activity_search_post_listview).isShown()); // no search yet
        ((EditText) search.findViewById(R.id.activity_search_post_edittext_keywords)).setText("儿科");
        assertTrue(clear.isShown());
    }

    @Test
    public void theSearchFindsAPostByItsTitleAndOpensIt() throws Exception {
        Activity search = ZyApp.fromHub("搜索帖子");
        ((EditText) search.findViewById(R.id.activity_search_post_edittext_keywords)).setText("儿科");
        search.findViewById(R.id.activity_search_post_btn_cancel).performClick();

        ListView results = (ListView) search.findViewById(R.id.activity_search_post_listview);
        // This await's result is not asserted; the count check after it fails if no rows came.
        OldApp.await(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        assertEquals(1, results.getAdapter().getCount());
        Activity post = OldApp.open(OldApp.tapRow(results, 0));
        Map<String, Object> found = Backend.store().find("posts", "title", "儿科发热的处理经验");
        // Both ids go through String.valueOf, since the store's value and the extra may be of
        // different types.
        assertEquals(String.valueOf(found.get("id")), String.valueOf(post.getIntent().getExtras().get("postId")));
    }

    @Test
    public void aPostStillShownAfterASearchThatFoundNothingOpens() throws Exception {
        Activity search = ZyApp.fromHub("搜索帖子");
        ListView results = (ListView) search.findViewById(R.id.activity_search_post_listview);
        // 儿科 finds one post, and 眼科, searched next, finds none; the list still holds one row
        // afterwards.
        for (String words : new String[] {"儿科", "眼科"}) {
            ((EditText) search.findViewById(R.id.activity_search_post_edittext_keywords)).setText(words);
            search.findViewById(R.id.activity_search_post_btn_cancel).performClick();
            assertTrue(OldApp.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1));
        }
        assertTrue(OldApp.await(() -> "搜索失败！".equals(ShadowToast.getTextOfLatestToast())));
        // That row, left from the first search, still opens the 儿科 post.
        Activity post = OldApp.open(OldApp.tapRow(results, 0));
        assertEquals(String.valueOf(Backend.store().find("posts", "title", "儿科发热的处理经验").get("id")),
                String.valueOf(post.getIntent().getExtras().get("postId")));
    }

    @Test
    public void aFoundPostOpenedWithTheServerOutOfReachEndsItsLoading() throws Exception {
        Activity search = ZyApp.fromHub("搜索帖子");
        ((EditText) search.findViewById(R.id.activity_search_post_edittext_keywords)).setText("儿科");
        search.findViewById(R.id.activity_search_post_btn_cancel).performClick();
        ListView results = (ListView) search.findViewById(R.id.activity_search_post_listview);
        assertTrue(OldApp.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1));
        System.setProperty("http.proxyPort", "1"); // the server out of reach
        try {
            // performItemClick with the row's view runs the list's item listener, which opens the
            // post and shows the loading dialog.
            results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
            android.app.Dialog loading = ShadowDialog.getLatestDialog(); // 正在加载数据...
            // The dialog is taken right after the click and must close even though the request
            // fails.
            assertTrue(OldApp.await(() -> !loading.isShowing()));
        } finally {
            Backend.start();
        }
    }

    @Test
    public void aSearchRecordLeftAfterDeletingAnotherFillsInItsOwnWords() throws Exception {
        Activity search = ZyApp.fromHub("搜索帖子");
        EditText keywords = (EditText) search.findViewById(R.id.activity_search_post_edittext_keywords);
        for (String words : new String[] {"儿科", "高血压"}) { // each found, so each kept as a record
            keywords.setText(words);
            OldApp.pressKeyboardEnter(keywords); // adds nothing to the words kept
            search.findViewById(R.id.activity_search_post_btn_cancel).performClick();
            // Each search is waited on until its post's title shows, so each is finished, and
            // recorded, before the next starts.
            assertTrue(ZyApp.shows(search, words.equals("儿科") ? "儿科发热的处理经验" : "高血压联合用药讨论"));
        }
        keywords.setText("");
        ListView records = (ListView) search.findViewById(R.id.activity_search_postrecord_listview);
        // Two records. The record at position 0 is deleted, and the record then at position 0 must
        // fill in 高血压, its own words, not the deleted record's.
        assertEquals(2, records.getAdapter().getCount());
        records.getAdapter().getView(0, null, records).findViewById(R.id.item_search_record_listview_img_delete_search).performClick();
        records.performItemClick(null, 0, 0);
        assertEquals("高血压", keywords.getText().toString());
    }

    /** A post's text as a doctor types it: a score below 3 and above 7, and a 👍 as its 60th character. */
    private static final String TYPED = "静脉镇痛泵 效果好，评分<3分的占九成，>7分的加药。术后疼痛明显减轻，恶心呕吐少见，患者满意度很高，大手术后值得推荐👍，下周再分享用药细节";

    /**
     * The gallery path: the page gets a content URI, turns it into a file through the resolver and
     * uploads it before the post is issued.
     */
    @Test
    public void aPostIssuedWithAPictureIsAmongMyPosts() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The content URI the gallery answers with; its cursor is faked on the next lines.
        Uri picked = Uri.parse("content://gallery.example/images/7");
        // The fake cursor answers every column with index 0 and returns the photo's path for it,
        // so a query on the picked URI yields the file written above.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return photo.getPath();
            }

            @Override
            public void close() {
            }
        });

        Activity issue = ZyApp.fromHub("发帖");
        issue.findViewById(R.id.activity_issue_image_choose_image).performClick();
        // Item 1 of the chooser is 本地相册, the gallery.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent gallery = Shadows.shadowOf(issue).getNextStartedActivity();
        // receiveResult hands the page RESULT_OK and the picked URI as the gallery's answer would.
        Shadows.shadowOf(issue).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(OldApp.await(() -> "上传图片成功！".equals(ShadowToast.getTextOfLatestToast())));
        // Exactly one picture stored in forumImages for the one upload.
        assertEquals(1, Backend.store().all("forumImages").size());
        ((EditText) issue.findViewById(R.id.activity_issue_text_post_title)).setText("术后镇痛的体会");
        ((EditText) issue.findViewById(R.id.activity_issue_text_post_content)).append(TYPED);
        issue.findViewById(R.id.activity_issue_text_issue).performClick();
        // The issue page finishes once the post has been accepted.
        assertTrue(OldApp.await(issue::isFinishing));

        Map<String, Object> issued = Backend.store().find("posts", "title", "术后镇痛的体会");
        // The space in the typed text appears as &nbsp; in the stored HTML. The 👍 in that text is
        // a surrogate pair, two chars in Java, which is why the row check below cuts at 61.
        assertTrue(String.valueOf(issued.get("content")).contains("静脉镇痛泵&nbsp;效果好")); // as the page's HTML
        assertFalse(String.valueOf(issued.get("images")).isEmpty()); // the picture stands in the post
        Activity mine = ZyApp.fromHub("我的帖子");
        ListView issuedList = myPostingTab(mine, 0);
        // Two posts of mine: the one just issued and the seed post.
        assertTrue(OldApp.await(() -> issuedList.getAdapter() != null
                && ((HeaderViewListAdapter) issuedList.getAdapter()).getWrappedAdapter().getCount() == 2));
        assertTrue(OldApp.await(() -> ZyApp.holds(issuedList, TYPED.substring(0, 61)))); // the row's text as typed, its first 60 characters, the 👍 whole
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the lines measured as a phone does
    public void aLongPostLeavesThePictureButtonAndTheNicknameInReach() throws Exception {
        Activity issue = ZyApp.fromHub("发帖");
        ((EditText) issue.findViewById(R.id.activity_issue_text_post_content)).append("术后第一天疼痛评分下降。\n".repeat(20));
        // idleMainLooper runs the layout the appended text queued, so the positions checked below
        // are measured afterwards.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.graphics.Rect seen = new android.graphics.Rect();
        View choose = issue.findViewById(R.id.activity_issue_image_choose_image);
        // getGlobalVisibleRect fills seen with the visible part; its height equals the view's
        // height only when none of the button is cut off.
        assertTrue(choose.getGlobalVisibleRect(seen) && seen.height() == choose.getHeight()); // whole on the screen (off it, before)
        View nickname = issue.findViewById(R.id.activity_issue_checkbox_nick);
        assertTrue(nickname.getGlobalVisibleRect(seen) && seen.height() == nickname.getHeight());
        choose.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // 拍照 or 本地相册
    }

    @Test
    public void aPicturePickedThroughTheSystemsDocumentPickerIsUploaded() throws Exception {
        android.content.ContentResolver phone = RuntimeEnvironment.getApplication().getContentResolver();
        android.content.ContentValues ward = new android.content.ContentValues();
        ward.put(MediaStore.Images.Media.DISPLAY_NAME, "ward.jpg");
        ward.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting into the media store gives a row whose DATA column names a file path, where
        // the picture is then written.
        Uri stored = phone.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ward); // a picture in the phone's media store
        File photo;
        try (android.database.Cursor row = phone.query(stored, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            photo = new File(row.getString(0));
        }
        // mkdirs, because the directory in that path may not exist yet.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A document URI whose last segment is image: followed by the media store id, %3A being
        // the percent-encoded colon.
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + android.content.ContentUris.parseId(stored));
        org.robolectric.fakes.RoboCursor document = new org.robolectric.fakes.RoboCursor(); // as the system's picker names it: a document, no file path
        document.setColumnNames(java.util.Collections.singletonList(MediaStore.Images.Media.DATA));
        // DATA is null for this document, so no file path comes from the cursor; the upload must
        // still succeed.
        document.setResults(new Object[][] {{null}});
        Shadows.shadowOf(phone).setCursor(picked, document);

        Activity issue = ZyApp.fromHub("发帖");
        issue.findViewById(R.id.activity_issue_image_choose_image).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1); // 本地相册
        Intent gallery = Shadows.shadowOf(issue).getNextStartedActivity();
        Shadows.shadowOf(issue).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(OldApp.await(() -> "上传图片成功！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aPhotoTakenForAPostIsUploaded() throws Exception {
        Activity issue = ZyApp.fromHub("发帖");
        Intent camera = photoTakenFor(issue);
        // The camera's answer carries no data intent; the photo is where the page asked the camera
        // to write it.
        Shadows.shadowOf(issue).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(OldApp.await(() -> "上传图片成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, Backend.store().all("forumImages").size());
    }

    @Test
    public void aPhotoThatCouldNotBeUploadedIsNotCountedAmongThePictures() throws Exception {
        Activity issue = ZyApp.fromHub("发帖");
        Intent camera = photoTakenFor(issue);
        System.setProperty("http.proxyPort", "1"); // the server out of reach
        try {
            Shadows.shadowOf(issue).receiveResult(camera, Activity.RESULT_OK, null);
            assertTrue(OldApp.await(() -> "连接服务器失败！".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            Backend.start();
        }
        // The counter still reads 0/9, just as when no photo had been taken.
        assertEquals("0/9", ((TextView) issue.findViewById(R.id.activity_issue_text_remain)).getText().toString());
    }

    @Test
    public void aPostThatCouldNotBeIssuedKeepsItsPicture() throws Exception {
        Activity issue = ZyApp.fromHub("发帖");
        Shadows.shadowOf(issue).receiveResult(photoTakenFor(issue), Activity.RESULT_OK, null);
        assertTrue(OldApp.await(() -> "上传图片成功！".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) issue.findViewById(R.id.activity_issue_text_post_title)).setText("术后镇痛的体会");
        System.setProperty("http.proxyPort", "1"); // the server out of reach
        try {
            issue.findViewById(R.id.activity_issue_text_issue).performClick();
            assertTrue(OldApp.await(() -> "连接服务器失败！".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            Backend.start();
        }
        assertTrue(((EditText) issue.findViewById(R.id.activity_issue_text_post_content)).getText().toString().contains("\ufffc0")); // the uploaded picture, to issue again
        // 1/9 still: the failed issue keeps the uploaded picture counted.
        assertEquals("1/9", ((TextView) issue.findViewById(R.id.activity_issue_text_remain)).getText().toString());
    }

    @Test
    public void aPostTypedBeforeTheSystemEndedTheAppIsIssuedOnReturn() throws Exception {
        Intent opened = ZyApp.tapHub("发帖");
        ActivityController<Activity_IssuePost> typed = Robolectric.buildActivity(Activity_IssuePost.class, opened).setup();
        ((EditText) typed.get().findViewById(R.id.activity_issue_text_post_title)).setText("回到应用后发的帖子");
        ((EditText) typed.get().findViewById(R.id.activity_issue_text_post_content)).append("内容");
        android.os.Bundle state = new android.os.Bundle();
        // pause, stop, saveInstanceState into state, then destroy: the order an activity goes
        // through when the system ends it in the background.
        typed.pause().stop().saveInstanceState(state).destroy();
        it.sephiroth.demo.slider.widget.MyApplication.getInstance().setSessionId(""); // the app's process ended: its singleton starts empty
        // Rebuilt from the same intent with setup(state), so the title and text can only come back
        // from the saved bundle.
        Activity issue = Robolectric.buildActivity(Activity_IssuePost.class, opened).setup(state).get();
        issue.findViewById(R.id.activity_issue_text_issue).performClick(); // the typed title and text, restored
        assertTrue(OldApp.await(issue::isFinishing));
        // The post is stored under user 1, the user signed in by setUp.
        assertEquals("1", String.valueOf(Backend.store().find("posts", "title", "回到应用后发的帖子").get("userId")));
    }

    @Test
    public void myPostsPageOnAndARefreshStartsAgain() throws Exception {
        // Fourteen more posts by user 1; with the one seed post of user 1 that makes fifteen.
        for (int i = 1; i <= 14; i++) {
            String time = String.format("2015-08-%02d 10:00:00", i);
            Backend.store().insert("posts", new LinkedHashMap<>(Map.of("userId", "1", "userRole", "docuser", "title", "我的旧帖" + i,
                    "content", "<p>内容</p>", "publishTime", time, "latestTime", time, "readCount", "0", "images", "")));
        }
        ListView issued = myPostingTab(ZyApp.fromHub("我的帖子"), 0);
        // First page: 10 rows in the wrapped adapter, not counting header and footer.
        assertTrue(OldApp.await(() -> issued.getAdapter() != null && ((HeaderViewListAdapter) issued.getAdapter()).getWrappedAdapter().getCount() == 10));
        issued.getAdapter().getView(issued.getAdapter().getCount() - 1, null, issued).performClick(); // 查看更多
        // 15 after 查看更多: the second page brings the remaining 5.
        assertTrue(OldApp.await(() -> ((HeaderViewListAdapter) issued.getAdapter()).getWrappedAdapter().getCount() == 15));
        issued.getAdapter().getView(0, null, issued).performClick(); // the refresh header
        // The refresh header starts again from page one: back to 10, not 15 plus more.
        assertTrue(OldApp.await(() -> ((HeaderViewListAdapter) issued.getAdapter()).getWrappedAdapter().getCount() == 10));
    }

    @Test
    public void myOwnPostIsDeletedAndLeavesMyPosts() throws Exception {
        Backend.store().insert("posts", new LinkedHashMap<>(Map.of("userId", "1", "userRole", "docuser", "title", "我的新帖",
                "content", "<p>内容</p>", "publishTime", "2015-09-10 10:00:00", "latestTime", "2015-09-10 10:00:00", "readCount", "0", "images", "")));
        Activity mine = ZyApp.fromHub("我的帖子");
        ListView issued = myPostingTab(mine, 0);
        Intent opened = OldApp.tapRow(issued, 2); // 高血压联合用药讨论, under my newer post
        Activity post = OldApp.open(opened);
        // Waits for the delete icon to be visible before clicking it.
        assertTrue(OldApp.await(() -> post.findViewById(R.id.activity_post_discuss_image_delete).getVisibility() == View.VISIBLE));
        post.findViewById(R.id.activity_post_discuss_image_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_post_delete).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("posts", "title", "高血压联合用药讨论") == null));

        // ShadowActivity.receiveResult hands the finished post page's result code and intent to
        // 我的帖子 as onActivityResult would.
        Shadows.shadowOf(mine).receiveResult(opened, Shadows.shadowOf(post).getResultCode(), Shadows.shadowOf(post).getResultIntent());
        // One row left, the newer post: the list drops the deleted post when it gets that result.
        assertEquals(1, ((HeaderViewListAdapter) issued.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void myOwnPostDeletedFromTheHubIsGoneFromTheHubOnReturn() throws Exception {
        ActivityController<com.zenvito.zy.function.MainActivity> hub = Robolectric.buildActivity(com.zenvito.zy.function.MainActivity.class).setup();
        ListView list = (ListView) hub.get().findViewById(R.id.zy_main_posts);
        assertTrue(OldApp.await(() -> list.getAdapter() != null && ZyApp.holds(list, "高血压联合用药讨论"))); // mine, the newest: row 1
        Activity post = OldApp.open(OldApp.tapRow(list, 1));
        // The hub is paused and stopped while the post page is in front of it, as when the post is
        // opened over it.
        hub.pause().stop();
        assertTrue(OldApp.await(() -> post.findViewById(R.id.activity_post_discuss_image_delete).getVisibility() == View.VISIBLE));
        java.util.concurrent.CountDownLatch letGo = new java.util.concurrent.CountDownLatch(1);
        OldApp.holdReply("fmpost!deleteMyPost", () -> { // a slow network: the hub's reload on return could reach the server first
            post.findViewById(R.id.activity_post_discuss_image_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_post_delete).performClick();
        }, letGo);
        assertFalse(post.isFinishing()); // the page waits for the server's answer before it returns to the hub
        letGo.countDown();
        assertTrue(OldApp.await(post::isFinishing));
        hub.restart().start().resume();
        // 5 rows: the three posts left plus the header and the footer.
        assertTrue(OldApp.await(() -> list.getAdapter().getCount() == 5 && ZyApp.holds(list, "儿科发热的处理经验"))); // three posts left
        assertFalse(ZyApp.holds(list, "高血压联合用药讨论"));
    }

    @Test
    public void aCommentDeletedFromItsPostLeavesMyComments() throws Exception {
        Backend.store().insert("postDiscussions", new LinkedHashMap<>(Map.of("postId", "1", "userId", "1", "userRole", "docuser",
                "content", "注意监测血钾", "time", "2015-09-03 09:00:00")));
        Backend.store().insert("postDiscussions", new LinkedHashMap<>(Map.of("postId", "3", "userId", "1", "userRole", "docuser",
                "content", "联合用药要个体化", "time", "2015-09-04 09:00:00")));
        Backend.store().delete("postDiscussions", Backend.store().find("postDiscussions", "postId", 1).get("id")); // mine is the post's only comment
        Activity mine = ZyApp.fromHub("我的帖子");
        ListView discussed = myPostingTab(mine, 1);
        Intent opened = OldApp.tapRow(discussed, 2); // the older comment's post, under the newer one's
        Activity post = OldApp.open(opened);
        post.findViewById(R.id.activity_post_discuss_image_comment).performClick();
        Activity_CommentsDetails details = (Activity_CommentsDetails) OldApp.open(OldApp.nextStarted());
        ListView comments = (ListView) details.findViewById(R.id.activity_comment_details_listview);
        assertTrue(OldApp.await(() -> comments.getAdapter() != null && ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter().getCount() == 1));
        // onItemLongClick is called directly with position 1, my comment just after the header.
        details.onItemLongClick(comments, null, 1, 1); // my comment
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_download_confirm).performClick();
        details.onItemLongClick(comments, null, 1, 1); // the no-comment row left in its place: nothing to delete
        details.findViewById(R.id.activity_comment_details_image_back).performClick();
        post.onBackPressed();

        // The post page's result reaches 我的帖子 as in the post deletion test above.
        Shadows.shadowOf(mine).receiveResult(opened, Shadows.shadowOf(post).getResultCode(), Shadows.shadowOf(post).getResultIntent());
        assertTrue(OldApp.await(() -> Backend.store().findAll("postDiscussions", "content", "注意监测血钾").isEmpty()));
        // One comment row left in 我的评论, the newer one.
        assertEquals(1, ((HeaderViewListAdapter) discussed.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void myCommentsPageOnAndARefreshStartsAgain() throws Exception {
        // Fourteen comments of user 1 on post 1, each with its own day.
        for (int i = 1; i <= 14; i++) {
            Backend.store().insert("postDiscussions", new LinkedHashMap<>(Map.of("postId", "1", "userId", "1", "userRole", "docuser",
                    "content", "我的评论" + i, "time", String.format("2015-09-%02d 09:00:00", i))));
        }
        ListView discussed = myPostingTab(ZyApp.fromHub("我的帖子"), 1);
        // 10 on the first page, 14 after 查看更多, back to 10 after the refresh header, as with my
        // posts.
        assertTrue(OldApp.await(() -> discussed.getAdapter() != null && ((HeaderViewListAdapter) discussed.getAdapter()).getWrappedAdapter().getCount() == 10));
        discussed.getAdapter().getView(discussed.getAdapter().getCount() - 1, null, discussed).performClick(); // 查看更多
        assertTrue(OldApp.await(() -> ((HeaderViewListAdapter) discussed.getAdapter()).getWrappedAdapter().getCount() == 14));
        discussed.getAdapter().getView(0, null, discussed).performClick(); // the refresh header
        assertTrue(OldApp.await(() -> ((HeaderViewListAdapter) discussed.getAdapter()).getWrappedAdapter().getCount() == 10));
    }

    /** 我的帖子 opens on 我发表的, marked as a tap on it marks it (the other tab not), not both tabs alike. */
    @Test
    public void myPostingOpensWithItsFirstTabMarked() throws Exception {
        Activity mine = ZyApp.fromHub("我的帖子");
        TextView report = (TextView) mine.findViewById(R.id.my_posting_report);
        TextView comment = (TextView) mine.findViewById(R.id.my_posting_comment);
        // Both tab colours are read before any click, so the test can check that clicking 我评论的 and
        // then 我发表的 restores exactly the opening colours.
        int[] opened = {report.getCurrentTextColor(), comment.getCurrentTextColor()};
        comment.performClick();
        assertTrue(comment.getCurrentTextColor() != report.getCurrentTextColor()); // 我评论的 marked
        report.performClick(); // back to the first tab
        assertEquals(report.getCurrentTextColor(), opened[0]);
        assertEquals(comment.getCurrentTextColor(), opened[1]);
    }

    @Test
    public void aCommentDeletedFromMyCommentsLeavesTheList() throws Exception {
        Backend.store().insert("postDiscussions", new LinkedHashMap<>(Map.of("postId", "1", "userId", "1", "userRole", "docuser",
                "content", "注意监测血钾", "time", "2015-09-03 09:00:00")));
        Backend.store().insert("postDiscussions", new LinkedHashMap<>(Map.of("postId", "3", "userId", "1", "userRole", "docuser",
                "content", "联合用药要个体化", "time", "2015-09-04 09:00:00")));
        ListView discussed = myPostingTab(ZyApp.fromHub("我的帖子"), 1);
        assertTrue(OldApp.await(() -> discussed.getAdapter() != null && ((HeaderViewListAdapter) discussed.getAdapter()).getWrappedAdapter().getCount() == 2));
        assertTrue(ZyApp.holds(discussed.getAdapter().getView(2, null, discussed), "注意监测血钾")); // the second row, the older comment
        assertTrue(ZyApp.holds(discussed.getAdapter().getView(2, null, discussed), "心衰患者利尿剂的用法")); // under the post it is on
        // The list's own long-click listener is called with position 2 and id 2, the older
        // comment.
        discussed.getOnItemLongClickListener().onItemLongClick(discussed, null, 2, 2); // held down
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_comment_delete).performClick();
        assertTrue(OldApp.await(() -> Backend.store().findAll("postDiscussions", "content", "注意监测血钾").isEmpty()));
        assertEquals(1, Backend.store().findAll("postDiscussions", "content", "联合用药要个体化").size());
        assertTrue(OldApp.await(() -> ((HeaderViewListAdapter) discussed.getAdapter()).getWrappedAdapter().getCount() == 1));
    }

    @Test
    public void theForumListPagesOnAndARefreshShowsANewPost() throws Exception {
        // 24 posts, plus the four seed posts, make 28: more than two pages of ten.
        for (int i = 1; i <= 24; i++) {
            String time = String.format("2015-08-%02d 10:00:00", i);
            Backend.store().insert("posts", new LinkedHashMap<>(Map.of("userId", "2", "userRole", "docuser", "title", "旧帖" + i,
                    "content", "<p>内容</p>", "publishTime", time, "latestTime", time, "readCount", "0", "images", "")));
        }
        ListView list = (ListView) ZyApp.hub().findViewById(R.id.zy_main_posts);
        assertTrue(OldApp.await(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 10));
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // 查看更多
        assertTrue(OldApp.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 20));
        // the shown rows' own fetches have ended (the list's post cache, which one still running would write, is cleared
        // by the refresh's list on the main thread)
        java.util.concurrent.ThreadPoolExecutor rowFetches = (java.util.concurrent.ThreadPoolExecutor)
                ((Adapter_PostList) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).executor;
        assertTrue(OldApp.await(() -> rowFetches.getActiveCount() == 0 && rowFetches.getQueue().isEmpty()));
        Backend.store().insert("posts", new LinkedHashMap<>(Map.of("userId", "2", "userRole", "docuser", "title", "新帖",
                "content", "<p>内容</p>", "publishTime", "2015-10-01 10:00:00", "latestTime", "2015-10-01 10:00:00", "readCount", "0", "images", "")));
        list.getAdapter().getView(0, null, list).performClick(); // the refresh header
        // 10 rows holding the new post: the refresh starts again at page one, which the new post
        // now tops.
        assertTrue(OldApp.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 10 && ZyApp.holds(list, "新帖")));
    }

    @Test
    public void theHubOfTheNextStartShowsThePostsIssuedSince() throws Exception {
        Activity hub = ZyApp.hub(); // its list is kept in the store
        ListView list = (ListView) hub.findViewById(R.id.zy_main_posts);
        assertTrue(OldApp.await(() -> ZyApp.holds(list, "儿科发热的处理经验")));
        Backend.store().insert("posts", new LinkedHashMap<>(Map.of("userId", "2", "userRole", "docuser", "title", "新帖",
                "content", "<p>内容</p>", "publishTime", "2015-10-01 10:00:00", "latestTime", "2015-10-01 10:00:00", "readCount", "0", "images", "")));
        // finish, an empty session id and the kaiji content value of 3 again set up the state the
        // next start runs from.
        hub.finish(); // the process ends: the session in memory goes; the next start signs in again
        it.sephiroth.demo.slider.widget.MyApplication.getInstance().setSessionId("");
        RuntimeEnvironment.getApplication().getSharedPreferences("kaiji", Context.MODE_PRIVATE).edit().putInt("content", 3).commit();

        // A fresh Kaiji runs the start again; the screen it launches is opened and its post list
        // read.
        Robolectric.buildActivity(com.zenvito.yaya.Kaiji.class).setup();
        ListView next = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.zy_main_posts);
        // The new list holds both the post issued after the first hub opened and a seed post.
        assertTrue(OldApp.await(() -> ZyApp.holds(next, "新帖") && ZyApp.holds(next, "儿科发热的处理经验")));
    }

    @Test
    public void aRefreshOfTheCommentsShowsANewComment() throws Exception {
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 1));
        post.findViewById(R.id.activity_post_discuss_image_comment).performClick();
        Activity_CommentsDetails details = (Activity_CommentsDetails) OldApp.open(OldApp.nextStarted());
        assertTrue(ZyApp.shows(details, "暂无评论"));
        Backend.store().insert("postDiscussions", new LinkedHashMap<>(Map.of("postId", post.getIntent().getExtras().get("postId"),
                "userId", "3", "userRole", "docuser", "content", "补充一点", "time", "2015-09-04 09:00:00")));
        // onRefresh is called directly, as a pull-down would call it.
        details.onRefresh(); // pulled down
        assertTrue(ZyApp.shows(details, "补充一点"));
        assertTrue(OldApp.await(() -> Yaya.texts(details).contains("补充一点"))); // on screen, as a short comment: no 更多
        assertFalse(Yaya.texts(details).contains("更多"));
    }

    /** A comment of twenty lines typed on a post's page: its box scrolls within itself under the comments, and 发送 sends it. */
    @Test
    public void aLongCommentOnAPostsPageLeavesThePostInViewAndIsSent() throws Exception {
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 1));
        post.findViewById(R.id.activity_post_discuss_btn_comment).performClick();
        // Nineteen lines of 同意。 followed by 收获很大 make twenty lines.
        OldApp.sendLong(post, R.id.activity_post_discuss_edittext_comment, R.id.activity_post_discuss_listview, R.id.activity_post_discuss_btn_send,
                "同意。\n".repeat(19) + "收获很大", "postDiscussions", "content");
    }

    /** A comment of one long line (some thirty lines in its box) typed in a post's comments: its box scrolls within itself under the comments, and 发送 sends it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the line wrapped as a phone does
    public void aLongCommentInThePostsCommentsLeavesTheCommentsInViewAndIsSent() throws Exception {
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 1));
        post.findViewById(R.id.activity_post_discuss_image_comment).performClick();
        Activity details = OldApp.open(OldApp.nextStarted());
        details.findViewById(R.id.activity_comment_details_btn_comment).performClick();
        // Forty repeats of the phrase form one long line with no line break.
        OldApp.sendLong(details, R.id.activity_comment_details_edittext_comment, R.id.activity_comment_details_listview,
                R.id.activity_comment_details_btn_send, "这个病例很有启发，".repeat(40), "postDiscussions", "content");
    }

    @Test
    public void aCommentSentUnderTheNicknameIsListedUnderIt() throws Exception {
        // Signs in the third seed user, replacing the session setUp made.
        ZyApp.signIn("13800000003"); // 陈医生, whose nickname is 儿科小陈
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 1));
        post.findViewById(R.id.activity_post_discuss_image_comment).performClick();
        Activity_CommentsDetails details = (Activity_CommentsDetails) OldApp.open(OldApp.nextStarted());
        assertTrue(ZyApp.shows(details, "暂无评论"));
        ListView none = (ListView) details.findViewById(R.id.activity_comment_details_listview);
        // Row 0 of the wrapped adapter is the placeholder, measured with specs of 0, which are
        // UNSPECIFIED with size 0, so it takes its natural size.
        View placeholder = ((HeaderViewListAdapter) none.getAdapter()).getWrappedAdapter().getView(0, null, none);
        placeholder.measure(0, 0);
        // A measured height of 0 means the avatar takes no room on the placeholder row.
        assertEquals(0, placeholder.findViewById(R.id.item_comment_listview_image_avator).getMeasuredHeight()); // no commenter's picture on that row
        details.findViewById(R.id.activity_comment_details_btn_comment).performClick();
        // Waits for the nickname read as the page opened before the nickname box is ticked.
        assertTrue(OldApp.await(() -> it.sephiroth.demo.slider.widget.MyApplication.f().getNickname() != null)); // my forum details, read as the page opened
        details.findViewById(R.id.activity_comment_details_checkbox_nick).performClick();
        assertEquals("儿科小陈", ((TextView) details.findViewById(R.id.activity_comment_details_text_show_nickname)).getText().toString());
        ((EditText) details.findViewById(R.id.activity_comment_details_edittext_comment)).setText("以昵称评论");
        details.findViewById(R.id.activity_comment_details_btn_send).performClick();
        TextView title = (TextView) details.findViewById(R.id.activity_comment_details_text_title);
        // 全部1条评论 becomes the title once the sent comment is listed.
        assertTrue(OldApp.await(() -> "全部1条评论".equals(title.getText().toString())));
        // Sent under the nickname, the stored comment's userRole is nickuser.
        assertEquals("nickuser", Backend.store().find("postDiscussions", "content", "以昵称评论").get("userRole"));
        assertTrue(ZyApp.holds(details.findViewById(R.id.activity_comment_details_listview), "儿科小陈"));
        // the list's row drawn anew for the comment (the row that said 暂无评论, given back by the list)
        assertTrue(OldApp.await(() -> Yaya.texts(details).contains("以昵称评论")));
        assertFalse(Yaya.texts(details.findViewById(R.id.activity_comment_details_listview)).contains("暂无评论"));
    }

    @Test
    public void aLongCommentShowsWholeAfterMore() throws Exception {
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 1));
        // Seven lines, longer than the five a comment shows before 更多.
        Backend.store().insert("postDiscussions", new LinkedHashMap<>(Map.of("postId", post.getIntent().getExtras().get("postId"),
                "userId", "3", "userRole", "docuser", "content", "第一行\n第二行\n第三行\n第四行\n第五行\n第六行\n第七行", "time", "2015-09-04 09:00:00")));
        post.findViewById(R.id.activity_post_discuss_image_comment).performClick();
        Activity details = OldApp.open(OldApp.nextStarted());
        assertTrue(OldApp.await(() -> Yaya.texts(details).contains("更多"))); // cut to five lines
        // The tags 0_more and 0_allContent mark row 0's more link and its full text.
        details.getWindow().getDecorView().findViewWithTag("0_more").performClick();
        assertFalse(Yaya.texts(details).contains("更多"));
        assertTrue(details.getWindow().getDecorView().findViewWithTag("0_allContent").isShown());
    }

    @Test
    public void afterSendingACommentTheCommentsPageOnFromPageTwo() throws Exception {
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 1));
        // Twenty-five comments: more than two pages of ten.
        for (int i = 0; i < 25; i++) {
            Backend.store().insert("postDiscussions", new LinkedHashMap<>(Map.of("postId", post.getIntent().getExtras().get("postId"),
                    "userId", "3", "userRole", "docuser", "content", "第" + i + "条", "time", "2015-09-04 09:00:00")));
        }
        post.findViewById(R.id.activity_post_discuss_image_comment).performClick();
        Activity_CommentsDetails details = (Activity_CommentsDetails) OldApp.open(OldApp.nextStarted());
        TextView title = (TextView) details.findViewById(R.id.activity_comment_details_text_title);
        // 10 on the first load, 20 after onLoadMore.
        assertTrue(OldApp.await(() -> "全部10条评论".equals(title.getText().toString())));
        details.onLoadMore(); // pulled up
        assertTrue(OldApp.await(() -> "全部20条评论".equals(title.getText().toString())));

        details.findViewById(R.id.activity_comment_details_btn_comment).performClick();
        ((EditText) details.findViewById(R.id.activity_comment_details_edittext_comment)).setText("我也同意");
        details.findViewById(R.id.activity_comment_details_btn_send).performClick();
        // Back to 10 after sending, so the list reloads from page one; the next onLoadMore reaches
        // 20 again, starting from page two.
        assertTrue(OldApp.await(() -> "全部10条评论".equals(title.getText().toString())));
        assertTrue(Backend.store().findAll("postDiscussions", "content", "我也同意").size() == 1);
        details.onLoadMore();
        assertTrue(OldApp.await(() -> "全部20条评论".equals(title.getText().toString())));
    }

    @Test
    public void aClosedProfilesPageShowsNoDetailsAndOnlyThePostsItHas() throws Exception {
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 3)); // 李医生's, profile closed
        post.findViewById(R.id.rl_msg_content).performClick();
        Activity author = OldApp.open(OldApp.nextStarted());
        assertTrue(ZyApp.shows(author, "心衰患者利尿剂的用法"));
        assertEquals(View.GONE, author.findViewById(R.id.personal_details_more_layout).getVisibility());
        assertEquals(View.GONE, author.findViewById(R.id.personal_details_content_post_two).getVisibility());
        author.findViewById(R.id.personal_details_posting_num).performClick(); // the author's posts
        ListView posts = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.activity_xlistview_listview);
        assertTrue(OldApp.await(() -> posts.getAdapter() != null && ((HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter().getCount() == 1
                && ZyApp.holds(posts, "心衰患者利尿剂的用法")));
    }

    @Test
    public void theAuthorsFollowingListPagesOn() throws Exception {
        for (int i = 0; i < 22; i++) {
            // 22 follows alternating between followId 2 and 3 (i % 2), plus the seed follow, give
            // the count of 23 checked below.
            Backend.store().insert("forumFollows", new LinkedHashMap<>(Map.of("userId", 1, "followId", 2 + i % 2)));
        }
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 1)); // my post
        post.findViewById(R.id.rl_msg_content).performClick();
        Activity author = OldApp.open(OldApp.nextStarted());
        assertTrue(OldApp.await(() -> "23".equals(((TextView) author.findViewById(R.id.personal_details_attention_num)).getText().toString())));
        author.findViewById(R.id.personal_details_attention).performClick();
        ListView following = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.attention_list_listview);
        assertTrue(OldApp.await(() -> following.getAdapter() != null && ((HeaderViewListAdapter) following.getAdapter()).getWrappedAdapter().getCount() == 10));
        // shown is 20, then 23 (20 + 3), then 26 ends the loop: two clicks of 查看更多, the second
        // bringing the last 3.
        for (int shown = 20; shown <= 23; shown += 3) {
            final int rows = shown;
            following.getAdapter().getView(following.getAdapter().getCount() - 1, null, following).performClick(); // 查看更多
            assertTrue(OldApp.await(() -> ((HeaderViewListAdapter) following.getAdapter()).getWrappedAdapter().getCount() == rows));
        }
        // Row 2 is the second followed doctor after the header; the tapped intent's name must
        // match that row's name.
        Intent tapped = OldApp.tapRow(following, 2); // the second followed doctor: his page, and from there his fans
        assertEquals(((TextView) following.getAdapter().getView(2, null, following).findViewById(R.id.adapter_personal_text_name))
                .getText().toString(), tapped.getBundleExtra("data").getString("name"));
        Activity followed = OldApp.open(tapped);
        TextView name = (TextView) followed.findViewById(R.id.personal_details_text_name);
        assertTrue(OldApp.await(() -> tapped.getBundleExtra("data").getString("name").contentEquals(name.getText())));
        // A fans count other than 0 shows the page has loaded its counts before fans is opened.
        assertTrue(OldApp.await(() -> !"0".contentEquals(((TextView) followed.findViewById(R.id.personal_details_fans_num)).getText())));
        followed.findViewById(R.id.personal_details_fans).performClick();
        ListView fans = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.attention_list_listview);
        assertTrue(OldApp.await(() -> fans.getAdapter() != null && ZyApp.holds(fans, "张医生")));
    }

    @Test
    public void aDoctorUnfollowedFromMyFollowingIsGoneFromItOnReturn() throws Exception {
        myPageWithItsOneFollowed().findViewById(R.id.personal_details_attention).performClick();
        ActivityController<com.zenvito.zy.function.me.personal.PersonalListActivity> following = Robolectric.buildActivity(
                com.zenvito.zy.function.me.personal.PersonalListActivity.class, OldApp.nextStarted()).setup();
        ListView list = (ListView) following.get().findViewById(R.id.attention_list_listview);
        assertTrue(OldApp.await(() -> list.getAdapter() != null && ZyApp.holds(list, "李医生")));
        TextView follow = (TextView) OldApp.open(OldApp.tapRow(list, 1)).findViewById(R.id.personal_details_btn_attention);
        // The following list is paused and stopped while the doctor's page is in front of it.
        following.pause().stop();
        assertTrue(OldApp.await(() -> "取消关注".contentEquals(follow.getText())));
        follow.performClick(); // the only doctor I follow
        assertTrue(OldApp.await(() -> "关注".contentEquals(follow.getText())));
        // Back on the list, it reloads, finds nobody and shows 没有更多数据！.
        following.restart().start().resume(); // back on my following
        assertTrue(OldApp.await(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Yaya.texts(list).contains("李医生"));
    }

    @Test
    public void moreOfMyFollowingAskedWhileTheServerIsOutOfReachEndsItsLoading() throws Exception {
        myPageWithItsOneFollowed().findViewById(R.id.personal_details_attention).performClick();
        ListView following = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.attention_list_listview);
        assertTrue(OldApp.await(() -> following.getAdapter() != null && ZyApp.holds(following, "李医生")));
        System.setProperty("http.proxyPort", "1"); // the server out of reach
        try {
            following.getAdapter().getView(following.getAdapter().getCount() - 1, null, following).performClick(); // 查看更多
            android.app.Dialog loading = ShadowDialog.getLatestDialog(); // 正在加载数据...
            assertTrue(OldApp.await(() -> !loading.isShowing()));
        } finally {
            Backend.start();
        }
    }

    @Test
    public void anAuthorIsUnfollowedAndFollowedAgainFromTheirPage() throws Exception {
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 3)); // 李医生's, whom I follow
        post.findViewById(R.id.rl_msg_content).performClick();
        TextView follow = (TextView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.personal_details_btn_attention);
        assertTrue(OldApp.await(() -> "取消关注".contentEquals(follow.getText())));
        follow.performClick();
        assertTrue(OldApp.await(() -> "关注".contentEquals(follow.getText())));
        // No follow of user 2 is left in the store after unfollowing.
        assertTrue(Backend.store().findAll("forumFollows", "followId", "2").isEmpty());
        follow.performClick();
        assertTrue(OldApp.await(() -> "取消关注".contentEquals(follow.getText())));
        assertEquals("1", String.valueOf(Backend.store().find("forumFollows", "followId", "2").get("userId")));
    }

    @Test
    public void aFriendRequestIsSentFromAnAuthorsPage() throws Exception {
        ZyApp.signIn("13800000003"); // 陈医生, not 李医生's friend
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 3)); // 李医生's
        post.findViewById(R.id.rl_msg_content).performClick();
        Activity author = OldApp.open(OldApp.nextStarted());
        assertTrue(OldApp.await(() -> ((TextView) author.findViewById(R.id.personal_details_text_name)).length() > 0));
        author.findViewById(R.id.personal_details_friends_confirm).performClick();
        assertEquals("是否添加李医生为好友？", OldApp.dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> "您的好友请求已经发出，请耐心等待".equals(OldApp.dialogMessage())));
        assertFalse(author.findViewById(R.id.personal_details_friends_confirm).isShown());
        // The request is stored in verifications, to user 2 from user 3.
        assertEquals("3", String.valueOf(Backend.store().find("verifications", "to", "2").get("fromId"))); // in 李医生's inbox
    }

    @Test
    public void theAuthorsPageShowsOnlyThePostsAndDetailsThereAre() throws Exception {
        Backend.store().update("profiles", 1, Map.of("duty", "", "gender", "")); // no 职务, no gender (我的资料 saved with none chosen keeps it so)
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 1)); // my post
        post.findViewById(R.id.rl_msg_content).performClick();
        Activity author = OldApp.open(OldApp.nextStarted());
        // The wait is on the job title and the first post being filled in, so the page's details
        // have loaded before the missing fields are checked.
        assertTrue(OldApp.await(() -> "主治医师".contentEquals(((TextView) author.findViewById(R.id.personal_details_job_title_text)).getText())
                && ((TextView) author.findViewById(R.id.personal_details_text_post_one)).length() > 0));
        assertFalse(author.findViewById(R.id.personal_details_job).isShown());
        assertFalse(author.findViewById(R.id.personal_details_gender).isShown()); // 男 before
        assertFalse(author.findViewById(R.id.personal_details_content_post_two).isShown()); // my only post
        assertEquals("1", ((TextView) author.findViewById(R.id.personal_details_text_post_num)).getText().toString());
    }

    @Test
    public void theAuthorsPageOfADoctorWithOnlyAPhoneNumberShowsNoNull() throws Exception {
        Object author = Backend.store().insert("users", new LinkedHashMap<>(Map.of("username", "13800000004", "mobile", "13800000004",
                "password", "123456"))).get("id"); // no name given
        // readCount given as the number 0 and no images field at all, unlike the other inserted
        // posts.
        Backend.store().insert("posts", new LinkedHashMap<>(Map.of("userId", author, "userRole", "docuser", "title", "无名医生的帖子",
                "content", "<p>内容</p>", "publishTime", "2016-09-01 10:00:00", "latestTime", "2016-09-01 10:00:00", "readCount", 0)));
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 1)); // the newest
        post.findViewById(R.id.rl_msg_content).performClick();
        Activity page = OldApp.open(OldApp.nextStarted());
        assertTrue(OldApp.await(() -> "无名医生的帖子".contentEquals(((TextView) page.findViewById(R.id.personal_details_text_post_one)).getText())));
        assertEquals("", ((TextView) page.findViewById(R.id.personal_details_text_name)).getText().toString()); // null before
    }

    @Test
    public void aNicknameSetWhileIssuingIsShownOnThePost() throws Exception {
        Activity issue = ZyApp.fromHub("发帖");
        // once the page's requests for my forum details are answered: the nickname neither chosen for me nor asked for
        assertTrue(OldApp.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(Activity_IssuePost.class.getName() + "$"))));
        // Waited for above: no thread of a class nested in Activity_IssuePost is left alive, so
        // the page's requests have all finished.
        android.widget.CheckBox nick = issue.findViewById(R.id.activity_issue_checkbox_nick);
        assertFalse(nick.isChecked());
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.dialog_setting_nick_setnick) != null).count());
        nick.performClick(); // 昵称 ticked: the nickname dialog (a loading dialog before it)
        // The same wait again, after the tick, for the requests it starts.
        assertTrue(OldApp.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(Activity_IssuePost.class.getName() + "$"))));
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.dialog_setting_nick_setnick) != null).count()); // asked once
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_setting_nick_setnick).performClick();
        Intent started = Shadows.shadowOf(issue).getNextStartedActivity();
        // The nickname screen is built from the intent the dialog started.
        Activity nickname = Robolectric.buildActivity(Activity_RegisterNickname.class, started).setup().get();
        TextView taken = nickname.findViewById(R.id.activity_register_nickname_text_error);
        assertFalse(taken.isShown());
        ((EditText) nickname.findViewById(R.id.activity_register_nickname_edittext_nickname)).setText("儿科小陈"); // 陈医生's
        nickname.findViewById(R.id.activity_register_nickname_text_save).performClick();
        // The error shows for 儿科小陈, the nickname the third seed user already has.
        assertTrue(OldApp.await(taken::isShown));
        assertEquals("昵称已经存在！", taken.getText().toString());
        ((EditText) nickname.findViewById(R.id.activity_register_nickname_edittext_nickname)).setText("小王医生");
        nickname.findViewById(R.id.activity_register_nickname_text_save).performClick();
        assertTrue(OldApp.await(nickname::isFinishing));

        // The nickname screen's result is handed back to the issue page through receiveResult.
        Shadows.shadowOf(issue).receiveResult(started, Activity.RESULT_OK, Shadows.shadowOf(nickname).getResultIntent());
        assertEquals("小王医生", ((TextView) issue.findViewById(R.id.activity_issue_text_show_nickname)).getText().toString());
        // The nickname is stored as forumNick on the signed-in user.
        assertEquals("小王医生", Backend.store().find("users", "username", "13800000001").get("forumNick"));
        ((EditText) issue.findViewById(R.id.activity_issue_text_post_title)).setText("以昵称发的帖子");
        ((EditText) issue.findViewById(R.id.activity_issue_text_post_content)).append("内容");
        issue.findViewById(R.id.activity_issue_text_issue).performClick();
        assertTrue(OldApp.await(issue::isFinishing));
        ListView list = (ListView) ZyApp.hub().findViewById(R.id.zy_main_posts);
        // The hub shows the new post together with the nickname it was issued under.
        assertTrue(OldApp.await(() -> ZyApp.holds(list, "以昵称发的帖子") && ZyApp.holds(list, "小王医生"))); // issued under the nickname
    }

    @Test
    public void aNicknameSavedWithTheServerOutOfReachSaysItFailed() throws Exception {
        // Built with no intent, on its own.
        Activity nickname = Robolectric.buildActivity(Activity_RegisterNickname.class).setup().get();
        ((EditText) nickname.findViewById(R.id.activity_register_nickname_edittext_nickname)).setText("小王医生");
        System.setProperty("http.proxyPort", "1"); // the server out of reach
        try {
            nickname.findViewById(R.id.activity_register_nickname_text_save).performClick();
            android.app.Dialog uploading = ShadowDialog.getLatestDialog(); // 正在上传昵称...
            assertTrue(OldApp.await(() -> "注册昵称失败！".equals(ShadowToast.getTextOfLatestToast())));
            // The uploading dialog has closed once the failure toast shows.
            assertFalse(uploading.isShowing());
        } finally {
            Backend.start();
        }
    }

    @Test
    public void withoutANicknameTheCommentsNicknameBoxOffersToSetOne() throws Exception {
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 1));
        post.findViewById(R.id.activity_post_discuss_btn_comment).performClick();
        android.widget.CheckBox nick = post.findViewById(R.id.activity_post_discuss_checkbox_nick);
        // userInfo turns non-null once the page's forum details have loaded.
        assertTrue(OldApp.await(() -> ((Activity_PostDiscuss) post).userInfo != null)); // my forum details, loaded with the page
        nick.performClick();
        assertEquals("还未设置昵称，是否现在设置", OldApp.dialogMessage());
        // Cancelling the dialog leaves the box unticked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick(); // 取消
        assertTrue(OldApp.await(() -> !nick.isChecked()));
        nick.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // 设置昵称
        // 设置昵称 starts the nickname screen.
        assertEquals(Activity_RegisterNickname.class.getName(), OldApp.nextStarted().getComponent().getClassName());
    }
}
