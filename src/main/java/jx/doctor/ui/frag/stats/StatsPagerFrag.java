/*
 * Attendance stats in pages, either by week or over all time, chosen by one boolean kept in the
 * fragment's arguments; the page fragment, the title and its colour all follow that flag.
 */
package jx.doctor.ui.frag.stats;

import android.os.Bundle;

import jx.doctor.R;

/**
 * Attendance page by page: by week ("week" argument true) or over time, newest page last.
 */
public class StatsPagerFrag extends BaseStatsPagerFrag {

    /**
     * The flag goes into the arguments rather than a field, so a fragment the system makes anew
     * still reads it.
     */
    public static StatsPagerFrag create(boolean week) {
        StatsPagerFrag frag = new StatsPagerFrag();
        Bundle args = new Bundle();
        args.putBoolean("week", week);
        frag.setArguments(args);
        return frag;
    }

    private boolean isWeek() {
        // Without arguments the page reads as the over-time one.
        return getArguments() != null && getArguments().getBoolean("week");
    }

    @Override
    protected BaseStatsFrag createPageFrag() {
        return isWeek() ? new WeekStatsFrag() : new AllStatsFrag();
    }

    @Override
    protected String getTitle() {
        return isWeek() ? "本周参会" : "累计参会";
    }

    @Override
    protected int getTitleColorRes() {
        return isWeek() ? R.color.text_0882e7 : R.color.text_e6600e;
    }
}
