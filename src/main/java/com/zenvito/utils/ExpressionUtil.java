package com.zenvito.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat text with emoticons: each code that the pattern finds (f000, f001, ...) shows as the
 * drawable of that name; a code without a drawable stays text.
 */
public class ExpressionUtil {

	public static SpannableString getExpressionString(Context context, String text, String pattern) {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = Pattern.compile(pattern).matcher(text);
		while (matcher.find()) {
			int id = context.getResources().getIdentifier(matcher.group(), "drawable", context.getPackageName());
			if (id != 0) {
				spannable.setSpan(new ImageSpan(context, id), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	public static SpannableString parseExpressions(Context context, String text, String pattern) {
		return getExpressionString(context, text, pattern);
	}
}
