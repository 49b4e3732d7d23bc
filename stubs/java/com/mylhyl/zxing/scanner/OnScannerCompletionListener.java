/* Stand-in for zxingscanner (com.mylhyl.zxing.scanner), which no registry serves: only the members the app calls. */
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/** Told what a scan found (a null result when nothing was found). */
public interface OnScannerCompletionListener {

    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
