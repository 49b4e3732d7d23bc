/*
 * An account input field. Once the text holds an @ with something before it, it suggests complete
 * addresses with common mail domains. After each edit it tells an optional callback whether the
 * trimmed text is an 11-digit number starting with 1 or an e-mail address. The suggestion list is
 * rebuilt from scratch on every change.
 */
package com.jalvonex.yaya.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The account field: a mobile number or an e-mail address. After an "@" it offers the common
 * mail domains, and on each change it tells the callback whether the text is a usable account.
 */
public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public interface CheckAccountCallback {
        void isUserful(boolean isUserful);
    }

    private static final String[] DOMAINS = {"qq.com", "163.com", "126.com", "sina.com", "gmail.com", "hotmail.com"};
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private CheckAccountCallback callback;

    public EmailAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Threshold 1 lets the drop-down open after a single typed character.
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of the trim, leading or trailing spaces affect neither the suggestions
                // nor the check.
                String text = s.toString().trim();
                offerDomains(text);
                if (callback != null) {
                    callback.isUserful(PHONE.matcher(text).matches() || EMAIL.matcher(text).matches());
                }
            }
        });
    }

    public void setCallback(CheckAccountCallback callback) {
        this.callback = callback;
    }

    /**
     * The view the suggestions drop below.
     */
    public void setTopView(View topView) {
        if (topView.getId() != NO_ID) {
            // The anchor is set by id, so a view with no id is ignored and the drop-down keeps its
            // default anchor.
            setDropDownAnchor(topView.getId());
        }
    }

    private void offerDomains(String text) {
        int at = text.indexOf('@');
        List<String> offers = new ArrayList<>();
        // at > 0 requires text before the @; a leading @ gives no offers.
        if (at > 0) {
            for (String domain : DOMAINS) {
                String address = text.substring(0, at + 1) + domain;
                if (address.startsWith(text) && !address.equals(text)) {
                    offers.add(address);
                }
            }
        }
        // A new adapter is set on every change, an empty one when there is no @, which clears old
        // offers.
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, offers));
    }
}
