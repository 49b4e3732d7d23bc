/*
 * Gives the key under which HashList groups an object.
 */
package com.zenvito.zy.custom.pinyin;

/**
 * 根据对象计算分组用的键
 */
public interface KeySort {
	Object getSortKey(Object object);
}
