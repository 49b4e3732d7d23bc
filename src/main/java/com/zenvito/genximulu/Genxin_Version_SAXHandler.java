/*
 * Builds a list of Genxin_Version_Bean records from a version XML document through SAX callbacks.
 * startDocument creates the list. Each versionupdate element opens a bean that endElement later
 * appends, and vid, vname and vno elements raise flags that characters uses to route text into
 * that bean. vname and vno share one text buffer, which startElement clears for each of them, so
 * their values do not mix.
 */
package com.zenvito.genximulu;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Genxin_Version_SAXHandler extends DefaultHandler {
	private ArrayList versions;//存放versions节点集合
	private Genxin_Version_Bean currentVersion;//存放当前的版本
	/**
	 * Raised in startElement and lowered in endElement; only the flagged field receives text in
	 * characters.
	 */
	boolean inVid=false,inVname=false,inVno=false;  
	private StringBuilder text=new StringBuilder();//当前vname或vno已读到的文本
	
	public ArrayList getVersions() {
		return versions;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String s=new String(ch,start,length);
		if(inVid)
			currentVersion.setVid(Integer.parseInt(s));
		if(inVname)
			currentVersion.setVname(text.append(s).toString());
		if(inVno)
			currentVersion.setVno(text.append(s).toString());
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	//当文件某个元素结束的时候会触发该方法
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// The bean is added even when some child elements were absent; unread fields keep their
		// defaults, 0 or null.
		if("versionupdate".equals(localName)){
			versions.add(currentVersion);//将当前的version添加到versions中。
			currentVersion=null;//节点处理完毕，置为空。
		}
		if("vname".equals(localName)){
			inVname=false;
		}
		if("vid".equals(localName)){
			inVid=false;
		}
		if("vno".equals(localName)){
			inVno=false;
		}
	}
	//当文件内容开始处理的时候会触发该方法。
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		versions=new ArrayList();//文件的开始实例化节点集合
		
	}
	//当文件的某个元素开始的时候会触发该方法。
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if("versionupdate".equals(localName)){
			currentVersion=new Genxin_Version_Bean();//开始的时候实例化一个节点
		}
		if("vname".equals(localName)){
			inVname=true;
			text.setLength(0);
		}
		if("vid".equals(localName)){
			inVid=true;
		}
		if("vno".equals(localName)){
			inVno=true;
			text.setLength(0);
		}
	}
	
}
