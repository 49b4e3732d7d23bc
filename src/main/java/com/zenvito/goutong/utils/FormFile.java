/*
 * Public class with no fields or methods.
 */
package com.zenvito.goutong.utils;

public class FormFile {
}
