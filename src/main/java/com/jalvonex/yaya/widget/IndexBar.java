/*
 * Extends SideBarView with settable index strings and a preview TextView. On each letter change
 * the preview shows the letter and the listener is told. When the touch ends or is cancelled, the
 * preview is hidden and updateIndicator(-1) is called.
 */
package com.jalvonex.yaya.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Arrays;

/**
 * A column of index letters: touching one reports it and shows it big in the given TextView
 * until the finger lifts.
 */
public class IndexBar extends SideBarView {

    public interface OnIndexChangedListener {
        void onIndexChanged(String index);
    }

    private TextView selectedIndexTextView;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndexs(String[] indexs) {
        setmLetters(Arrays.asList(indexs));
    }

    public void setSelectedIndexTextView(TextView textView) {
        selectedIndexTextView = textView;
    }

    public void setOnIndexChangedListener(final OnIndexChangedListener listener) {
        // Replaces the bar's letter listener. The preview is updated before the caller's listener
        // runs; with no preview view, only the listener is told.
        setOnLetterChangeListener(new OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                if (selectedIndexTextView != null) {
                    selectedIndexTextView.setText(letter);
                    selectedIndexTextView.setVisibility(VISIBLE);
                }
                listener.onIndexChanged(letter);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class handles the event first; the preview is hidden only afterwards.
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        // Both UP and CANCEL end a gesture; CANCEL comes when a parent takes over the touch, and
        // without this check the preview would stay shown.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && selectedIndexTextView != null) {
            selectedIndexTextView.setVisibility(GONE);
            // Runs only when a preview view is set, since it sits inside the same check.
            updateIndicator(-1);
        }
        return handled;
    }
}
