/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvito.xml;

public class XMLTestzhin2 {
}
