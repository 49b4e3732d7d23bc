/* Stand-in for android-pdfview (com.joanzapata.pdfview), which no registry serves: only the members the app calls, under its obfuscated names. */
package com.joanzapata.pdfview.b;

/** OnLoadCompleteListener: told how many pages the document has once it is loaded. */
public interface b_2 {

    void loadComplete(int nbPages);
}
