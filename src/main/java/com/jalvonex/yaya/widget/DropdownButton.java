/*
 * A centred text view that shows ▲ or ▼ after its text for its drop state and flips that state on
 * each tap. Listeners are told only when the state actually changes, and setText(String) strips
 * and re-adds the arrow.
 */
package com.jalvonex.yaya.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A text with an arrow that drops a menu: a tap toggles the drop state and tells the listeners.
 */
public class DropdownButton extends AppCompatTextView {

    public interface DropStateChangeListener {
        void onDropStateChange(View anchorView, boolean dropped);
    }

    /**
     * Kept in adding order; a listener added twice is called twice.
     */
    private final List<DropStateChangeListener> listeners = new ArrayList<>();
    private boolean dropped;

    public DropdownButton(Context context) {
        this(context, null);
    }

    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        showArrow();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDropState(!dropped);
            }
        });
    }

    public void addDropStateChangeListener(DropStateChangeListener listener) {
        listeners.add(listener);
    }

    public void setText(String text) {
        super.setText(text);
        showArrow();
    }

    public void setDropState(boolean dropped) {
        // Setting the current state again does nothing and notifies no one.
        if (this.dropped == dropped) {
            return;
        }
        this.dropped = dropped;
        showArrow();
        // Iterating over a copy lets a listener add listeners during the callback without a
        // ConcurrentModificationException.
        for (DropStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onDropStateChange(this, dropped);
        }
    }

    private void showArrow() {
        // Stripping both arrows first keeps a single arrow after repeated calls: "Area ▼" becomes
        // "Area", then "Area ▲" when dropped.
        String text = getText().toString().replace(" ▲", "").replace(" ▼", "");
        super.setText(text + (dropped ? " ▲" : " ▼"));
    }
}
