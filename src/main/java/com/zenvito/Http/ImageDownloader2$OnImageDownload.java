package com.zenvito.Http;

import android.graphics.Bitmap;

/**
 * Receives the decoded bitmap, or null on failure, with the requested url.
 */
public interface ImageDownloader2$OnImageDownload
{
    public abstract void onImageDownloaded(Bitmap bitmap, String url);
}
