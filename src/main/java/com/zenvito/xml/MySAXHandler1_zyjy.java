package com.zenvito.xml;

/** The drug education search reply has the list's shape: read as MySAXHandler1 reads it. */
public class MySAXHandler1_zyjy extends MySAXHandler1 {
}
