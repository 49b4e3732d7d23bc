/* Stand-in for the TextLabel library (cn.dalmelin.view.label; the app holds only its R class), which no registry serves: only the members the app calls. */
package cn.dalmelin.view.label;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * One clip of a TextLabel: its text, text size (px), boldness and image. Obfuscated names kept as the app calls
 * them: a() = a new clip, b(String) = text, b(float) = text size, b(boolean) = bold, b(b_2) = image,
 * e(int sp) = sp in pixels.
 */
public class c_2 {

    String text = "";
    float textSize;
    boolean bold;
    b_2 image;

    public static c_2 a() {
        return new c_2();
    }

    public static int e(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public c_2 b(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public c_2 b(float textSizePx) {
        this.textSize = textSizePx;
        return this;
    }

    public c_2 b(boolean bold) {
        this.bold = bold;
        return this;
    }

    public c_2 b(b_2 image) {
        this.image = image;
        return this;
    }
}
