/*
 * Builds an ArrayList of Zhinan objects from SAX events, one object per TLczn element.
 * startDocument creates the list. startElement opens a new Zhinan at each TLczn and raises a flag
 * when mid, title, zuoze, time or size begins. characters copies text into the open object: mid as
 * an integer, title with ".pdf" added, and zuoze, time and size as plain strings. endElement
 * clears the flags and appends the Zhinan when its TLczn closes. getGuides returns the list.
 */
package com.zenvito.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MySAXHandlerzhin extends DefaultHandler {
    /**
     * Null until startDocument, so getGuides returns null if no document was started.
     */
    private ArrayList guides;
    /**
     * The Zhinan under construction; null outside TLczn, so its child elements must sit inside
     * one.
     */
    private Zhinan currentGuide;

    boolean inMid=false;
    boolean inTitle=false;
    boolean inZuoze=false;
    boolean inTime=false;
    boolean inSize=false;
    /** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
    private final StringBuilder text = new StringBuilder();


    public ArrayList getGuides() {
        return guides;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // Each chunk joins the buffer and the setters rerun on the full text, so the last call
        // carries the complete value.
        String theString=text.append(ch,start,length).toString();

        if (inMid){
            currentGuide.setMid(Integer.parseInt(theString));
        }

        if (inTitle){
            // The suffix is added to the copied string and not to the buffer, so it appears once
            // however the text is split; "Guide" delivered as "Gu" then "ide" sets "Gu.pdf", then
            // "Guide.pdf".
            currentGuide.setTitle(theString+".pdf");
        }

        if (inZuoze){
            currentGuide.setZuoze(theString);
        }

        if (inTime){
            // time and size are kept as the raw element text, with no parsing.
            currentGuide.setTime(theString);
        }

        if (inSize){
            currentGuide.setSize(theString);
        }

    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        if ("TLczn".equals(localName)){
            guides.add(currentGuide);
            currentGuide=null;
        }
        if ("mid".equals(localName)){
            inMid=false;
        }
        if ("title".equals(localName)){
            inTitle=false;
        }
        if ("zuoze".equals(localName)){
            inZuoze=false;
        }
        if ("time".equals(localName)){
            inTime=false;
        }
        if ("size".equals(localName)){
            inSize=false;
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        guides=new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // Emptying the buffer at each element start keeps one element's text out of the next.
        text.setLength(0);

        if ("TLczn".equals(localName)){
            currentGuide=new Zhinan();
        }
        if ("mid".equals(localName)){
            inMid=true;
        }
        if ("title".equals(localName)){
            inTitle=true;
        }
        if ("zuoze".equals(localName)){
            inZuoze=true;
        }
        if ("time".equals(localName)){
            inTime=true;
        }
        if ("size".equals(localName)){
            inSize=true;
        }
    }
}
