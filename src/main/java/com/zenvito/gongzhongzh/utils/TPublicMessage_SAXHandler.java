/*
 * Builds TPublicMessage_Bean objects from a TPublicMessage XML document through SAX callbacks.
 * startElement clears the shared text buffer, opens a bean at each TPublicMessage tag and raises
 * the flag of a known field. characters appends the chunk and stores the whole buffer in every
 * field whose flag is up. endElement lowers the flag and, at TPublicMessage, appends the bean to
 * messageList; unlike the pull parser it also reads readCount and leaves newsStyle null.
 */
package com.zenvito.gongzhongzh.utils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TPublicMessage_SAXHandler extends DefaultHandler {

    /**
     * Each flag is true only between its element's start and end tags and selects the setter
     * characters() applies; all twelve start false.
     */
    boolean inSendImage = false;
    boolean inPmesgId = false;
    boolean inSenderId = false;
    boolean inSenderName = false;
    boolean inSendTime = false;
    boolean inSendTitle = false;
    boolean inSendTextContent = false;
    boolean inSendType = false;
    boolean inReadFlag = false;
    boolean inMesgType = false;
    boolean inReadCount = false;
    boolean inGroupId = false;

    private TPublicMessage_Bean currentMessage;

    /**
     * Null until startDocument, then collects each finished bean in document order.
     */
    private ArrayList messageList;
    /** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
    private final StringBuilder text = new StringBuilder();

    public ArrayList getMessageList() {

        return this.messageList;
    }

    /**
     * Every field gets its element's text so far, so text in several chunks is joined, and numeric
     * fields are parsed at each chunk.
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        try {

            super.characters(ch, start, length);

            // Field elements must lie inside a TPublicMessage; otherwise currentMessage is null
            // and a raised flag makes this throw NullPointerException, which the OutOfMemoryError
            // catch does not stop.
            String content = text.append(ch, start, length).toString();

            if (inSendImage) {

                currentMessage
                        .setSendImage(content);
            }

            if (inPmesgId) {

                // Parsing at each chunk gives a running value: "12" then "3" stores 12, then 123.
                // Text padded with spaces throws NumberFormatException out of the parse.
                currentMessage.setPmesgId(Integer
                        .parseInt(content));
            }

            if (inSenderId) {

                currentMessage.setSenderId(Integer
                        .parseInt(content));
            }

            if (inSenderName) {

                currentMessage.setSenderName(content);
            }

            if (inSendTime) {

                currentMessage.setSendTime(content);
            }

            if (inSendTitle) {

                currentMessage.setSendTitle(content);
            }

            if (inSendTextContent) {

                currentMessage.setSendTextContent(content);
            }

            if (inSendType) {

                currentMessage.setSendType(content);
            }

            if (inReadFlag) {

                currentMessage.setReadFlag(content);
            }

            if (inMesgType) {

                currentMessage.setMesgType(content);
            }

            if (inReadCount) {

                currentMessage.setReadCount(Integer
                        .parseInt(content));
            }

            if (inGroupId) {

                currentMessage.setGroupId(content);
            }
        } catch (OutOfMemoryError e) {

            // Only OutOfMemoryError is caught here, so a very large sendImage keeps what the field
            // held before this chunk and parsing goes on.
            e.printStackTrace();
        }
    }

    @Override
    public void endDocument() throws SAXException {

        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        super.endElement(uri, localName, qName);

        if ("TPublicMessage".equals(localName)) {

            // The bean is added only at its end tag, so a TPublicMessage cut off before closing
            // never reaches the list.
            messageList.add(currentMessage);

            currentMessage = null;
        }

        // Text after a closing tag is still appended to the buffer, but with the flag down it
        // reaches no field, and the next start tag clears it.
        if ("sendImage".equals(localName)) {

            inSendImage = false;
        }
        if ("pmesgId".equals(localName)) {

            inPmesgId = false;
        }
        if ("senderId".equals(localName)) {

            inSenderId = false;
        }
        if ("senderName".equals(localName)) {

            inSenderName = false;
        }
        if ("sendTime".equals(localName)) {

            inSendTime = false;
        }
        if ("sendTitle".equals(localName)) {

            inSendTitle = false;
        }
        if ("sendTextContent".equals(localName)) {

            inSendTextContent = false;
        }
        if ("sendType".equals(localName)) {

            inSendType = false;
        }
        if ("readFlag".equals(localName)) {

            inReadFlag = false;
        }
        if ("mesgType".equals(localName)) {

            inMesgType = false;
        }
        if ("readCount".equals(localName)) {

            inReadCount = false;
        }
        if ("groupId".equals(localName)) {

            inGroupId = false;
        }
    }

    @Override
    public void startDocument() throws SAXException {

        super.startDocument();

        // Created here, so getMessageList returns null when parsing never began.
        messageList = new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);
        // Clearing at every start tag, including TPublicMessage and unknown tags, keeps each
        // field's text apart from earlier text.
        text.setLength(0);

        if ("TPublicMessage".equals(localName)) {

            // A new bean starts with outgoing true and newsStyle null.
            currentMessage = new TPublicMessage_Bean();
        }

        if ("sendImage".equals(localName)) {

            inSendImage = true;
        }

        if ("pmesgId".equals(localName)) {

            inPmesgId = true;
        }

        if ("senderId".equals(localName)) {

            inSenderId = true;
        }

        if ("senderName".equals(localName)) {

            inSenderName = true;
        }

        if ("sendTime".equals(localName)) {

            inSendTime = true;
        }

        if ("sendTitle".equals(localName)) {

            inSendTitle = true;
        }

        if ("sendTextContent".equals(localName)) {

            inSendTextContent = true;
        }

        if ("sendType".equals(localName)) {

            inSendType = true;
        }

        if ("readFlag".equals(localName)) {

            inReadFlag = true;
        }

        if ("mesgType".equals(localName)) {

            inMesgType = true;
        }

        if ("readCount".equals(localName)) {

            inReadCount = true;
        }

        if ("groupId".equals(localName)) {

            inGroupId = true;
        }
    }

}
