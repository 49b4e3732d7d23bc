/*
 * Opens a BannerActivity under Robolectric with a page address and checks its NavBar. The bar must
 * be visible, its middle group must show the detail title, and its right group must hold one
 * clickable view. The web view must have loaded the given address, and a click on the first left
 * view must finish the activity.
 */
package lib.ys.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;
import jx.doctor.ui.activity.home.BannerActivity;
import jx.doctor.ui.activity.home.BannerActivityRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page's title bar: back on the left, the title in the middle, its buttons on the right. */
@RunWith(RobolectricTestRunner.class)
public class NavBarTest {

    /**
     * Lists only the group's direct children, in index order, not deeper descendants; an empty
     * group gives an empty list.
     */
    private static List<View> children(ViewGroup group) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); ++i) {
            views.add(group.getChildAt(i));
        }
        return views;
    }

    @Test
    public void titleBarOfAWebPageShowsTitleButtonsAndGoesBack() {
        String url = "http://app.example:8999/adv/welcome.html";
        Intent intent = BannerActivityRouter.newIntent(RuntimeEnvironment.getApplication(), url, "banner");
        BannerActivity page = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
        NavBar bar = page.getNavBar();

        // The bar is read as three child groups at indexes 0, 1 and 2, taken as left, middle and
        // right; a change to that child order breaks these casts and lookups.
        List<View> left = children((ViewGroup) bar.getChildAt(0));
        List<View> mid = children((ViewGroup) bar.getChildAt(1));
        List<View> right = children((ViewGroup) bar.getChildAt(2));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The expected title is the title_detail string resource, not the "banner" text passed to
        // newIntent.
        assertEquals(page.getString(R.string.title_detail), ((TextView) mid.get(0)).getText().toString());
        assertEquals(1, right.size());
        assertTrue(right.get(0).hasOnClickListeners());
        // The web view's id comes from the lib.ys R class, not the app's; the shadow records the
        // last URL handed to the view.
        WebView web = page.findViewById(lib.ys.R.id.web_view_ex_wv);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        left.get(0).performClick();
        assertTrue(page.isFinishing());
    }
}
