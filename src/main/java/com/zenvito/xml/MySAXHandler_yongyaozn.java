/*
 * Builds an ArrayList of lczn objects from SAX events, one object per Guide element. startDocument
 * creates the list. startElement opens a new lczn at each Guide and raises a flag when cid, pid,
 * name or status begins. characters stores cid, pid and status as integers and name as text in the
 * open object. endElement clears the flags and, when a Guide closes, appends its lczn to the list.
 * getGuides returns the list, which XMLTest_yongyaozn reads after parsing.
 */
package com.zenvito.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MySAXHandler_yongyaozn extends DefaultHandler {

    /**
     * Null until startDocument runs; XMLTest_yongyaozn returns it as null when no stream was
     * parsed.
     */
    private ArrayList guides;
    /**
     * The lczn being filled, null outside Guide, so its child elements must appear only within a
     * Guide.
     */
    private lczn currentDrugEducation;

    boolean inCid=false;
    boolean inPid=false;
    boolean inName=false;
    boolean inStatus=false;
    /** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
    private final StringBuilder text = new StringBuilder();

    public ArrayList getGuides() {
        return guides;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Setters get all text since the element began, so the last chunk leaves the full value;
        // status "10" split as "1" and "0" sets 1, then 10.
        String theString=text.append(ch,start,length).toString();

        if (inCid){
            currentDrugEducation.setCid(Integer.parseInt(theString));
        }
        if (inPid){
            currentDrugEducation.setPid(Integer.parseInt(theString));
        }
        if (inName){
            currentDrugEducation.setName(theString);
        }
        if (inStatus){
            // The text of status must be a bare integer, like cid and pid, or Integer.parseInt
            // throws.
            currentDrugEducation.setStatus(Integer.parseInt(theString));
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        if ("Guide".equals(localName)){
            guides.add(currentDrugEducation);
            currentDrugEducation=null;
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

        guides=new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // Clearing at every element start keeps text from separate elements apart.
        text.setLength(0);

        if ("Guide".equals(localName)){
            currentDrugEducation=new lczn();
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
