/*
 * Robolectric tests drive the comment screen as the media player opens it. Each test signs in,
 * builds MediaPlayerActivity for meeting 1, module 11, and taps the comment icon. It then builds
 * CommentActivity itself from the intent the player started for a result. Assertions check the
 * views against rows read through Backend.store(), and await polls until asynchronous loads and
 * writes show up.
 */
package com.jalvonex.yaya.module.meeting.comment;

import static com.jalvonex.yaya.module.ModuleTesting.await;
import static com.jalvonex.yaya.module.ModuleTesting.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.module.player.MediaPlayerActivity;

import java.util.Map;

import jx.doctor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A meeting's comments as the player opens them: the list, a new comment, a like (and its taking back), and the count handed back. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /**
     * JUnit runs this after every test in the class, whether the test passed or failed.
     */
    @After
    public void tearDown() {
        Yaya.idle();
    }

    /**
     * With native graphics, bitmaps are drawn by real graphics code, so getPixel in iconColour
     * reads the colours actually drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void commentsAreListedAddedAndLiked() {
        Map<String, Object> user = signIn("13800000001");
        MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class)
                        .putExtra("meetId", "1").putExtra("moduleId", "11")
                        .putExtra("title", "高血压诊疗进展").putExtra("unitNum", "协和医学会")).setup().get();
        player.findViewById(R.id.iv_comment).performClick();
        // Robolectric records started activities rather than launching them, so the recorded
        // intent is used to open the comment screen by hand.
        ShadowActivity.IntentForResult opened = shadowOf(player).getNextStartedActivityForResult();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, opened.intent).setup().get();
        RecyclerView list = comments.findViewById(R.id.comment_list);
        await("the comments", () -> Yaya.texts(comments).contains("讲得很清楚"));
        // Before the new comment is sent, the seeded comment is the only row, so child 0 is that
        // comment.
        TextView reply = list.getChildAt(0).findViewById(R.id.tv_recomment); // the organizer's reply under the comment
        assertTrue(reply.isShown());
        assertEquals("谢谢，讲义已放在会议资料中", reply.getText().toString());

        comments.findViewById(R.id.comment_tv_send).performClick();
        // An empty send only shows a toast; the count of 2 awaited below proves it added no row.
        assertEquals("发送消息不能为空", ShadowToast.getTextOfLatestToast());
        Yaya.idle();
        ((EditText) comments.findViewById(R.id.comment_et_send)).setText("很有帮助");
        comments.findViewById(R.id.comment_tv_send).performClick();
        // The count is 2: the seeded comment plus the one just sent.
        await("the new comment", () -> list.getAdapter().getItemCount() == 2 && Yaya.texts(comments).contains("很有帮助"));
        assertEquals("张医生", Backend.store().find("comments", "message", "很有帮助").get("sender"));

        // The test does not fix the order of the rows. row is the seeded comment's position, and 1
        // - row is the new comment's. For example, if Yaya.texts lists 很有帮助 before 讲得很清楚, indexOf
        // gives a larger value for the seeded text, so row = 1. This assumes texts follow adapter
        // order.
        int row = Yaya.texts(comments).indexOf("讲得很清楚") > Yaya.texts(comments).indexOf("很有帮助") ? 1 : 0;
        assertFalse(list.findViewHolderForAdapterPosition(1 - row).itemView.findViewById(R.id.tv_recomment).isShown()); // no reply, no reply line
        View item = list.findViewHolderForAdapterPosition(row).itemView, icon = item.findViewById(R.id.iv_like);
        int[] rowAt = new int[2], iconAt = new int[2];
        item.getLocationInWindow(rowAt);
        icon.getLocationInWindow(iconAt);
        // x and y locate the icon's centre within the row. For example, a row at window (0, 300)
        // and a 40 × 40 icon at (280, 340) give x = 280 + 20 = 300 and y = 40 + 20 = 60.
        float x = iconAt[0] - rowAt[0] + icon.getWidth() / 2f, y = iconAt[1] - rowAt[1] + icon.getHeight() / 2f;
        // DOWN and then UP at the same point, 10 ms apart, make a tap. Sending it to the row lets
        // the row route it to the child under the point.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)); // the like icon is tapped
        item.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Exactly one like is stored for this user; a second like row would fail the check.
        await("the like", () -> Backend.store().findAll("commentLikes", "userId", user.get("id")).size() == 1);
        await("the like shown", () -> "1".equals(((TextView) list.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.tv_like_num)).getText().toString()));
        int liked = iconColour(list, row), notLiked = iconColour(list, 1 - row); // the like icon tells the liked comment
        // The check passes when any RGB channel differs by at least 64 of 255. The message shows
        // both colours in hex.
        assertTrue(Integer.toHexString(liked) + " " + Integer.toHexString(notLiked), Math.max(Math.abs(Color.red(liked) - Color.red(notLiked)),
                Math.max(Math.abs(Color.green(liked) - Color.green(notLiked)), Math.abs(Color.blue(liked) - Color.blue(notLiked)))) >= 64);
        // A fresh CommentActivity from the same intent reloads the list, so the liked colour has
        // to come from stored state.
        RecyclerView again = Robolectric.buildActivity(CommentActivity.class, opened.intent).setup().get().findViewById(R.id.comment_list);
        // Position 1 being bound means both rows are laid out before iconColour reads them.
        await("the comments opened again", () -> again.findViewHolderForAdapterPosition(1) != null);
        assertEquals(Integer.toHexString(liked), Integer.toHexString(iconColour(again, row))); // opened again, the comment shows liked
        // The first screen's row is reused, and x and y still hit its icon because its layout has
        // not changed.
        View likedItem = list.findViewHolderForAdapterPosition(row).itemView;
        likedItem.dispatchTouchEvent(MotionEvent.obtain(20, 20, MotionEvent.ACTION_DOWN, x, y, 0)); // tapped again: the like taken back
        likedItem.dispatchTouchEvent(MotionEvent.obtain(20, 30, MotionEvent.ACTION_UP, x, y, 0));
        // With no likes left, the count label reads 赞 rather than 0.
        await("the like taken back", () -> Backend.store().findAll("commentLikes", "userId", user.get("id")).isEmpty()
                && "赞".equals(((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_like_num)).getText().toString()));

        comments.onBackPressed();
        assertEquals(201, shadowOf(comments).getResultCode());
        // num carries the comment count after the new comment: 2.
        assertEquals(2, shadowOf(comments).getResultIntent().getIntExtra("num", 0));
    }

    /** A comment of twenty lines typed under a meeting: 发送 stays in reach below the box and sends it. */
    @Test
    public void aLongCommentLeavesItsSendInReach() {
        signIn("13800000001");
        MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class)
                        .putExtra("meetId", "1").putExtra("moduleId", "11")
                        .putExtra("title", "高血压诊疗进展").putExtra("unitNum", "协和医学会")).setup().get();
        player.findViewById(R.id.iv_comment).performClick(); // 评论
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, shadowOf(player).getNextStartedActivityForResult().intent).setup().get();
        await("the comments", () -> Yaya.texts(comments).contains("讲得很清楚"));
        // 19 lines ending in a newline plus 请核对 make twenty lines.
        String comment = "讲义第三页的剂量有误。\n".repeat(19) + "请核对";
        ((EditText) comments.findViewById(R.id.comment_et_send)).setText(comment);
        Yaya.idle(); // the box laid out
        View send = comments.findViewById(R.id.comment_tv_send);
        // Under Robolectric's default mdpi density, 1 dp is 1 px, so 40 here is 40 dp.
        assertTrue(Yaya.scrolledOnScreen(send) && send.getHeight() == 40); // 40 dp; 0 high below the box, before
        send.performClick();
        // The whole twenty-line text must be stored unchanged, since the row is found by an exact
        // match on message.
        await("the comment sent", () -> Backend.store().find("comments", "message", comment) != null);
    }

    /**
     * Returns the centre pixel of the like icon's bitmap at that adapter position. The holder must
     * be bound, and the drawable must be a BitmapDrawable, or the call throws.
     */
    private static int iconColour(RecyclerView list, int row) {
        View icon = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_like);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) icon).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Seeds a comment by user 1 with an empty headimg, then changes the user's picture through the
     * profile screen. The list must then show the stored, newer picture.
     */
    @Test
    public void aCommentShowsTheSendersPictureChangedSince() throws Exception {
        signIn("13800000001");
        // Copying into a LinkedHashMap gives a mutable map; Map.of alone is immutable.
        Backend.store().insert("comments", new java.util.LinkedHashMap<>(Map.of("meetId", "1", "userId", 1, "sender", "张医生",
                "headimg", "", "message", "前天的问题", "sendTime", 1704067200000L))); // sent before the picture below
        com.jalvonex.yaya.module.main.fragment.me.persion.PersionInfoActivity profile = Robolectric.setupActivity(
                com.jalvonex.yaya.module.main.fragment.me.persion.PersionInfoActivity.class);
        Intent camera = Yaya.cameraFrom(profile, R.id.tv_change_head); // 个人资料 → 更换头像 → 拍照
        // The camera result comes back as RESULT_OK with no data intent. The image is read from
        // the path in the crop intent instead.
        shadowOf(profile).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        Intent cropping = Yaya.nextStarted();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cropping.getStringExtra("path"))) {
            // A 400 × 400 ARGB_8888 bitmap starts all transparent; PNG ignores the quality value
            // 100.
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.buildActivity(com.jalvonex.yaya.module.main.fragment.me.persion.CropImageActivity.class, cropping)
                .setup().get().findViewById(R.id.toolbar_right).performClick();
        // String.valueOf turns a missing headimg into "null" instead of throwing, so await simply
        // keeps polling.
        await("the new picture", () -> String.valueOf(Backend.store().find("users", "id", 1).get("headimg")).startsWith("https://img.example/avatar/"));

        MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class)
                        .putExtra("meetId", "1").putExtra("moduleId", "11")
                        .putExtra("title", "高血压诊疗进展").putExtra("unitNum", "协和医学会")).setup().get();
        player.findViewById(R.id.iv_comment).performClick();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, shadowOf(player).getNextStartedActivityForResult().intent).setup().get();
        await("the comments", () -> Yaya.texts(comments).contains("前天的问题"));
        CommentAdapter rows = (CommentAdapter) ((RecyclerView) comments.findViewById(R.id.comment_list)).getAdapter();
        // Compares the adapter's model with the store, not the row's image view. findFirst().get()
        // throws if the seeded comment is not in the data.
        assertEquals(Backend.store().find("users", "id", 1).get("headimg"), rows.getData().stream()
                .filter(c -> "前天的问题".equals(c.getMessage())).findFirst().get().getHeadimg());
    }
}
