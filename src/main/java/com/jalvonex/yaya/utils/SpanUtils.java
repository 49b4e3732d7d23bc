package com.jalvonex.yaya.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Builds a text piece by piece; a setter styles the piece appended last.
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    /**
     * @param isDp whether size is in dp (else px)
     */
    public SpanUtils setFontSize(int size, boolean isDp) {
        builder.setSpan(new AbsoluteSizeSpan(size, isDp), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        return builder;
    }
}
