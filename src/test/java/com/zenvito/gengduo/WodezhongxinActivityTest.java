/*
 * Robolectric tests drive the my-centre screen (WodezhongxinActivity) against a backend started
 * and signed in before each test. Its menu list offers the notices at row 5, with an unread count
 * in the row's label, and the profile at row 3. The OldApp helpers tap a row, open the intent it
 * started and poll with await for results that arrive off the main thread. Clearing the
 * application's doctor makes the profile fetch it from the server, and setting the proxy port to 1
 * puts the server out of reach until Backend.start() runs again in a finally block.
 */
package com.zenvito.gengduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.example.jpushdemo.TestActivity;
import com.zenvito.OldApp;
import com.zenvito.databean.DBHelper1;
import com.zenvito.userinfomanager.MyCenterActivity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My centre counts the unread notices and opens them: the push server's notices listed. */
@RunWith(RobolectricTestRunner.class)
public class WodezhongxinActivityTest {
    @Before
    public void setUp() {
        // The backend is started before signing in, because sign-in goes through the server.
        OldApp.startBackend();
        OldApp.signIn("13800000001");
    }

    @Test
    public void myCentreOpensTheNoticeList() throws Exception {
        // setup() takes the activity through create, start and resume, so the menu is built as on
        // a phone.
        Activity centre = Robolectric.buildActivity(WodezhongxinActivity.class).setup().get();
        Activity notices = OldApp.open(OldApp.tapRow((ListView) centre.findViewById(R.id.listView1), 5));
        assertTrue(notices instanceof TestActivity);

        ListView list = notices.findViewById(R.id.list);
        // The notices are listed after a server fetch, so the test polls until the adapter exists
        // and holds both seeded notices.
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.text_view_name);
        assertTrue(row.getText().toString().startsWith("系统维护通知\n通知"));

