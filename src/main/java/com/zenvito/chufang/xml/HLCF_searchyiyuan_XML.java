/*
 * Parses the reply to url with SAX in one pass. startElement opens a new bean at each THospital
 * and clears the text buffer, characters accumulates text, and endElement stores the trimmed text
 * in the open bean, or appends the bean to the list when THospital closes.
 */
package com.zenvito.chufang.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** Loads the hospitals of a search: one bean per "THospital" element (hcid, hcname). */
public class HLCF_searchyiyuan_XML {

	public static ArrayList queryHospitals(Context context, String url) {
		final ArrayList hospitals = new ArrayList();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(Conn.getInputStream(url), new DefaultHandler() {
				HLCF_searchyiyuan_Bean current;
				StringBuilder text = new StringBuilder();

				public void startElement(String uri, String localName, String name, Attributes attributes) {
					if ("THospital".equals(localName)) {
						current = new HLCF_searchyiyuan_Bean();
					}
					// Cleared at every start tag, so the buffer holds only the text since the
					// latest opening tag. characters may deliver it in several chunks, so they are
					// appended.
					text.setLength(0);
				}

				public void characters(char[] ch, int start, int length) {
					text.append(ch, start, length);
				}

				public void endElement(String uri, String localName, String name) {
					if ("THospital".equals(localName)) {
						hospitals.add(current);
					} else if ("hcid".equals(localName)) {
						current.setHcId(text.toString().trim());
					} else if ("hcname".equals(localName)) {
						current.setHcName(text.toString().trim());
					}
				}
			});
		} catch (Exception e) {
			// Any failure is only logged: the list returned then holds the hospitals completed
			// before it, possibly none, and is never null.
			e.printStackTrace();
		}
		return hospitals;
	}
}
