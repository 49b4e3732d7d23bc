/*
 * Reads TPublicMessage records from an XML stream with Android's pull parser and returns them as a
 * list of TPublicMessage_Bean. One loop walks the events. The start of a TPublicMessage element
 * opens a bean, each known child element's text is copied into it, and the matching end tag
 * appends the bean and clears it. Unlike the SAX handler, it skips readCount and sets newsStyle to
 * "0".
 */
package com.zenvito.gongzhongzh.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull-parser reader for TPublicMessage elements. It reads fewer fields than
 * TPublicMessage_SAXHandler; its pmesgId names the local image file.
 */
public class PullParseService_TPublicMessage {

    /**
     * Throws NumberFormatException, uncaught here, when senderId or pmesgId text is not a plain
     * integer, such as " 12" with a space. Input with no TPublicMessage element gives an empty
     * list.
     */
    public static List parseMessages(InputStream is) throws IOException,
            XmlPullParserException

    {
        List messages = null;
        XmlPullParser parser = Xml.newPullParser();

        parser.setInput(is, "UTF-8");

        // The first event after setInput is START_DOCUMENT, so the list exists before any end tag
        // can add to it.
        int eventType = parser.getEventType();

        TPublicMessage_Bean currentMessage = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {

                case XmlPullParser.START_DOCUMENT:
                    messages = new ArrayList();
                    break;

                case XmlPullParser.START_TAG:
                    if ("TPublicMessage".equals(parser.getName())) {
                        currentMessage = new TPublicMessage_Bean();
                        // TPublicMessage_Adapter only replaces a null style with "top", so "0"
                        // sends text-image messages read here to the bottom news layout.
                        currentMessage.setNewsStyle("0");
                    }
                    // Field tags outside a TPublicMessage element are ignored because no bean is
                    // open.
                    if (currentMessage != null) {
                        if ("senderId".equals(parser.getName())) {
                            // nextText() returns the element's text and leaves the parser on that
                            // element's END_TAG, so the next() at the loop's end moves past the
                            // field.
                            currentMessage.setSenderId(Integer
                                    .parseInt(parser.nextText()));
                        } else if ("senderName".equals(parser.getName())) {
                            currentMessage.setSenderName(parser.nextText());
                        } else if ("sendTime".equals(parser.getName())) {
                            currentMessage.setSendTime(parser.nextText());
                        } else if ("sendTitle".equals(parser.getName())) {
                            currentMessage.setSendTitle(parser.nextText());
                        } else if ("sendTextContent".equals(parser.getName())) {
                            currentMessage.setSendTextContent(parser.nextText());
                        } else if ("sendImage".equals(parser.getName())) {
                            currentMessage.setSendImage(parser.nextText());
                        } else if ("sendType".equals(parser.getName())) {
                            currentMessage.setSendType(parser.nextText());
                        } else if ("readFlag".equals(parser.getName())) {
                            currentMessage.setReadFlag(parser.nextText());
                        } else if ("mesgType".equals(parser.getName())) {
                            currentMessage.setMesgType(parser.nextText());
                        } else if ("pmesgId".equals(parser.getName())) {
                            currentMessage.setPmesgId(Integer.parseInt(parser.nextText()));
                        } else if ("groupId".equals(parser.getName())) {
                            currentMessage.setGroupId(parser.nextText());
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if ("TPublicMessage".equals(parser.getName())) {
                        // messages was created at START_DOCUMENT, so it is not null here.
                        messages.add(currentMessage);
                        currentMessage = null;
                    }
                    break;

            }

            eventType = parser.next();
        }

        return messages;
    }

}