        // The first notice is tapped with the row view from the adapter, position 0 and id 0,
        // marking it read.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // read: no longer counted
        // A fresh centre is built so the count is taken again; the one already open keeps its old
        // label.
        ListView menu = Robolectric.buildActivity(WodezhongxinActivity.class).setup().get().findViewById(R.id.listView1);
        // The menu's items are maps whose "Name" holds the label and count, so one read notice
        // takes the count from 2 to 1.
        assertTrue(OldApp.await(() -> "我的通知     (1)".equals(((Map) menu.getAdapter().getItem(5)).get("Name"))));
    }

    @Test
    public void myCentreCountsTheUnreadNotices() {
        Activity centre = Robolectric.buildActivity(WodezhongxinActivity.class).setup().get();
        ListView menu = centre.findViewById(R.id.listView1);
        // The count appears asynchronously; 2 is every seeded notice with none read.
        assertTrue(OldApp.await(() -> "我的通知     (2)".equals(((Map) menu.getAdapter().getItem(5)).get("Name"))));
    }

    @Test
    public void aNoticesFileOfAnotherKindOfObjectCountsNoNoticeRead() throws Exception {
        DBHelper1 stored = new DBHelper1();
        // The stored list holds a BigDecimal instead of notices, so nothing in it can match a
        // notice.
        stored.setList(new ArrayList<>(List.of(new BigDecimal("1"))));
        // The object is written to yayaObject.push in external storage, where the centre reads it
        // back as it counts.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                new File(android.os.Environment.getExternalStorageDirectory(), "yayaObject.push")))) {
            out.writeObject(stored);
        }
        ListView menu = Robolectric.buildActivity(WodezhongxinActivity.class).setup().get().findViewById(R.id.listView1);
        // The count stays at 2, so a file holding the wrong kind of object marks no notice as
        // read.
        assertTrue(OldApp.await(() -> "我的通知     (2)".equals(((Map) menu.getAdapter().getItem(5)).get("Name"))));
    }

    @Test
    public void myProfileOfASessionTheServerNoLongerKnowsLeadsToTheLogin() {
        // With no doctor kept in memory, tapping the profile asks the server with the stored
        // session.
        MyApplication.getInstance().setDoctor(null);
        // A session id the backend never issued stands for a session that has expired.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putString("sessId", "expired").commit();
        ListView menu = Robolectric.buildActivity(WodezhongxinActivity.class).setup().get().findViewById(R.id.listView1);
        menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
        assertEquals("登录超时！\n为了您的资料安全，请重新登录。", OldApp.dialogMessage());
        // The dialog's negative button leads on to the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(com.zenvito.zy.function.login.LoginActivity.class.getName(), OldApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void myProfileWithTheServerOutOfReachSaysSo() {
        MyApplication.getInstance().setDoctor(null);
        ListView menu = Robolectric.buildActivity(WodezhongxinActivity.class).setup().get().findViewById(R.id.listView1);
        // Port 1 on the proxy leaves the request unable to reach the server, so the profile
        // reports a network fault.
        System.setProperty("http.proxyPort", "1"); // the server out of reach
        try {
            menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
            assertTrue(OldApp.await(() -> "网络故障！".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // The backend is restarted in finally so later tests reach it again even if the
            // assertion fails.
            Backend.start();
        }
    }

    @Test
    public void myProfileShowsTheDoctorFetchedForIt() throws Exception {
        // The doctor is cleared so the profile fills in from the server instead of from memory.
        MyApplication.getInstance().setDoctor(null);
        Activity centre = Robolectric.buildActivity(WodezhongxinActivity.class).setup().get();
        Activity profile = OldApp.open(OldApp.tapRow((ListView) centre.findViewById(R.id.listView1), 3));
        TextView name = profile.findViewById(R.id.loadtruename);
        // The other fields are read without polling once the name has arrived, since they come
        // from the same fetch.
        assertTrue(OldApp.await(() -> "张医生".equals(name.getText().toString())));

        assertEquals("主治医师", ((TextView) profile.findViewById(R.id.loadzhiwei)).getText().toString());
        assertEquals("医生", ((TextView) profile.findViewById(R.id.loadzhiwu)).getText().toString());
        assertEquals("13800000001", ((TextView) profile.findViewById(R.id.loadphone)).getText().toString());

        // in edit mode the department is picked from the server's list
        profile.findViewById(R.id.imageButton_edit).performClick();
        profile.findViewById(R.id.loadkeshi).performClick();
        // Item 1 is the second department in the server's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("神经内科", ((TextView) profile.findViewById(R.id.loadkeshi)).getText().toString());

        // 升级购买 leads to the ways of getting an activation code, its picture to the store page
        profile.findViewById(R.id.shengjigoumai).performClick();
        Activity codes = OldApp.open(OldApp.nextStarted());
        codes.findViewById(R.id.imageView2).performClick();
        // The picture opens a page whose bundle "data" carries the store URL under "Contenturl".
        assertEquals("http://store.example/item.htm?id=10000001",
                OldApp.nextStarted().getBundleExtra("data").getString("Contenturl"));

        // 激活验证: a code is checked by the server, which refuses it (the licence stays in force)
        profile.findViewById(R.id.jihuoyanzheng).performClick();
        Activity activation = OldApp.open(OldApp.nextStarted());
        ((android.widget.EditText) activation.findViewById(R.id.editText1)).setText("ABCD-1234");
        activation.findViewById(R.id.button1).performClick();
        // The toast comes from the server's reply, so the test polls for it.
        assertTrue(OldApp.await(() -> "激活码无效".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aDepartmentWhoseNameHoldsAnAmpersandIsOfferedWhole() throws Exception {
        // The new department is stored after the seeded ones, so in the dialog it is item 2.
        Backend.store().insert("departments", new java.util.LinkedHashMap<>(Map.of("name", "耳鼻喉&头颈外科")));
        MyApplication.getInstance().setDoctor(null);
        Activity profile = OldApp.open(OldApp.tapRow((ListView) Robolectric.buildActivity(WodezhongxinActivity.class).setup().get().findViewById(R.id.listView1), 3));
        assertTrue(OldApp.await(() -> "张医生".equals(((TextView) profile.findViewById(R.id.loadtruename)).getText().toString())));
        profile.findViewById(R.id.imageButton_edit).performClick();
        profile.findViewById(R.id.loadkeshi).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The whole name shows, ampersand included, not split at the "&".
        assertEquals("耳鼻喉&头颈外科", ((TextView) profile.findViewById(R.id.loadkeshi)).getText().toString());
    }

    @Test
    public void myProfileConfirmedIsWhatItShowsWhenFetchedAgain() throws Exception {
        MyApplication.getInstance().setDoctor(null);
        ListView menu = Robolectric.buildActivity(WodezhongxinActivity.class).setup().get().findViewById(R.id.listView1);
        Activity profile = OldApp.open(OldApp.tapRow(menu, 3));
        assertTrue(OldApp.await(() -> "张医生".equals(((TextView) profile.findViewById(R.id.loadtruename)).getText().toString())));
        ((EditText) profile.findViewById(R.id.uptruename)).setText("张医师");
        ((EditText) profile.findViewById(R.id.upemail)).setText("zhang@clinic.example");
        // Confirming saves the edits and fills the display fields, leaving the licence as it was.
        profile.findViewById(R.id.imageButton_ok).performClick();
        assertEquals("zhang@clinic.example", ((TextView) profile.findViewById(R.id.loademail)).getText().toString());
        assertEquals("110440000000001", ((TextView) profile.findViewById(R.id.loadDLicense)).getText().toString());

        // The doctor is not cleared here, so this screen shows the confirmed copy kept in memory.
        Activity kept = OldApp.open(OldApp.tapRow(menu, 3)); // from the doctor kept in memory
        assertEquals("张医师", ((TextView) kept.findViewById(R.id.loadtruename)).getText().toString());
        assertEquals("110440000000001", ((TextView) kept.findViewById(R.id.loadDLicense)).getText().toString());

        MyApplication.getInstance().setDoctor(null); // fetched again from the server
        Activity again = OldApp.open(OldApp.tapRow(menu, 3));
        TextView email = again.findViewById(R.id.loademail);
        // The e-mail comes back from the server, proving the confirmed edits were stored there.
        assertTrue(OldApp.await(() -> "zhang@clinic.example".equals(email.getText().toString())));
        assertEquals("13800000001", ((TextView) again.findViewById(R.id.loadphone)).getText().toString()); // the phone, not sent, kept
        assertEquals("110440000000001", ((TextView) again.findViewById(R.id.loadDLicense)).getText().toString());
    }

    @Test
    public void anAvatarTheServerCannotTakeSaysSo() throws Exception {
        MyApplication.getInstance().setDoctor(null);
        Activity centre = Robolectric.buildActivity(WodezhongxinActivity.class).setup().get();
        // The profile is built through a controller so backFrom can drive its lifecycle around
        // each returned result.
        ActivityController<MyCenterActivity> profile = Robolectric.buildActivity(MyCenterActivity.class,
                OldApp.tapRow((ListView) centre.findViewById(R.id.listView1), 3)).setup();
        TextView name = profile.get().findViewById(R.id.loadtruename);
        assertTrue(OldApp.await(() -> "张医生".equals(name.getText().toString())));
        profile.get().findViewById(R.id.touxiang).performClick();
        // Item 1 of the avatar dialog takes a photo, starting the camera for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 拍照
        OldApp.nextStarted(); // the camera
        // The camera returns no data; the profile then starts the cropper, the intent taken next.
        backFrom(profile, null);
        OldApp.nextStarted(); // the cropper
        System.setProperty("http.proxyPort", "1"); // the server out of reach
        try {
            // The cropper hands back a 100 × 100 bitmap under "data", which the profile sends
            // while the server is out of reach.
            backFrom(profile, new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
            assertTrue(OldApp.await(() -> "网络故障！".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            Backend.start();
        }
    }

    /** The screen back from an app it started for a result, as a phone stops it meanwhile. */
    private static void backFrom(ActivityController<MyCenterActivity> screen, Intent data) {
        // The screen is paused, stopped and restarted before the result arrives, as when another
        // app covers it.
        screen.pause().stop().restart();
        // The result goes to the intent the screen last started for a result, with RESULT_OK and
        // the given data, which may be null.
        shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        // Resuming after the result keeps the order a phone uses, so the screen handles the result
        // before it resumes.
        screen.resume();
    }
}
