/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvito.zy.data;

public class MyInformBean {
}
