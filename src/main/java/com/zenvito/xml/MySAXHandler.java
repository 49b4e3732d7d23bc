/*
 * SAX handler that turns Medicine elements into TMedicine objects. startDocument makes a fresh
 * list, and startElement opens a TMedicine or raises the flag of a field element. characters
 * writes the field's text so far into the medicine, and endElement stores the finished medicine
 * and lowers the flags. getItems gives null before a parse has started and the filled list
 * afterwards.
 */
package com.zenvito.xml;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MySAXHandler extends DefaultHandler {

    private ArrayList medicines;
    private TMedicine currentMedicine;

    /**
     * Each flag is true between a field's start tag and end tag and tells characters which setter
     * receives the text.
     */
    boolean inMId = false;
    boolean inMName = false;
    boolean inMPname = false;
    boolean inMPznum = false;
    boolean inMProducer = false;

    private int depthLimit = 0;
    /** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
    private final StringBuilder text = new StringBuilder();

    public ArrayList getItems() {
        return medicines;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);

        // The buffer keeps all text since the last start tag, so each call passes the full text so
        // far. For "A&amp;B" arriving in three pieces, setName gets "A", then "A&", then "A&B",
        // and the last call wins.
        String theString = text.append(ch, start, length).toString();

        if (depthLimit < 10) {
            if (inMId) {
                // Parsed on every piece, so digits split across pieces still give the full number
                // at the end; whitespace around them would throw.
                currentMedicine.setId(Integer.parseInt(theString));
            }
            if (inMName) {
            	currentMedicine.setName(theString);
            	Log.d("Mname", theString);
            }
            if (inMPname) {
            	currentMedicine.setPname(theString);
            	Log.d("MPname", theString);
            }
            if (inMPznum) {
            	currentMedicine.setPznum(theString);
            	Log.d("MPzame", theString);
            }
            if (inMProducer) {
            	currentMedicine.setProducer(theString);
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {

        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        super.endElement(uri, localName, name);

        if (depthLimit < 10) {
            if ("Medicine".equals(localName)) {
                // The medicine is added once its end tag arrives; clearing the reference makes the
                // next Medicine start afresh.
                medicines.add(currentMedicine);
                currentMedicine = null;
            }
            if ("MId".equals(localName)) {
                inMId = false;
            }
            if ("MName".equals(localName)) {
                inMName = false;
            }
            if ("MPznum".equals(localName)) {
                inMPznum = false;
            }
            if ("MPname".equals(localName)) {
                inMPname = false;
            }
            if("MProducer".equals(localName)){
            	inMProducer=false;
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        if (depthLimit < 10) {
            medicines = new ArrayList();
        }
    }

    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // Cleared at every start tag, so text lying between elements never joins a field's value.
        text.setLength(0);

        if (depthLimit < 10) {
            if ("Medicine".equals(localName)) {
                currentMedicine = new TMedicine();
            }
            if ("MId".equals(localName)) {
                inMId = true;
            }
            if ("MName".equals(localName)) {
                inMName = true;
            }
            if ("MPznum".equals(localName)) {
                inMPznum = true;
            }
            if ("MPname".equals(localName)) {
                inMPname = true;
            }
            if("MProducer".equals(localName)){
            	inMProducer =true;
            }
        }
    }
}
