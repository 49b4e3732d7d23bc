/*
 * Builds an ArrayList of Xiyao objects from SAX events, one object per Medclass element.
 * startDocument creates the list. startElement opens a new Xiyao at each Medclass and raises a
 * flag when cid, pid, name or status begins. characters writes the collected text into the open
 * Xiyao. endElement lowers the flags and, when a Medclass closes, appends its Xiyao to the list.
 * Call getClasses after parsing ends.
 */
package com.zenvito.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MySAXHandler2 extends DefaultHandler{

    /**
     * Null until startDocument runs, so getClasses returns null if the parser never started the
     * document.
     */
    private ArrayList classes;
    /**
     * The Xiyao being filled; it is null between Medclass elements, so cid, pid and name elements
     * must sit inside a Medclass.
     */
    private Xiyao currentClass;

    boolean inCid=false;
    boolean inPid=false;
    boolean inName=false;
    boolean inStatus=false;
    /** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
    private final StringBuilder text = new StringBuilder();

    public ArrayList getClasses() {
        return classes;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Each chunk is appended and the setter is called again with all text so far, so the last
        // call leaves the whole value; "12" delivered as "1" then "2" makes setCid receive 1, then
        // 12.
        String theString=text.append(ch,start,length).toString();

        if (inCid){
            currentClass.setCid(Integer.parseInt(theString));
        }
        if (inPid){
            // The text of pid is stored through setSort.
            currentClass.setSort(Integer.parseInt(theString));
        }
        if (inName){
            currentClass.setName(theString);
        }

    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        if ("Medclass".equals(localName)){
            classes.add(currentClass);
            currentClass=null;
        }
        if ("cid".equals(localName)){
            inCid=false;
        }
        if ("pid".equals(localName)){
            inPid=false;
        }
        if ("name".equals(localName)){
            inName=false;
        }
        if ("status".equals(localName)){
            inStatus=false;
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        classes=new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // Clearing the buffer at every element start keeps the previous element's text out of this
        // element's value.
        text.setLength(0);

        if ("Medclass".equals(localName)){
            currentClass=new Xiyao();
        }
        if ("cid".equals(localName)){
            inCid=true;
        }
        if ("pid".equals(localName)){
            inPid=true;
        }
        if ("name".equals(localName)){
            inName=true;
        }
        if ("status".equals(localName)){
            inStatus=true;
        }
    }
}
