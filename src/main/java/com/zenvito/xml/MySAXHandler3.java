/*
 * Builds an ArrayList of Xinwen objects from SAX events, one object per Medicine element.
 * startDocument creates the list. startElement opens a new Xinwen at each Medicine and raises a
 * flag for MId, MName or MPznum. characters copies the collected text into the open object: MId
 * becomes the news id, MName the title and MPznum the content. endElement lowers the flags and
 * appends the finished Xinwen when its Medicine closes. getMedicines returns the list.
 */
package com.zenvito.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MySAXHandler3 extends DefaultHandler{

    /**
     * Null until startDocument runs, so getMedicines returns null if the document was never
     * started.
     */
    private ArrayList medicines;
    /**
     * The Xinwen being filled; null outside a Medicine element, so MId, MName and MPznum must sit
     * inside one.
     */
    private Xinwen currentMedicine;

    boolean inMId=false;
    boolean inMName=false;
    boolean inMPznum=false;
    /** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
    private final StringBuilder text = new StringBuilder();

    public ArrayList getMedicines() {
        return medicines;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
    try {
        super.characters(ch, start, length);

        // The setters are re-run with the whole text gathered since the element opened; the final
        // chunk leaves the complete value, e.g. setTitle gets "A" then "A&B" for "A&amp;B".
        String theString=text.append(ch,start,length).toString();

        if (inMId){
            // MId text must be a plain integer, because Integer.parseInt rejects surrounding
            // whitespace or an empty string.
            currentMedicine.setNewsId(Integer.parseInt(theString));
        }

        if (inMName){
            currentMedicine.setTitle(theString);
        }

        if (inMPznum){
            currentMedicine.setContent(theString);
        }
    }catch (EnumConstantNotPresentException e)
    {
        e.printStackTrace();
    }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        if ("Medicine".equals(localName)){
            medicines.add(currentMedicine);
            currentMedicine=null;
        }
        if ("MId".equals(localName)){
            inMId=false;
        }
        if ("MName".equals(localName)){
            inMName=false;
        }
        if ("MPznum".equals(localName)){
            inMPznum=false;
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        medicines=new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // Resetting here keeps text from the previous element out of the next value.
        text.setLength(0);

        if ("Medicine".equals(localName)){
            currentMedicine=new Xinwen();
        }
        if ("MId".equals(localName)){
            inMId=true;
        }
        if ("MName".equals(localName)){
            inMName=true;
        }
        if ("MPznum".equals(localName)){
            inMPznum=true;
        }
    }
}
