/* Stand-in for the TextLabel library (cn.dalmelin.view.label; the app holds only its R class), which no registry serves: only the members the app calls. */
package cn.dalmelin.view.label;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view that shows a row of clips: texts with their own size and weight, images in line with them. */
public class TextLabel extends TextView {

    public TextLabel(Context context) {
        super(context);
    }

    public TextLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(c_2... clips) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (c_2 clip : clips) {
            String value = clip.text.length() == 0 && clip.image != null ? " " : clip.text;
            int start = text.length();
            text.append(value);
            int end = text.length();
            if (end == start) {
                continue;
            }
            if (clip.textSize > 0) {
                text.setSpan(new AbsoluteSizeSpan((int) clip.textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (clip.bold) {
                text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (clip.image != null) {
                text.setSpan(clip.image, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
    }
}
