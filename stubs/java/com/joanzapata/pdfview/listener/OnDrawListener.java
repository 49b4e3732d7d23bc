/* Stand-in for android-pdfview (com.joanzapata.pdfview), which no registry serves: only the members the app calls. */
package com.joanzapata.pdfview.listener;

import android.graphics.Canvas;

/** Told when a page has been drawn. */
public interface OnDrawListener {

    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
