/* Stand-in for zxingscanner (com.mylhyl.zxing.scanner), which no registry serves: only the members the app calls. */
package com.mylhyl.zxing.scanner.b;

import android.content.Context;
import android.util.TypedValue;

/** DisplayUtils under its obfuscated name: a(context, dp) = dp in pixels. */
public final class a_2 {

    private a_2() {
    }

    public static int a(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
