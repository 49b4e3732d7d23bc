/*
 * Shows, hides and queries the soft keyboard through one InputMethodManager, taken from AppContext
 * when the class is first loaded, so AppContext must already hold a context by then.
 */
package lib.app.util;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import lib.ys.AppContext;

public class KeyboardUtils {
    private static InputMethodManager inputMethodManager = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    /**
     * Hide soft input window from activity.
     */
    public static void hideKeyboard(View view) {
        // A view not attached to a window has a null token, which leaves the hide request without
        // a window to act on.
        hideKeyboard(view.getWindowToken());
        view.clearFocus();
    }

    /**
     * Hide soft input window from activity.
     */
    public static void hideKeyboard(IBinder token) {
        inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void toggleKeyboard() {
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows soft input window from activity.
     */
    public static void showKeyboard(View view) {
        inputMethodManager.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Focus the view , and then shows soft input window from activity.
     */
    public static void focusAndShowKeyboard(View view) {
        // Focus comes first because showSoftInput only acts on the view currently focused for
        // input.
        view.requestFocus();
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isKeyboardActive(View view) {
        // Reports whether view is the input method's current target; the no-argument form reports
        // whether any view is.
        return inputMethodManager.isActive(view);
    }

    public static boolean isKeyboardActive() {
        return inputMethodManager.isActive();
    }

    public static void restartInput(View view) {
        inputMethodManager.restartInput(view);
    }

}
