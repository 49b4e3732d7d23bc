/*
 * Drives the personal-centre screens end to end under Robolectric against an in-process backend,
 * checking both what the screens show (texts, toasts, dialogs, started intents) and what lands in
 * Backend.store(). setUp starts the backend and signs in one account before each test, and screens
 * are reached through the hub with ZyApp helpers. Work that finishes later is waited for with
 * OldApp.await on a condition, and its boolean result is asserted so a timeout fails the test.
 * Screens started by a tap are taken with OldApp.nextStarted and brought up with OldApp.open.
 * Results from child screens are handed back by hand with receiveResult.
 */
package com.zenvito.zy.function.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.demo.home.Ysjy_detail_Activity;
import com.jalvonex.yaya.module.main.fragment.me.persion.CropImageActivity;
import com.jalvonex.yaya.module.main.fragment.me.persion.PersionInfoActivity;
import com.zenvito.OldApp;
import com.zenvito.yaya.BlfyActivity;
import com.zenvito.yaya.Download_newapk_Activity;
import com.zenvito.zy.ZyApp;
import com.zenvito.zy.function.forum.test.Activity_PostDiscuss;
import com.zhuanyeban.yaya.R;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal centre: profile, collected posts, password, about with its update hint. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    /**
     * Runs before every test, backend first and then the sign-in by phone number. The store
     * lookups on id 1 in the tests below assume this account's users and profiles rows carry that
     * id.
     */
    @Before
    public void setUp() {
        OldApp.startBackend();
        ZyApp.signIn("13800000001");
    }

    /** 我的资料 once loaded (the profile, then the departments offered; a load left running would end in a later test). */
    private static MyDataActivity profile() throws Exception {
        // The cast assumes the hub's 我的资料 entry opens a MyDataActivity and would throw
        // ClassCastException otherwise.
        MyDataActivity profile = (MyDataActivity) ZyApp.fromHub("我的资料");
        // Waits for more than one department rather than a non-empty list, and asserts the result
        // so a load that never finishes fails here.
        assertTrue(OldApp.await(() -> profile.departments.size() > 1));
        return profile;
    }

    @Test
    public void theProfileScrolledDownIsStillThereAfterATurnOfThePhone() throws Exception {
        // Built with an ActivityController instead of the hub helper because the test needs
        // recreate() on it later.
        org.robolectric.android.controller.ActivityController<MyDataActivity> profile =
                Robolectric.buildActivity(MyDataActivity.class, ZyApp.tapHub("我的资料")).setup();
        assertTrue(OldApp.await(() -> profile.get().departments.size() > 1));
        // Starts at the phone field and climbs parents to its enclosing ScrollView, assuming one
        // exists; without one the cast of a non-View parent would throw.
        android.view.View form = profile.get().findViewById(R.id.mydata_redact_phone_number_edit);
        while (!(form instanceof android.widget.ScrollView)) {
            form = (android.view.View) form.getParent();
        }
        form.scrollTo(0, 200); // down to the phone number
        assertEquals(200, form.getScrollY());
        // recreate() destroys and rebuilds the activity as a configuration change does, so the
        // form must be looked up again and the departments awaited once more.
        profile.recreate(); // the phone turned
        assertTrue(OldApp.await(() -> profile.get().departments.size() > 1));
        form = profile.get().findViewById(R.id.mydata_redact_phone_number_edit);
        while (!(form instanceof android.widget.ScrollView)) {
            form = (android.view.View) form.getParent();
        }
        // The rebuilt form must come back at the same 200 px offset, not at 0.
        assertEquals(200, form.getScrollY()); // at the top, before
    }

    @Test
    public void aCityDraggedToOnTheWheelShowsInThePickersTitle() throws Exception {
        MyDataActivity profile = profile();
        profile.findViewById(R.id.mydata_redact_city).performClick(); // 所在地
        // The city picker is shown in a popup window, so its views are reached through the latest
        // popup's content view, not the activity.
        android.view.View picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        kankan.wheel.widget.WheelView cities = picker.findViewById(R.id.city);
        // After the drag the wheels may rest anywhere, so the expected title is derived from their
        // positions: province 0 with city 2 would give provinces[0] + "-" + cities[0][2].
        com.jalvonex.yaya.Yaya.drag(cities, 110, 10); // a finger drags the cities up
        int province = ((kankan.wheel.widget.WheelView) picker.findViewById(R.id.country)).getCurrentItem();
        assertEquals(com.zenvito.utils.CityData.provinces[province] + "-" + com.zenvito.utils.CityData.cities[province][cities.getCurrentItem()],
                ((TextView) picker.findViewById(R.id.tv_cityName)).getText().toString()); // cityhere, before
    }

    @Test
    public void theProfileIsSavedWithItsChanges() throws Exception {
        // The hospital text is read first to prove the stored profile was loaded into the form
        // before anything is edited.
        MyDataActivity profile = profile();
        assertEquals("广州市第一人民医院", ((TextView) profile.findViewById(R.id.mydata_redact_hospital_text)).getText().toString()); // as stored
        ((EditText) profile.findViewById(R.id.mydata_redact_job_title_edit)).setText("副主任医师");
        ((EditText) profile.findViewById(R.id.mydata_redact_phone_number_edit)).setText("13900000009");
        profile.findViewById(R.id.mydata_redact_department).performClick();
        // Each choice dialog is answered by position with performItemClick(view, position, id);
        // the trailing comments name the entry expected at that position.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1); // 神经内科
        profile.findViewById(R.id.mydata_redact_gender).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1); // 女
        profile.findViewById(R.id.mydata_redact_degrees).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2); // 本科
        profile.findViewById(R.id.mydata_redact_city).performClick();
        // Confirms the city picker with tv_ok without touching the wheels, so the saved place is
        // whatever the wheels rest on.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        profile.findViewById(R.id.mydata_redact_decision).performClick();

        // Only the position field is awaited. The users and profiles reads that follow are not, so
        // they rely on every field being written by the time position shows up.
        assertTrue(OldApp.await(() -> "副主任医师".equals(Backend.store().find("profiles", "id", 1).get("position"))));
        assertEquals("13900000009", Backend.store().find("users", "id", 1).get("mobile"));
        Map<String, Object> saved = Backend.store().find("profiles", "id", 1);
        // Three fields are joined with spaces into one string, so a single assertion covers
        // department, gender and degree.
        assertEquals("神经内科 女 本科", saved.get("department") + " " + saved.get("gender") + " " + saved.get("degree"));
        assertEquals(((TextView) profile.findViewById(R.id.mydata_redact_city_text)).getText().toString(), saved.get("province") + "-" + saved.get("city"));
        // Saving the unturned picker stores the wheels' place, 北京, rather than the place loaded
        // with the profile.
        assertEquals("北京", saved.get("province")); // the wheels' place, not the one loaded (广东-广州)
    }

    @Test
    public void anotherAccountsPhoneOrEMailIsRefused() throws Exception {
        // Uses the phone number of the second seeded account so the server's uniqueness check
        // answers.
        MyDataActivity profile = profile();
        ((EditText) profile.findViewById(R.id.mydata_redact_phone_number_edit)).setText("13800000002"); // 李医生's
        profile.findViewById(R.id.mydata_redact_decision).performClick();
        assertTrue(OldApp.await(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) profile.findViewById(R.id.mydata_redact_phone_number_edit)).setText("13800000001");
        ((EditText) profile.findViewById(R.id.mydata_redact_email_edit)).setText("li@hospital.example");
        // The phone is restored to the account's own number first, so this second refusal can only
        // come from the e-mail check.
        profile.findViewById(R.id.mydata_redact_decision).performClick();
        assertTrue(OldApp.await(() -> "该邮箱已绑定其他账号".equals(ShadowToast.getTextOfLatestToast())));
        // Neither refused save may touch the users row: mobile and e-mail are joined and compared
        // with the seeded values.
        assertEquals("13800000001 zhang@hospital.example", Backend.store().find("users", "id", 1).get("mobile") + " "
                + Backend.store().find("users", "id", 1).get("email"));
    }

    @Test
    public void aDoctorWithoutAProfileYetSeesTheAccountsNameAndPhone() throws Exception {
        // Deleting profile row 2 leaves that account with a users row but no profile, and the
        // sign-in below switches to it.
        Backend.store().delete("profiles", 2); // 李医生 as the newer version's sign-up leaves an account: no doctor profile yet
        ZyApp.signIn("13800000002");
        MyDataActivity profile = profile();
        TextView name = profile.findViewById(R.id.mydata_redact_name_text);
        assertTrue(OldApp.await(() -> "李医生".equals(name.getText().toString())));
        assertEquals("13800000002", ((EditText) profile.findViewById(R.id.mydata_redact_phone_number_edit)).getText().toString());
        assertEquals("", ((TextView) profile.findViewById(R.id.mydata_redact_hospital_text)).getText().toString());
        // A null latest toast means no toast at all was raised while the screen loaded, so the
        // missing profile is not reported as a network fault.
        assertEquals(null, ShadowToast.getTextOfLatestToast()); // no 网络故障！
    }

    @Test
    public void aLetterTypedIntoThePhoneNumberIsNotTakenNorSaved() throws Exception {
        MyDataActivity profile = profile();
        EditText phone = profile.findViewById(R.id.mydata_redact_phone_number_edit);
        // Tapping the row hands focus to the phone box so the key events below reach it.
        profile.findViewById(R.id.mydata_redact_phone_number).performClick(); // the row tapped: the box takes the keys
        phone.setText("");
        // The virtual keyboard's character map turns each character into key events. The letter o
        // is dropped by the box, leaving ten digits: 1390000009.
        for (android.view.KeyEvent key : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD)
                .getEvents("1390000o009".toCharArray())) { // an o for a 0
            phone.dispatchKeyEvent(key);
        }
        assertEquals("1390000009", phone.getText().toString());
        profile.findViewById(R.id.mydata_redact_decision).performClick();
        // Ten digits fail the eleven-digit check before any request, so the toast is read without
        // waiting and the stored mobile stays as seeded.
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", Backend.store().find("users", "id", 1).get("mobile"));
    }

    @Test
    public void theProfileOutOfReachSaysSoAndLoadsOnceTheServerAnswers() throws Exception {
        // The hub intent is taken before the server is made unreachable; only the profile screen's
        // own load meets the failure.
        android.content.Intent open = ZyApp.tapHub("我的资料");
        // Setting the HTTP proxy port to 1 is what makes the profile screen's requests fail in
        // this test.
        System.setProperty("http.proxyPort", "1"); // the server out of reach
        try {
            MyDataActivity profile = (MyDataActivity) OldApp.open(open);
            assertTrue(OldApp.await(() -> "网络故障！".equals(ShadowToast.getTextOfLatestToast())));
            // After the fault toast the screen finishes itself.
            assertTrue(profile.isFinishing()); // the screen's own way out, the hub under it
        } finally {
            // In finally, so later steps and tests get a running backend even when an assertion
            // above fails.
            Backend.start();
        }
        // A fresh profile() load now shows the stored hospital, proving the failure left nothing
        // behind.
        assertEquals("广州市第一人民医院", ((TextView) profile().findViewById(R.id.mydata_redact_hospital_text)).getText().toString());
    }

    @Test
    public void aCollectedPostDeletedSinceLeavesTheListWhenTapped() throws Exception {
        // Adds a second collection mark (kind sc) for post 1 by user 1, so the collected list
        // holds two rows.
        Backend.store().insert("postMarks", new LinkedHashMap<>(Map.of("postId", "1", "userId", "1", "kind", "sc", "time", "2015-09-03 10:00:00")));
        ZyApp.fromHub("我的收藏").findViewById(R.id.my_collection_posting).performClick();
        Activity collected = OldApp.open(OldApp.nextStarted());
        assertTrue(ZyApp.shows(collected, "心衰患者利尿剂的用法")); // the second row, under 儿科发热的处理经验
        // The post row is deleted after the list has loaded, so the list still shows it when it is
        // tapped.
        Backend.store().delete("posts", 1); // by its author
        ListView list = (ListView) collected.findViewById(R.id.myxlistview_xlistview);
        // Position 2 is the second row, because position 0 of the wrapping adapter is the header.
        list.performItemClick(null, 2, 2);
        assertTrue(OldApp.await(() -> "帖子已经不存在！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, rows(list));
        // getView(1) is the first data row after the header, the one expected to remain.
        assertTrue(OldApp.await(() -> "儿科发热的处理经验".contentEquals(((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.item_postlist_listview_text_article_title)).getText()))); // the row left
    }

    @Test
    public void aCollectedPostIsCountedListedAndOpened() throws Exception {
        Activity collections = ZyApp.fromHub("我的收藏");
        TextView posts = (TextView) collections.findViewById(R.id.my_collection_posting_text_num);
        assertTrue(OldApp.await(() -> "1".contentEquals(posts.getText())));
        collections.findViewById(R.id.my_collection_posting).performClick();
        Activity collected = OldApp.open(OldApp.nextStarted());
        assertTrue(ZyApp.shows(collected, "儿科发热的处理经验"));
        ListView list = (ListView) collected.findViewById(R.id.myxlistview_xlistview);
        // tapRow returns the intent the row's tap started; the same intent is reused below both to
        // open the post and as the request passed to receiveResult.
        Intent post = OldApp.tapRow(list, 1);
        assertEquals(Activity_PostDiscuss.class.getName(), post.getComponent().getClassName());

        Activity liked = OldApp.open(post); // liked on its page: its row shows the like on the way back
        liked.findViewById(R.id.activity_post_discuss_image_praise).performClick();
        // Two dz marks are expected: one already in the seed data and the one this tap adds.
        assertTrue(OldApp.await(() -> Backend.store().findAll("postMarks", "kind", "dz").size() == 2)); // the seed's and mine
        liked.onBackPressed();
        // The liked page's result code and intent are passed to the list screen by hand, since
        // nothing here delivers them.
        Shadows.shadowOf(collected).receiveResult(post, Shadows.shadowOf(liked).getResultCode(), Shadows.shadowOf(liked).getResultIntent());
        assertTrue(OldApp.await(() -> "1".contentEquals(((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.item_postlist_listview_text_praise_count)).getText())));

        Activity opened = OldApp.open(post); // collected no more, from its page
        opened.findViewById(R.id.activity_post_discuss_image_collect).performClick();
        // Un-collecting removes the only sc mark, so the kind sc query comes back empty.
        assertTrue(OldApp.await(() -> Backend.store().findAll("postMarks", "kind", "sc").isEmpty()));
        opened.onBackPressed();
        Shadows.shadowOf(collected).receiveResult(post, Shadows.shadowOf(opened).getResultCode(), Shadows.shadowOf(opened).getResultIntent());
        // With the result handed back, the list drops the post and its wrapped adapter counts zero
        // rows.
        assertTrue(OldApp.await(() -> rows(list) == 0));
    }

    @Test
    public void aFavouriteLeafletAndAdviceAreCountedListedAndOpened() throws Exception {
        // One Bundle with the Subject, Type and Contenturl keys is reused for both advice pages,
        // overwritten between the two.
        Bundle advice = new Bundle(); // as the doctors' advice list hands it on
        advice.putString("Subject", "糖尿病饮食建议");
        advice.putString("Type", "医师建议");
        advice.putString("Contenturl", "http://www.medical-data.example:8999/advice/d1.html");
        Robolectric.buildActivity(Ysjy_detail_Activity.class, new Intent().putExtra("data", advice)).setup().get()
                .findViewById(R.id.btnShouc).performClick();
        advice.putString("Subject", "抗生素用药教育"); // and one from the pharmacists' advice
        advice.putString("Type", "药师建议");
        advice.putString("Contenturl", "http://www.medical-data.example:8999/advice/p1.html");
        Robolectric.buildActivity(Ysjy_detail_Activity.class, new Intent().putExtra("data", advice)).setup().get()
                .findViewById(R.id.btnShouc).performClick();
        // Writes the two aqyy preferences that the leaflet screen reads for the drug's name and
        // id.
        RuntimeEnvironment.getApplication().getSharedPreferences("aqyy", 0).edit() // as the drug catalogue leaves it
                .putString("aqyy_name", "阿莫西林胶囊(Amoxicillin)").putString("aqyy_mid", "MId=1").commit();
        Activity drug = Robolectric.buildActivity(BlfyActivity.class).setup().get();
        drug.findViewById(R.id.button1).performClick();
        // Waits until the leaflet's expandable list has an adapter, after button1 is pressed on
        // that screen.
        assertTrue(OldApp.await(() -> ((ExpandableListView) drug.findViewById(R.id.expandableListView1)).getExpandableListAdapter() != null));

        Activity collections = ZyApp.fromHub("我的收藏");
        // Only the post count is awaited. The three favourite counts are read right after it,
        // without waiting.
        assertTrue(OldApp.await(() -> "1".contentEquals(((TextView) collections.findViewById(R.id.my_collection_posting_text_num)).getText())));
        assertEquals("1", ((TextView) collections.findViewById(R.id.my_collection_med_specification_text_num)).getText().toString());
        assertEquals("1", ((TextView) collections.findViewById(R.id.my_collection_doctor_suggest_text_num)).getText().toString());
        assertEquals("1", ((TextView) collections.findViewById(R.id.my_collection_pharmacist_suggest_text_num)).getText().toString());
        collections.findViewById(R.id.my_collection_doctor_suggest).performClick();
        ListView doctors = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.mygrades_listview);
        assertTrue(ZyApp.shows((Activity) doctors.getContext(), "糖尿病饮食建议")); // the favourite, by its name
        Intent reopened = OldApp.tapRow(doctors, 0);
        assertEquals(Ysjy_detail_Activity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("http://www.medical-data.example:8999/advice/d1.html", reopened.getBundleExtra("data").getString("Contenturl"));
        // Clears the aqyy preferences so the check below can only pass if tapping the leaflet row
        // writes MId=1 back.
        RuntimeEnvironment.getApplication().getSharedPreferences("aqyy", 0).edit().clear().commit();
        collections.findViewById(R.id.my_collection_med_specification).performClick();
        Intent leaflet = OldApp.tapRow((ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.mygrades_listview), 0);
        assertEquals(BlfyActivity.class.getName(), leaflet.getComponent().getClassName());
        // The leaflet row hands the drug to BlfyActivity through the aqyy preferences, not through
        // the intent.
        assertEquals("MId=1", RuntimeEnvironment.getApplication().getSharedPreferences("aqyy", 0).getString("aqyy_mid", ""));
        collections.findViewById(R.id.my_collection_pharmacist_suggest).performClick();
        Intent pharmacist = OldApp.tapRow((ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.mygrades_listview), 0);
        assertEquals("抗生素用药教育", pharmacist.getBundleExtra("data").getString("Subject"));
    }

    @Test
    public void aFavouritesFileHoldingAnUnknownClassIsNeitherCountedNorListed() throws Exception {
        // Each favourite is a HashMap holding a name of the form 外来收藏#type@MId=1 and a
        // java.io.File value, one for each of the three kinds.
        java.util.ArrayList<Object> favourites = new java.util.ArrayList<>(); // as the leaflet and advice pages write them, each with a java.io.File
        for (String type : new String[] {"药品说明书", "医师建议", "药师建议"}) {
            java.util.HashMap<String, Object> favourite = new java.util.HashMap<>(Map.of("name", "外来收藏#" + type + "@MId=1"));
            favourite.put("file", new File("notes.txt"));
            favourites.add(favourite);
        }
        // Saved under the userId stored in the info preferences, or under "0" when none is stored.
        com.zenvito.yaya.FileOperation.saveList(favourites, RuntimeEnvironment.getApplication()
                .getSharedPreferences("info", 0).getString("userId", "0"));
        Activity collections = ZyApp.fromHub("我的收藏");
        // The file's favourite must not be counted: the doctor-advice count reads 0.
        assertEquals("0", ((TextView) collections.findViewById(R.id.my_collection_doctor_suggest_text_num)).getText().toString());
        for (int kind : new int[] {R.id.my_collection_med_specification, R.id.my_collection_doctor_suggest, R.id.my_collection_pharmacist_suggest}) {
            collections.findViewById(kind).performClick();
            Activity list = OldApp.open(OldApp.nextStarted());
            android.view.View rows = list.findViewById(R.id.mygrades_listview), none = list.findViewById(R.id.mygrades_layout_null);
            // Waits until either the list or the empty view is hidden. The next assertion then
            // requires the list to be the hidden one.
            assertTrue(OldApp.await(() -> rows.getVisibility() == android.view.View.GONE || none.getVisibility() == android.view.View.GONE));
            assertEquals(android.view.View.GONE, rows.getVisibility()); // 暂无收藏, not the file's favourite
        }
    }

    @Test
    public void collectedPostsPageOnAfterARefresh() throws Exception {
        // Twenty-four collected posts, each with its own time, give two full pages of ten and a
        // partial third.
        for (int i = 1; i <= 24; i++) {
            String time = String.format("2015-07-%02d 10:00:00", i);
            Object id = Backend.store().insert("posts", new LinkedHashMap<>(Map.of("userId", "2", "userRole", "docuser", "title", "收藏帖" + i,
                    "content", "<p>内容</p>", "publishTime", time, "latestTime", time, "readCount", "0", "images", ""))).get("id");
            Backend.store().insert("postMarks", new LinkedHashMap<>(Map.of("postId", String.valueOf(id), "userId", "1", "kind", "sc", "time", time)));
        }
        ZyApp.fromHub("我的收藏").findViewById(R.id.my_collection_posting).performClick();
        ListView list = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.myxlistview_xlistview);
        // The first load shows one page of ten rows.
        assertTrue(OldApp.await(() -> rows(list) == 10));
        for (int round = 0; round < 2; round++) {
            // The last adapter position is the footer (查看更多); tapping it loads the next page,
            // giving 20 rows.
            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // 查看更多
            assertTrue(OldApp.await(() -> rows(list) == 20));
            // Position 0 is the refresh header, which reloads from the first page, back to 10
            // rows. Running this twice checks that paging starts again after each refresh.
            list.getAdapter().getView(0, null, list).performClick(); // the refresh header
            assertTrue(OldApp.await(() -> rows(list) == 10));
        }
        // Changing the stored session id makes the server refuse the next page request.
        Backend.store().update("users", 1, Map.of("sessId", "elsewhere")); // logged in on another phone: the server refuses the next page
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        assertTrue(OldApp.await(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast())));
        // The refused page leaves the rows already shown in place.
        assertEquals(10, rows(list));
    }

    /**
     * Counts only the wrapped adapter's rows, leaving out header and footer, and gives 0 while no
     * adapter is set yet.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void aPostIsIssuedAfterThePasswordIsChanged() throws Exception {
        ZyApp.fromHub("设置").findViewById(R.id.set_list_modify_password).performClick();
        Activity password = OldApp.open(OldApp.nextStarted());
        ((EditText) password.findViewById(R.id.modify_password_old)).setText("123456");
        ((EditText) password.findViewById(R.id.modify_password_new)).setText("654321");
        ((EditText) password.findViewById(R.id.modify_password_confirm)).setText("654321");
        for (int box : new int[] {R.id.modify_password_old, R.id.modify_password_new, R.id.modify_password_confirm}) {
            // Each of the three boxes must mask its input with a PasswordTransformationMethod.
            assertTrue(((EditText) password.findViewById(box)).getTransformationMethod() instanceof PasswordTransformationMethod); // typed as dots
        }
        password.findViewById(R.id.modify_password_confirm_btn).performClick();
        // The password screen finishes itself once the change succeeds.
        assertTrue(OldApp.await(password::isFinishing)); // changed, and signed in again
        assertEquals("654321", Backend.store().find("users", "id", 1).get("password"));

        // The post is issued after the change, so the session the change leaves must still be
        // accepted by the server.
        Activity issue = ZyApp.fromHub("发帖");
        ((EditText) issue.findViewById(R.id.activity_issue_text_post_title)).setText("改密码后的帖子");
        ((EditText) issue.findViewById(R.id.activity_issue_text_post_content)).append("内容");
        issue.findViewById(R.id.activity_issue_text_issue).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("posts", "title", "改密码后的帖子") != null));
    }

    @Test
    public void theSettingsClearThePictureAndVoiceCaches() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "yaya/img/Meeting/m1.jpg");
        picture.getParentFile().mkdirs();
        // 1536 bytes make the picture cache 1536 / 1024 = 1.5 KB, shown with two decimals as
        // 1.50KB.
        Files.write(picture.toPath(), new byte[1536]);
        File voice = new File(Environment.getExternalStorageDirectory(), "yaya/sound/v1.amr");
        voice.getParentFile().mkdirs();
        // 2048 bytes show as 2.00KB for the voice cache.
        Files.write(voice.toPath(), new byte[2048]);
        ZyApp.fromHub("设置").findViewById(R.id.set_list_clear_cache).performClick();
        Activity cache = OldApp.open(OldApp.nextStarted());
        TextView size = (TextView) cache.findViewById(R.id.clear_cache_picture_size);
        assertEquals("1.50KB", size.getText().toString());
        cache.findViewById(R.id.clear_cache_picture).performClick();
        TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_download_title); // 清理图片缓存？ on a see-through window
        // The dialog's background is taken from the title's parent view, not from the dialog
        // window.
        android.graphics.drawable.Drawable panel = ((android.view.View) ask.getParent()).getBackground();
        // The panel must be an opaque white ColorDrawable and the title text 0xFF222222.
        assertTrue(panel instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) panel).getColor() == 0xFFFFFFFF
                && ask.getCurrentTextColor() == 0xFF222222); // dark words on a white panel, not on the dimmed screen
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_download_confirm).performClick();
        // The file is gone right after the confirm tap, while the size label is awaited.
        assertFalse(picture.exists());
        assertTrue(OldApp.await(() -> "0B".contentEquals(size.getText())));

        TextView voiceSize = (TextView) cache.findViewById(R.id.clear_cache_voice_size);
        assertEquals("2.00KB", voiceSize.getText().toString());
        cache.findViewById(R.id.clear_cache_voice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_download_confirm).performClick();
        assertFalse(voice.exists());
        assertTrue(OldApp.await(() -> "0B".contentEquals(voiceSize.getText())));
    }

    @Test
    public void theAutoDownloadChoiceIsKept() throws Exception {
        ZyApp.fromHub("设置").findViewById(R.id.set_list_auto_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quit_check_app).performClick(); // 从不
        // A freshly opened settings screen shows the choice, so it is read back from storage
        // rather than from the first screen's label.
        assertEquals("从不", ((TextView) ZyApp.fromHub("设置").findViewById(R.id.set_list_auto_download_text)).getText().toString());
    }

    @Test
    public void quittingTheAppFromTheSettingsClosesItsScreens() throws Exception {
        Activity hub = ZyApp.hub();
        Activity settings = ZyApp.fromHub("设置");
        settings.findViewById(R.id.set_list_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quit_check_app).performClick(); // 退出应用
        // Quitting finishes the hub under the settings screen as well as the settings screen
        // itself.
        assertTrue(hub.isFinishing() && settings.isFinishing());
    }

    @Test
    public void aMismatchedOrWrongPasswordChangesNothing() throws Exception {
        Activity settings = ZyApp.fromHub("设置");
        settings.findViewById(R.id.set_list_modify_password).performClick();
        Activity password = OldApp.open(OldApp.nextStarted());
        ((EditText) password.findViewById(R.id.modify_password_old)).setText("123456");
        ((EditText) password.findViewById(R.id.modify_password_new)).setText("654321");
        ((EditText) password.findViewById(R.id.modify_password_confirm)).setText("654320");
        password.findViewById(R.id.modify_password_confirm_btn).performClick();
        // The mismatch is caught on the screen before any request, so the toast is read without
        // waiting.
        assertEquals("确认密码与新密码不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) password.findViewById(R.id.modify_password_old)).setText("111111");
        ((EditText) password.findViewById(R.id.modify_password_confirm)).setText("654321");
        password.findViewById(R.id.modify_password_confirm_btn).performClick();
        assertTrue(OldApp.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()))); // the progress dialog is an AlertDialog too: wait for the reply
        // After the server's refusal the old-password box is emptied.
        assertEquals("", ((EditText) password.findViewById(R.id.modify_password_old)).getText().toString()); // cleared to type again
        // Neither failed attempt changes the stored password.
        assertEquals("123456", Backend.store().find("users", "id", 1).get("password"));
    }

    @Test
    public void aLetterTypedIntoAFullPasswordLeavesTheLettersAfterIt() throws Exception {
        ZyApp.fromHub("设置").findViewById(R.id.set_list_modify_password).performClick();
        EditText box = (EditText) OldApp.open(OldApp.nextStarted()).findViewById(R.id.modify_password_new);
        // Sixteen characters fill the box to its limit.
        box.setText("abcdefghijklmnop"); // 16, the most
        // Inserting a seventeenth character at index 4 is refused as a whole, so the text stays
        // exactly as set.
        box.getText().insert(4, "x");
        assertEquals("abcdefghijklmnop", box.getText().toString()); // abcd, before
    }

    @Test
    public void aProfileWithAShortPhoneNumberIsNotSaved() throws Exception {
        Activity profile = profile();
        ((EditText) profile.findViewById(R.id.mydata_redact_job_title_edit)).setText("副主任医师");
        ((EditText) profile.findViewById(R.id.mydata_redact_phone_number_edit)).setText("1390000000");
        profile.findViewById(R.id.mydata_redact_decision).performClick();

        // The ten-digit number is refused before any request, so the toast is read directly.
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        // Passes either when no profile row exists or when the row does not hold the new job
        // title.
        assertTrue(Backend.store().find("profiles", "id", 1) == null
                || !"副主任医师".equals(Backend.store().find("profiles", "id", 1).get("position")));
    }

    /** On a small phone held sideways (480 × 320 dp): 关于's last rows (免责声明, 意见反馈, 评价) can be scrolled to and tapped. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public void onASmallPhoneHeldSidewaysAboutsLastRowsCanBeReached() throws Exception {
        // Runs under the 480 × 320 dp landscape mdpi qualifiers set on this test.
        Activity about = ZyApp.fromHub("关于");
        for (int row : new int[] {R.id.me_about_disclaimer, R.id.me_about_feedback, R.id.me_about_comment}) {
            android.view.View shown = about.findViewById(row);
            // Each row must be scrolled onto the screen and be more than 20 px high, so it can
            // actually be tapped.
            assertTrue(com.jalvonex.yaya.Yaya.scrolledOnScreen(shown) && shown.getHeight() > 20); // 2 and 0 high at the foot, before
        }
    }

    @Test
    public void aboutHintsAtTheNewerVersionAndOpensItsDownload() throws Exception {
        Activity about = ZyApp.fromHub("关于");
        about.findViewById(R.id.me_about_check_update).performClick();

        // The update hint appears because the stored app version row holds 9.9.
        assertEquals("YaYa医师有新版本啦，快来更新", OldApp.dialogMessage());
        // The negative button is the one that starts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent download = OldApp.nextStarted();
        assertEquals(Download_newapk_Activity.class.getName(), download.getComponent().getClassName());
        // The download screen receives the version number from the stored row in the data bundle.
        assertEquals("9.9", download.getBundleExtra("data").getString("vno"));

        about.findViewById(R.id.me_about_disclaimer).performClick();
        Activity disclaimer = OldApp.open(OldApp.nextStarted());
        assertTrue(((TextView) disclaimer.findViewById(R.id.textshow_text)).getText().toString().contains("仅供医药专业人员参考"));
        about.findViewById(R.id.me_about_notice).performClick(); // 征稿启事
        assertTrue(((TextView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.textshow_text)).getText().toString().contains("欢迎医生和药师投稿"));
        about.findViewById(R.id.me_about_zenvito).performClick(); // 功能介绍
        assertTrue(((TextView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.zenvito_content)).getText().toString().startsWith("YaYa医师是面向医生和药师的专业应用"));

        about.findViewById(R.id.me_about_update_log).performClick();
        assertTrue(ZyApp.shows(OldApp.open(OldApp.nextStarted()), "新增论坛，可发帖、评论和收藏"));

        // Setting the stored version row to 1.0 makes the next check report the app as up to date.
        Backend.store().update("appVersions", 1, java.util.Map.of("vno", "1.0")); // the version the app is
        about.findViewById(R.id.me_about_check_update).performClick();
        assertEquals("已是最新版本", OldApp.dialogMessage());
        about.findViewById(R.id.me_about_feedback).performClick(); // 意见反馈: a mail to the makers
        Intent mail = OldApp.nextStarted();
        // Feedback is an ACTION_SEND intent carrying a fixed subject.
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("专业医师--意见反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        about.findViewById(R.id.me_about_comment).performClick(); // 评论: the app's page in the market
        // The rating row opens a market URI built from the app's own package name.
        assertEquals("market://details?id=" + about.getPackageName(), OldApp.nextStarted().getData().toString());
    }

    @Test
    public void aDownloadOfAVersionWithdrawnMeanwhileIsReportedFailed() throws Exception {
        Activity download = Robolectric.buildActivity(Download_newapk_Activity.class).setup().get();
        // The version label is filled from the stored app version row when the screen is set up.
        assertEquals("版本：9.9", ((TextView) download.findViewById(R.id.textView_banben)).getText().toString());
        // The row is deleted after the label is shown, so the download request finds no version.
        Backend.store().delete("appVersions", 1); // withdrawn meanwhile
        download.findViewById(R.id.button1).performClick();
        assertTrue(OldApp.await(() -> "下载失败!".equals(ShadowToast.getTextOfLatestToast())));
        // After the failure the progress bar ends INVISIBLE rather than GONE.
        assertEquals(android.view.View.INVISIBLE, download.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void myGradesListMyExamScores() throws Exception {
        Activity grades = ZyApp.fromHub("我的成绩");
        assertTrue(ZyApp.shows(grades, "心血管年会考试"));
        // The score is checked only as text on the screen, not against its row.
        assertTrue(ZyApp.shows(grades, "90")); // its score
    }

    @Test
    public void aPhotoTakenForTheProfileIsClippedAndUploadedAsTheAvatar() throws Exception {
        Activity profile = profile();
        profile.findViewById(R.id.mydata_redact_modify_picture).performClick();
        // Position 0 of the picture dialog is the camera choice.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0); // 拍照
        // The ChatTest helper writes a photo to the place the camera intent named, standing in for
        // the camera.
        com.zenvito.goutong.Activity.ChatTest.photoWrittenWhereTold(profile);
        Activity clip = OldApp.open(OldApp.nextStarted());
        clip.findViewById(R.id.clip_image_ok).performClick();
        // Any non-empty headimg counts as the uploaded avatar.
        assertTrue(OldApp.await(() -> !"".equals(Backend.store().find("users", "id", 1).get("headimg"))));
    }

    @Test
    public void anAvatarUploadedInTheNewerVersionIsTheProfilesAfterTheLogin() throws Exception {
        // Signs in through the other module's helper and uploads an avatar from its
        // PersionInfoActivity.
        com.jalvonex.yaya.Yaya.signIn(); // 张医生, on the newer version's 个人资料 → 更换头像 → 拍照
        PersionInfoActivity info = Robolectric.buildActivity(PersionInfoActivity.class).setup().get();
        Intent camera = com.jalvonex.yaya.Yaya.cameraFrom(info, R.id.tv_change_head);
        Shadows.shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent next = com.jalvonex.yaya.Yaya.nextStarted();
        // Writes an 800 × 800 PNG to the path carried by the crop intent, standing in for the
        // camera's photo.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(next.getStringExtra("path"))) {
            Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, next).setup().get();
        crop.findViewById(R.id.toolbar_right).performClick();
        com.jalvonex.yaya.Yaya.await(crop::isFinishing);
        // Clears that module's state before switching to this module's login.
        com.jalvonex.yaya.Yaya.reset();

        Activity login = Robolectric.buildActivity(com.zenvito.zy.function.login.LoginActivity.class).setup().get(); // then here
        ((EditText) login.findViewById(R.id.zy_login_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.zy_login_password)).setText("123456");
        login.findViewById(R.id.zy_login_button).performClick();
        // Takes the intent the login started so it does not turn up as the next started intent
        // later.
        OldApp.nextStarted();
        // The kept avatar path joins the storage path, the picture path for user "1" and
        // avatar.jpg.
        String kept = com.zenvito.utils.FileUtils.getStoragePath() + com.zenvito.utils.FileUtils.getPicturePath("1") + "avatar.jpg";
        assertTrue(OldApp.await(() -> BitmapFactory.decodeFile(kept) != null)); // the picture the login keeps for 我的资料
        ImageView avatar = profile().findViewById(R.id.mydata_redact_check_picture);
        // Wider than 48 px rules out the small placeholder square shown for a user without an
        // avatar.
        assertTrue(((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() > 48); // not the square of a user without one
    }

    @Test
    public void aPictureFromTheGalleryIsClippedAndUploadedAsTheAvatar() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.jpg");
        // The ChatTest helper puts the file in the gallery and returns the Uri that a picker would
        // hand back.
        android.net.Uri picked = com.zenvito.goutong.Activity.ChatTest.inGallery(picture);
        Activity profile = profile();
        profile.findViewById(R.id.mydata_redact_modify_picture).performClick();
        // Position 1 of the picture dialog is the gallery choice.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1); // 相册
        // The gallery's answer is handed to the profile screen by hand, carrying the picked Uri.
        Shadows.shadowOf(profile).receiveResult(OldApp.nextStarted(), Activity.RESULT_OK, new Intent().setData(picked));
        Intent clipping = OldApp.nextStarted();
        // The Uri must be resolved back to the file's path before clipping starts.
        assertEquals(picture.getPath(), clipping.getBundleExtra("data").getString("path"));
        OldApp.open(clipping).findViewById(R.id.clip_image_ok).performClick();
        assertTrue(OldApp.await(() -> !"".equals(Backend.store().find("users", "id", 1).get("headimg"))));
    }
}
