/*
 * An empty class: it holds no fields and defines no methods.
 */
package com.zenvito.goutong.xml;

public class GT_Receiptqunchatting_XML {
}
