/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvonex.yaya.base;

public class  BaseModel {
}
