package com.jalvonex.yaya.module.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.module.buy.BuyActivity;
import com.jalvonex.yaya.module.data.search.MeetSearchActivity;
import com.jalvonex.yaya.module.main.MainActivity;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.module.meeting.pub.MoreDialog;
import com.jalvonex.yaya.module.meeting.pub.PublicDetailActivity;
import com.jalvonex.yaya.module.unitnum.UnitNumListActivity;

import java.util.List;
import java.util.Map;

import jx.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The attention tab's shortcuts: purchased meetings, the favourites in four tabs and the followed
 * unit numbers, each listing what the server holds for the user and opening a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AttentionShortcutsTest {

    @Before
    public void setUp() {
        // Runs before every test. The assertions treat userId 1 as the signed-in user, so rows
        // seeded for user 1 are the ones expected to show, and rows for user 2 are not.
        Yaya.signIn();
    }

    @After
    public void tearDown() {
        Yaya.reset();
        // this test's screens, never destroyed, would stay on the EventBus: each would load anew, one after the other,
        // when a later test follows or unfollows a unit
        Map<Object, ?> subscribers = org.robolectric.util.ReflectionHelpers.getField(
                org.greenrobot.eventbus.EventBus.getDefault(), "typesBySubscriber");
        // typesBySubscriber is EventBus's private map of registered subscribers, read by
        // reflection because the bus offers no list of them. Its keys are copied into a new list
        // first, because unregister removes entries from that same map and iterating it directly
        // would change it underway. Only activities and support fragments are dropped; any other
        // subscriber stays registered.
        new java.util.ArrayList<>(subscribers.keySet()).stream()
                .filter(screen -> screen instanceof Activity || screen instanceof android.support.v4.app.Fragment)
                .forEach(org.greenrobot.eventbus.EventBus.getDefault()::unregister);
    }

    /** The screen the attention tab's shortcut opens. */
    private static <T extends Activity> T shortcut(int id, Class<T> screen) {
        // A fresh MainActivity is built and set up on every call. The empty intent carries no
        // page, so the tab is chosen by tapping its label next.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Yaya.tapText(main, "关注"); // the tab bar
        // The caller passes the icon's view id (iv_buy, iv_collect or iv_unitnum in these tests).
        // Its click starts the screen, and the started intent is read back just after.
        main.findViewById(id).performClick();
        Intent next = Yaya.nextStarted();
        // Fails at once if the icon started a different screen from the one the caller expects,
        // before any cast to that class.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the intent the app started, so the extras the icon set reach it
        // as they would on a phone.
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        Yaya.idle();
        return opened;
    }

    @Test
    public void purchasedMeetingsAreListedAndOpen() {
        // Three purchases are seeded: two for user 1 and one for user 2, whose meeting must stay
        // out of the list. User 1's purchase of meeting 4 has the later payTime, so its title is
        // expected above meeting 2's.
        Backend.store().insert("purchases", Map.of("userId", 1, "meetId", 2, "payTime", 1704067200000L, "xsCredits", 30));
        Backend.store().insert("purchases", Map.of("userId", 2, "meetId", 1, "payTime", 1704067200000L, "xsCredits", 30)); // another user's
        Backend.store().insert("purchases", Map.of("userId", 1, "meetId", 4, "payTime", 1704153600000L, "xsCredits", 0)); // a day later
        BuyActivity bought = shortcut(R.id.iv_buy, BuyActivity.class);
        List<String> texts = Yaya.texts(bought);
        assertTrue(texts.toString(), texts.contains("心衰新指南解读"));
        assertTrue(texts.toString(), !texts.contains("高血压诊疗进展"));
        assertTrue(texts.toString(), texts.indexOf("心律失常专题") < texts.indexOf("心衰新指南解读")); // the latest bought first

        // The row is found by its title rather than its position, so this tap does not depend on
        // the order asserted above.
        Yaya.tapRow(bought.findViewById(R.id.RecyclerView), "心衰新指南解读");
        Intent details = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.meeting.MeetingDetailsActivity", details.getComponent().getClassName());
        // meetId travels as a string extra, so meeting 2 of the seeded purchase is compared as
        // "2".
        assertEquals("2", details.getStringExtra("meetId"));
    }

    @Test
    public void aPurchasedLiveMeetingIsTagged() {
        Backend.store().insert("purchases", Map.of("userId", 1, "meetId", 3, "payTime", 1704067200000L, "xsCredits", 0));
        BuyActivity bought = shortcut(R.id.iv_buy, BuyActivity.class);
        assertTrue(Yaya.texts(bought).contains("直播"));
    }

    @Test
    public void favouritesAreListedInTheirFourTabs() throws Exception {
        // Each pair is {type, resourceId}. Type 0 names meetings by id, and types 1, 2 and 3 name
        // library entries by data id. The assertions below show 1 opening as an illness page and 2
        // as a drug page, while 3 lists under the guides tab. The two meetings give the first tab
        // two rows.
        String[][] favourites = {{"0", "2"}, {"0", "3"}, {"1", "d11"}, {"2", "d211"}, {"3", "d311"}};
        for (String[] favourite : favourites) {
            Backend.store().insert("favorites", Map.of("userId", 1, "resourceId", favourite[1], "type", Integer.parseInt(favourite[0])));
        }
        CollectActivity collect = shortcut(R.id.iv_collect, CollectActivity.class);
        // 48 dp converted to pixels with the screen's density. The class's h1600dp qualifier gives
        // the tall screen that lets the whole list lay out.
        assertTrue(collect.findViewById(R.id.xTablayout).getHeight() >= 48 * collect.getResources().getDisplayMetrics().density); // a tab bar's height
        RecyclerView meetings = page(collect);
        // Only rows attached to the list are checked. A hidden tag counts as empty text, so one
        // comparison covers both cases: the live meeting must show 直播, and a recorded one must
        // show nothing.
        for (int i = 0; i < meetings.getChildCount(); i++) { // a live meeting carries its tag, a recorded one none
            View row = meetings.getChildAt(i);
            TextView tag = row.findViewById(R.id.tv_meeting_tag);
            boolean live = "冠心病介入直播".contentEquals(((TextView) row.findViewById(R.id.tv_meeting_title)).getText());
            assertEquals(live ? "直播" : "", tag.isShown() ? tag.getText().toString() : "");
        }
        // page() is called again after each tab change, because each tab is its own fragment with
        // its own list.
        Yaya.tapRow(page(collect), "心衰新指南解读");
        assertEquals("2", Yaya.nextStarted().getStringExtra("meetId"));

        Yaya.tapText(collect, "疾病图书馆");
        Yaya.tapRow(page(collect), "高血压");
        assertTrue(Yaya.texts(page(collect)).toString(), !Yaya.texts(page(collect)).contains("阿莫西林")); // the drug kept lists under its own tab
        Intent illness = Yaya.nextStarted(); // a page of the library's kind, so its favourite stays under this tab
        assertEquals("com.jalvonex.yaya.module.data.tom.WebDetailActivity", illness.getComponent().getClassName());
        assertEquals(1, illness.getIntExtra("type", 0));
        assertEquals("https://data.example/illness/hypertension.html", illness.getStringExtra("url")); // the favourite's own page

        Yaya.tapText(collect, "药品目录");
        Yaya.tapRow(page(collect), "阿莫西林");
        Intent drug = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.data.tom.WebDetailActivity", drug.getComponent().getClassName());
        assertEquals(2, drug.getIntExtra("type", 0));
        assertEquals("https://data.example/drug/amoxicillin.html", drug.getStringExtra("url"));

        Yaya.tapText(collect, "临床指南");
        assertTrue(Yaya.texts(collect).contains("高血压防治指南"));
        java.io.File guide = new java.io.File(com.jalvonex.yaya.constant.Constants.K_FILE_CACHE + "d311高血压防治指南"); // as the guides' list saves it
        // mkdirs is needed on a fresh run, where the cache folder may not exist yet. An empty file
        // under the name the list looks for is enough for the row to count as downloaded.
        guide.getParentFile().mkdirs();
        guide.createNewFile();
        Yaya.tapRow(page(collect), "高血压防治指南"); // downloaded, the guide opens
        assertEquals("com.jalvonex.yaya.module.data.PdfActivity", Yaya.nextStarted().getComponent().getClassName());
        guide.delete(); // the folder outlives the test
    }

    @Test
    public void aRewardedFavouriteShowsItsMark() {
        Backend.store().update("meetings", 1, Map.of("rewardCredit", true));
        Backend.store().insert("favorites", Map.of("userId", 1, "resourceId", "1", "type", 0));
        CollectActivity collect = shortcut(R.id.iv_collect, CollectActivity.class);
        // The first row laid out in the meetings tab, the tab the screen opens on.
        android.widget.ImageView cme = page(collect).getChildAt(0).findViewById(R.id.iv_recommend_cme);
        // isShown needs the view and all its ancestors visible. The drawable check makes sure the
        // mark is not an empty image view.
        assertTrue(cme.isShown() && cme.getDrawable() != null);
    }

    /** The list of the pager's current tab. */
    /** A favourite guide downloaded after a meeting's materials sheet was opened from the favourite meetings: its own row shows the download done. */
    @Test
    public void aFavouriteGuideDownloadsAfterAMeetingsMaterialsWereShown() throws Exception {
        // One meeting and two guides are favourited. d312, the second guide, sits at position 1 of
        // the guides tab and is the one downloaded below.
        Backend.store().insert("favorites", Map.of("userId", 1, "resourceId", "1", "type", 0));
        Backend.store().insert("favorites", Map.of("userId", 1, "resourceId", "d311", "type", 3));
        Backend.store().insert("favorites", Map.of("userId", 1, "resourceId", "d312", "type", 3));
        CollectActivity collect = shortcut(R.id.iv_collect, CollectActivity.class);
        Yaya.tapText(collect, "临床指南"); // the guides' tab looked at first
        Yaya.tapText(collect, "会议");
        Yaya.tapRow(page(collect), "高血压诊疗进展");
        // The meeting's details screen is built from the intent the row tap started, as the app
        // would open it.
        MeetingDetailsActivity meeting = Robolectric.buildActivity(MeetingDetailsActivity.class, Yaya.nextStarted()).setup().get();
        Yaya.await(() -> ((TextView) meeting.findViewById(R.id.tv_unit_title)).length() > 0);
        meeting.findViewById(R.id.stv_data).performClick(); // the meeting's materials sheet
        // Binds FileDownloader's service by hand, as the data library tests do, so the guide's
        // download can run under Robolectric.
        com.jalvonex.yaya.module.data.DataLibraryTest.bindDownloadService();
        Yaya.tapText(collect, "临床指南");
        RecyclerView guides = page(collect);
        java.io.File guide = new java.io.File(com.jalvonex.yaya.constant.Constants.K_FILE_CACHE + "d312冠心病诊疗指南");
        // Deleted first, so the file's existence below can only come from this download.
        guide.delete();
        // The holder at position 1 is d312's row. Its download button is tapped rather than the
        // row, which would try to open the guide.
        guides.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_file_download).performClick();
        // Done only when both the file is written and the button shows the success icon.
        // getCreatedFromResId reports which resource the drawable was built from.
        Yaya.await(() -> guide.exists() && org.robolectric.Shadows.shadowOf(((android.widget.ImageView) guides.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.iv_file_download)).getDrawable()).getCreatedFromResId() == R.mipmap.ic_download_success);
        // Removed so that a later test downloading the same guide starts without it.
        guide.delete();
    }

    /** Each favourites tab pulled down while the server is out of reach, then pulled up at its end once it is back. */
    @Test
    public void aPullUpAfterAPullThatFailedEndsItsLoading() {
        // One CollectActivity serves all four tabs, so each tab's pull runs while the tabs before
        // it are already created.
        CollectActivity collect = shortcut(R.id.iv_collect, CollectActivity.class);
        for (String tab : new String[] {"会议", "疾病图书馆", "药品目录", "临床指南"}) {
            // The tab is switched first, so page() returns that tab's list.
            Yaya.tapText(collect, tab);
            // The list's parent is taken as the SmartRefreshLayout that pulls it. The tab's name
            // labels any assertion that fails inside the helper.
            com.jalvonex.yaya.module.ModuleTesting.pullUpAfterAFailedPull((com.scwang.smartrefresh.layout.SmartRefreshLayout) page(collect).getParent(), tab);
        }
    }

    /**
     * The pager offers no getter for its current fragment, so the adapter's instantiateItem is
     * asked for the current position. The first RecyclerView under that fragment's view is the
     * tab's list.
     */
    private static RecyclerView page(CollectActivity collect) {
        android.support.v4.view.ViewPager pager = collect.findViewById(lib.jx.R.id.vp);
        android.support.v4.app.Fragment tab = (android.support.v4.app.Fragment) pager.getAdapter()
                .instantiateItem(pager, pager.getCurrentItem());
        return (RecyclerView) Yaya.firstOf(tab.getView(), RecyclerView.class);
    }

    @Test
    public void followedUnitNumbersAreListed() {
        // User 1 is also made to follow unit 2, so both 协和医学会 and 北京心血管学会 are expected in the
        // list.
        Backend.store().insert("subscriptions", Map.of("userId", 1, "unitId", 2));
        UnitNumListActivity units = shortcut(R.id.iv_unitnum, UnitNumListActivity.class);
        List<String> texts = Yaya.texts(units);
        assertTrue(texts.toString(), texts.contains("协和医学会"));
        assertTrue(texts.toString(), texts.contains("北京心血管学会"));
        assertTrue(texts.indexOf("北京心血管学会") < texts.indexOf("协和医学会"));

        // Opens 北京心血管学会's page from the list. It is expected to show the unit as followed, to list
        // its live meeting, and to place its tab bar above the pager.
        PublicDetailActivity unit = openUnit(units, "北京心血管学会");
        assertEquals("已关注", ((TextView) unit.findViewById(R.id.btn_unit_attention)).getText().toString());
        assertTrue(Yaya.texts(unit).contains("冠心病介入直播"));
        assertTrue(unit.findViewById(R.id.xTablayout).getBottom() <= unit.findViewById(lib.jx.R.id.vp).getTop()); // 会议 资料 above the list they switch

        unit.findViewById(R.id.toolbar_rightBtn).performClick(); // 更多: 取消 / 不再关注 / 添加到桌面, one under the other
        Yaya.idle();
        // The more menu is found by its class among the page's fragments, and its rows are looked
        // up in the dialog it holds.
        android.app.Dialog more = ((MoreDialog) unit.getSupportFragmentManager().getFragments().stream()
                .filter(MoreDialog.class::isInstance).findFirst().get()).getDialog();
        for (int choice : new int[]{R.id.dialog_cancel, R.id.tv_no_attention, R.id.tv_add_table}) { // each a row a fingertip high across
            android.view.View row = more.findViewById(choice);                                       // the sheet: 取消 is not taken for 不再关注
            // Full width means the row spans its parent's width less the parent's left and right
            // padding.
            assertTrue(row.getWidth() + " wide", row.getWidth() == ((android.view.View) row.getParent()).getWidth()
                    - ((android.view.View) row.getParent()).getPaddingLeft() - ((android.view.View) row.getParent()).getPaddingRight());
            // 48 dp in pixels is the least height each menu row is expected to have.
            assertTrue(row.getHeight() + " high", row.getHeight() >= 48 * unit.getResources().getDisplayMetrics().density);
        }
        more.findViewById(R.id.tv_no_attention).performClick();
        Yaya.idle();
        assertEquals("+关注", ((TextView) unit.findViewById(R.id.btn_unit_attention)).getText().toString());
        assertTrue(Backend.store().findAll("subscriptions", "unitId", 2).isEmpty());
        // The list screen, opened earlier and never rebuilt, is expected to drop the unit while
        // the unit page is on top.
        assertTrue(Yaya.texts(units).toString(), !Yaya.texts(units).contains("北京心血管学会"));
    }

    @Test
    public void theLetterHeaderShowsOnlyOverListedUnits() {
        // Every subscription of user 1 is deleted before the list opens, so the list is empty from
        // its first answer and the letter header must stay hidden.
        Backend.store().findAll("subscriptions", "userId", 1).forEach(s -> Backend.store().delete("subscriptions", s.get("id")));
        UnitNumListActivity units = shortcut(R.id.iv_unitnum, UnitNumListActivity.class);
        assertTrue(!units.findViewById(R.id.tv_index).isShown());
    }

    /** The last followed unit unfollowed from its page: the list, read again, shows no letter over its empty page. */
    @Test
    public void theLetterHeaderGoesWhenTheLastUnitIsUnfollowed() throws Exception {
        // The list opens with the seeded subscriptions, so the header is expected to show at
        // first.
        UnitNumListActivity units = shortcut(R.id.iv_unitnum, UnitNumListActivity.class);
        assertTrue(units.findViewById(R.id.tv_index).isShown());
        // Unfollows 协和医学会, the last unit user 1 follows here, so the list is left empty.
        unfollowOnItsPage(units);
        // Waits for the empty-list text, because the list is read again only after the unfollow's
        // reply.
        Yaya.await(() -> Yaya.texts(units).contains("暂无关注单位号"));
        assertTrue(!units.findViewById(R.id.tv_index).isShown());
    }

    /** Opens 协和医学会 from the followed units and unfollows it through its page's more menu. */
    private static PublicDetailActivity unfollowOnItsPage(UnitNumListActivity units) {
        PublicDetailActivity unit = openUnit(units, "协和医学会");
        // tv_no_attention is the menu's unfollow row.
        tapInMoreMenu(unit, R.id.tv_no_attention);
        return unit;
    }

    /** Opens a unit's page from the followed units. */
    private static PublicDetailActivity openUnit(UnitNumListActivity units, String name) {
        // The unit's row is tapped by its name, and the page is then built from the intent that
        // tap started.
        Yaya.tapText(units, name);
        PublicDetailActivity unit = Robolectric.buildActivity(PublicDetailActivity.class, Yaya.nextStarted()).setup().get();
        Yaya.idle();
        return unit;
    }

    /** Taps an item of the unit page's more menu (the title bar's right button). */
    private static void tapInMoreMenu(PublicDetailActivity unit, int item) {
        // The menu opens from the title bar's right button. Idling lets the dialog fragment be
        // added before it is searched for below.
        unit.findViewById(R.id.toolbar_rightBtn).performClick();
        Yaya.idle();
        ((MoreDialog) unit.getSupportFragmentManager().getFragments().stream().filter(MoreDialog.class::isInstance).findFirst().get())
                .getDialog().findViewById(item).performClick();
        // Lets the tapped item's request and its reply run before the caller checks the result.
        Yaya.idle();
    }

    /** The unit's menu left open while the phone turns: 取消关注 in the menu of the page made anew unfollows. */
    @Test
    public void theUnitsMenuKeptThroughATurnStillUnfollows() throws Exception {
        UnitNumListActivity units = shortcut(R.id.iv_unitnum, UnitNumListActivity.class);
        Yaya.tapText(units, "协和医学会");
        org.robolectric.android.controller.ActivityController<PublicDetailActivity> unit = Robolectric.buildActivity(
                PublicDetailActivity.class, Yaya.nextStarted()).setup();
        Yaya.idle();
        unit.get().findViewById(R.id.toolbar_rightBtn).performClick();
        Yaya.idle();
        // recreate destroys the page and builds it anew, as turning the phone does. The fragment
        // manager restores the open menu into the new page, so the menu is found again through
        // unit.get(), not the old instance.
        unit.recreate();
        Yaya.idle();
        ((MoreDialog) unit.get().getSupportFragmentManager().getFragments().stream().filter(MoreDialog.class::isInstance).findFirst().get())
                .getDialog().findViewById(R.id.tv_no_attention).performClick();
        Yaya.await(() -> Backend.store().findAll("subscriptions", "unitId", 1).isEmpty());
        // The new page's button, not the destroyed one's, must show the unfollowed label.
        Yaya.await(() -> "+关注".equals(((TextView) unit.get().findViewById(R.id.btn_unit_attention)).getText().toString()));
    }

    /** The server slow: the unit's page, asked for as it opened, answers after an unfollow made meanwhile. */
    @Test
    public void aUnitUnfollowedBeforeItsPageCameStaysUnfollowed() throws Exception {
        UnitNumListActivity units = shortcut(R.id.iv_unitnum, UnitNumListActivity.class);
        Yaya.tapText(units, "协和医学会");
        // Collects the tasks RxAndroid would post to the main thread, in order, to be run later.
        List<Runnable> late = new java.util.ArrayList<>();
        // The main-thread scheduler is replaced by one that only adds each task to the list. Every
        // reply observed on the main thread while the page sets up is therefore held back.
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(main -> io.reactivex.schedulers.Schedulers.from(late::add));
        PublicDetailActivity unit;
        try {
            unit = Robolectric.buildActivity(PublicDetailActivity.class, Yaya.nextStarted()).setup().get();
        } finally {
            io.reactivex.android.plugins.RxAndroidPlugins.reset(); // the replies to the page's first requests held back
        }
        // Runs after the reset on the normal scheduler, so this unfollow completes before the held
        // replies arrive.
        tapInMoreMenu(unit, R.id.tv_no_attention);
        assertEquals("+关注", ((TextView) unit.findViewById(R.id.btn_unit_attention)).getText().toString());
        late.forEach(Runnable::run); // they come now: the unit still followed then
        Yaya.idle();
        // The held replies, which still report the unit as followed, must not turn the label back.
        assertEquals("+关注", ((TextView) unit.findViewById(R.id.btn_unit_attention)).getText().toString());
    }

    /** 添加到桌面 in a unit's more menu on a phone older than Android 8 (our manifest's minSdk admits it): the launcher gets the unit's shortcut. */
    @Test
    public void aUnitAddedToTheHomeScreenOfAnOlderPhoneReachesItsLauncher() throws Exception {
        UnitNumListActivity units = shortcut(R.id.iv_unitnum, UnitNumListActivity.class);
        PublicDetailActivity unit = openUnit(units, "协和医学会");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), // as the phone installs
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions); // the app: what our manifest asks for, normal permissions
        android.content.pm.ResolveInfo launcher = new android.content.pm.ResolveInfo(); // the phone's launcher takes shortcuts from an app with the right to
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = "com.android.launcher3";
        launcher.activityInfo.name = "com.android.launcher3.InstallShortcutReceiver";
        launcher.activityInfo.permission = "com.android.launcher.permission.INSTALL_SHORTCUT";
        // Registers the launcher's receiver for the install-shortcut broadcast, together with the
        // permission a sender needs. The app then finds a launcher to hand the shortcut to.
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.launcher.action.INSTALL_SHORTCUT"), launcher);
        // SDK_INT is kept so the finally block can put it back. The field is static, and a changed
        // value would carry into later tests.
        int sdk = android.os.Build.VERSION.SDK_INT;
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 25); // Android 7.1
        try {
            tapInMoreMenu(unit, R.id.tv_add_table); // 添加到桌面
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
        // Robolectric records every broadcast the app sent. The first one with the
        // install-shortcut action is the shortcut, or null if none was sent.
        Intent handed = org.robolectric.Shadows.shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().orElse(null);
        assertTrue("no shortcut handed to the launcher", handed != null);
        assertEquals("协和医学会", handed.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent opens = handed.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(PublicDetailActivity.class.getName(), opens.getComponent().getClassName());
        // exported is read from the app's manifest through the package manager. The assertion
        // requires the shortcut's target to be exported, since the launcher that starts it is
        // another app.
        assertTrue("the launcher, another app, may not open it", app.getPackageManager().getActivityInfo(opens.getComponent(), 0).exported);
    }

    @Test
    public void aUnitsFolderOpensItsMeetings() throws Exception {
        UnitNumListActivity units = shortcut(R.id.iv_unitnum, UnitNumListActivity.class);
        PublicDetailActivity unit = openUnit(units, "协和医学会");
        // Taps the folder by its name on the unit's page. It must start the folder screen, not a
        // meeting.
        Yaya.tapText(unit, "心血管专题");
        Intent folder = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.meeting.folder.MeetingFolderActivity", folder.getComponent().getClassName());
        // The folder screen is built from the started intent, and the meeting inside it is tapped
        // by title.
        Activity meetings = Robolectric.buildActivity(com.jalvonex.yaya.module.meeting.folder.MeetingFolderActivity.class, folder).setup().get();
        Yaya.tapText(meetings, "心衰新指南解读");
        assertEquals("2", Yaya.nextStarted().getStringExtra("meetId"));

        Yaya.tapText(unit, "心律失常专题"); // a meeting outside the folders opens at once
        assertEquals("4", Yaya.nextStarted().getStringExtra("meetId"));

        // a meeting's materials sheet looked at, then back on the unit: the unit's second material downloads
        Yaya.tapText(meetings, "高血压诊疗进展");
        // The meeting is opened from the folder screen, which is still live, and its details
        // screen is built from the started intent.
        MeetingDetailsActivity meeting = Robolectric.buildActivity(MeetingDetailsActivity.class, Yaya.nextStarted()).setup().get();
        // Waits until the meeting's details have come back, before its materials sheet is opened.
        Yaya.await(() -> ((TextView) meeting.findViewById(R.id.tv_unit_title)).length() > 0);
        meeting.findViewById(R.id.stv_data).performClick();
        com.jalvonex.yaya.module.data.DataLibraryTest.bindDownloadService();
        // 资料 is the unit page's second tab, which is why instantiateItem is asked for position 1
        // below.
        Yaya.tapText(unit, "资料");
        android.support.v4.view.ViewPager pager = unit.findViewById(lib.jx.R.id.vp);
        View tab = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        // The name the download is expected to save the agenda under. It is deleted first, so only
        // this download can create it.
        java.io.File agenda = new java.io.File(com.jalvonex.yaya.constant.Constants.K_FILE_CACHE + "2会议日程.docx");
        agenda.delete();
        ((RecyclerView) Yaya.firstOf(tab, RecyclerView.class)).getChildAt(1).findViewById(R.id.iv_file_download).performClick();
        // getChildAt(1) above is the second row laid out in the materials list. The test passes
        // once its file appears in the cache.
        Yaya.await(agenda::exists);
        agenda.delete();
    }

    @Test
    public void aUnitFollowedFromAMeetingFoundJoinsTheFollowedUnits() {
        UnitNumListActivity units = shortcut(R.id.iv_unitnum, UnitNumListActivity.class);
        assertTrue(!Yaya.texts(units).contains("北京心血管学会"));
        // The list's title-bar right button opens the meeting search.
        units.findViewById(R.id.toolbar_rightBtn).performClick();
        MeetSearchActivity search = Robolectric.buildActivity(MeetSearchActivity.class, Yaya.nextStarted()).setup().get();
        ((EditText) search.findViewById(R.id.ed_search)).setText("冠心病");
        // Searching 冠心病 lists 冠心病介入直播, a meeting of 北京心血管学会, which the check above shows user 1
        // does not follow.
        search.findViewById(R.id.tv_search).performClick();
        Yaya.idle();
        Yaya.tapText(search, "冠心病介入直播");
        MeetingDetailsActivity meeting = Robolectric.buildActivity(MeetingDetailsActivity.class, Yaya.nextStarted()).setup().get();
        Yaya.idle();
        // Follows the meeting's unit from the meeting's details screen.
        meeting.findViewById(R.id.btn_unit_attention).performClick();
        Yaya.idle();
        // The followed-units list, left open under the search, is expected to list the unit
        // without being reopened.
        assertTrue(Yaya.texts(units).toString(), Yaya.texts(units).contains("北京心血管学会"));
    }

    @Test
    public void aUnitFollowedAgainFromOneOfItsMeetingsShowsFollowedBackOnItsPage() {
        UnitNumListActivity units = shortcut(R.id.iv_unitnum, UnitNumListActivity.class);
        // Starts from 协和医学会 unfollowed, with its page still open.
        PublicDetailActivity unit = unfollowOnItsPage(units);
        assertEquals("+关注", ((TextView) unit.findViewById(R.id.btn_unit_attention)).getText().toString());

        Yaya.tapText(unit, "心律失常专题"); // one of the unit's meetings, followed from its page
        MeetingDetailsActivity meeting = Robolectric.buildActivity(MeetingDetailsActivity.class, Yaya.nextStarted()).setup().get();
        Yaya.idle();
        meeting.findViewById(R.id.btn_unit_attention).performClick();
        Yaya.idle();
        // Exactly one subscription row for unit 1, so following again makes one record and not a
        // second.
        assertEquals(1, Backend.store().findAll("subscriptions", "unitId", 1).size());
        // The unit page opened earlier is expected to update its button and its follower line
        // without being reopened.
        assertEquals("已关注", ((TextView) unit.findViewById(R.id.btn_unit_attention)).getText().toString());
        assertTrue(Yaya.texts(unit).toString(), Yaya.texts(unit).contains("1人关注"));
    }
}
