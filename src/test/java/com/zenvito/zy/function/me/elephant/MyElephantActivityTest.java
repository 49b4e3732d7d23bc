/*
 * Robolectric tests of the credits screen and the screens it opens: the transfer form, the bill
 * list and the rules PDF. Each test starts the backend, signs in as the first account and opens
 * the credits screen from the hub. A child screen is reached by clicking a button and opening the
 * intent started next. Transfers are checked against the credits stored for user id 1, so a
 * refused transfer can be told from an accepted one. Pages of the rules are read from the first
 * text the PDF view draws onto a shadow canvas.
 */
package com.zenvito.zy.function.me.elephant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.joanzapata.pdfview.PDFView;
import com.zenvito.OldApp;
import com.zenvito.zy.ZyApp;
import com.zhuanyeban.yaya.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

/** My credits (我的象数): the balance, a transfer, the bill that records it, and the rules document. */
@RunWith(RobolectricTestRunner.class)
public class MyElephantActivityTest {
    /**
     * Runs before every test, so each one begins with a freshly started backend and the same
     * signed-in account; the backend is started first, the same order the other test classes here
     * use.
     */
    @Before
    public void setUp() {
        OldApp.startBackend();
        ZyApp.signIn("13800000001");
    }

    @Test
    public void aTransferLowersTheBalanceAndIsBilled() throws Exception {
        Activity credits = ZyApp.fromHub("我的象数");
        TextView balance = (TextView) credits.findViewById(R.id.myelephant_text_credits);
        // The balance fills in after the screen opens, so the check waits for it; 100 is the
        // starting figure the transfer checks rely on (100 − 30 = 70).
        assertTrue(OldApp.await(() -> "100".contentEquals(balance.getText())));

        credits.findViewById(R.id.myelephant_transfer).performClick();
        Activity transfer = OldApp.open(OldApp.nextStarted());
        EditText number = transfer.findViewById(R.id.myelephant_transfer_edit_num);
        // Key events are built from the virtual keyboard map and dispatched one at a time, so the
        // field's key handling sees the characters as typed rather than set directly.
        for (android.view.KeyEvent key : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD)
                .getEvents("3o0".toCharArray())) { // an o slipped in
            number.dispatchKeyEvent(key);
        }
        // Of "3", "o", "0" only the digits are kept, giving 30.
        assertEquals("30", number.getText().toString()); // a box of digits
        ((EditText) transfer.findViewById(R.id.myelephant_transfer_edit_username)).setText("13800000002");
        ((EditText) transfer.findViewById(R.id.myelephant_transfer_edit_password)).setText("654321");
        assertTrue(((EditText) transfer.findViewById(R.id.myelephant_transfer_edit_password)).getTransformationMethod()
                instanceof PasswordTransformationMethod); // typed as dots
        // 654321 is not this account's password, so the transfer must be refused.
        transfer.findViewById(R.id.myelephant_transfer_confirm).performClick(); // a wrong password: refused, nothing moves
        assertTrue(OldApp.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused transfer leaves the form open and the stored balance unchanged at 100.
        assertTrue(!transfer.isFinishing() && "100".equals(String.valueOf(Backend.store().find("users", "id", 1).get("credits"))));
        ((EditText) transfer.findViewById(R.id.myelephant_transfer_edit_password)).setText("123456");
        transfer.findViewById(R.id.myelephant_transfer_confirm).performClick();
        assertTrue(OldApp.await(transfer::isFinishing));

        credits.findViewById(R.id.myelephant_btn_bill).performClick();
        Activity bill = OldApp.open(OldApp.nextStarted());
        ListView rows = (ListView) bill.findViewById(R.id.myelephant_bill_listview);
        assertTrue(OldApp.await(() -> rows.getAdapter() != null));
        // Exactly one bill row, the transfer just made, showing its amount of 30.
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(ZyApp.shows(bill, "30"));
    }

    @Test
    public void aTransferWithAPasswordHoldingAPlusGoesThrough() throws Exception {
        // The stored password is changed to one containing a plus, and the same text is typed
        // below, so only the plus can make the check fail.
        Backend.store().update("users", 1, java.util.Map.of("password", "abc+123"));
        ZyApp.fromHub("我的象数").findViewById(R.id.myelephant_transfer).performClick();
        Activity transfer = OldApp.open(OldApp.nextStarted());
        ((EditText) transfer.findViewById(R.id.myelephant_transfer_edit_num)).setText("30");
        ((EditText) transfer.findViewById(R.id.myelephant_transfer_edit_username)).setText("13800000002");
        ((EditText) transfer.findViewById(R.id.myelephant_transfer_edit_password)).setText("abc+123");
        transfer.findViewById(R.id.myelephant_transfer_confirm).performClick();
        assertTrue(OldApp.await(transfer::isFinishing)); // 密码错误 before: the + reached the server as a space
        // 100 − 30 = 70, read back from the store for user id 1.
        assertEquals("70", String.valueOf(Backend.store().find("users", "id", 1).get("credits")));
    }

    @Test
    public void theCreditRulesOpenAsTheirDocument() throws Exception {
        Activity credits = ZyApp.fromHub("我的象数");
        credits.findViewById(R.id.myelephant_pdf).performClick();
        Activity rules = OldApp.open(OldApp.nextStarted());
        PDFView pdf = (PDFView) rules.findViewById(R.id.myelephant_webview_pdfview);
        // The view reports six pages once the document is loaded.
        assertEquals(6, pdf.getPageCount()); // the pages it asks for
        Canvas canvas = new Canvas();
        pdf.draw(canvas);
        // defaultPage(1) is the first page (the library counts pages from 1)
        assertEquals("userule.pdf: page 1 / 6", ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnTextEvent(0).text);
        // No toast at all means the document loaded without an error message.
        assertNull(ShadowToast.getTextOfLatestToast()); // not 加载不到pdf文件
    }

    @Test
    public void aSwipeTurnsTheCreditRulesToTheirNextPage() throws Exception {
        Activity credits = ZyApp.fromHub("我的象数");
        credits.findViewById(R.id.myelephant_pdf).performClick();
        PDFView pdf = (PDFView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.myelephant_webview_pdfview);
        // The swipe runs at mid-height from 80% to 20% of the width over 100 ms, a horizontal drag
        // long enough to count as a page turn.
        float y = pdf.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        pdf.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pdf.getWidth() * 0.8f, y, 0));
        pdf.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, pdf.getWidth() * 0.5f, y, 0));
        pdf.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, pdf.getWidth() * 0.2f, y, 0)); // right to left
        Canvas canvas = new Canvas();
        pdf.draw(canvas);
        // After the swipe the first drawn text names page 2, one on from the opening page.
        assertEquals("userule.pdf: page 2 / 6", ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnTextEvent(0).text);
    }
}
