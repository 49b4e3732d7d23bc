package com.jalvonex.yaya.module.main.fragment.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.constant.AppConstant;
import com.jalvonex.yaya.constant.AppDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jx.doctor.R;

/** The guide: three pages, marked as seen, the last one leading on to login. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @After
    public void tearDown() {
        Yaya.reset();
    }

    @Test
    public void lastPageLeadsToLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(AppDataManager.get(AppConstant.GUIDE_KEY, false));

        pages.setCurrentItem(2);
        Yaya.tapText(guide, "立即体验");
        assertEquals("com.jalvonex.yaya.module.login.LoginActivity", Yaya.nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
