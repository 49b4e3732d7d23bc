/*
 * Turns SAX events into an ArrayList of Zhinan objects, one object per medguide element.
 * startDocument creates the list. startElement opens a Zhinan at each medguide and raises a flag
 * for mid or title. characters stores mid as an integer and title as text. endElement lowers the
 * flags and appends the Zhinan when its medguide closes. getGuides returns the list.
 */
package com.zenvito.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MySAXHandler_zhin1 extends DefaultHandler {

    /**
     * Null until startDocument runs, which is what getGuides returns if parsing never started.
     */
    private ArrayList guides;
    /**
     * The Zhinan being filled; null outside medguide, so mid and title must be nested in one.
     */
    private Zhinan currentGuide;

    boolean inMid =false;
    boolean inTitle =false;
    /** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
    private final StringBuilder text = new StringBuilder();

    public ArrayList getGuides() {
        return guides;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // Setters rerun on all text since the element opened, so the final chunk leaves the
        // complete value; "7" then "5" sets mid to 7, then 75.
        String theString=text.append(ch,start,length).toString();

        if (inMid){
            currentGuide.setMid(Integer.parseInt(theString));
        }

        if (inTitle){
            currentGuide.setTitle(theString);
        }


    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        if ("medguide".equals(localName)){
            guides.add(currentGuide);
            currentGuide=null;
        }
        if ("mid".equals(localName)){
            inMid=false;
        }
        if ("title".equals(localName)){
            inTitle=false;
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
        // Resetting at each element start stops one element's text from joining the next.
        text.setLength(0);

        if ("medguide".equals(localName)){
            currentGuide=new Zhinan();
        }
        if ("mid".equals(localName)){
            inMid=true;
        }
        if ("title".equals(localName)){
            inTitle=true;
        }

    }
}
