/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvito.goutong.xml;

public class PullParseService_qunchatting {

}
