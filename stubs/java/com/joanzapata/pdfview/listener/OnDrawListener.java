/* Stand-in for android-pdfview (com.joanzapata.pdfview), which no registry serves: only the members the app calls, under its obfuscated names. */
package com.joanzapata.pdfview.b;

import android.graphics.Canvas;

/** OnDrawListener: told when a page has been drawn. */
public interface a_2 {

    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
