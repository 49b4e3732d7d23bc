package com.zenvito.friendscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKSearch;
import com.zenvito.OldApp;
import com.zenvito.meeting.Meeting_brief_Activity;
import com.zenvito.testpic.Bimp;
import com.zenvito.testpic.PublishedActivity;
import com.zhuanyeban.yaya.R;

import backend.Backend;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends circle (我的圈子): sharing a meeting in with a place, posting with a picture and a reminded friend, likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class FriendsCircleTest {
    @Before
    public void setUp() {
        OldApp.startBackend();
    }

    @Test
    public void meetingIsSharedInWithThePlacePicked() throws Exception {
        OldApp.signIn("13800000001");
        Backend.store().update("oldMeetings", 3, Map.of("meetingName", "胸痛中心建设研讨 5%+1")); // a title with % and + comes back whole
        Activity brief = Robolectric.buildActivity(Meeting_brief_Activity.class, new Intent().putExtra("meetingId", 3)).setup().get();
        TextView title = (TextView) brief.findViewById(R.id.meeting_brief_title);
        OldApp.await(() -> "胸痛中心建设研讨 5%+1".equals(title.getText().toString()));
        brief.findViewById(R.id.share_meeting).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.dialog_share_yaya).performClick();

        ActivityController<FriendCircle_newssave_Activity> compose = Robolectric.buildActivity(FriendCircle_newssave_Activity.class,
                OldApp.nextStarted()).setup();
        Activity share = compose.get();
        pickPlace(share);
        assertEquals("广州市第一人民医院", ((TextView) share.findViewById(R.id.TextView01)).getText().toString());

        ((EditText) share.findViewById(R.id.edit)).setText("推荐这个会议");
        share.findViewById(R.id.activity_selectimg_send).performClick();
        assertTrue(OldApp.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        Map<String, Object> sent = Backend.store().find("circleShares", "text", "推荐这个会议");
        assertEquals("广州市第一人民医院", sent.get("shareLocation"));
        assertEquals("胸痛中心建设研讨 5%+1", sent.get("shareUrlTitle"));
        assertEquals(1, Backend.store().findAll("circleImages", "shareId", sent.get("id")).size());

        ListView shares = circleOfOne();
        View row = shares.getAdapter().getView(0, null, shares);
        assertEquals("胸痛中心建设研讨 5%+1", ((TextView) row.findViewById(R.id.NewsTitle)).getText().toString());
        row.findViewById(R.id.news).performClick(); // the meeting shared in, tapped in the circle, opens its page
        Activity web = OldApp.open(OldApp.nextStarted());
        assertEquals(sent.get("shareUrl"), shadowOf((android.webkit.WebView) web.findViewById(R.id.share_friend_web_webview)).getLastLoadedUrl());
        assertEquals("分享", ((TextView) web.findViewById(R.id.share_friend_web_title)).getText().toString()); // titled, as a notice is 通知
    }

    /** A meeting shared into the circle with a note of twelve lines, more than the screen holds: 发送 can be scrolled to and sends it. */
    @Test
    public void aMeetingSharedInWithALongNoteCanStillBeSent() throws Exception {
        OldApp.signIn("13800000001");
        Activity brief = Robolectric.buildActivity(Meeting_brief_Activity.class, new Intent().putExtra("meetingId", 3)).setup().get();
        TextView title = (TextView) brief.findViewById(R.id.meeting_brief_title);
        OldApp.await(() -> "胸痛中心建设研讨".equals(title.getText().toString()));
        brief.findViewById(R.id.share_meeting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_yaya).performClick();
        Activity share = Robolectric.buildActivity(FriendCircle_newssave_Activity.class, OldApp.nextStarted()).setup().get();
        String note = "推荐这个会议。\n".repeat(11) + "欢迎参加。";
        ((EditText) share.findViewById(R.id.edit)).setText(note);
        com.jalvonex.yaya.Yaya.idle(); // the box laid out
        View send = share.findViewById(R.id.activity_selectimg_send);
        assertTrue(com.jalvonex.yaya.Yaya.scrolledOnScreen(send) && send.getHeight() >= ((TextView) send).getLineHeight()); // 0 high below the note, before
        send.performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("circleShares", "text", note) != null));
    }

    @Test
    public void aPlacePickedStaysWhenThePlacesAreOpenedAgainAndLeft() throws Exception {
        OldApp.signIn("13800000001");
        Robolectric.buildActivity(ShareFriendActivity.class).setup().get().findViewById(R.id.imageButton_help).performClick();
        Activity publish = Robolectric.buildActivity(PublishedActivity.class, OldApp.nextStarted()).setup().get();
        ((EditText) publish.findViewById(R.id.edit)).setText("今天查房的体会");
        pickPlace(publish);
        publish.findViewById(R.id.ImageView01).performClick(); // the places once more, searched and left without a pick
        Intent pick = OldApp.nextStarted();
        Activity places = OldApp.open(pick);
        ((EditText) places.findViewById(R.id.et_1)).setText("人民医院");
        ListView found = (ListView) places.findViewById(R.id.listView2);
        assertTrue(OldApp.await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2));
        places.findViewById(R.id.imageButton_back).performClick();
        shadowOf(publish).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("广州市第一人民医院", ((TextView) publish.findViewById(R.id.TextView01)).getText().toString());
        publish.findViewById(R.id.activity_selectimg_send).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("circleShares", "text", "今天查房的体会") != null));
        assertEquals("广州市第一人民医院", Backend.store().find("circleShares", "text", "今天查房的体会").get("shareLocation")); // as the screen showed it
    }

    @Test
    public void aLongPostLeavesItsPicturesAndSendInReach() throws Exception {
        OldApp.signIn("13800000001");
        Robolectric.buildActivity(ShareFriendActivity.class).setup().get().findViewById(R.id.imageButton_help).performClick();
        Activity publish = Robolectric.buildActivity(PublishedActivity.class, OldApp.nextStarted()).setup().get();
        String text = "今天查房的体会\n".repeat(20);
        ((EditText) publish.findViewById(R.id.edit)).setText(text);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.graphics.Rect seen = new android.graphics.Rect();
        View pictures = publish.findViewById(R.id.noScrollgridview); // 添加图片
        assertTrue(pictures.getGlobalVisibleRect(seen) && seen.height() > 0); // off the screen, before
        View send = publish.findViewById(R.id.activity_selectimg_send);
        assertTrue(send.getGlobalVisibleRect(seen) && seen.height() == send.getHeight()); // 发送, off the screen before
        send.performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("circleShares", "text", text) != null));
    }

    @Test
    public void postWithPictureRemindedFriendAndPlaceIsListedLikedAndCommented() throws Exception {
        OldApp.signIn("13800000001");
        RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putString("Name", "张医生").commit(); // as the login keeps it
        Activity feed = Robolectric.buildActivity(ShareFriendActivity.class).setup().get();
        feed.findViewById(R.id.imageButton_help).performClick();
        ActivityController<PublishedActivity> compose = Robolectric.buildActivity(PublishedActivity.class, OldApp.nextStarted()).setup();
        PublishedActivity publish = compose.get();
        ((EditText) publish.findViewById(R.id.edit)).setText("今天的病例讨论很有收获");
        GridView pictures = (GridView) publish.findViewById(R.id.noScrollgridview);
        assertFalse(publish.findViewById(R.id.item_popupwindows_camera).isShown()); // in the picture menu, closed
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        assertTrue(publish.findViewById(R.id.item_popupwindows_camera).isShown());
        publish.findViewById(R.id.item_popupwindows_camera).performClick();
        Intent camera = OldApp.nextStarted();
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        compose.pause().stop();
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
        compose.restart().resume();
        assertTrue(OldApp.await(() -> Bimp.loadedCount == 1));
        pictures.performItemClick(null, 0, 0); // the picture taken, tapped: shown alone (with 删除), and left as it is
        ViewGroup shown = (ViewGroup) ((ViewGroup) OldApp.open(OldApp.nextStarted()).findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((android.widget.ImageView) shown.getChildAt(1)).getDrawable() != null);
        pickPlace(publish);

        Activity again = liReminded(publish);
        assertEquals("今天的病例讨论很有收获", ((EditText) again.findViewById(R.id.edit)).getText().toString());
        again.findViewById(R.id.activity_selectimg_send).performClick();

        Map<String, Object> sent = Backend.store().find("circleShares", "text", "今天的病例讨论很有收获");
        assertEquals("textures", sent.get("shareType"));
        assertEquals("李医生", sent.get("toUName"));
        assertEquals("广州市第一人民医院", sent.get("shareLocation"));
        assertEquals(1, Backend.store().findAll("circleImages", "shareId", sent.get("id")).size());

        Activity list = OldApp.open(OldApp.nextStarted());
        assertTrue(feed.isFinishing()); // back from the new circle leaves it, not for the circle it was sent from
        ListView shares = (ListView) list.findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> shares.getAdapter() != null && shares.getAdapter().getCount() == 1));
        View row = shares.getAdapter().getView(0, null, shares);
        assertTrue(holds(row, "今天的病例讨论很有收获"));
        assertTrue(OldApp.await(() -> row.getParent() == shares)); // the row the list shows (rows are kept by position)
        assertFalse(row.findViewById(R.id.dz).isShown()); // no like or comment yet: their block is hidden
        row.findViewById(R.id.ImageButton01).performClick();
        assertEquals(1, Backend.store().findAll("circleLikes", "shareId", sent.get("id")).size());
        assertTrue(OldApp.await(() -> "张医生".contentEquals(((TextView) shares.getAdapter().getView(0, null, shares).findViewById(R.id.dzname)).getText()))); // the liker named
        row.findViewById(R.id.imgButton).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_shuru)).setText("同意，收获很大");
        popup.findViewById(R.id.btn_send).performClick();
        assertEquals("同意，收获很大", Backend.store().find("circleDiscussions", "shareId", sent.get("id")).get("content"));
        assertTrue(OldApp.await(() -> com.zenvito.zy.ZyApp.holds(shares.getAdapter().getView(0, null, shares).findViewById(R.id.list_pinglun), "同意，收获很大"))); // and listed under the share
        ((GridView) row.findViewById(R.id.gridView)).performItemClick(null, 0, 0); // the share's picture opens in the viewer
        ViewGroup viewer = OldApp.open(OldApp.nextStarted()).findViewById(R.id.viewpager);
        assertTrue(((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) viewer.getChildAt(0)).getDrawable()).getBitmap() != null);
    }

    /** A picked picture that cannot be read (an empty file) is left out, and the one picked after it is shown. */
    @Test
    public void aPickedPictureThatCannotBeReadIsLeftOutAndTheNextIsShown() throws Exception {
        OldApp.signIn("13800000001");
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: a file that holds no picture decodes to none
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        broken.createNewFile();
        File good = new File(RuntimeEnvironment.getApplication().getCacheDir(), "good.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", good);
        Bimp.imagePaths.add(broken.getPath()); // as the album (TestPicActivity) adds them
        Bimp.imagePaths.add(good.getPath());
        try {
            GridView pictures = Robolectric.buildActivity(PublishedActivity.class).setup().get().findViewById(R.id.noScrollgridview);
            assertTrue(OldApp.await(() -> Bimp.bitmaps.size() == 1 && Bimp.loadedCount == Bimp.imagePaths.size())); // it was decoded again and again
            assertEquals(Collections.singletonList(good.getPath()), Bimp.imagePaths); // the paths sent match the pictures shown
            assertEquals(2, pictures.getAdapter().getCount()); // the picture and 添加
        } finally {
            Bimp.bitmaps.clear();
            Bimp.imagePaths.clear();
            Bimp.loadedCount = 0;
        }
    }

    @Test
    public void aFriendsCommentIsRepliedTo() throws Exception {
        OldApp.signIn("13800000001");
        Object id = Backend.store().insert("circleShares", new java.util.HashMap<>(Map.of("userId", "2", "userName", "李医生", // a friend's, in my circle
                "text", "病例分享", "shareType", "text/plain", "time", "2026-12-16 08:00:00"))).get("id");
        Backend.store().insert("circleDiscussions", new java.util.HashMap<>(Map.of("shareId", id, "type", "pl", "uidA", "2",
                "uidAName", "李医生", "content", "很好的病例", "time", "2026-12-16 08:10:00")));
        ListView shares = circleOfOne();
        assertTrue(OldApp.await(() -> shares.getChildCount() == 1));
        ListView comments = shares.getChildAt(0).findViewById(R.id.list_pinglun); // the share's row on the screen
        assertEquals("很好的病例", ((TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.textView4)).getText().toString());
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.textView4).performClick(); // 李医生's comment
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_shuru)).setText("谢谢指导");
        popup.findViewById(R.id.btn_send).performClick();
        Map<String, Object> reply = Backend.store().find("circleDiscussions", "content", "谢谢指导");
        assertEquals("hf", reply.get("type"));
        assertEquals("李医生", reply.get("uidBName"));
        assertTrue(OldApp.await(() -> ((ListView) shares.getChildAt(0).findViewById(R.id.list_pinglun)).getChildCount() == 2)); // the reply shows under it
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.textView1).performClick(); // 李医生's name: his shares
        Intent his = OldApp.nextStarted();
        assertEquals(Friendcircle_myshare_Activity.class.getName(), his.getComponent().getClassName());
        assertEquals("2", his.getBundleExtra("data").getString("ShareUid"));
    }

    /** A comment of twenty lines typed under a friend's share: its box scrolls within itself and leaves 发送 below it. */
    @Test
    public void aLongCommentLeavesItsSendInReach() throws Exception {
        OldApp.signIn("13800000001");
        Object id = Backend.store().insert("circleShares", new java.util.HashMap<>(Map.of("userId", "2", "userName", "李医生", // a friend's, in my circle
                "text", "病例分享", "shareType", "text/plain", "time", "2026-12-16 08:00:00"))).get("id");
        ListView shares = circleOfOne();
        shares.getAdapter().getView(0, null, shares).findViewById(R.id.imgButton).performClick(); // 评论
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String comment = "同意。\n".repeat(19) + "收获很大";
        ((EditText) popup.findViewById(R.id.et_shuru)).setText(comment);
        com.jalvonex.yaya.Yaya.idle(); // the popup laid out
        View send = popup.findViewById(R.id.btn_send);
        assertTrue(com.jalvonex.yaya.Yaya.scrolledOnScreen(send) && send.getHeight() > 40); // 0 high below the box, before
        send.performClick();
        assertEquals(comment, Backend.store().find("circleDiscussions", "shareId", id).get("content"));
    }

    @Test
    public void myOwnCommentAndThenMyShareAreDeleted() throws Exception {
        String me = OldApp.signIn("13800000001");
        Object id = aCaseSharedBy(me);
        Object comment = Backend.store().insert("circleDiscussions", new java.util.HashMap<>(Map.of("shareId", id, "type", "pl",
                "uidA", me, "uidAName", "张医生", "content", "补充一点", "time", "2026-12-16 08:10:00"))).get("id");
        ListView shares = circleOfOne();
        View row = shares.getAdapter().getView(0, null, shares);
        ListView comments = row.findViewById(R.id.list_pinglun);
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.textView4).performClick(); // my own comment
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // 删除
        assertEquals(null, Backend.store().find("circleDiscussions", "id", comment));
        assertFalse(((Activity) shares.getContext()).isFinishing()); // the circle stays
        TextView delete = row.findViewById(R.id.DeleteShare);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("circleShares", "id", id) == null));
        assertEquals(0, shares.getAdapter().getCount()); // gone from the circle
        assertFalse(((Activity) shares.getContext()).isFinishing());
    }

    /** My share with a friend's comment, deleted, then a new one posted (发送): the new share shows no comment of the old one's. */
    @Test
    public void aShareDeletedAndANewOnePostedShowsNoneOfTheOldOnesComments() throws Exception {
        Object id = aCaseSharedBy(OldApp.signIn("13800000001"));
        Backend.store().insert("circleDiscussions", new java.util.HashMap<>(Map.of("shareId", id, "type", "pl", "uidA", "2",
                "uidAName", "李医生", "content", "很好的病例", "time", "2026-12-16 08:10:00")));
        ListView shares = circleOfOne();
        shares.getAdapter().getView(0, null, shares).findViewById(R.id.DeleteShare).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("circleShares", "id", id) == null));
        ((Activity) shares.getContext()).findViewById(R.id.imageButton_help).performClick();
        Activity publish = OldApp.open(OldApp.nextStarted());
        ((EditText) publish.findViewById(R.id.edit)).setText("今天查房的体会");
        publish.findViewById(R.id.activity_selectimg_send).performClick();
        ListView circle = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> circle.getAdapter() != null && circle.getAdapter().getCount() == 1));
        View row = circle.getAdapter().getView(0, null, circle);
        assertTrue(com.zenvito.zy.ZyApp.holds(row, "今天查房的体会"));
        assertFalse(com.zenvito.zy.ZyApp.holds(row, "很好的病例")); // shown under the new share, before
    }

    @Test
    public void aShareDeletedOnItsPageIsGoneFromTheUsersSharesAndTheCircleOnReturn() throws Exception {
        String me = OldApp.signIn("13800000001");
        Object id = aCaseSharedBy(me);
        ActivityController<ShareFriendActivity> circleShown = Robolectric.buildActivity(ShareFriendActivity.class).setup();
        ListView circle = circleShown.get().findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> circle.getAdapter() != null && circle.getAdapter().getCount() == 1));
        circle.getAdapter().getView(0, null, circle).findViewById(R.id.Sharename).performClick(); // 张医生's shares
        circleShown.pause().stop();
        ActivityController<Friendcircle_myshare_Activity> his = Robolectric.buildActivity(Friendcircle_myshare_Activity.class,
                OldApp.nextStarted()).setup();
        ListView shares = his.get().findViewById(R.id.listView1);
        Intent page = OldApp.tapRow(shares, 0);
        his.pause().stop();
        deleteOnItsPage(page, id); // the share's page: 删除
        his.restart().start().resume(); // back
        assertTrue(OldApp.await(() -> shares.getAdapter().getCount() == 0));
        his.pause().stop().destroy(); // and back to the circle
        circleShown.restart().start().resume();
        assertTrue(OldApp.await(() -> circle.getAdapter().getCount() == 0));
    }

    @Test
    public void aReloadOfTheCircleAnsweredAfterALaterOneBringsBackNoShareDeletedBetween() throws Exception {
        String me = OldApp.signIn("13800000001");
        Object id = aCaseSharedBy(me);
        ActivityController<ShareFriendActivity> circleShown = Robolectric.buildActivity(ShareFriendActivity.class).setup();
        ListView circle = circleShown.get().findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> circle.getAdapter() != null && circle.getAdapter().getCount() == 1));
        circle.getAdapter().getView(0, null, circle).findViewById(R.id.Sharename).performClick(); // 张医生's shares, and back
        circleShown.pause().stop();
        Robolectric.buildActivity(Friendcircle_myshare_Activity.class, OldApp.nextStarted()).setup().pause().stop().destroy();
        java.util.concurrent.CountDownLatch letGo = new java.util.concurrent.CountDownLatch(1);
        OldApp.holdReply("share!getShareList", () -> circleShown.restart().start().resume(), letGo); // the circle's reload slow to come
        circle.getAdapter().getView(0, null, circle).findViewById(R.id.Sharename).performClick(); // his shares again: one deleted on its page
        circleShown.pause().stop();
        ActivityController<Friendcircle_myshare_Activity> his = Robolectric.buildActivity(Friendcircle_myshare_Activity.class,
                OldApp.nextStarted()).setup();
        Intent page = OldApp.tapRow((ListView) his.get().findViewById(R.id.listView1), 0);
        his.pause().stop();
        deleteOnItsPage(page, id);
        his.restart().start().resume().pause().stop().destroy(); // back, and back to the circle
        circleShown.restart().start().resume();
        assertTrue(OldApp.await(() -> circle.getAdapter().getCount() == 0));
        letGo.countDown(); // the earlier reload's reply comes last
        assertTrue(OldApp.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith(ShareFriendActivity.class.getName() + "$"))));
        assertEquals(0, circle.getAdapter().getCount());
    }

    @Test
    public void aReloadOfAUsersSharesAnsweredAfterALaterOneBringsBackNoShareDeletedBetween() throws Exception {
        String me = OldApp.signIn("13800000001");
        Object id = aCaseSharedBy(me);
        ListView circle = circleOfOne();
        circle.getAdapter().getView(0, null, circle).findViewById(R.id.Sharename).performClick(); // 张医生's shares
        ActivityController<Friendcircle_myshare_Activity> his = Robolectric.buildActivity(Friendcircle_myshare_Activity.class,
                OldApp.nextStarted()).setup();
        ListView shares = his.get().findViewById(R.id.listView1);
        Intent page = OldApp.tapRow(shares, 0); // a share's page, and back
        his.pause().stop();
        Robolectric.buildActivity(MySharexiangqin_Activity.class, page).setup().pause().stop().destroy();
        java.util.concurrent.CountDownLatch letGo = new java.util.concurrent.CountDownLatch(1);
        OldApp.holdReply("share!getShareList", () -> his.restart().start().resume(), letGo); // the shares' reload slow to come
        page = OldApp.tapRow(shares, 0); // the share's page again: 删除
        his.pause().stop();
        deleteOnItsPage(page, id);
        his.restart().start().resume(); // back
        assertTrue(OldApp.await(() -> shares.getAdapter().getCount() == 0));
        letGo.countDown(); // the earlier reload's reply comes last
        assertTrue(OldApp.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith(Friendcircle_myshare_Activity.class.getName() + "$"))));
        assertEquals(0, shares.getAdapter().getCount());
    }

    @Test
    public void theCircleLeftWhileLoadingAndOpenedAgainListsEachShareOnce() {
        String me = OldApp.signIn("13800000001");
        Backend.store().insert("circleShares", new java.util.HashMap<>(Map.of("userId", me, "userName", "张医生", "text", "每次100mg，每日一次",
                "shareType", "sms", "shareUrlTitle", "阿司匹林说明书", "time", "2026-12-16 08:00:00")));
        ListView shares;
        synchronized (Backend.store()) { // the server slow: 我的圈子 left (返回) while it loads, and opened again
            ActivityController<ShareFriendActivity> left = Robolectric.buildActivity(ShareFriendActivity.class).setup();
            left.get().findViewById(R.id.imageButton_back).performClick();
            left.pause().stop().destroy();
            shares = (ListView) Robolectric.buildActivity(ShareFriendActivity.class).setup().get().findViewById(R.id.listView1);
        }
        assertTrue(OldApp.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith(ShareFriendActivity.class.getName() + "$"))));
        assertEquals(1, shares.getAdapter().getCount());
    }

    @Test
    public void aTextShareBelowADeletedNoteShowsItsTextInTheNotesRow() throws Exception {
        String me = OldApp.signIn("13800000001");
        aCaseSharedBy(me);
        Backend.store().insert("circleShares", new java.util.HashMap<>(Map.of("userId", me, "userName", "张医生", "text", "每次100mg，每日一次",
                "shareType", "sms", "shareUrlTitle", "阿司匹林说明书", "time", "2026-12-16 09:00:00"))); // the newest: the first row
        ListView shares = (ListView) Robolectric.buildActivity(ShareFriendActivity.class).setup().get().findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> shares.getAdapter() != null && shares.getAdapter().getCount() == 2));
        shares.getAdapter().getView(0, null, shares).findViewById(R.id.DeleteShare).performClick(); // the note deleted (确定)
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> shares.getAdapter().getCount() == 1));
        TextView text = shares.getAdapter().getView(0, null, shares).findViewById(R.id.content); // the row the note had
        assertEquals("病例分享", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility()); // hidden before, as for the note
    }

    @Test
    public void aSharedNoteOpensAndIsSharedOnIntoTheCircle() throws Exception {
        String me = OldApp.signIn("13800000001");
        Backend.store().insert("circleShares", new java.util.HashMap<>(Map.of("userId", me, "userName", "张医生", "text", "每次100mg，每日一次",
                "shareType", "sms", "shareUrlTitle", "阿司匹林说明书", "time", "2026-12-16 08:00:00")));
        ListView shares = circleOfOne();
        shares.getAdapter().getView(0, null, shares).findViewById(R.id.NewsTitle).performClick();
        Activity note = OldApp.open(OldApp.nextStarted());
        assertEquals("每次100mg，每日一次", ((TextView) note.findViewById(R.id.textView1)).getText().toString());
        note.findViewById(R.id.button3).performClick(); // 转发: handed to another app
        assertEquals("阿司匹林说明书\n\n每次100mg，每日一次", OldApp.nextStarted().getStringExtra(Intent.EXTRA_TEXT));
        note.findViewById(R.id.button5).performClick(); // 分享 to the circle, given up (取消, 确定): nothing is sent
        Activity givenUp = OldApp.open(OldApp.nextStarted());
        givenUp.findViewById(R.id.btn_quxiao).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(givenUp::isFinishing));
        assertEquals(1, Backend.store().all("circleShares").size());
        note.findViewById(R.id.button5).performClick(); // and shared
        OldApp.open(OldApp.nextStarted()).findViewById(R.id.activity_selectimg_send).performClick();
        assertTrue(OldApp.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        Map<String, Object> sent = Backend.store().all("circleShares").get(1);
        assertEquals("sms", sent.get("shareType"));
        assertEquals("阿司匹林说明书", sent.get("shareUrlTitle"));
        assertEquals("每次100mg，每日一次", sent.get("text"));
    }

    /**
     * A long shared note's page is drawn on the screen (its text box keeps its scroll bar shown), its text scrolling
     * above its 转发 and 分享 buttons.
     */
    @Test
    public void aSharedNoteOpensOnTheScreen() throws Exception {
        String me = OldApp.signIn("13800000001");
        Backend.store().insert("circleShares", new java.util.HashMap<>(Map.of("userId", me, "userName", "张医生",
                "text", "【用法用量】每次100mg，每日一次\n".repeat(40), "shareType", "sms", "shareUrlTitle", "阿司匹林说明书",
                "time", "2026-12-16 08:00:00")));
        ListView shares = circleOfOne();
        shares.getAdapter().getView(0, null, shares).findViewById(R.id.NewsTitle).performClick();
        Activity note = OldApp.open(OldApp.nextStarted());
        View page = note.getWindow().getDecorView();
        page.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(page.getWidth(), page.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        assertTrue(note.findViewById(R.id.button5).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void aFriendTickedAndLeftIsNotTickedWhenTheRemindListOpensAgain() throws Exception {
        com.zenvito.zy.ZyApp.signIn("13800000001");
        com.zenvito.zy.ZyApp.fromHub("好友"); // the contacts keep the friends in MyApplication, where the remind list reads them
        try {
            assertTrue(OldApp.await(() -> it.sephiroth.demo.slider.widget.MyApplication.f().t().size() > 0));
            Activity feed = Robolectric.buildActivity(ShareFriendActivity.class).setup().get();
            feed.findViewById(R.id.imageButton_help).performClick();
            Activity publish = OldApp.open(OldApp.nextStarted());
            publish.findViewById(R.id.imageView1).performClick();
            Activity remind = OldApp.open(OldApp.nextStarted());
            ListView friends = (ListView) remind.findViewById(R.id.list);
            OldApp.await(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
            row(friends, "李医生").findViewById(R.id.selected).performClick();
            remind.findViewById(R.id.imageButton_back).performClick(); // back: no one is handed over to remind

            OldApp.open(OldApp.nextStarted()).findViewById(R.id.imageView1).performClick();
            ListView again = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.list);
            OldApp.await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2);
            assertFalse(((android.widget.CheckBox) row(again, "李医生").findViewById(R.id.selected)).isChecked());
        } finally {
            it.sephiroth.demo.slider.widget.MyApplication.f().setFriendList(null); // as at a start: no friends cached
        }
    }

    @Test
    public void theNextUserIsOfferedTheirOwnFriendsToRemind() throws Exception {
        com.zenvito.zy.ZyApp.signIn("13800000001");
        com.zenvito.zy.ZyApp.fromHub("好友"); // 张医生's friends (李医生, 陈医生) kept in MyApplication
        try {
            assertTrue(OldApp.await(() -> it.sephiroth.demo.slider.widget.MyApplication.f().t().size() > 0));
            com.zenvito.zy.ZyApp.fromHub("设置").findViewById(R.id.set_list_exit).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quit_check_account).performClick();
            OldApp.nextStarted(); // the login
            com.zenvito.zy.ZyApp.signIn("13800000002"); // 李医生, whose one friend is 张医生
            assertOnlyZhangOffered();
        } finally {
            it.sephiroth.demo.slider.widget.MyApplication.f().setFriendList(null); // as at a start: no friends cached
        }
    }

    /** 我的圈子 → 发表 → 提醒谁看 of 李医生 offers his one friend, 张医生. */
    private static void assertOnlyZhangOffered() throws Exception {
        Robolectric.buildActivity(ShareFriendActivity.class).setup().get().findViewById(R.id.imageButton_help).performClick();
        OldApp.open(OldApp.nextStarted()).findViewById(R.id.imageView1).performClick();
        ListView friends = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.list);
        assertTrue(OldApp.await(() -> friends.getAdapter() != null && friends.getAdapter().getCount() > 0));
        assertEquals(1, friends.getAdapter().getCount());
        row(friends, "张医生");
    }

    @Test
    public void aDoctorSignedInAfterTheLastOnesSessionEndedIsOfferedHisOwnFriendsToRemind() throws Exception {
        com.zenvito.zy.ZyApp.signIn("13800000001");
        com.zenvito.zy.ZyApp.fromHub("好友"); // 张医生's friends (李医生, 陈医生) kept in MyApplication
        try {
            assertTrue(OldApp.await(() -> it.sephiroth.demo.slider.widget.MyApplication.f().t().size() > 0));
            RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putString("sessId", "expired").commit(); // gone on the server
            Robolectric.buildActivity(com.zenvito.yaya.ShezActivity.class).setup(); // the older 设置 finds it so: the login page, after 确定
            assertEquals("您的登陆超时，请重新登陆", OldApp.dialogMessage());
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定
            Activity login = OldApp.open(OldApp.nextStarted());
            ((EditText) login.findViewById(R.id.zy_login_username)).setText("13800000002"); // 李医生, whose one friend is 张医生
            ((EditText) login.findViewById(R.id.zy_login_password)).setText("123456");
            login.findViewById(R.id.zy_login_button).performClick();
            OldApp.nextStarted(); // the hub
            assertOnlyZhangOffered();
        } finally {
            it.sephiroth.demo.slider.widget.MyApplication.f().setFriendList(null); // as at a start: no friends cached
        }
    }

    @Test
    public void aRemindedFriendIsTakenOffAndThePostGivenUp() throws Exception {
        OldApp.signIn("13800000001");
        Activity feed = Robolectric.buildActivity(ShareFriendActivity.class).setup().get();
        feed.findViewById(R.id.imageButton_help).performClick();
        Activity publish = OldApp.open(OldApp.nextStarted());
        ((EditText) publish.findViewById(R.id.edit)).setText("草稿");
        Activity again = liReminded(publish);
        assertEquals("草稿", ((EditText) again.findViewById(R.id.edit)).getText().toString()); // the draft kept meanwhile
        GridView reminded = (GridView) again.findViewById(R.id.gridView1);
        reminded.getAdapter().getView(0, null, reminded).findViewById(R.id.delete).performClick(); // 李医生 taken off again
        assertEquals(0, reminded.getAdapter().getCount());
        assertEquals("提醒谁看", ((TextView) again.findViewById(R.id.textView1)).getText().toString());
        again.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // 放弃此次编辑？ 确定
        assertEquals(ShareFriendActivity.class.getName(), OldApp.nextStarted().getComponent().getClassName());
        feed.findViewById(R.id.imageButton_help).performClick();
        assertEquals("", ((EditText) OldApp.open(OldApp.nextStarted()).findViewById(R.id.edit)).getText().toString()); // nothing kept
    }

    /** A friend picked low in a long remind list, below the screen, is still reminded when the list is opened again and 完成 tapped. */
    @Test
    public void aFriendPickedBelowTheScreenStaysRemindedWhenTheListIsDoneAgain() throws Exception {
        OldApp.signIn("13800000001");
        for (int i = 1; i <= 12; i++) {
            Object id = Backend.store().insert("users", new java.util.HashMap<>(Map.of("nickname", "医生" + i))).get("id");
            Backend.store().insert("friendships", new java.util.HashMap<>(Map.of("owner", 1, "friend", id, "group", 1, "remark", "")));
        }
        Robolectric.buildActivity(ShareFriendActivity.class).setup().get().findViewById(R.id.imageButton_help).performClick();
        OldApp.open(OldApp.nextStarted()).findViewById(R.id.imageView1).performClick();
        Activity remind = OldApp.open(OldApp.nextStarted());
        ListView friends = (ListView) remind.findViewById(R.id.list);
        assertTrue(OldApp.await(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 14));
        row(friends, "医生12").findViewById(R.id.selected).performClick();
        remind.findViewById(R.id.imageButton_help).performClick(); // 完成
        OldApp.open(OldApp.nextStarted()).findViewById(R.id.imageView1).performClick();
        Activity again = OldApp.open(OldApp.nextStarted());
        ListView list = (ListView) again.findViewById(R.id.list);
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getChildCount() > 0 && list.getLastVisiblePosition() < 13)); // 医生12 not drawn
        again.findViewById(R.id.imageButton_help).performClick(); // 完成 at once
        GridView reminded = (GridView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.gridView1);
        assertEquals(2, reminded.getAdapter().getCount()); // 医生12, and the cell to add more
    }

    @Test
    public void doneTappedBeforeTheRemindListCameWaitsForIt() throws Exception {
        OldApp.signIn("13800000001");
        Robolectric.buildActivity(ShareFriendActivity.class).setup().get().findViewById(R.id.imageButton_help).performClick();
        OldApp.open(OldApp.nextStarted()).findViewById(R.id.imageView1).performClick();
        Intent toRemind = OldApp.nextStarted();
        Activity[] remind = new Activity[1];
        java.util.concurrent.CountDownLatch letGo = new java.util.concurrent.CountDownLatch(1);
        OldApp.holdReply("Gp!getFriendListOfGroup", () -> remind[0] = Robolectric.buildActivity(Friendcircle_tixingduixing_list_Activity.class, toRemind)
                .setup().get(), letGo); // the friends slow to come
        remind[0].findViewById(R.id.imageButton_help).performClick(); // 完成 at once
        letGo.countDown();
        ListView friends = (ListView) remind[0].findViewById(R.id.list);
        assertTrue(OldApp.await(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2));
    }

    /** From the post screen, 李医生 is picked in the remind list: the post screen it leads back to. */
    private static Activity liReminded(Activity publish) throws Exception {
        publish.findViewById(R.id.imageView1).performClick();
        Activity remind = OldApp.open(OldApp.nextStarted());
        ListView friends = (ListView) remind.findViewById(R.id.list);
        OldApp.await(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
        row(friends, "李医生").findViewById(R.id.selected).performClick();
        remind.findViewById(R.id.imageButton_help).performClick();
        return OldApp.open(OldApp.nextStarted());
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.friend_username)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void aLikedShareShowsTheLikeMarkBeforeTheNames() throws Exception {
        String me = OldApp.signIn("13800000001");
        Object id = aCaseSharedBy(me);
        Backend.store().insert("circleLikes", new java.util.HashMap<>(Map.of("shareId", id, "userId", me, "userName", "张医生")));
        Activity list = Robolectric.buildActivity(ShareFriendActivity.class).setup().get();
        ListView shares = (ListView) list.findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> shares.getAdapter() != null && shares.getAdapter().getCount() == 1));
        View row = shares.getAdapter().getView(0, null, shares);
        assertTrue(((android.widget.ImageView) row.findViewById(R.id.dz)).getDrawable() != null);
        row.findViewById(R.id.ImageButton01).performClick(); // tapped: the like taken back
        ListView again = circleOfOne();
        assertFalse(holds(again.getAdapter().getView(0, null, again).findViewById(R.id.dzname), "张医生"));
    }

    @Test
    public void aUsersShareWithoutPicturesShowsNoPicture() throws Exception {
        String me = OldApp.signIn("13800000001");
        Backend.store().insert("circleShares", new java.util.HashMap<>(Map.of("userId", me, "userName", "张医生",
                "text", "今天的病例讨论很有收获", "shareType", "text/plain", "time", "2026-12-16 08:00:00")));
        ListView shares = myShares(me);
        assertTrue(OldApp.await(() -> shares.getChildCount() == 1));
        assertFalse(shares.getChildAt(0).findViewById(R.id.imgone).isShown());
        Activity detail = OldApp.open(OldApp.tapRow(shares, 0)); // the share's detail
        ListView one = (ListView) detail.findViewById(R.id.listView1);
        assertTrue(holds(one.getAdapter().getView(0, null, one), "今天的病例讨论很有收获"));
    }

    @Test
    public void aUsersShareWithThreePicturesShowsItsSecondPictureSecond() throws Exception {
        String me = OldApp.signIn("13800000001");
        Object id = Backend.store().insert("circleShares", new java.util.HashMap<>(Map.of("userId", me, "userName", "张医生",
                "text", "三张病例图片分享", "shareType", "images/jpeg", "time", "2026-12-16 08:00:00"))).get("id");
        for (int width = 1; width <= 3; width++) {
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(width, 1, BufferedImage.TYPE_INT_RGB), "png", png);
            Backend.store().insert("circleImages", new java.util.HashMap<>(Map.of("shareId", id,
                    "data", java.util.Base64.getEncoder().encodeToString(png.toByteArray()))));
        }
        ListView shares = myShares(me);
        assertTrue(OldApp.await(() -> shares.getChildCount() == 1));
        android.widget.ImageView second = shares.getChildAt(0).findViewById(R.id.imageView5);
        assertTrue(OldApp.await(() -> second.getDrawable() != null));
        assertEquals(2, second.getDrawable().getIntrinsicWidth());
        View[] pictures = {shares.getChildAt(0).findViewById(R.id.imageView4), second, shares.getChildAt(0).findViewById(R.id.imageView6)};
        assertTrue(OldApp.await(() -> java.util.Arrays.stream(pictures).allMatch(picture -> picture.getHeight() > 0)));
        for (int i = 1; i < pictures.length; i++) { // each picture clear of the one before, none lying over another
            assertTrue(pictures[i].getTop() >= pictures[i - 1].getBottom());
        }
    }

    @Test
    public void aUsersShareWithAPictureScrolledIntoARowOfOneWithoutShowsItsPicture() throws Exception {
        String me = OldApp.signIn("13800000001");
        aPictureSharedBy(me, "今天的病例图片很有收获", "2026-12-16 08:00:00");
        for (int i = 0; i < 24; i++) {
            Backend.store().insert("circleShares", new java.util.HashMap<>(Map.of("userId", me, "userName", "张医生",
                    "text", "今天的病例讨论很有收获", "shareType", "text/plain", "time", "2026-12-16 09:00:00")));
        }
        ListView shares = myShares(me);
        assertTrue(OldApp.await(() -> shares.getChildCount() > 0 && shares.getChildCount() < 25));
        assertTrue(OldApp.await(() -> {
            shares.scrollListBy(shares.getHeight() / 2); // rows scrolled off are handed to the rows scrolled in
            View row = shares.getChildAt(24 - shares.getFirstVisiblePosition()); // the last row, when laid out
            return shares.getLastVisiblePosition() == 24 && row != null && row.findViewById(R.id.imgone).isShown();
        }));
    }

    @Test
    public void aLikeReminderShowsTheLikeMarkAndTheLikedSharesText() throws Exception {
        String me = OldApp.signIn("13800000001");
        Object shareId = aCaseSharedBy(me);
        ListView shares = circleOfOne(); // the circle keeps the shares the reminders read
        aLikeRemindedOf(shareId, "2026-12-16 08:00:00");
        Activity reminders = Robolectric.buildActivity(MesgRemind_Activity.class).setup().get();
        ListView list = (ListView) reminders.findViewById(R.id.listView1);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((android.widget.ImageView) row.findViewById(R.id.imageView3)).getDrawable() != null);
        assertEquals("病例分享", ((TextView) row.findViewById(R.id.textView4)).getText().toString()); // the share liked, from the kept list
    }

    @Test
    public void aLikeReminderAfterAFriendsSharesWereOpenedStillShowsTheLikedShare() throws Exception {
        String me = OldApp.signIn("13800000001");
        Object shareId = aCaseSharedBy(me);
        Backend.store().insert("circleShares", new java.util.HashMap<>(Map.of("userId", "2", "userName", "李医生", // a friend's, in my circle
                "text", "术后随访", "shareType", "text/plain", "time", "2026-12-16 09:00:00")));
        ListView circle = (ListView) Robolectric.buildActivity(ShareFriendActivity.class).setup().get().findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> circle.getAdapter() != null && circle.getAdapter().getCount() == 2)); // kept for the reminders
        circle.getAdapter().getView(0, null, circle).findViewById(R.id.Sharename).performClick(); // 李医生's shares
        Intent his = OldApp.nextStarted();
        assertEquals("2", his.getBundleExtra("data").getString("ShareUid"));
        ListView hisShares = (ListView) OldApp.open(his).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> hisShares.getAdapter() != null && hisShares.getAdapter().getCount() == 1));
        aLikeRemindedOf(shareId, "2026-12-16 10:00:00"); // then a like of my share
        ListView list = (ListView) Robolectric.buildActivity(MesgRemind_Activity.class).setup().get().findViewById(R.id.listView1);
        assertEquals("病例分享", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView4)).getText().toString());
    }

    @Test
    public void aLikeReminderOfAPictureShareScrolledIntoARowOfATextSharesShowsNoText() throws Exception {
        String me = OldApp.signIn("13800000001");
        Object text = aCaseSharedBy(me);
        Object pictured = aPictureSharedBy(me, "病例图片", "2026-12-16 09:00:00");
        ListView shares = (ListView) Robolectric.buildActivity(ShareFriendActivity.class).setup().get().findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> shares.getAdapter() != null && shares.getAdapter().getCount() == 2)); // kept for the reminders
        for (int i = 0; i < 24; i++) { // twelve likes of the text share, then twelve of the picture share
            aLikeRemindedOf(i < 12 ? text : pictured, "2026-12-16 08:00:00");
        }
        ListView list = (ListView) Robolectric.buildActivity(MesgRemind_Activity.class).setup().get().findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> list.getChildCount() > 0 && list.getChildCount() < 24));
        assertTrue(OldApp.await(() -> {
            list.scrollListBy(list.getHeight() / 2); // rows scrolled off are handed to the rows scrolled in
            return list.getLastVisiblePosition() == 23 && list.getChildAt(23 - list.getFirstVisiblePosition()) != null;
        }));
        View row = list.getChildAt(23 - list.getFirstVisiblePosition());
        assertTrue(row.findViewById(R.id.imageView2).isShown()); // the picture share's picture
        assertEquals("", ((TextView) row.findViewById(R.id.textView4)).getText().toString()); // 病例分享 before
    }

    @Test
    public void anEmptyPostIsNotSent() throws Exception {
        OldApp.signIn("13800000001");
        Activity feed = Robolectric.buildActivity(ShareFriendActivity.class).setup().get();
        feed.findViewById(R.id.imageButton_help).performClick();
        Activity publish = OldApp.open(OldApp.nextStarted());
        publish.findViewById(R.id.activity_selectimg_send).performClick();
        assertEquals("还没有输入分享内容呦", OldApp.dialogMessage());
        assertTrue(Backend.store().all("circleShares").isEmpty());
    }

    /** A like of the share by 李医生 at that time, among the reminders (the reminder bar's). */
    private static void aLikeRemindedOf(Object shareId, String time) {
        MesgReming_Bean like = new MesgReming_Bean();
        like.setAction("dz");
        like.setShareId(Integer.parseInt(String.valueOf(shareId)));
        like.setShareToUName("李医生");
        like.setRemindTime(time);
        it.sephiroth.demo.slider.widget.MyApplication.f().l().add(like);
    }

    /**
     * 我的圈子 on a 10-inch tablet held sideways: a share of four pictures, three of them photos of 1000 by 750 (as the app
     * sends them), shows all four in its grid, the fourth in the second row, within the grid's height (the screen gives the
     * grid 150 px a row of three).
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land-xhdpi")
    public void aShareOfFourPhotosShowsEachInItsGrid() throws Exception {
        Object id = aPictureSharedBy(OldApp.signIn("13800000001"), "四张照片", "2026-12-16 08:00:00");
        java.io.ByteArrayOutputStream photo = new java.io.ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(1000, 750, BufferedImage.TYPE_INT_RGB), "png", photo);
        for (int i = 0; i < 3; i++) {
            Backend.store().insert("circleImages", new java.util.HashMap<>(Map.of("shareId", id,
                    "data", java.util.Base64.getEncoder().encodeToString(photo.toByteArray()))));
        }
        ListView shares = circleOfOne();
        assertTrue(OldApp.await(() -> {
            com.jalvonex.yaya.Yaya.idle(); // the photos come and are laid out
            GridView grid = shares.getChildCount() == 0 ? null : (GridView) shares.getChildAt(0).findViewById(R.id.gridView);
            if (grid == null || grid.getChildCount() != 4 || grid.getChildAt(3).getBottom() > grid.getHeight()) {
                return false; // the fourth under the grid's foot, or not laid out at all (only the first row, 750 px high, before)
            }
            for (int i = 1; i < 4; i++) { // the photos (not the picture shown until one comes)
                android.graphics.drawable.Drawable shown = ((android.widget.ImageView) grid.getChildAt(i).findViewById(R.id.remote_image_view)).getDrawable();
                if (shown.getIntrinsicWidth() != 1000) {
                    return false;
                }
            }
            return true;
        }));
    }

    /** A text share of 张医生's (病例分享), stored by the stand-in: its id. */
    private static Object aCaseSharedBy(String me) {
        return Backend.store().insert("circleShares", new java.util.HashMap<>(Map.of("userId", me, "userName", "张医生",
                "text", "病例分享", "shareType", "text/plain", "time", "2026-12-16 08:00:00"))).get("id");
    }

    /** A share of 张医生's with a picture (a small PNG), stored by the stand-in: its id. */
    private static Object aPictureSharedBy(String me, String text, String time) throws java.io.IOException {
        Object id = Backend.store().insert("circleShares", new java.util.HashMap<>(Map.of("userId", me, "userName", "张医生",
                "text", text, "shareType", "images/jpeg", "time", time))).get("id");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        Backend.store().insert("circleImages", new java.util.HashMap<>(Map.of("shareId", id,
                "data", java.util.Base64.getEncoder().encodeToString(png.toByteArray()))));
        return id;
    }

    /** Opens a share's page, deletes the share there (删除, confirmed) and waits until the server has. */
    private static void deleteOnItsPage(Intent page, Object id) throws Exception {
        ListView one = (ListView) OldApp.open(page).findViewById(R.id.listView1);
        one.getAdapter().getView(0, null, one).findViewById(R.id.DeleteShare).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("circleShares", "id", id) == null));
    }

    /** The circle (朋友圈), once it lists its one share: its list. */
    private static ListView circleOfOne() {
        ListView shares = (ListView) Robolectric.buildActivity(ShareFriendActivity.class).setup().get().findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> shares.getAdapter() != null && shares.getAdapter().getCount() == 1));
        return shares;
    }

    /** Picks 广州市第一人民医院 in the place search the screen's location icon opens, by a tap on its row's tick box. */
    private static void pickPlace(Activity screen) throws Exception {
        MKPoiInfo place = new MKPoiInfo();
        place.name = "广州市第一人民医院";
        place.address = "盘福路1号";
        place.city = "广州";
        MKSearch.setPlaces(Collections.singletonList(place));
        screen.findViewById(R.id.ImageView01).performClick();
        Intent pick = OldApp.nextStarted();
        Activity places = OldApp.open(pick);
        ((EditText) places.findViewById(R.id.et_1)).setText("人民医院");
        ListView found = (ListView) places.findViewById(R.id.listView2);
        OldApp.await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2 && found.getChildCount() > 0);
        found.setSelection(1); // the list scrolled to the place
        OldApp.await(() -> found.getLastVisiblePosition() == 1);
        View box = found.getChildAt(1 - found.getFirstVisiblePosition()).findViewById(1); // the place's tick box (its id is its row's), tapped
        int[] at = new int[2];
        box.getLocationInWindow(at);
        float x = at[0] + box.getWidth() / 2f, y = at[1] + box.getHeight() / 2f;
        places.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        places.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("the place is picked", places.isFinishing());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(places).getResultIntent());
    }

    /** 张医生's own shares, opened by his name on the circle's first share: its list. */
    private static ListView myShares(String me) throws Exception {
        ListView circle = (ListView) Robolectric.buildActivity(ShareFriendActivity.class).setup().get().findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> circle.getAdapter() != null && circle.getAdapter().getCount() > 0));
        circle.getAdapter().getView(0, null, circle).findViewById(R.id.Sharename).performClick();
        Intent his = OldApp.nextStarted();
        assertEquals(me, his.getBundleExtra("data").getString("ShareUid"));
        return (ListView) OldApp.open(his).findViewById(R.id.listView1);
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
