/* Stand-in for android-pdfview (com.joanzapata.pdfview), which no registry serves: only the members the app calls. */
package com.joanzapata.pdfview.listener;

/** Told how many pages the document has once it is loaded. */
public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
