/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvito.yongyaochangsandgouyaozhinXml;

public class TGyzn_XML {

}
