package com.jalvonex.yaya.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

/**
 * Input filters of the edit fields and the keyword mark of search results.
 */
public class WidgetUtils {

    private static final int KEYWORD_COLOR = Color.parseColor("#196BCF");

    /** Drops spaces. */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        addFilter(editText, "[^\\s]");
    }

    /** Keeps Chinese characters, letters and digits only. */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        addFilter(editText, "[\\u4e00-\\u9fa5a-zA-Z0-9]");
    }

    /** Keeps letters and digits only. */
    public static void setEditTextNumletter(EditText editText) {
        addFilter(editText, "[a-zA-Z0-9]");
    }

    /** Keeps visible ASCII only: no spaces, no Chinese. */
    public static void setEditTextPsw(EditText editText) {
        addFilter(editText, "[\\x21-\\x7e]");
    }

    private static void addFilter(EditText editText, final String allowed) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    String c = String.valueOf(source.charAt(i));
                    if (c.matches(allowed)) {
                        kept.append(c);
                    }
                }
                return kept.length() == end - start ? null : kept.toString();
            }
        };
        editText.setFilters(filters);
    }

    /**
     * Text colours: selected in the second colour, otherwise the first.
     */
    public static ColorStateList setTectViewColorSeletor(String normal, String selected) {
        return new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.parseColor(selected), Color.parseColor(normal)});
    }

    /**
     * The text with each occurrence of the keyword coloured; null when it does not occur.
     */
    public static SpannableString signKeyWord(String text, String keyword) {
        if (text == null || keyword == null || keyword.isEmpty() || !text.contains(keyword)) {
            return null;
        }
        SpannableString marked = new SpannableString(text);
        for (int at = text.indexOf(keyword); at >= 0; at = text.indexOf(keyword, at + keyword.length())) {
            marked.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return marked;
    }
}
