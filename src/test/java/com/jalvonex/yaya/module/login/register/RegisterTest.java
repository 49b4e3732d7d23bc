package com.jalvonex.yaya.module.login.register;

import static com.jalvonex.yaya.module.ModuleTesting.await;
import static com.jalvonex.yaya.module.ModuleTesting.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.http.okhttp.OkHttpHelper;
import com.jalvonex.yaya.module.login.LoginActivity;
import com.jalvonex.yaya.module.main.MainActivity;
import com.jalvonex.yaya.module.main.fragment.me.persion.HospitalListActivity;
import com.jalvonex.yaya.module.main.fragment.me.persion.section.HospitalDepartMentActivity;
import com.jalvonex.yaya.module.main.fragment.me.persion.section.TitleActivity;
import com.jalvonex.yaya.module.scan.OptionsScannerActivity;
import com.mylhyl.zxing.scanner.ScannerView;

import java.util.Collections;
import java.util.Map;

import jx.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Registration as the login screen's 注册 starts it: the unit's register code is scanned, the new
 * phone gets a code and a password, the profile takes a hospital with its level, a specialty and a
 * title from their pickers, and the new account is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @org.junit.After
    public void closeScreens() {
        com.jalvonex.yaya.module.ModuleTesting.closeScreens();
        io.reactivex.plugins.RxJavaPlugins.reset(); // a failed registration may leave its requests held
    }

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        AppDataManager.getInstance().setLogin(false);
        OkHttpHelper.setToken("");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A camera frame showing the QR code of the text. */
    public static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }

    /** The screen the caller started for a result, built and shown. */
    private static <T extends Activity> T opened(Activity caller, Class<T> type) {
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        Yaya.nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result of the finished screen back to the caller that started it. */
    private static void giveBack(Activity caller, Activity done) {
        await("the result", done::isFinishing);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        Yaya.idle();
    }

    /** Taps the row that shows the text once the list (filled from the server) shows it. */
    private static void tapRow(RecyclerView list, String text) {
        await(text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (rowShows(list.getChildAt(i), text)) {
                    return true;
                }
            }
            return false;
        });
        Yaya.tapRow(list, text);
    }

    private static boolean rowShows(android.view.View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (rowShows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static LoginActivity scanRegisterCode(String code) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        ScanActivity scan = opened(login, ScanActivity.class);
        OptionsScannerActivity scanner = opened(scan, OptionsScannerActivity.class);
        ((ScannerView) scanner.findViewById(R.id.scan_layout_scanner_view)).scanImage(qr(code));
        giveBack(scan, scanner);
        giveBack(login, scan);
        return login;
    }

    /** Scans the unit's code and gives the new phone: the code and password screen. */
    private static SettingPswActivity toThePassword() throws Exception {
        scanRegisterCode("https://app.example/register?masterId=1&qrCodeId=q1001");
        GetPhoneActivity phone = next(GetPhoneActivity.class);
        ((EditText) phone.findViewById(R.id.ed_get_phone)).setText("139 0000 0009");
        com.jalvonex.yaya.module.login.LoginActivityTest.pressEnter(phone.findViewById(R.id.ed_get_phone));
        phone.findViewById(R.id.tv_ok).performClick();
        await("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(SettingPswActivity.class);
    }

    /** Scans the unit's code and gives the new phone, its code and a password: the profile screen is started next. */
    private static void toTheProfile() throws Exception {
        SettingPswActivity password = toThePassword();
        com.jalvonex.yaya.module.ModuleTesting.awaitNoConnectionKept(); // a code an earlier test asked for, still on its way, comes first
        await("the code", () -> Backend.store().find("captchas", "account", "13900000009") != null);
        ((EditText) password.findViewById(R.id.ed_get_phone)).setText(
                String.valueOf(Backend.store().find("captchas", "account", "13900000009").get("code")));
        com.jalvonex.yaya.module.login.LoginActivityTest.pressEnter(password.findViewById(R.id.ed_get_phone));
        ((EditText) password.findViewById(R.id.ed_pws)).setText("abc 123"); // taken as the login screen's field takes it
        nearHospital();
        password.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the hospital's name measured as a phone does
    public void registersByTheUnitsCodeWithAProfileAndSignsIn() throws Exception {
        Backend.store().update("users", 1, Map.of("username", "13900000009")); // 张医生 was made with the number, then bound 13800000001
        toTheProfile();
        CompleteInfoActivity profile = next(CompleteInfoActivity.class);
        TextView place = profile.findViewById(R.id.ed_place);
        await("the place found", () -> "北京 北京 东城区".contentEquals(place.getText())); // filled from the location
        ((EditText) profile.findViewById(R.id.ed_name)).setText("赵医生");
        profile.findViewById(R.id.layout_hospital).performClick();
        HospitalListActivity hospitals = opened(profile, HospitalListActivity.class);
        tapRow(hospitals.findViewById(R.id.list_hospital), HOSPITAL);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        giveBack(profile, hospitals);
        android.view.View level = profile.findViewById(R.id.iv_level);
        assertTrue(level.isShown() && level.getRight() <= profile.findViewById(R.id.layout_hospital).getWidth()); // its level's badge beside the long name, on the screen
        profile.findViewById(R.id.layout_office).performClick();
        HospitalDepartMentActivity specialties = opened(profile, HospitalDepartMentActivity.class);
        tapRow(specialties.findViewById(R.id.list_frist), "外科");
        tapRow(specialties.findViewById(R.id.list_second), "骨科");
        giveBack(profile, specialties);
        profile.findViewById(R.id.layout_level).performClick();
        TitleActivity titles = opened(profile, TitleActivity.class);
        tapRow(titles.findViewById(R.id.list_frist), "护士");
        tapRow(titles.findViewById(R.id.list_second), "主管护师");
        giveBack(profile, titles);
        profile.findViewById(R.id.layout_place).performClick();
        org.robolectric.android.controller.ActivityController<jx.doctor.ui.activity.user.PcdActivity> places = Robolectric.buildActivity(
                jx.doctor.ui.activity.user.PcdActivity.class, shadowOf(profile).peekNextStartedActivityForResult().intent).setup();
        Yaya.nextStarted();
        RecyclerView regions = places.get().findViewById(R.id.list);
        tapRow(regions, "上海");
        await("the cities", () -> !Yaya.texts(regions).contains("北京"));
        tapRow(regions, "上海");
        tapRow(regions, "黄浦区");
        giveBack(profile, places.get());
        places.destroy(); // and its location service with it
        android.view.View tick = profile.findViewById(R.id.register_check);
        com.jalvonex.yaya.module.login.LoginActivityTest.assertBeside(profile.findViewById(R.id.register_tv_agree), tick); // its words beside it
        com.jalvonex.yaya.module.login.LoginActivityTest.assertBeside(profile.findViewById(R.id.help_and_feedback_footer_tv_agreement), tick);
        ((CheckBox) tick).setChecked(true);
        io.reactivex.schedulers.TestScheduler requests = new io.reactivex.schedulers.TestScheduler(); // requests run when the test lets them
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> requests);
        profile.findViewById(R.id.tv_ok).performClick();
        requests.triggerActions(); // the profile is sent
        Yaya.idle();
        if (profile.isFinishing()) {
            com.jalvonex.yaya.module.ModuleTesting.closeScreens(); // a finished screen is destroyed, and its requests with it
        }
        requests.triggerActions(); // the sign-in
        io.reactivex.plugins.RxJavaPlugins.reset();
        next(MainActivity.class);
        Map<String, Object> user = Backend.store().find("users", "mobile", "13900000009");
        assertEquals("abc123", user.get("password")); // the password the login screen lets the user type
        assertEquals("赵医生", user.get("name"));
        assertEquals(HOSPITAL, user.get("hospital"));
        assertEquals("外科", user.get("category"));
        assertEquals("骨科", user.get("specialty"));
        assertEquals("护士 主管护师", user.get("title"));
        assertEquals("上海 上海 黄浦区", user.get("province") + " " + user.get("city") + " " + user.get("zone"));
        assertEquals(1, ((Number) Backend.store().find("units", "id", 1).get("places")).intValue());
        assertTrue(AppDataManager.getInstance().isLogin());
        assertEquals("13900000009", AppDataManager.getInstance().getUser().getMobile());
        assertEquals(user.get("token"), org.robolectric.util.ReflectionHelpers.getStaticField(OkHttpHelper.class, "sToken"));
        assertEquals("三级甲等", AppDataManager.getInstance().getUser().getSystemProperties().getPropValue());
    }

    @Test
    public void aTitlePickedAfterTheLastUserLoggedOutIsTaken() throws Exception {
        com.jalvonex.yaya.module.ModuleTesting.signIn("13800000001");
        com.jalvonex.yaya.module.main.fragment.me.setting.SettingActivity settings = Robolectric.setupActivity(
                com.jalvonex.yaya.module.main.fragment.me.setting.SettingActivity.class);
        settings.findViewById(R.id.tv_ok).performClick();
        Yaya.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        next(LoginActivity.class); // signed out
        toTheProfile();
        CompleteInfoActivity profile = next(CompleteInfoActivity.class);
        profile.findViewById(R.id.layout_level).performClick();
        TitleActivity titles = opened(profile, TitleActivity.class);
        tapRow(titles.findViewById(R.id.list_frist), "护士");
        tapRow(titles.findViewById(R.id.list_second), "主管护师");
        giveBack(profile, titles);
        assertEquals("护士 主管护师", ((TextView) profile.findViewById(R.id.ed_level)).getText().toString());
    }

    /** 验证码 and 密码 on a phone held sideways: the rows scroll, so 确定 under them can be reached and read. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void thePasswordHeldSidewaysScrollsDownToItsOkButton() throws Exception {
        SettingPswActivity password = toThePassword();
        android.view.View ok = password.findViewById(R.id.tv_ok);
        assertTrue(Yaya.scrolledOnScreen(ok) && ok.getHeight() > ((android.widget.TextView) ok).getLineHeight());
    }

    /** 完善信息 on a phone held sideways: the rows scroll, so the agreement's box and 确定 under them can be reached. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void theProfileHeldSidewaysScrollsDownToItsOkButton() throws Exception {
        toTheProfile();
        await("the profile", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        CompleteInfoActivity profile = Robolectric.buildActivity(CompleteInfoActivity.class, Yaya.nextStarted()).setup().get();
        android.view.View ok = profile.findViewById(R.id.tv_ok);
        assertTrue(Yaya.scrolledOnScreen(ok) && ok.getHeight() > 0);
    }

    @Test
    public void aPlacePickedStaysOnTheProfileMadeAnewOnReturn() throws Exception {
        toTheProfile();
        await("the profile", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = Yaya.nextStarted();
        org.robolectric.android.controller.ActivityController<CompleteInfoActivity> profile = Robolectric.buildActivity(CompleteInfoActivity.class, intent).setup();
        TextView found = profile.get().findViewById(R.id.ed_place);
        await("the place found", () -> "北京 北京 东城区".contentEquals(found.getText()));
        profile.get().findViewById(R.id.layout_place).performClick();
        Intent picker = shadowOf(profile.get()).peekNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<jx.doctor.ui.activity.user.PcdActivity> places = Robolectric.buildActivity(
                jx.doctor.ui.activity.user.PcdActivity.class, picker).setup();
        RecyclerView regions = places.get().findViewById(R.id.list);
        tapRow(regions, "上海");
        await("the cities", () -> !Yaya.texts(regions).contains("北京"));
        tapRow(regions, "上海");
        tapRow(regions, "黄浦区");
        places.destroy();

        android.os.Bundle state = new android.os.Bundle(); // the phone was turned meanwhile: the profile is made anew on return
        profile.pause().stop().saveInstanceState(state).destroy();
        org.robolectric.android.controller.ActivityController<CompleteInfoActivity> again = Robolectric.buildActivity(CompleteInfoActivity.class, intent).create(state).start();
        shadowOf(again.get()).receiveResult(picker, shadowOf(places.get()).getResultCode(), shadowOf(places.get()).getResultIntent()); // before it shows, as Android hands it
        again.postCreate(state).resume().visible();
        Yaya.idle();
        assertEquals("上海 上海 黄浦区", ((TextView) again.get().findViewById(R.id.ed_place)).getText().toString().trim());
        again.destroy();
    }

    @Test
    public void aCodeScannedWhileThePhoneTurnedIsTakenWithoutASecondScan() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        Intent register = shadowOf(login).peekNextStartedActivityForResult().intent;
        Yaya.nextStarted();
        org.robolectric.android.controller.ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class, register).setup();
        Intent scanning = shadowOf(scan.get()).peekNextStartedActivityForResult().intent;
        OptionsScannerActivity scanner = opened(scan.get(), OptionsScannerActivity.class);
        ((ScannerView) scanner.findViewById(R.id.scan_layout_scanner_view)).scanImage(qr("https://app.example/register?masterId=1&qrCodeId=q1001"));
        await("the code", scanner::isFinishing);

        android.os.Bundle state = new android.os.Bundle(); // the phone was turned meanwhile: the screen under the scanner is made anew on return
        scan.pause().stop().saveInstanceState(state).destroy();
        org.robolectric.android.controller.ActivityController<ScanActivity> again = Robolectric.buildActivity(ScanActivity.class, register).create(state).start();
        shadowOf(again.get()).receiveResult(scanning, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent()); // before it shows, as Android hands it
        again.postCreate(state).resume().visible();
        await("the unit", again.get()::isFinishing);
        assertEquals(1, shadowOf(again.get()).getResultIntent().getIntExtra("data", 0));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()); // no second scanner over the login
        again.destroy();
    }

    @Test
    public void thePasswordTypedIsClearedByItsClearIcon() throws Exception {
        SettingPswActivity password = toThePassword();
        EditText field = password.findViewById(R.id.ed_pws);
        field.setText("abc123");
        android.view.View clear = password.findViewById(R.id.login_iv_cancel);
        com.jalvonex.yaya.module.login.LoginActivityTest.assertBeside(clear, field); // the icon the user taps, on the password's row
        clear.performClick();
        Yaya.idle(); // ButterKnife takes taps again
        assertEquals("", field.getText().toString());
        // the code the screen asked for as it opened is sent, its request not left to reach the next test's store
        await("the code", () -> Backend.store().find("captchas", "account", "13900000009") != null);
    }

    @Test
    public void theCodeReadWhileTheSystemEndedTheAppIsTakenOnReturn() throws Exception {
        SettingPswActivity password = toThePassword();
        com.jalvonex.yaya.module.ModuleTesting.awaitNoConnectionKept(); // a code an earlier test asked for, still on its way, comes first
        await("the code", () -> Backend.store().find("captchas", "account", "13900000009") != null);
        String code = String.valueOf(Backend.store().find("captchas", "account", "13900000009").get("code")); // read in the messages
        android.os.Bundle saved = new android.os.Bundle(); // meanwhile the system ended the app
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(password, saved);
        org.robolectric.util.ReflectionHelpers.setStaticField(AppDataManager.class, "sInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(OkHttpHelper.class, "sToken", "");
        org.robolectric.android.controller.ActivityController<SettingPswActivity> again =
                Robolectric.buildActivity(SettingPswActivity.class, password.getIntent()).setup(saved); // back to the app
        com.jalvonex.yaya.module.ModuleTesting.awaitNoConnectionKept();
        ((EditText) again.get().findViewById(R.id.ed_get_phone)).setText(code);
        ((EditText) again.get().findViewById(R.id.ed_pws)).setText("abc123");
        nearHospital();
        again.get().findViewById(R.id.tv_ok).performClick();
        next(CompleteInfoActivity.class);
        again.destroy();
    }

    @Test
    public void aCodeNotTheUnitsIsToldInvalidNotFull() throws Exception {
        LoginActivity login = scanRegisterCode("https://app.example/register?masterId=1&qrCodeId=q2002"); // another unit's code id
        assertEquals("该二维码无效", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!Yaya.texts(login).contains("该单位号满员，请联系单位号相关负责人")); // the unit has places
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        org.robolectric.shadows.ShadowToast.reset(); // and a code of another kind (a referral page's, no unit in it)
        LoginActivity other = scanRegisterCode("https://www.clinic-portal.example/prmMobile/REFyaya/doctorMain?from=yayaReferral");
        await("the refusal", () -> "该二维码无效".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!Yaya.texts(other).contains("该单位号满员，请联系单位号相关负责人"));
    }

    @Test
    public void aFullUnitsCodeRegistersNobody() throws Exception {
        LoginActivity login = scanRegisterCode("https://app.example/register?masterId=2&qrCodeId=q2002");
        assertTrue(Yaya.texts(login).contains("该单位号满员，请联系单位号相关负责人"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void aCodeScannedWhileTheServerIsOutOfReachSaysSoAndRegistersOnceItIsBack() throws Exception {
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1"); // nothing answers there: the connection is refused
        LoginActivity login;
        try {
            com.jalvonex.yaya.module.ModuleTesting.awaitNoConnectionKept();
            login = scanRegisterCode("https://app.example/register?masterId=1&qrCodeId=q1001");
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        assertEquals("网络连接失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!Yaya.texts(login).contains("该单位号满员，请联系单位号相关负责人")); // the unit has places
        scanRegisterCode("https://app.example/register?masterId=1&qrCodeId=q1001");
        next(GetPhoneActivity.class);
    }

    @Test
    public void aRegisteredPhoneIsOfferedTheLogin() throws Exception {
        scanRegisterCode("https://app.example/register?masterId=1&qrCodeId=q1001");
        GetPhoneActivity phone = next(GetPhoneActivity.class);
        ((EditText) phone.findViewById(R.id.ed_get_phone)).setText("138 0000 0001");
        phone.findViewById(R.id.tv_ok).performClick();
        await("the offer", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void aPhoneTypedWithoutSpacesCanBeSent() throws Exception {
        scanRegisterCode("https://app.example/register?masterId=1"); // a unit's code without a qrCodeId, which the profile sends as none
        GetPhoneActivity phone = next(GetPhoneActivity.class);
        await("the unit's gift", () -> Yaya.texts(phone).contains("该账号（价值69.9元），由协和医学会,为您免费提供"));
        ((EditText) phone.findViewById(R.id.ed_get_phone)).setText("13900000009");
        assertTrue(phone.findViewById(R.id.tv_ok).isEnabled());
        Yaya.idle();
        com.jalvonex.yaya.module.login.LoginActivityTest.assertBeside(phone.findViewById(R.id.login_iv_cancel),
                phone.findViewById(R.id.ed_get_phone)); // its 清除 on its row, not under 确定
    }

    /** The user's place and a hospital near it, and the levels PropertiesService keeps. */
    /** The hospital near the new doctor: a long name, as many have. */
    private static final String HOSPITAL = "中国医学科学院北京协和医院东单院区";

    private static void nearHospital() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationClient.setPlace(new BDLocation(39.91, 116.41, new Address("北京", "北京", "东城区")));
        PoiInfo hospital = new PoiInfo();
        hospital.name = HOSPITAL;
        hospital.address = "东城区帅府园1号";
        hospital.location = new LatLng(39.912, 116.417);
        PoiSearch.setPlaces(Collections.singletonList(hospital));
        AppDataManager.put(com.jalvonex.yaya.utils.ShareKey.PROPERTIES,
                com.alibaba.fastjson.JSON.toJSONString(Backend.store().all("hospitalLevels")));
    }
}
