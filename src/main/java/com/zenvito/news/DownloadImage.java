/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvito.news;

public class DownloadImage {
}
