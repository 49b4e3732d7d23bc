/*
 * Declares a class with no fields and no methods.
 */
package com.zenvito.zy.function.forum.test;

public class BitmapDownloaderUtils {
}
