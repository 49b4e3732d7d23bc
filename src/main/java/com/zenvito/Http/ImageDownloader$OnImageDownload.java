package com.zenvito.Http;

import android.graphics.Bitmap;

/**
 * Receives the decoded bitmap, or null if download or decoding failed, with the requested url.
 */
public interface ImageDownloader$OnImageDownload
{
    public abstract void onImageDownloaded(Bitmap bitmap, String url);
}
