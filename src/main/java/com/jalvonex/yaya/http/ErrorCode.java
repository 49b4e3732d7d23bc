/*
 * Integer error codes held as public static final constants with distinct values from 1001 to
 * 1107; where a constant has Javadoc above it, that Javadoc gives its meaning.
 */
package com.jalvonex.yaya.http;

public class ErrorCode {

    public static final int ERROR_RESTE_lOGIN = 1001;

    /**
     * 密码错误次数过多
     */
    public static final int ERROR_PWS_FAULED_TOP = 1005;

    /**
     * 用户认证缺失
     */
    public static final int ERROR_AUTH_lOST = 1006;

    /**
     * 用户认证过期
     */
    public static final int ERROR_AUTH_OUTTIME = 1007;

    /**
     * 签名信息缺失
     */
    public static final int ERROR_SIGN_LOST = 1008;

    public static final int ERROR_RANDOM_STRING_LOST = 1009;

    /**
     * 签名错误
     */
    public static final int ERROR_SIGN = 1010;

    /**
     * 密码输入错误
     */
    public static final int ERROR_PSW = 1102;

    public static final int ERROR_UNSUPPORT = 1107;

}
