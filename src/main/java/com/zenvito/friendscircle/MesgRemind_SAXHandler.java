/*
 * Builds a list of reminder beans from an XML stream through SAX callbacks. startDocument creates
 * the result list. startElement clears the text buffer and either starts a new MesgReming_Bean or
 * raises the flag for the field element being entered. characters writes the text gathered so far
 * into each flagged field, and endElement lowers the flag or, on a closing MesgRemind, appends the
 * bean. The flags, the buffer and the current bean are state shared across these callbacks, so
 * field elements must sit inside a MesgRemind element; outside one, currentBean is null and
 * setting a field throws.
 */
package com.zenvito.friendscircle;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MesgRemind_SAXHandler extends DefaultHandler {
	/**
	 * There is one flag per field element. It is true between the element's start and end tags,
	 * and characters checks every flag on each call.
	 */
	boolean inShareId = false;
	boolean inRemindId = false;
	boolean inAction = false;
	boolean inShareToUid = false;
	boolean inShareToUName = false;
	boolean inRemindTime = false;
	boolean inStatus = false;
	boolean inDiscussUidA = false;
	boolean inDiscussUidAName = false;
	boolean inDiscussUidB = false;
	boolean inDiscussUidBName = false;
	boolean inDiscussTime = false;
	boolean inDiscussContent = false;
	
	
	
	/**
	 * Stays null until startDocument runs, so getBeans returns null if parsing never began.
	 */
	private ArrayList beans;
	private MesgReming_Bean currentBean;
	/**
	 * Text of the current element. It is emptied at every start tag and grows with each characters
	 * call.
	 */
	private StringBuilder text = new StringBuilder();

	public ArrayList getBeans() {
		return beans;
	}
	
	/**
	 * 读取标签中的文本内容
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// 应该为值
		text.append(ch, start, length);
		// SAX may split one text node across several characters calls. Because the buffer
		// accumulates from the element's start, each call writes the whole text so far. For
		// example, "<shareId>12</shareId>" delivered as "1" then "2" first sets shareId to 1 and
		// then to 12.
		String value = text.toString();
		
		//根据当前所在的标签写入对应的属性
		if(inShareId)
		{
			// parseInt throws NumberFormatException on empty or non-numeric text. That ends the
			// parse, and the caller keeps only the beans added before the failure.
			currentBean.setShareId(Integer.parseInt(value));
		}
		if(inRemindId)
		{
			currentBean.setRemindId(Integer.parseInt(value));
		}
		if(inAction)
		{
			currentBean.setAction(value);
		}
		if(inShareToUid)
		{
			currentBean.setShareToUid(Integer.parseInt(value));
		}
		if(inShareToUName)
		{
			currentBean.setShareToUName(value);
		}
		if(inRemindTime)
		{
			currentBean.setRemindTime(value);
		}
		if(inDiscussUidA)
		{
			currentBean.setDiscussUidA(Integer.parseInt(value));
		}
		if(inDiscussUidAName)
		{
			currentBean.setDiscussUidAName(value);
		}
		if(inDiscussUidB)
		{
			currentBean.setDiscussUidB(Integer.parseInt(value));
		}
		if(inDiscussUidBName)
		{
			currentBean.setDiscussUidBName(value);
		}
		if(inDiscussTime)
		{
			currentBean.setDiscussTime(value);
		}
		if(inDiscussContent)
		{
			currentBean.setDiscussContent(value);
		}

	}

	/**
	 * 解析完毕的时候，执行的方法
	 */
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * 这个方法在标签结束的时候调用
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// currentBean is cleared once the record is stored, so a later field element cannot change
		// a bean that is already in the list.
		if ("MesgRemind".equals(localName)) {
			beans.add(currentBean);
			currentBean = null;
		}
		if ("shareId".equals(localName)) {
			inShareId = false;
		}
		if ("remindId".equals(localName)) {
			inRemindId = false;
		}
		if ("action".equals(localName)) {
			inAction = false;
		}
		if ("shareToUid".equals(localName)) {
			inShareToUid = false;
		}
		if ("shareToUName".equals(localName)) {
			inShareToUName = false;
		}
		if ("remindTime".equals(localName)) {
			inRemindTime = false;
		}
		if ("status".equals(localName)) {
			inStatus = false;
		}
		// mesType shares the inAction flag with action, so text from either element fills the
		// action property.
		if ("mesType".equals(localName)) {
			inAction = false;
		}
		if ("discussUidA".equals(localName)) {
			inDiscussUidA = false;
		}
		if ("discussUidAName".equals(localName)) {
			inDiscussUidAName = false;
		}
		if ("discussUidB".equals(localName)) {
			inDiscussUidB = false;
		}
		if ("discussUidBName".equals(localName)) {
			inDiscussUidBName = false;
		}
		if ("discussTime".equals(localName)) {
			inDiscussTime = false;
		}
		if ("discussContent".equals(localName)) {
			inDiscussContent = false;
		}
	}

	/**
	 * 开始解析文档时，创建结果列表
	 */
	public void startDocument() throws SAXException {
		super.startDocument();
		beans = new ArrayList();
	}

	/**
	 * 在开始的时候调用的方法 标签头
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Clearing here gives every element, including the MesgRemind container, a fresh buffer.
		// Text appended after a closing tag is ignored because no flag is set at that point.
		text.setLength(0);
		if ("MesgRemind".equals(localName)) {
			currentBean = new MesgReming_Bean();
		}
		if ("shareId".equals(localName)) {
			inShareId = true;
		}
		if ("remindId".equals(localName)) {
			inRemindId = true;
		}
		if ("action".equals(localName)) {
			inAction = true;
		}
		if ("shareToUid".equals(localName)) {
			inShareToUid = true;
		}
		if ("shareToUName".equals(localName)) {
			inShareToUName = true;
		}
		if ("remindTime".equals(localName)) {
			inRemindTime = true;
		}
		if ("status".equals(localName)) {
			inStatus = true;
		}
		if ("mesType".equals(localName)) {
			inAction = true;
		}
		if ("discussUidA".equals(localName)) {
			inDiscussUidA = true;
		}
		if ("discussUidAName".equals(localName)) {
			inDiscussUidAName = true;
		}
		if ("discussUidB".equals(localName)) {
			inDiscussUidB = true;
		}
		if ("discussUidBName".equals(localName)) {
			inDiscussUidBName = true;
		}
		if ("discussTime".equals(localName)) {
			inDiscussTime = true;
		}
		if ("discussContent".equals(localName)) {
			inDiscussContent = true;
		}
	}
}
