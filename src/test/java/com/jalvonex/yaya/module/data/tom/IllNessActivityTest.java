/*
 * A signed-in user opens the illness library from the home shortcut and taps its first row. The
 * test then checks the web page that opens: its title and the address it shows. It taps the page's
 * right toolbar button twice, polling the backend's favorites table until it holds one row for the
 * user and then none.
 */
package com.jalvonex.yaya.module.data.tom;

import static com.jalvonex.yaya.module.ModuleTesting.await;
import static com.jalvonex.yaya.module.ModuleTesting.next;
import static com.jalvonex.yaya.module.ModuleTesting.signIn;
import static com.jalvonex.yaya.module.ModuleTesting.tapHomeShortcut;
import static com.jalvonex.yaya.module.ModuleTesting.tapRow;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import backend.Backend;

import java.util.Map;

import jx.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The illness library, opened from the home's 疾病图书馆 shortcut, lists the entries the server holds; an entry opens as a web page whose
 * favourite button stores and removes the favourite on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class IllNessActivityTest {

    @org.junit.After
    public void closeScreens() {
        com.jalvonex.yaya.module.ModuleTesting.closeScreens();
    }

    @Test
    public void opensAnIllnessPageAndTogglesItsFavourite() {
        // signIn returns the user's row, and its id keys every favorites lookup below.
        Map<String, Object> user = signIn("13800000001");
        tapHomeShortcut("疾病图书馆");
        IllNessActivity library = next(IllNessActivity.class);
        RecyclerView list = library.findViewById(R.id.recy_list);
        // Row 0 is the entry that must open with the title "高血压".
        tapRow(list, 0);

        WebDetailActivity page = next(WebDetailActivity.class);
        assertEquals("高血压", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        com.jalvonex.yaya.module.data.DataLibraryTest.assertShows(page, "https://data.example/illness/hypertension.html");
        page.findViewById(R.id.toolbar_rightBtn).performClick();
        // The favourite is stored by an asynchronous request, so the table is polled instead of
        // read once.
        await("the favourite", () -> Backend.store().findAll("favorites", "userId", user.get("id")).size() == 1);
        // The stored favourite must point at resource d11 with type 1, the number read through
        // Number so any integer type passes.
        assertEquals("d11", Backend.store().findAll("favorites", "userId", user.get("id")).get(0).get("resourceId"));
        assertEquals(1, ((Number) Backend.store().findAll("favorites", "userId", user.get("id")).get(0).get("type")).intValue());

        // A second tap on the same button removes the favourite, and the table is polled until the
        // user has none.
        page.findViewById(R.id.toolbar_rightBtn).performClick();
        await("the favourite removed", () -> Backend.store().findAll("favorites", "userId", user.get("id")).isEmpty());
    }
}
