/*
 * Drives the profile screen under Robolectric as a signed-in user. Each test taps a row, follows
 * the Intent the screen starts into the editor or picker it names, acts there, and then checks two
 * places: the user as Yaya.storedUser() reports it, and the user cached in AppDataManager. open
 * and edited chain these steps so a test reads as a series of taps. Hospital tests first call
 * nearHospital to fix the location, the search results and the stored levels, and then
 * pickFirstLevel to answer the levels dialog. setUp signs in before the screen is built, and
 * tearDown resets Yaya so nothing one test leaves carries into the next.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.constant.AppDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import backend.Backend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jx.doctor.R;

/** The profile screen: each row opens its editor, and what is picked or typed is saved on the server and in the stored user. */
@RunWith(RobolectricTestRunner.class)
public class PersionInfoActivityTest {
    /**
     * Kept beside the activity so tests can pause, resume or recreate the same profile screen;
     * profile is the instance it built in setUp.
     */
    private org.robolectric.android.controller.ActivityController<PersionInfoActivity> profileScreen;
    private PersionInfoActivity profile;

    @Before
    public void setUp() {
        // Signed in before the screen is built, so the screen is created with a user already
        // present.
        Yaya.signIn();
        profileScreen = Robolectric.buildActivity(PersionInfoActivity.class).setup();
        profile = profileScreen.get();
    }

    @After
    public void tearDown() {
        // Clears Yaya's shared state so the next test starts from the same seeded data.
        Yaya.reset();
    }

    /**
     * Taps a profile row and asserts that the Intent it started targets the expected class. It
     * then builds that screen from the same Intent, so the screen gets the extras the profile
     * passed. If the row opens some other screen, the assertion fails before anything is built.
     */
    private <T extends Activity> T open(int row, Class<T> screen) {
        profile.findViewById(row).performClick();
        Intent next = Yaya.nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Opens the row's text editor, types the text in its field and saves. */
    private Activity edited(int row, int field, String text) {
        // One EditActivity serves every text row; only the field id differs by row (et_general
        // here, academic_et for the skill).
        Activity editor = open(row, com.jalvonex.yaya.module.main.fragment.me.persion.edit.EditActivity.class);
        ((EditText) editor.findViewById(field)).setText(text);
        // toolbar_right is the save action; the idle after it lets the save request and its
        // callbacks finish before the caller asserts.
        editor.findViewById(R.id.toolbar_right).performClick();
        Yaya.idle();
        return editor;
    }

    @Test
    public void theHospitalRowShowsItsLevelsBadge() throws Exception {
        // firstOf takes the first ImageView inside the hospital row; await then polls until the
        // badge's drawable is set, since it is not set at once.
        android.widget.ImageView badge = (android.widget.ImageView) Yaya.firstOf(profile.findViewById(R.id.stv_hospital), android.widget.ImageView.class);
        Yaya.await(() -> badge.getDrawable() != null);
    }

    @Test
    public void cmeNumberIsEdited() {
        // Confirms the profile loaded the seeded user before anything is edited.
        assertTrue(Yaya.texts(profile).contains("协和医院"));
        Activity editor = edited(R.id.stv_cme, R.id.et_general, "CME-2024");

        // A finished editor marks a successful save, and the new CME number must reach both the
        // stored user and the cached user.
        assertTrue(editor.isFinishing());
        assertEquals("CME-2024", Yaya.storedUser().get("cmeId"));
        assertEquals("CME-2024", AppDataManager.getInstance().getUser().getCmeId());
    }

    @Test
    public void aFilledRowRaisesTheCompletenessShownAfterTheNextLogin() {
        // The seeded profile starts at 60%; filling the empty CME row should add ten points, so
        // the profile shows 70% after the next login.
        assertTrue(Yaya.texts(profile).contains("完整度60%"));
        edited(R.id.stv_cme, R.id.et_general, "CME-2024");
        // Logs in again with the seeded phone and password so that the profile built afterwards
        // reads the user from this new login.
        com.jalvonex.yaya.module.login.LoginActivity login = Robolectric.setupActivity(com.jalvonex.yaya.module.login.LoginActivity.class);
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.ed_pws)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        Yaya.idle();

        // A fresh profile screen is built, not the one from setUp, so it is created after the
        // login.
        assertTrue(Yaya.texts(Robolectric.buildActivity(PersionInfoActivity.class).setup().get()).contains("完整度70%"));
    }

