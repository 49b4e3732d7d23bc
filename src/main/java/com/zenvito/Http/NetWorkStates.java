/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvito.Http;

public class NetWorkStates {}
