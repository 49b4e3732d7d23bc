package com.zenvito.gongzhongzh.utils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one TPublicMessage_Bean per TPublicMessage element. Field elements outside one leave
 * currentMessage null, and the setters throw.
 */
public class TPublicMessage_SAXHandler extends DefaultHandler {

    /**
     * Each flag is true only between the start and end tags of its element, so text elsewhere is
     * ignored.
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

    private ArrayList messageList;
    /**
     * These buffers join sendImage and sendTextContent text across characters() calls, since long
     * content arrives in several chunks. They are cleared at each start tag so messages don't
     * share text.
     */
    private String sendImageBuffer = null;
    private String sendTextBuffer = null;

    public ArrayList getMessageList() {

        return this.messageList;
    }

    /**
     * Only the two buffered fields join chunks. Every other field keeps only the last chunk it
     * received, and numeric fields are parsed chunk by chunk.
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        // Only OutOfMemoryError is caught, for example from a very large Base64 image. The bean
        // keeps the text set before the failure and parsing continues. A NumberFormatException
        // still ends the parse.
        try {

            super.characters(ch, start, length);

            String content = new String(ch, start, length);

            if (inSendImage) {

                if (sendImageBuffer == null) {

                    sendImageBuffer = content;

                } else {

                    sendImageBuffer += content;
                }

                // The bean is updated after every chunk, so it always holds everything received so
                // far.
                currentMessage
                        .setSendImage(sendImageBuffer);
            }

            if (inPmesgId) {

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

                if (sendTextBuffer == null) {

                    sendTextBuffer = content;

                } else {

                    sendTextBuffer += content;
                }

                currentMessage.setSendTextContent(sendTextBuffer);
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

        // The finished message is added at its end tag, so the list keeps document order.
        if ("TPublicMessage".equals(localName)) {

            messageList.add(currentMessage);

            currentMessage = null;
        }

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

        // The list exists only once parsing starts; before that, getMessageList returns null.
        messageList = new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);

        if ("TPublicMessage".equals(localName)) {

            // newsStyle stays null here, which the adapter treats as "top".
            currentMessage = new TPublicMessage_Bean();
        }

        if ("sendImage".equals(localName)) {

            sendImageBuffer = null;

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

            sendTextBuffer = null;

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
