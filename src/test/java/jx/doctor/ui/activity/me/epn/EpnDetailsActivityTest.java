/*
 * Robolectric tests of EpnDetailsActivity, the points history, against the back end's jx_epn
 * table. setUp adds one spending row of 30 points for user 1. Together with the income row the
 * back end starts with, the first test expects both rows to show with their signs and labels. The
 * second test inserts 24 more spending rows and scrolls to the end, checking that reaching the
 * foot does not append the history a second time.
 */
package jx.doctor.ui.activity.me.epn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import jx.doctor.JxTests;

/** The points history: what came in and what went out, the newest first. */
@RunWith(RobolectricTestRunner.class)
public class EpnDetailsActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        JxTests.signIn();
        Map<String, Object> spent = new LinkedHashMap<>();
        spent.put("userId", 1);
        spent.put("description", "兑换 临床指南合订本");
        spent.put("epn", 30);
        // Type 0 is shown as spending, 支出, with a minus sign, so 30 appears as -30.
        spent.put("type", 0);
        spent.put("createTime", "2017-06-01 09:30");
        Backend.store().insert("jx_epn", spent);
    }

    @Test
    public void historyListsIncomeAndSpending() {
        EpnDetailsActivity history = Robolectric.buildActivity(EpnDetailsActivity.class).setup().get();
        JxTests.waitFor(() -> !JxTests.viewsShowing(history, "-30").isEmpty());
        assertFalse(JxTests.viewsShowing(history, "支出").isEmpty());
        assertFalse(JxTests.viewsShowing(history, "+100").isEmpty());
        assertFalse(JxTests.viewsShowing(history, "收入").isEmpty());
        assertFalse(JxTests.viewsShowing(history, "兑换 临床指南合订本").isEmpty());
    }

    /** The history comes whole (its request asks no page): scrolled to its foot, it is not listed again below itself. */
    @Test
    public void aLongHistoryScrolledToItsFootIsNotListedAgain() {
        // Twenty-four rows make the list long enough to scroll to its foot; minutes 10 to 33 keep
        // each createTime distinct.
        for (int i = 0; i < 24; i++) {
            Map<String, Object> spent = new LinkedHashMap<>();
            spent.put("userId", 1);
            spent.put("description", "兑换 " + i);
            spent.put("epn", 1);
            spent.put("type", 0);
            spent.put("createTime", "2017-06-02 09:" + (10 + i));
            Backend.store().insert("jx_epn", spent);
        }
        EpnDetailsActivity history = Robolectric.buildActivity(EpnDetailsActivity.class).setup().get();
        JxTests.waitFor(() -> history.getDataAdapter().getCount() == 26); // the seed's income, setUp's spending and these 24
        ListView list = history.findViewById(lib.ys.R.id.scrollable_view);
        // Selecting the last row is what would start a load of more rows when the list reaches its
        // end.
        list.setSelection(history.getDataAdapter().getCount() - 1);
        // Runs the scroll's posted work, so any load it starts has begun before the next wait.
        shadowOf(Looper.getMainLooper()).idle();
        JxTests.waitFor(() -> !history.isLoading());
        // Still 26: nothing was appended, whereas listing the history again would make it 52.
        assertEquals(26, history.getDataAdapter().getCount());
    }
}
