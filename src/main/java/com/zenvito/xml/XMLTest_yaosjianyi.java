/*
 * Downloads XML from a URL with Conn.getInputStream and parses it with MySAXHandler_yaosjianyi
 * into a list of lczn objects, one per Drugedu element. The list is stored in the static results
 * field and returned.
 */
package com.zenvito.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class XMLTest_yaosjianyi {

    /**
     * Static and shared, so each call replaces the previous result.
     */
    public static ArrayList results;

    public static ArrayList parseXml(Context context,String url,String key){

        MySAXHandler_yaosjianyi handler = new MySAXHandler_yaosjianyi();

        SAXParserFactory factory=SAXParserFactory.newInstance();

        SAXParser parser;
        try {
            parser = factory.newSAXParser();
            InputStream is=Conn.getInputStream(url);
            // With a null stream, parse is skipped, startDocument never runs, and getDrugs returns
            // null rather than an empty list.
            if (!(is==null))
            {
                parser.parse(is, handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        results = handler.getDrugs();
        return results;

    }
}
