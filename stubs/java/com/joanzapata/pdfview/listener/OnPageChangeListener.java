/* Stand-in for android-pdfview (com.joanzapata.pdfview), which no registry serves: only the members the app calls, under its obfuscated names. */
package com.joanzapata.pdfview.b;

/** OnPageChangeListener: told which page is shown. */
public interface c {

    void onPageChanged(int page, int pageCount);
}
