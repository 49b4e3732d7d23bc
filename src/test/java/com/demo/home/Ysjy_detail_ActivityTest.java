/*
 * Robolectric tests for the advice detail screen. Each test signs in and builds
 * Ysjy_detail_Activity with a data bundle holding Subject, Type and Contenturl, then taps its
 * buttons. btnShouc toggles the advice in and out of the favourites that Wodesouchangjia lists,
 * and btnShare opens a share sheet. Favourites are checked by rebuilding the favourites activity
 * and tapping its rows through OldApp.tapRow.
 */
package com.demo.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zenvito.OldApp;
import com.zenvito.databean.DBHelper1;
import com.zenvito.yaya.Wodesouchangjia;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An advice document's page: loaded from its address, kept as a favourite (listed under my favourites, and gone once taken out) and shared to the friend circle. */
@RunWith(RobolectricTestRunner.class)
public class Ysjy_detail_ActivityTest {
    private String userId;

    @Before
    public void setUp() {
        OldApp.startBackend();
        // The signed-in user's id is kept because the favourites file path in the third test is
        // built from it.
        userId = OldApp.signIn("13800000001");
    }

    @Test
    public void adviceIsKeptAsFavouriteAndSharedToTheFriendCircle() {
        Bundle data = new Bundle();
        data.putString("Subject", "糖尿病饮食建议");
        data.putString("Type", "医师建议");
        data.putString("Contenturl", "http://www.medical-data.example:8999/advice/d1.html");
        // setup runs the activity through to resumed, so the page load has already happened before
        // the assert.
        Activity detail = Robolectric.buildActivity(Ysjy_detail_Activity.class, new Intent().putExtra("data", data))
                .setup().get();
        // The WebView loads Contenturl exactly as given in the bundle.
        assertEquals("http://www.medical-data.example:8999/advice/d1.html",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv)).getLastLoadedUrl());

        detail.findViewById(R.id.btnShouc).performClick();
        Activity favourites = Robolectric.buildActivity(Wodesouchangjia.class).setup().get();
        // Tapping the favourite reopens the detail screen with a bundle that still carries the
        // content URL.
        Intent reopened = OldApp.tapRow((ListView) favourites.findViewById(R.id.listView1), 0);
        assertEquals(Ysjy_detail_Activity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("http://www.medical-data.example:8999/advice/d1.html", reopened.getBundleExtra("data").getString("Contenturl"));
        detail.findViewById(R.id.btnShouc).performClick(); // taken out again
        favourites = Robolectric.buildActivity(Wodesouchangjia.class).setup().get();
        // A second tap on the same screen removed the favourite, so a freshly built favourites
        // list is empty.
        assertEquals(0, ((ListView) favourites.findViewById(R.id.listView1)).getAdapter().getCount());

        detail.findViewById(R.id.btnShare).performClick();
        // This sheet row, labelled 我的圈子 in the last test, starts the friend-circle save activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_yaya).performClick();
        Intent share = OldApp.nextStarted();
        assertEquals("com.zenvito.friendscircle.FriendCircle_newssave_Activity", share.getComponent().getClassName());
        assertEquals("糖尿病饮食建议", MyApplication.getInstance().h());
        assertEquals("http://www.medical-data.example:8999/advice/d1.html", MyApplication.getInstance().i()); // the link shared
        assertEquals("doc", MyApplication.getInstance().k());
    }

    @Test
    public void aFavouriteTakenOutLeavesAnotherOfTheSameSubject() {
        Bundle pharmacist = new Bundle();
        pharmacist.putString("Subject", "糖尿病饮食建议");
        pharmacist.putString("Type", "药师建议");
        pharmacist.putString("Contenturl", "http://www.medical-data.example:8999/advice/p1.html");
        // The two bundles share a subject and differ in Type and Contenturl, so only those two
        // keys tell the favourites apart.
        Bundle doctor = new Bundle(pharmacist);
        doctor.putString("Type", "医师建议");
        doctor.putString("Contenturl", "http://www.medical-data.example:8999/advice/d1.html");
        for (Bundle data : new Bundle[] {pharmacist, doctor, pharmacist}) { // kept, kept, then the first taken out
            // Each pass builds a new screen. The third tap, on the pharmacist bundle, toggles an
            // existing favourite out instead of adding another.
            Robolectric.buildActivity(Ysjy_detail_Activity.class, new Intent().putExtra("data", data)).setup().get()
                    .findViewById(R.id.btnShouc).performClick();
        }
        ListView favourites = Robolectric.buildActivity(Wodesouchangjia.class).setup().get().findViewById(R.id.listView1);
        // One favourite remains, identified by its Contenturl.
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals("http://www.medical-data.example:8999/advice/d1.html", // the doctor's was taken out, before
                OldApp.tapRow(favourites, 0).getBundleExtra("data").getString("Contenturl"));
    }

    @Test
    public void aFavouritesFileOfAnotherKindOfObjectIsNotKeptWithTheAdvice() throws Exception {
        // Prepares the favourites file in a folder named after the user, holding a DBHelper1 whose
        // list contains a BigDecimal instead of advice entries.
        File favourites = new File(android.os.Environment.getExternalStorageDirectory(), userId + "/Object.datashouchangjia");
        favourites.getParentFile().mkdirs();
        DBHelper1 stored = new DBHelper1();
        stored.setList(new ArrayList<>(List.of(new BigDecimal("1"))));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(favourites))) {
            out.writeObject(stored);
        }
        Bundle data = new Bundle();
        data.putString("Subject", "糖尿病饮食建议");
        data.putString("Type", "医师建议");
        data.putString("Contenturl", "http://www.medical-data.example:8999/advice/d1.html");
        Robolectric.buildActivity(Ysjy_detail_Activity.class, new Intent().putExtra("data", data)).setup().get()
                .findViewById(R.id.btnShouc).performClick();
        ListView kept = Robolectric.buildActivity(Wodesouchangjia.class).setup().get().findViewById(R.id.listView1);
        // Only the newly kept advice is counted; the stored BigDecimal is not listed alongside it.
        assertEquals(1, kept.getAdapter().getCount());
    }

    @Test
    public void theShareSheetNamesEachWayToShare() {
        Bundle data = new Bundle();
        data.putString("Subject", "糖尿病饮食建议");
        data.putString("Type", "医师建议");
        data.putString("Contenturl", "http://www.medical-data.example:8999/advice/d1.html");
        Activity detail = Robolectric.buildActivity(Ysjy_detail_Activity.class, new Intent().putExtra("data", data))
                .setup().get();
        detail.findViewById(R.id.btnShare).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // Sheet rows and their expected labels are paired by index, in the same order.
        int[] rows = {R.id.dialog_share_sina, R.id.dialog_share_weixin, R.id.dialog_share_friend_circle, R.id.dialog_share_yaya,
                R.id.dialog_share_cancel};
        String[] words = {"微博", "微信好友", "朋友圈", "我的圈子", "取消"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(words[i], ((android.widget.TextView) sheet.findViewById(rows[i])).getText().toString());
        }
    }
}
