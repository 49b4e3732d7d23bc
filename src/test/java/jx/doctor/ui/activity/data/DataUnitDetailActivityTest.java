/*
 * Robolectric tests of DataUnitDetailActivity against the records in Backend.store(). Each test
 * opens the activity through its router intent and waits until the 名称 field label shows. The
 * favourite button is then found by walking the nav bar's view tree. The first test taps the
 * favourite, checks that the favorites table gains a row for d11 with its type, then opens a
 * second activity and waits for the button to show selected. The second test seeds a favorites row
 * first and expects the button to be selected when the screen opens.
 */
package jx.doctor.ui.activity.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import jx.doctor.JxTests;

/** A data unit's detail: its fields listed; the favourite button keeps it, and it shows kept when opened again. */
@RunWith(RobolectricTestRunner.class)
public class DataUnitDetailActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        JxTests.signIn();
    }

    private static DataUnitDetailActivity open() {
        // The default unit d11 with type 1; the favourite test's check that the stored type reads
        // "1" depends on this argument.
        return open("d11", "高血压", 1);
    }

    private static DataUnitDetailActivity open(String id, String name, int type) {
        DataUnitDetailActivity detail = Robolectric.buildActivity(DataUnitDetailActivity.class,
                DataUnitDetailActivityRouter.newIntent(RuntimeEnvironment.getApplication(), id, name, type)).setup().get();
        // The fields arrive asynchronously, so returning before 名称 shows would hand the caller a
        // page with nothing yet to tap or read.
        JxTests.waitFor(() -> !JxTests.viewsShowing(detail, "名称").isEmpty());
        return detail;
    }

    /** The nav bar's last button that takes taps: the favourite. */
    private static ImageView favourite(View view) {
        ImageView found = null;
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            found = (ImageView) view;
        }
        // Depth-first walk in child order where a later match overwrites an earlier one, so the
        // result is the last clickable ImageView in tree order, or null when there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView child = favourite(((ViewGroup) view).getChildAt(i));
            found = child != null ? child : found;
        }
        return found;
    }

    @Test
    public void favouriteIsKeptAndShownAgain() {
        DataUnitDetailActivity detail = open();
        // a tap on the label 名称 shows the file's name under it
        JxTests.tap(detail, "名称");
        // Runs the work posted to the main looper so the tap's effect is on screen before the
        // assertion reads it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(JxTests.viewsShowing(detail, "高血压").stream().anyMatch(v -> v.getId() == jx.doctor.R.id.data_unit_child_tv));
        ImageView button = favourite(detail.getNavBar());
        button.performClick();
        // The favourite request is asynchronous, so the store is polled until a row for d11
        // appears.
        JxTests.waitFor(() -> Backend.store().find("favorites", "resourceId", "d11") != null);
        // String.valueOf lets the comparison hold whether the store keeps the type as a number or
        // as text.
        assertEquals("1", String.valueOf(Backend.store().find("favorites", "resourceId", "d11").get("type")));

        DataUnitDetailActivity again = open();
        // The new activity for the same unit has to learn the kept state from the back end after
        // it loads, hence the wait before the assertion.
        JxTests.waitFor(() -> favourite(again.getNavBar()).isSelected());
        assertTrue(favourite(again.getNavBar()).isSelected());
    }

    @Test
    public void aKeptDrugShowsKept() {
        Map<String, Object> kept = new LinkedHashMap<>();
        kept.put("userId", 1);
        kept.put("resourceId", "d211");
        kept.put("type", 2);
        // Inserted before the activity opens, so the screen's first favourite check already finds
        // this row, whose type 2 matches the type passed to open.
        Backend.store().insert("favorites", kept);
        DataUnitDetailActivity detail = open("d211", "阿莫西林", 2);
        // No extra wait: the selected state must already be in place by the time open's wait for
        // the field list ends.
        assertTrue(favourite(detail.getNavBar()).isSelected());
    }
}
