/*
 * Exercises the invitation screen Yaoqingzhuce_Activity: the user fills in a name, a phone number
 * and a hospital, and confirming either stores a row in the invitations table, raises the
 * inviter's yxcount and starts an SMS intent, or shows a toast and stores nothing. setUp signs in
 * user 13800000001 and sets a device ID before each test, and every test launches the screen with
 * a "data" Bundle extra. Other tests cover input rules and pickers: a letter kept out of the phone
 * box, the contacts picker with its runtime permission request and a rotation in the middle of it,
 * the region and level wheels that show only on tap, and the hospital list they filter. A profile
 * with yxcount 5, or with no profile at all, is refused.
 */
package com.zenvito.yaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.zenvito.OldApp;
import com.zenvito.contacts.ContactsActivity;
import com.zhuanyeban.yaya.R;

import java.util.Map;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Inviting a doctor: the server hands out an activation code sent by SMS, until the invitations run out. */
@RunWith(RobolectricTestRunner.class)
public class Yaoqingzhuce_ActivityTest {
    @Before
    public void setUp() {
        OldApp.startBackend();
        OldApp.signIn("13800000001");
        Context app = RuntimeEnvironment.getApplication();
        // The screen runs on the telephony service, so the shadow is given a fixed device ID to
        // return for each test.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    /**
     * Fills in and confirms one invitation the way a user types it, and returns the screen so
     * callers can read its labels afterwards.
     */
    private Activity invite(String name, String phone) {
        // The Bundle passes empty name and phone values, so the boxes start blank before the test
        // types into them.
        Bundle data = new Bundle();
        data.putString("name", "");
        data.putString("phone", "");
        Activity screen = Robolectric.buildActivity(Yaoqingzhuce_Activity.class, new Intent().putExtra("data", data))
                .setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText(name);
        OldApp.pressKeyboardEnter(screen.findViewById(R.id.username)); // on to the next box, adding nothing to the name
        ((EditText) screen.findViewById(R.id.phonenumber)).setText(phone);
        ((EditText) screen.findViewById(R.id.editText1)).setText("广州市第二人民医院");
        // Enter on the hospital box ends its editing before confirm is pressed.
        OldApp.pressKeyboardEnter(screen.findViewById(R.id.editText1));
        screen.findViewById(R.id.confirm).performClick();
        return screen;
    }

    /** On a small phone held sideways (480 × 320 dp): 邀请 and 通讯录, under the boxes, can be scrolled to and tapped. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public void onASmallPhoneHeldSidewaysInviteAndContactsCanBeReached() {
        Activity screen = Robolectric.buildActivity(Yaoqingzhuce_Activity.class, new Intent().putExtra("data", new Bundle())).setup().get();
        // Both buttons are checked against the username box's height, so a button shrunk at the
        // foot fails as well as one that is off screen.
        for (int button : new int[] {R.id.confirm, R.id.tongxunlu}) {
            android.view.View shown = screen.findViewById(button);
            assertTrue(com.jalvonex.yaya.Yaya.scrolledOnScreen(shown) && shown.getHeight() >= screen.findViewById(R.id.username).getHeight()); // 0 high at the foot, before
        }
    }

    @Test
    public void inviteSendsTheActivationCodeBySms() {
        invite("王医生", "13900000000");

        // The SMS intent is the screen's response to a stored invitation, so it is read before the
        // store row is looked up.
        Intent sms = OldApp.nextStarted();
        Map<String, Object> invitation = Backend.store().find("invitations", "mobile", "13900000000");
        assertEquals("smsto:13900000000", sms.getData().toString());
        // The body must carry the invitee's name with the server's activation code jhm in
        // brackets, e.g. "王医生(" then the code then ")".
        assertTrue(sms.getStringExtra("sms_body").contains("王医生(" + invitation.get("jhm") + ")")); // the name and code the friend types
        assertEquals("广州市第二人民医院", invitation.get("hospital"));
        // String.valueOf lets the check pass whether the store keeps yxcount as a number or a
        // string; after one invitation it must read 2.
        assertEquals("2", String.valueOf(Backend.store().find("profiles", "id", 1).get("yxcount")));
    }

    @Test
    public void aLetterTypedIntoThePhoneNumberIsNotTakenNorSent() {
        Activity screen = Robolectric.buildActivity(Yaoqingzhuce_Activity.class,
                new Intent().putExtra("data", new Bundle())).setup().get();
        EditText phone = screen.findViewById(R.id.phonenumber);
        // The virtual keyboard map turns the string into the key-down and key-up events a real
        // keyboard sends, so the box's input filtering is exercised, unlike with setText.
        for (android.view.KeyEvent key : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD)
                .getEvents("1390000o009".toCharArray())) { // an o for a 0
            phone.dispatchKeyEvent(key);
        }
        // Of the 11 characters typed, the o is dropped, leaving the 10 digits 1390000009.
        assertEquals("1390000009", phone.getText().toString());
        ((EditText) screen.findViewById(R.id.username)).setText("王医生");
        ((EditText) screen.findViewById(R.id.editText1)).setText("广州市第二人民医院");
        screen.findViewById(R.id.confirm).performClick();
        // Ten digits fail the 11-digit rule on confirm, so the toast asks for a full number and no
        // invitation is stored.
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Backend.store().find("invitations", "name", "王医生"));
    }

    @Test
    public void aContactPickedFromThePhoneOnceTheUserLetsItFillsInTheInvitation() {
        // The content resolver answers the phone-contacts URI with this cursor, so the picker
        // reads exactly one contact.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new BaseCursor() {
                    private int row = -1; // the phone's one contact: 王医生, his number kept as the phone's contacts write it

                    @Override
                    public boolean moveToNext() {
                        // row goes from -1 to 0 on the first call, which returns true, and to 1 on
                        // the next, which returns false, so the cursor has one row.
                        return ++row == 0;
                    }

                    @Override
                    public String getString(int column) {
                        // Column 0 is the name; every other column returns the spaced number.
                        return column == 0 ? "王医生" : "139 0000 0000";
                    }

                    @Override
                    public void close() {
                    }
                });
        Bundle data = new Bundle();
        data.putString("name", "");
        data.putString("phone", "");
        Activity screen = Robolectric.buildActivity(Yaoqingzhuce_Activity.class, new Intent().putExtra("data", data)).setup().get();
        screen.findViewById(R.id.tongxunlu).performClick(); // 通讯录
        // The intent is kept so the picker's result can later be delivered back against it.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        Activity phoneContacts = Robolectric.buildActivity(ContactsActivity.class, opened).setup().get();
        // On open the picker must ask for READ_CONTACTS before it lists anything.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(phoneContacts).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS); // the user lets it read them
        // Granting the permission in the shadow alone is not enough; the result callback is
        // delivered by hand with request code 0.
        phoneContacts.onRequestPermissionsResult(0, new String[] {Manifest.permission.READ_CONTACTS},
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        // The list is the first child of the content view, and with permission granted it must be
        // a ListView.
        ListView rows = (ListView) ((ViewGroup) phoneContacts.findViewById(android.R.id.content)).getChildAt(0);
        // The row's view comes from the adapter because no layout pass has attached one.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // The picker's result code and intent are handed back to the inviting screen as if it had
        // returned.
        shadowOf(screen).receiveResult(opened, shadowOf(phoneContacts).getResultCode(), shadowOf(phoneContacts).getResultIntent());
        assertEquals("王医生", ((EditText) screen.findViewById(R.id.username)).getText().toString());
        // The spaces in "139 0000 0000" are removed, giving the 11 digits 13900000000.
        assertEquals("13900000000", ((EditText) screen.findViewById(R.id.phonenumber)).getText().toString());
    }

    @Test
    public void theContactsAllowedAfterThePhoneTurnedUnderTheQuestionAreListed() {
        Activity screen = Robolectric.buildActivity(Yaoqingzhuce_Activity.class, new Intent().putExtra("data", new Bundle())).setup().get();
        screen.findViewById(R.id.tongxunlu).performClick(); // 通讯录
        org.robolectric.android.controller.ActivityController<ContactsActivity> phoneContacts =
                Robolectric.buildActivity(ContactsActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        // The request code is kept because the result must be delivered with the same code the
        // picker asked with.
        int asked = shadowOf(phoneContacts.get()).getLastRequestedPermission().requestCode;
        phoneContacts.recreate(); // the phone turned while the system asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS); // the user lets it read them
        // After recreate, get() returns the new instance, so the result reaches an activity that
        // never made the request itself.
        phoneContacts.get().onRequestPermissionsResult(asked, new String[] {Manifest.permission.READ_CONTACTS},
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});

        // The recreated picker must stay open and show the list rather than finish.
        assertFalse(phoneContacts.get().isFinishing());
        assertTrue(((ViewGroup) phoneContacts.get().findViewById(android.R.id.content)).getChildAt(0) instanceof ListView);
    }

    @Test
    public void noInvitationsLeftIsRefused() {
        // A yxcount of 5 means the invitations have run out, so the next invite is refused.
        Backend.store().update("profiles", 1, Map.of("yxcount", 5));

        invite("王医生", "13900000000");

        assertEquals("您邀请的好友已达上限！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Backend.store().find("invitations", "mobile", "13900000000"));
    }

    @Test
    public void aDoctorWithoutAProfileYetHasNoInvitations() {
        Backend.store().delete("profiles", 2); // 李医生 as the newer version's sign-up leaves an account: no doctor profile yet
        // The second user has to be signed in after the deletion, so that the session belongs to
        // an account with no profile.
        OldApp.signIn("13800000002");

        Activity screen = invite("王医生", "13900000000");

        // A missing profile counts as no invitations left: the label shows 0 and the invite is
        // refused like a full one.
        assertEquals("您还可以邀请0位医生朋友", ((TextView) screen.findViewById(R.id.jilu)).getText().toString());
        assertEquals("您邀请的好友已达上限！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Backend.store().find("invitations", "mobile", "13900000000"));
    }

    @Test
    public void eachWheelShowsOnlyWhenItsFieldIsTapped() {
        Activity screen = Robolectric.buildActivity(Yaoqingzhuce_Activity.class,
                new Intent().putExtra("data", new Bundle())).setup().get();
        // Neither wheel may show before its field is tapped.
        assertFalse(screen.findViewById(R.id.country).isShown() || screen.findViewById(R.id.jibie).isShown());
        screen.findViewById(R.id.EditText01).performClick(); // 地区
        // Tapping the region field shows the city wheel only; the level wheel stays hidden.
        assertTrue(screen.findViewById(R.id.city).isShown());
        assertFalse(screen.findViewById(R.id.jibie).isShown());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the wheels' rows measured as a phone does
    public void aCityIsPickedOnItsWheelBesideTheProvinces() {
        Activity screen = Robolectric.buildActivity(Yaoqingzhuce_Activity.class,
                new Intent().putExtra("data", new Bundle())).setup().get();
        screen.findViewById(R.id.EditText01).performClick(); // 地区
        // Idling the main looper runs the layout work queued by the tap, so the wheel has a size
        // before it is measured.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.view.View cities = screen.findViewById(R.id.city);
        android.graphics.Rect seen = new android.graphics.Rect();
        // The visible rectangle must cover the wheel's full nonzero height, so a wheel partly
        // clipped or drawn at zero height fails.
        assertTrue(cities.getGlobalVisibleRect(seen) && seen.height() == cities.getHeight() && seen.height() > 0); // off the screen, before
        float x = seen.exactCenterX();
        // The middle row of seven has its centre at 3.5/7 of the height, so 4.5/7 is the centre of
        // the row below it; for a wheel 700 pixels high, y = top + 450.
        float y = seen.top + seen.height() * 4.5f / 7; // the row under 广州, the city in the middle of its seven
        long at = android.os.SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, make a tap rather than a drag.
        screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(at, at, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Tapping the row below 广州 selects 深圳, and the field shows province and city separated by
        // three spaces.
        assertEquals("广东   深圳", ((TextView) screen.findViewById(R.id.EditText01)).getText().toString());
    }

    @Test
    public void theHospitalsOfTheRegionAndLevelPickedOnTheWheelsAreOffered() {
        Activity screen = Robolectric.buildActivity(Yaoqingzhuce_Activity.class,
                new Intent().putExtra("data", new Bundle())).setup().get();
        screen.findViewById(R.id.EditText01).performClick();
        // Opening the region wheel alone fills the field with its first choice, 广东 广州.
        assertEquals("广东   广州", ((TextView) screen.findViewById(R.id.EditText01)).getText().toString());
        screen.findViewById(R.id.EditText02).performClick();
        ((WheelView) screen.findViewById(R.id.jibie)).setCurrentItem(0);
        assertEquals("三级", ((TextView) screen.findViewById(R.id.EditText02)).getText().toString());

        // The box with id password opens the hospital list for the chosen region and level.
        screen.findViewById(R.id.password).performClick();

        CharSequence[] hospitals = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        // For 广东 广州 at 三级 the list holds one hospital.
        assertEquals(1, hospitals.length);
        assertEquals("广州市第一人民医院", hospitals[0].toString());
    }

    @Test
    public void theHospitalPickedFromTheListIsSentWhole() throws Exception {
        Activity screen = Robolectric.buildActivity(Yaoqingzhuce_Activity.class,
                new Intent().putExtra("data", new Bundle())).setup().get();
        screen.findViewById(R.id.password).performClick();
        // The item click picks the list's first hospital without a row view, since the dialog has
        // had no layout pass.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ((EditText) screen.findViewById(R.id.username)).setText("王医生");
        ((EditText) screen.findViewById(R.id.phonenumber)).setText("13900000000");
        screen.findViewById(R.id.confirm).performClick();

        Map<String, Object> sent = Backend.store().find("invitations", "mobile", "13900000000");
        // The stored hospital must be the full name picked from the list.
        assertEquals("广州市第二人民医院", sent.get("hospital"));
        assertEquals("王医生", sent.get("name"));
    }
}
