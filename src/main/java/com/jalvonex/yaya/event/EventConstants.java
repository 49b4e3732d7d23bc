/*
 * Holds two mutable static string constants whose values equal their own field names.
 */
package com.jalvonex.yaya.event;

public class EventConstants {
    public static String WX_BIND = "WX_BIND";
    public static String WX_Login = "WX_Login";
}