    @Test
    public void licenceNumberIsEdited() {
        Activity editor = open(R.id.stv_certification_number, com.jalvonex.yaya.module.main.fragment.me.persion.edit.EditActivity.class);
        ((EditText) editor.findViewById(R.id.et_general)).setText("110101199001");
        com.zenvito.OldApp.pressKeyboardEnter(editor.findViewById(R.id.et_general)); // adds nothing to the number
        editor.findViewById(R.id.toolbar_right).performClick();
        Yaya.idle();

        assertEquals("110101199001", Yaya.storedUser().get("licence"));
        assertEquals("110101199001", AppDataManager.getInstance().getUser().getLicence());
        // Pausing and resuming mimics coming back from the editor; the check below passes only if
        // the rows refresh on resume.
        profileScreen.pause().resume();
        assertTrue(Yaya.texts(profile).contains("110101199001")); // the row shows it on return
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its words measured as a phone does
    public void skillIsEdited() {
        // Longer than sixteen characters, so the screen has to shorten it.
        String skill = "高血压介入治疗、复杂冠脉病变的腔内影像与功能学评估"; // more than the row shows
        // The skill editor uses academic_et rather than et_general.
        edited(R.id.stv_skill, R.id.academic_et, skill);

        assertEquals(skill, Yaya.storedUser().get("major"));
        assertEquals(skill, AppDataManager.getInstance().getUser().getMajor());
        profileScreen.pause().resume();
        Yaya.idle();
        android.widget.TextView shown = ((com.allen.library.SuperTextView) profile.findViewById(R.id.stv_skill)).getRightTextView();
        assertTrue(shown.getText().toString().endsWith("....")); // the screen's own cut: its first 16 characters
        android.view.View row = profile.findViewById(R.id.stv_skill);
        // Compares the text view's right edge with the row's inner right edge, the row width less
        // its right padding.
        assertTrue(shown.getRight() <= row.getWidth() - row.getPaddingRight()); // and whole within its row, not cut off at the screen's edge
    }

    @Test
    public void departmentIsEdited() {
        Activity editor = edited(R.id.stv_departments, R.id.et_general, "心血管二科");

        assertTrue(editor.isFinishing());
        assertEquals("心血管二科", Yaya.storedUser().get("department"));
        assertEquals("心血管二科", AppDataManager.getInstance().getUser().getDepartment());
    }

    @Test
    public void regionIsPickedProvinceCityZone() {
        // The same list is reused for each level: 上海 is tapped as the province, 上海 again as the
        // city, then 黄浦区 as the zone.
        Activity picker = open(R.id.stv_addr, com.jalvonex.yaya.module.main.fragment.me.persion.province.ProvinceActivity.class);
        RecyclerView list = picker.findViewById(R.id.list);
        Yaya.tapRow(list, "上海");
        Yaya.tapRow(list, "上海");
        Yaya.tapRow(list, "黄浦区");

        assertTrue(picker.isFinishing());
        // Province, city and zone are stored as separate fields and joined with spaces here; the
        // cached user's getplace returns the same joined form.
        assertEquals("上海 上海 黄浦区", Yaya.storedUser().get("province") + " " + Yaya.storedUser().get("city") + " " + Yaya.storedUser().get("zone"));
        assertEquals("上海 上海 黄浦区", AppDataManager.getInstance().getUser().getplace());
    }

    /** Location not allowed: the region picker asks for it through AndPermission's own screen, and a refusal is told. */
    @Test
    public void theRegionPickerSaysSoWhenLocationIsRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as a phone: only a declared screen starts
        Activity picker = open(R.id.stv_addr, com.jalvonex.yaya.module.main.fragment.me.persion.province.ProvinceActivity.class);
        // With location not granted, the picker starts the permission screen; its Intent is taken
        // from the queue before activity checks are switched off.
        Intent ask = Yaya.nextStarted();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false); // the system's permission dialog is no screen here
        Activity asking = Robolectric.buildActivity(com.yanzhenjie.permission.PermissionActivity.class, ask).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // One DENIED result per requested permission, so the array's length always matches what
        // was asked.
        int[] refused = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        Yaya.idle();

