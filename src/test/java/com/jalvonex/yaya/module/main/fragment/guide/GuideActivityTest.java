/*
 * Drives the first-start flow through Robolectric. AdActivity's launch intent is captured and
 * replayed to build GuideActivity, whose pager is checked and whose last page's button is tapped.
 * Yaya.nextStarted returns the started intents in order, so each assertion reads the screen
 * launched by the step just before it. Yaya.reset runs after the test.
 */
package com.jalvonex.yaya.module.main.fragment.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.module.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jx.doctor.R;
import jx.doctor.sp.AccountHistory;
import jx.doctor.ui.activity.AdActivity;

/** The guide: shown at the first start, three pages, the last one leading on to login; seen once, not again. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @After
    public void tearDown() {
        Yaya.reset();
    }

    @Test
    public void firstStartShowsTheGuideThatLeadsToLogin() {
        // With no ad saved, the test expects AdActivity to go on to the guide rather than to an
        // ad.
        AccountHistory.getInstance().saveAd(null);
        Robolectric.buildActivity(AdActivity.class).setup();
        Intent start = Yaya.nextStarted();
        assertEquals(GuideActivity.class.getName(), start.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, start).setup().get();
        ViewPager pages = guide.findViewById(R.id.viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        // Index 2 is the third and last of the three pages counted above, the one whose button
        // leads on.
        pages.setCurrentItem(2);
        Yaya.tapText(guide, "立即体验");
        assertEquals(LoginActivity.class.getName(), Yaya.nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // seen once, the next start goes to login straight away
        Robolectric.buildActivity(AdActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), Yaya.nextStarted().getComponent().getClassName());
    }
}
