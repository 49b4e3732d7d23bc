/* Stand-in for the TextLabel library (cn.dalmelin.view.label; the app holds only its R class), which no registry serves: only the members the app calls. */
package cn.dalmelin.view.label;

import android.content.Context;
import android.text.style.ImageSpan;

/** An image clip: a drawable shown in place of a clip's first character, aligned as given (2 = centre). */
public class b_2 extends ImageSpan {

    public b_2(Context context, int drawableRes, int verticalAlignment) {
        super(context, drawableRes, verticalAlignment);
    }
}
