package com.jalvonex.yaya.module.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.event.FinishEvent;
import com.jalvonex.yaya.event.UnitNumEvent;
import com.jalvonex.yaya.module.main.fragment.attent.AttentionFragment;
import com.jalvonex.yaya.module.main.fragment.home.HomeFragment;
import com.jalvonex.yaya.module.main.fragment.me.MeFragment;
import com.jalvonex.yaya.module.main.fragment.record.RecordFragment;
import com.jalvonex.yaya.module.service.ControlAppService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import jx.doctor.R;

/**
 * The main screen: the home, attention, record and me tabs over a bottom tab bar. The
 * "currPage" extra (0 to 3) picks the tab it opens on.
 */
public class MainActivity extends BaseActivity {

    private static final int[] TAB_TITLES = {R.string.yaya_tab_home, R.string.yaya_tab_attention,
            R.string.yaya_tab_record, R.string.yaya_tab_me};

    private static final String PAGE_TAG = "page";

    private final Fragment[] pages = new Fragment[TAB_TITLES.length];
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // a login page left under it (a registration's, a password reset's) closes, as after a binding; before this screen listens
        EventBus.getDefault().post(new FinishEvent(FinishEvent.TAG_BIND));
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ControlAppService.start(this); // the check for a forced update, as the main screen opens
            lib.jpush.PushManager.resumePush(this); // push again for the one signed in, stopped by a logout (SettingActivity)
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yaya_main;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        TabLayout tabs = (TabLayout) findViewById(R.id.main_tabs);
        for (int title : TAB_TITLES) {
            tabs.addTab(tabs.newTab().setText(title), false);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        int page = getIntent().getIntExtra("currPage", 0);
        for (int i = 0; i < pages.length; i++) { // the tabs the system made again with the screen, the one shown among them
            pages[i] = getSupportFragmentManager().findFragmentByTag(PAGE_TAG + i);
            if (pages[i] != null && !pages[i].isHidden()) {
                page = current = i;
            }
        }
        tabs.getTabAt(page >= 0 && page < TAB_TITLES.length ? page : 0).select();
    }

    private void showPage(int position) {
        if (position == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(pages[current]);
        }
        if (pages[position] == null) {
            pages[position] = createPage(position);
            transaction.add(R.id.main_container, pages[position], PAGE_TAG + position);
        } else {
            transaction.show(pages[position]);
            if (pages[position] instanceof HomeFragment) {
                ((HomeFragment) pages[position]).updateContent(); // its hot units' follow marks, changed elsewhere meanwhile
            }
        }
        transaction.commitAllowingStateLoss();
        current = position;
    }

    private static Fragment createPage(int position) {
        switch (position) {
            case 0:
                return HomeFragment.newInstance();
            case 1:
                return AttentionFragment.newInstance();
            case 2:
                return RecordFragment.newInstance();
            default:
                return MeFragment.newInstance();
        }
    }

    /**
     * A unit followed or unfollowed on its page or a meeting's: the home's hot units show it on the way back.
     */
    @Subscribe
    public void onUnitNumEvent(UnitNumEvent event) {
        if (pages[0] instanceof HomeFragment) {
            ((HomeFragment) pages[0]).updateContent();
        }
    }

    /**
     * Logging out ends the main screen (a number bound from the settings brings it back: singleTask).
     */
    @Override
    @Subscribe
    public void finishEvent(FinishEvent finishEvent) {
        if (finishEvent.tag == FinishEvent.TAG_SETTING) {
            finish();
        }
    }
}
