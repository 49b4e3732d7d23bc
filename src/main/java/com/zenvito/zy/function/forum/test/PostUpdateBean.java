/*
 * Declares an empty type with no fields or methods.
 */
package com.zenvito.zy.function.forum.test;

public class PostUpdateBean {
}
