/*
 * Holds a text and a hint string, both private and starting empty, with no accessors.
 */
package com.zenvito.zy.function.forum.test;

public class SearchAutoData {

	private String text = "";

	private String hint = "";//暂时没用

}
