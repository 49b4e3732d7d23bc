/* Stand-in for android-pdfview (com.joanzapata.pdfview), which no registry serves: only the members the app calls. */
package com.joanzapata.pdfview.listener;

/** Told which page is shown. */
public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
