/*
 * Hosts three meeting list pages in a pager with a matching row of tabs, plus a department picker
 * and a search button in the nav bar. initData adds the child fragments and setViews adds the tabs
 * in the same order, because a tab's id is used as its page index and onPageSelected maps a page
 * back to the tab at that child index. Picking a department in SectionPopup updates the title and
 * broadcasts the choice with notify code 3. The arrow beside the title rotates when the popup
 * opens and rotates back when it is dismissed.
 */
package jx.doctor.ui.frag;

import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jx.doctor.R;
import jx.doctor.popup.SectionPopup;
import com.jalvonex.yaya.module.data.search.MeetSearchActivity;
import jx.doctor.ui.frag.meeting.MeetsFragRouter;

import lib.jx.ui.base.BaseEventSimpleFragment;
import lib.ys.ui.other.NavBar;
import lib.ys.util.res.DrawableUtils;
import lib.ys.util.view.LayoutParamsFactory;
import lib.ys.view.pager.indicator.PagerIndicator;
import lib.ys.view.pager.indicator.UnderlinePageIndicator;

public class MeetingFragment extends BaseEventSimpleFragment implements ViewPager.OnPageChangeListener, SectionPopup.OnSectionListener {

    /**
     * Tab ids double as pager indices and tab child positions, so they must stay 0, 1 and 2 in the
     * order the pages are added.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface MeetingTab {
        int IN_PROGRESS = 0;
        int NOT_STARTED = 1;
        int HIGHLIGHTS = 2;
    }

    private TextView titleView;
    private ImageView arrowView;
    private UnderlinePageIndicator tabIndicator;
    private ViewGroup tabLayout;
    private View selectedTab;
    private Animation rotateClose;
    private Animation rotateOpen;
    private SectionPopup sectionPopup;
    private static final int tabTextColor = R.color.text_006ebd;
    /**
     * Width in dp of the underline under the selected tab; initPageIndicator scales it with fitDp.
     */
    private static final int tabScrollDistance = 30;
    private static final long animDuration = 100L;

    /**
     * Department entry that means no filter; onSectionSelected sends an empty string for it.
     */
    private static final String allDepartments = "全部科室";

    @Override
    @LayoutRes
    public int getContentViewId() {
        return R.layout.frag_meeting;
    }

    @Override
    protected boolean isMainTab() {
        return true;
    }

    @Override
    public void initData() {
        // Pages keep the order they are added in, which must match the tab order in setViews:
        // first IN_PROGRESS, then NOT_STARTED, then HIGHLIGHTS.
        addFragment((Fragment) MeetsFragRouter.create(2).route());
        addFragment((Fragment) MeetsFragRouter.create(1).route());
        addFragment((Fragment) MeetsFragRouter.create(3).route());
    }

    @Override
    public void initNavBar(NavBar navBar) {
        View section = inflateView(R.layout.layout_meeting_nav_bar_section);
        arrowView = (ImageView) section.findViewById(R.id.meeting_nav_bar_mid_iv);
        titleView = (TextView) section.findViewById(R.id.meeting_nav_bar_mid_tv);
        navBar.addViewMid(section, v -> {
            // The animations and the popup are created on the first tap and reused. rotateClose
            // turns the arrow from 0 to 180 degrees and fillAfter holds it there; on dismiss,
            // rotateOpen turns it from 180 to 360, which ends at the starting orientation.
            if (rotateClose == null) {
                rotateClose = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateClose.setDuration(animDuration);
                rotateClose.setFillAfter(true);
            }
            if (rotateOpen == null) {
                rotateOpen = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateOpen.setDuration(animDuration);
                rotateOpen.setFillAfter(true);
            }
            if (sectionPopup == null) {
                sectionPopup = new SectionPopup(getContext(), this);
                sectionPopup.setOnDismissListener(() -> arrowView.startAnimation(rotateOpen));
            }
            arrowView.startAnimation(rotateClose);
            // The popup drops down below the whole nav bar.
            sectionPopup.showAsDropDown(navBar);
        });
        navBar.addViewRight(R.drawable.nav_bar_ic_search, v -> {
            startActivity(MeetSearchActivity.class);
        });
    }

    @Override
    public void onSectionSelected(String section) {
        titleView.setText(section);
        // Listeners receive the chosen department as the payload of code 3.
        notify(3, allDepartments.equals(section) ? "" : section);
    }

    @Override
    public void findViews() {
        super.findViews();
        tabLayout = (ViewGroup) findView(R.id.meeting_layout_tab);
        tabIndicator = (UnderlinePageIndicator) findView(R.id.meeting_layout_indicator);
    }

    @Override
    public void setViews() {
        super.setViews();
        addTab(MeetingTab.IN_PROGRESS, "进行中");
        addTab(MeetingTab.NOT_STARTED, "未开始");
        addTab(MeetingTab.HIGHLIGHTS, "精彩回顾");
        invalidate();
        addOnPageChangeListener(this);
        // An offscreen limit equal to the page count keeps all three pages alive, so switching
        // tabs does not recreate them.
        setOffscreenPageLimit(getCount());
    }

    @Override
    protected PagerIndicator initPageIndicator() {
        // The underline keeps full opacity and a fixed fitted width in the tab text colour.
        tabIndicator.setFades(false);
        tabIndicator.setLineWidth(fitDp(tabScrollDistance));
        tabIndicator.setSelectedColor(DrawableUtils.getColor(tabTextColor));
        return tabIndicator;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


    /**
     * One listener shared by all tabs and created on the first addTab. It reads the tab id from
     * the view tag and moves the pager to that page.
     */
    private View.OnClickListener tabClickListener;

    private void addTab(int tabId, CharSequence title) {
        View tab = inflateView(R.layout.layout_meeting_tab);
        TextView titleTextView = (TextView) tab.findViewById(R.id.meeting_tab_tv);
        titleTextView.setText(title);
        tab.setTag(tabId);
        if (tabClickListener == null) {
            tabClickListener = v -> {
                selectTab(v);
                setCurrentItem((Integer) v.getTag());
            };
        }
        // The first tab starts selected, so the row matches the pager's initial page 0.
        if (tabId == MeetingTab.IN_PROGRESS) {
            selectTab(tab);
        }
        tab.setOnClickListener(tabClickListener);
        fit(tab);
        // Weight 1 splits the width equally among the three tabs.
        LinearLayout.LayoutParams lp = LayoutParamsFactory.createLinearParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        tabLayout.addView(tab, lp);
    }

    private void selectTab(View tab) {
        // Keeps exactly one tab selected; on the first call there is no previous tab to clear.
        if (selectedTab != null) selectedTab.setSelected(false);
        selectedTab = tab;
        selectedTab.setSelected(true);
    }


    @Override
    public void onPageSelected(int position) {
        // Syncs the tab row when the page changes by swipe, relying on a tab's child index
        // equalling its page position.
        selectTab(tabLayout.getChildAt(position));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup exists only if the picker was opened, so it is dismissed only then.
        if (sectionPopup != null) {
            sectionPopup.dismiss();
        }
    }
}