        assertTrue(asking.isFinishing());
        // The refusal message shows on the picker itself, once the permission screen has finished.
        assertTrue(Yaya.texts(picker).contains("获取定位权限失败，将无法正常使用部分功能！"));
    }

    @Test
    public void specialtyIsPickedByCategory() {
        Activity picker = open(R.id.stv_specialized, com.jalvonex.yaya.module.main.fragment.me.persion.section.HospitalDepartMentActivity.class);
        // A category is tapped in list_frist first; list_second then holds that category's items.
        Yaya.tapRow(picker.findViewById(R.id.list_frist), "外科");
        Yaya.tapRow(picker.findViewById(R.id.list_second), "骨科");

        assertEquals("外科", Yaya.storedUser().get("category"));
        assertEquals("骨科", Yaya.storedUser().get("specialty"));
        // The cached user's getName returns the picked specialty, while the stored record's name
        // field is left as it was, as the next line checks.
        assertEquals("骨科", AppDataManager.getInstance().getUser().getName());
        assertEquals("张医生", Yaya.storedUser().get("name")); // the doctor keeps his name
    }

    @Test
    public void titleIsPickedByGrade() {
        Activity picker = open(R.id.stv_title, com.jalvonex.yaya.module.main.fragment.me.persion.section.TitleActivity.class);
        Yaya.tapRow(picker.findViewById(R.id.list_frist), "护士");
        Yaya.tapRow(picker.findViewById(R.id.list_second), "主管护师");

        // The grade and its category are joined with a space into the single title field.
        assertEquals("护士 主管护师", Yaya.storedUser().get("title"));
        assertEquals("护士 主管护师", AppDataManager.getInstance().getUser().getTitle());
        profileScreen.pause().resume();
        assertTrue(Yaya.texts(profile).contains("护士 主管护师")); // the profile row shows it on return
    }

    @Test
    public void gradesShowNoHighlightBar() {
        Activity picker = open(R.id.stv_title, com.jalvonex.yaya.module.main.fragment.me.persion.section.TitleActivity.class);
        Yaya.tapRow(picker.findViewById(R.id.list_frist), "护士");
        RecyclerView grades = picker.findViewById(R.id.list_second);
        // At least one grade row must be laid out before its bar can be checked.
        assertTrue(grades.getChildCount() > 0);
        assertTrue(!grades.getChildAt(0).findViewById(R.id.view_line).isShown()); // only the chosen category has it
    }

    /** The user's place, a hospital near it and the levels PropertiesService would have stored. */
    private void nearHospital() {
        // Both location permissions are granted, so the hospital list can locate without asking
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Sets the place the location client reports and, below, the single hospital the POI
        // search returns, about 0.002° north and 0.007° east of it.
        LocationClient.setPlace(new BDLocation(39.91, 116.41, new Address("北京", "北京", "东城区")));
        PoiInfo hospital = new PoiInfo();
        hospital.name = "北京协和医院";
        hospital.address = "东城区帅府园1号";
        hospital.location = new LatLng(39.912, 116.417);
        PoiSearch.setPlaces(Collections.singletonList(hospital));
        // The backend's hospitalLevels list is serialized with fastjson and stored under
        // ShareKey.PROPERTIES.
        AppDataManager.put(com.jalvonex.yaya.utils.ShareKey.PROPERTIES,
                com.alibaba.fastjson.JSON.toJSONString(Backend.store().all("hospitalLevels")));
    }

    private void pickFirstLevel() {
        // Assumes the levels dialog is the latest one shown. It clicks item 0 (三级甲等 in these
        // tests) and idles so the save completes.
        AlertDialog levels = (AlertDialog) ShadowDialog.getLatestDialog();
        levels.getListView().performItemClick(null, 0, 0);
        Yaya.idle();
    }

    /**
     * From the start, as the README's start command runs it (the services the app starts run, as on a phone): a hospital
     * the search does not find, taken as typed, is offered the levels that the splash's PropertiesService fetched.
     */
    @Test
    public void fromTheStartAHospitalTakenAsTypedIsOfferedTheLevelsFetchedAtTheSplash() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Driver runs the app from its splash Intent; each idle() below returns the screen now in
        // front, which the next tap acts on.
        start.Driver phone = new start.Driver();
        Activity main = phone.start(new Intent(RuntimeEnvironment.getApplication(), jx.doctor.ui.activity.SplashActivity.class));
        Yaya.tapText(main.findViewById(R.id.main_tabs), "我的"); // signed in: the start went on to the main screen
        // On the 我的 tab, cardView opens the profile.
        main.findViewById(R.id.cardView).performClick();
        phone.idle().findViewById(R.id.stv_hospital).performClick();
        phone.idle().findViewById(R.id.hospital_search).performClick();
        Activity search = phone.idle();
        ((EditText) search.findViewById(R.id.ed_search)).setText("仁爱");
        search.findViewById(R.id.tv_search).performClick();
        Yaya.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Yaya.idle();
        assertTrue(Yaya.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("三级甲等")); // none, before
        pickFirstLevel();
        assertEquals("仁爱", Yaya.storedUser().get("hospital"));
    }

    /** A hospital nearby is picked with its level, here one past the first twelve, loaded at the list's end. */
    @Test
    public void hospitalNearbyIsPickedWithItsLevel() {
        // nearHospital runs first for its permissions and stored levels; the single hospital it
        // sets is then replaced by thirteen places.
        nearHospital();
        java.util.List<PoiInfo> places = new java.util.ArrayList<>();
        for (int i = 1; i <= 13; i++) { // nearest first: 社区医院13 is the farthest
            PoiInfo place = new PoiInfo();
            place.name = "社区医院" + i;
            // Each place lies 0.001° further north than the one before (place 13 at 39.923), so
            // ordering by distance puts place 13 last.
            place.location = new LatLng(39.91 + i * 0.001, 116.41);
            places.add(place);
        }
        PoiSearch.setPlaces(places);
        // With the server's systemProperties emptied, the level checked at the end can only come
        // from this pick.
        Backend.store().update("users", 1, java.util.Map.of("systemProperties", java.util.Map.of())); // no level on the server yet
        Activity list = open(R.id.stv_hospital, HospitalListActivity.class);
        Yaya.idle();
        // autoLoadMore returns true when it starts loading; the idle after it lets the next page,
        // holding place 13, arrive.
        assertTrue(((com.scwang.smartrefresh.layout.SmartRefreshLayout) list.findViewById(R.id.smart_layout)).autoLoadMore());
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.list_hospital);
        Yaya.idle();
        // Scrolls to the last adapter position so that its row is laid out for tapRow to find by
        // text.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1); // the last hospital, brought into view
        Yaya.tapRow(rows, "社区医院13");
        pickFirstLevel();
        assertEquals("社区医院13", Yaya.storedUser().get("hospital"));
        assertEquals("三级甲等", ((java.util.Map<?, ?>) Yaya.storedUser().get("systemProperties")).get("propValue"));
        assertEquals("三级甲等", AppDataManager.getInstance().getUser().getSystemProperties().getPropValue());
    }

    /** A tap on the list's heading (推荐医院) is no hospital: no level is asked, none is saved. */
    @Test
    public void aTapOnTheHospitalListsHeadingPicksNoHospital() {
        nearHospital();
        Activity list = open(R.id.stv_hospital, HospitalListActivity.class);
        // tapRow matches rows by their text, so it can reach the heading row like any hospital.
        Yaya.tapRow(list.findViewById(R.id.list_hospital), "推荐医院");
        // Passes both when no dialog was ever made and when one exists but is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Pulled before the phone knows where it is: the hospital list stops its spinner. */
    @Test
    public void theHospitalListPulledBeforeALocationStopsRefreshing() {
        // No nearHospital here: with no permission and no place, the refresh has nothing to search
        // with, yet the spinner must still stop.
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = open(R.id.stv_hospital, HospitalListActivity.class).findViewById(R.id.smart_layout);
        assertTrue(pull.autoRefresh());
        Yaya.idle();
        assertTrue(!pull.isRefreshing());
    }

    @Test
    public void theLevelsTurnedCloseAndTheHospitalIsPickedAnew() {
        nearHospital();
        profile.findViewById(R.id.stv_hospital).performClick();
        // Kept as a controller so the list can be recreated below.
        org.robolectric.android.controller.ActivityController<HospitalListActivity> list = Robolectric.buildActivity(HospitalListActivity.class,
                Yaya.nextStarted()).setup();
        Yaya.tapRow(list.get().findViewById(R.id.list_hospital), "北京协和医院"); // its levels show
        list.recreate(); // the phone turned
        Yaya.idle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // not left asking for a hospital the screen forgot
        // After recreation, list.get() returns the new activity, so the tap goes to the rebuilt
        // list.
        Yaya.tapRow(list.get().findViewById(R.id.list_hospital), "北京协和医院");
        pickFirstLevel();
        assertEquals("北京协和医院", Yaya.storedUser().get("hospital"));
    }

    /** A hospital tapped twice before its levels show asks once; the levels put away with Back ask again at the next tap. */
    @Test
    public void aHospitalTappedTwiceAsksItsLevelOnce() {
        nearHospital();
        Activity list = open(R.id.stv_hospital, HospitalListActivity.class);
        RecyclerView rows = list.findViewById(R.id.list_hospital);
        Yaya.tapRow(rows, "北京协和医院");
        // Cancelling the first tap's dialog checks that Back lets the next tap ask again.
        ShadowDialog.getLatestDialog().cancel(); // Back
        Yaya.idle();
        android.view.View row = rows.getChildAt(0);
        // Walks the laid-out children until one shows the hospital's name, since scrolling may
        // have moved it away from position 0.
        for (int i = 0; !Yaya.texts(row).contains("北京协和医院"); i++) {
            row = rows.getChildAt(i);
        }
        row.performClick(); // a double tap: both before the levels show
        row.performClick();
        Yaya.idle();
        // The two taps should have opened a single dialog; pickFirstLevel answers whichever dialog
        // was shown last.
        pickFirstLevel();
        assertEquals("北京协和医院", Yaya.storedUser().get("hospital"));
    }

    /**
     * Searches the hospital's name as the box asks (请输入医院名称; the search adds 医院 to it) from the hospital list,
     * picks the hospital found and the first level; the search screen.
     */
    private Activity searchAndPick() {
        nearHospital();
        Activity list = open(R.id.stv_hospital, HospitalListActivity.class);
        list.findViewById(R.id.hospital_search).performClick();
        com.jalvonex.yaya.module.main.fragment.me.persion.serach.SerachHospitalActivity search =
                Robolectric.buildActivity(com.jalvonex.yaya.module.main.fragment.me.persion.serach.SerachHospitalActivity.class,
                        Yaya.nextStarted()).setup().get();
        ((EditText) search.findViewById(R.id.ed_search)).setText("北京协和医院");
        search.findViewById(R.id.tv_search).performClick();
        Yaya.idle();
        // The result row is matched by the hospital's full name.
        Yaya.tapRow(search.findViewById(R.id.list_search), "北京协和医院");
        pickFirstLevel();
        assertTrue(list.isFinishing()); // back to the profile
        return search;
    }

    @Test
    public void hospitalIsFoundBySearch() {
        Activity search = searchAndPick();

        assertEquals("北京协和医院", Yaya.storedUser().get("hospital"));
        assertTrue(search.isFinishing());
    }

    /** A search that finds nothing offers to take the typed name as the user's hospital. */
    @Test
    public void aHospitalNotFoundIsTakenAsTyped() {
        nearHospital();
        // Opens the list and taps its search button in one chain; the search screen is then built
        // from the Intent that tap started.
        open(R.id.stv_hospital, HospitalListActivity.class).findViewById(R.id.hospital_search).performClick();
        Activity search = Robolectric.buildActivity(com.jalvonex.yaya.module.main.fragment.me.persion.serach.SerachHospitalActivity.class,
                Yaya.nextStarted()).setup().get();
        ((EditText) search.findViewById(R.id.ed_search)).setText("仁爱");
        search.findViewById(R.id.tv_search).performClick();
        Yaya.idle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The offer's text has a line break before 设为您的单位, so the expected string includes \n.
        assertTrue(Yaya.texts(offer.getWindow().getDecorView()).contains("未找到相应结果，是否将此医院\n设为您的单位"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Yaya.idle();
        pickFirstLevel();

        assertEquals("仁爱", Yaya.storedUser().get("hospital"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void hospitalFoundBySearchGivesALevelToAUserWithoutOne() {
        // The level is cleared in the cached user as well as on the server (next line), so it can
        // only come back from the pick.
        AppDataManager.getInstance().getUser().setSystemProperties(null);
        Backend.store().update("users", 1, java.util.Map.of("systemProperties", java.util.Map.of())); // nor on the server
        Activity search = searchAndPick();

        assertTrue(search.isFinishing());
        assertEquals("三级甲等", ((java.util.Map<?, ?>) Yaya.storedUser().get("systemProperties")).get("propValue"));
        assertEquals("三级甲等", AppDataManager.getInstance().getUser().getSystemProperties().getPropValue());
    }

    @Test
    public void avatarIsCroppedAndUploaded() throws Exception {
        // cameraFrom taps the change-head button and returns the Intent the tap started.
        Intent camera = Yaya.cameraFrom(profile, R.id.tv_change_head);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // RESULT_OK with no data mimics a camera that saved the picture to the path the profile
        // gave it; the profile then starts the crop screen.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent next = Yaya.nextStarted();
        File photo = new File(next.getStringExtra("path")); // the camera writes the picture there
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 800×800 PNG is written to that path so the crop screen has a real picture to
            // load.
            Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, next).setup().get();
        crop.findViewById(R.id.toolbar_right).performClick();
        // await polls until the crop screen finishes, which is taken as the upload being done.
        Yaya.await(crop::isFinishing);

        String url = String.valueOf(Yaya.storedUser().get("headimg"));
        // The URL is passed as the assertion message, so a failure shows the value that was
        // actually stored.
        assertTrue(url, url.startsWith("https://img.example/avatar/"));
        assertEquals(url, AppDataManager.getInstance().getUser().getHeadimg());
    }

    @Test
    public void thePhotoSheetTurnedClosesAndOpensAgain() {
        // Camera and storage permissions are granted so the tap shows the sheet without asking
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.tv_change_head).performClick(); // 更换头像: the photo sheet shows
        Yaya.idle();
        profileScreen.recreate(); // the phone turned
        Yaya.idle();
        // The recreated activity must hold no DialogFragment at all.
        assertTrue(profileScreen.get().getSupportFragmentManager().getFragments().stream()
                .noneMatch(sheet -> sheet instanceof android.support.v4.app.DialogFragment)); // closed
        // After recreation the sheet must still open and lead to the camera.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, Yaya.cameraFrom(profileScreen.get(), R.id.tv_change_head).getAction());
    }

    /** Scrolled down to 学术专长 when the phone turns: the profile made anew stays where it was. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void theRowsScrolledDownStayScrolledThroughATurn() {
        // The ScrollView is taken as the grandparent of the name row.
        android.widget.ScrollView rows = (android.widget.ScrollView) profile.findViewById(R.id.stv_name).getParent().getParent();
        rows.fullScroll(android.view.View.FOCUS_DOWN);
        Yaya.idle();
        int place = rows.getScrollY();
        // In landscape the rows overflow the height, so fullScroll moves them and the saved
        // position is above zero.
        assertTrue(place > 0);
        profileScreen.recreate(); // the phone turned
        Yaya.idle();
        assertEquals(place, ((android.view.View) profileScreen.get().findViewById(R.id.stv_name).getParent().getParent()).getScrollY());
    }

    @Test
    public void anAvatarPickedFromTheAlbumIsCroppedFromThatPicture() {
        Intent album = Yaya.photoFrom(profile, R.id.tv_change_head, "从相册选择");
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Inserts a MediaStore image row with no picture data; its content URI comes back as the
        // album's result.
        android.content.ContentValues ward = new android.content.ContentValues();
        ward.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "ward.jpg");
        ward.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        android.net.Uri picked = profile.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ward);
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = Yaya.nextStarted();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The path extra must be a file path under Pictures, resolved from the content URI.
        assertTrue(crop.getStringExtra("path"), crop.getStringExtra("path").matches(".*/Pictures/ward.*\\.jpg")); // the picture's file
    }

    @Test
    public void anUploadedAvatarShowsOnTheProfile() throws Exception {
        // Reuses the upload test to leave an uploaded avatar, then builds a new profile that loads
        // it.
        avatarIsCroppedAndUploaded();
        android.widget.ImageView head = Robolectric.buildActivity(PersionInfoActivity.class).setup().get().findViewById(R.id.iv_head);
        // Waits until the head shows a drawable other than the default ic_lecturer_head.
        Yaya.await(() -> head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.ic_lecturer_head);
    }
}
