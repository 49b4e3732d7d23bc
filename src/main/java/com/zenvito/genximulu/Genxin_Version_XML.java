/*
 * Downloads the version XML with Conn.openStream, parses it with Genxin_Version_SAXHandler, and
 * both stores the resulting list in the static versions field and returns it.
 */
package com.zenvito.genximulu;

import com.zenvito.Http.Conn;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

public class Genxin_Version_XML {
	public static ArrayList versions;
	public static ArrayList fetchVersions(String url){
		Genxin_Version_SAXHandler handler=new Genxin_Version_SAXHandler();
		SAXParserFactory factory=SAXParserFactory.newInstance();
		SAXParser sparser;
		try {
			sparser = factory.newSAXParser();
			XMLReader reader=sparser.getXMLReader();
			// External entities and external DTD loading are switched off before parsing;
			// setReaderFeature ignores a parser that rejects a feature.
			setReaderFeature(reader, "http://xml.org/sax/features/external-general-entities", false);
			setReaderFeature(reader, "http://xml.org/sax/features/external-parameter-entities", false);
			setReaderFeature(reader, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			InputStream in=Conn.openStream(url);	
			if(in!=null){
				try {
					sparser.parse(in, handler);
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If no stream was opened this is null, because startDocument never ran; if parsing failed
		// midway, it holds the records completed before the failure.
		versions=handler.getVersions();//返回版本集合
		return versions;
	}

	private static void setReaderFeature(XMLReader reader, String name, boolean value) {
		try {
			reader.setFeature(name, value);
		} catch (Exception e) {
			// 解析器不支持该特性时保持默认
		}
	}
	
}
