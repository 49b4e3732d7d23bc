/*
 * Builds a list of meeting beans from a SAX parse of meeting-list XML. startDocument creates the
 * list. Each <meeting> start tag creates a bean, and each known field tag raises its own flag.
 * characters writes the element text gathered so far into the bean through every raised flag, and
 * endElement lowers the flag and adds the bean to the list when </meeting> closes. The text of
 * <status> and <content> goes into two public strings, and callers read those strings and
 * getMeetings() once the parse is done.
 */
package com.zenvito.zy.function.meeting.test;

import com.zenvito.meeting.xml.MeetingList_Bean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MeetingList_SAXHandler extends DefaultHandler{

	/**
	 * Created anew by startDocument, so it is null until a parse has begun; finished meetings are
	 * appended in document order, and getMeetings() hands out this list itself.
	 */
	private ArrayList meetings;

	 

	/**
	 * The bean being filled; a second <meeting> start before the first one ends replaces the
	 * unfinished bean, which is then never added.
	 */
	private MeetingList_Bean meeting;
 	  /**
 	   * One flag per field element, raised in startElement and lowered in endElement for the same
 	   * name; if field elements nest, several flags are up at once and each field gets the same
 	   * text.
 	   */
 	  boolean inMeetingId = false;
	  boolean inMeetingName = false;
	  boolean inStartTime = false;
	  boolean inEndTime = false;
	  boolean inKind = false;
	  boolean inProvince = false;
	  boolean inCity = false;
	  boolean inMaxNumber = false;
	  boolean inState = false;
	  boolean inDepartment = false;
	  boolean inIntroduction = false;
	  boolean inOrganizer = false;
	  boolean inMeetingAgenda = false;
	  boolean inLinkman = false;
	  boolean inLinktel = false;
	  boolean inEmail = false;
	  boolean inAddress = false;
	  boolean inOwner = false;
	  boolean inHavaEduCredits = false;
	  boolean inEduCredits = false;
	  boolean inXsCredits = false;
	  boolean inEduType = false;
	  boolean inMaxGiveNumber = false;
	  boolean inMeetgroupId = false;
	  boolean inCount = false;
	  boolean inUserImageUrl = false;
	  
      boolean inStatus = false;
	  /**
	   * Stays "" when the document has no <status> element; the text is stored as delivered,
	   * including any surrounding whitespace.
	   */
	  public String status="";
	  
	  boolean inContent =false;
	  public String content="";

	  StringBuilder buffer =null;

 
    public ArrayList getMeetings() {
		return meetings;
	}



	private String meetingIdText="";

	/** The open element's text so far: the parser may hand it over in pieces (at an entity such as &amp;). */
	private final StringBuilder text = new StringBuilder();

	/**
	 * SAX may deliver one element's text in several calls. The calls are joined, and every field
	 * gets the text so far. Field elements must sit inside <meeting>, since meeting is null anywhere
	 * else.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		  
		super.characters(ch, start, length);
		// value is all text since the last start tag, so a field may be set several times: for
		// A&amp;B delivered as "A", "&", "B", the setter gets "A", "A&", then "A&B", and the last
		// call wins.
		String value= text.append(ch, start, length).toString();

	    if (inMeetingId)
	    {
	    	// The text must be a bare integer. Whitespace throws
	    	// NumberFormatException, which ends the whole parse.
	    	meeting.setMeetingId(Integer.parseInt(value));
	    }	    
	    if (inMeetingName)
	    {
	    	meeting.setMeetingName(value);
	    }
	    if (inStartTime)
	    {
	    	meeting.setStartTime(value);
	    }
	    if (inEndTime)
	    {
	    	meeting.setEndTime(value);
	    }
	    if (inKind)
	    {
	    	meeting.setKind(value);
	    }
	    if (inProvince)
	    {
	    	meeting.setProvince(value);
	    }
	    if (inCity)
	    {
	    	meeting.setCity(value);
	    }
	    if (inMaxNumber)
	    {
	    	meeting.setMaxNumber(value);
	    }
	    if (inState)
	    {
	    	meeting.setState(value);
	    }
	    if (inDepartment)
	    {
	    	meeting.setDepartment(value);
	    }
	    if (inIntroduction)
	    {
	    	meeting.setIntroduction(value);
	    	
	    }
	    if (inOrganizer)
	    {
	    	meeting.setOrganizer(value);
	    }
	    if (inMeetingAgenda)
	    {
	    	meeting.setMeetingAgenda(value);
	    }
	    if (inLinkman)
	    {
	    	meeting.setLinkman(value);
	    }
	    if (inLinktel)
	    {
	    	meeting.setLinktel(value);
	    }
	    if (inEmail)
	    {
	    	meeting.setEmail(value);
	    }
	    if (inAddress)
	    {
	    	meeting.setAddress(value);
	    }
	    if (inOwner)
	    {
	    	meeting.setOwner(value);
	    }
	    if (inHavaEduCredits)
	    {
	    	meeting.setHavaEduCredits(value);
	    }
		if (inEduCredits)
		{
			meeting.setEduCredits(value);
		}
		if (inXsCredits)
		{
			meeting.setXsCredits(value);
		}
		if (inEduType)
		{
			meeting.setEduType(value);
		}
		if (inMaxGiveNumber)
		{
			meeting.setMaxGiveNumber(value);
		}
		if (inMeetgroupId)
		{
			meeting.setMeetgroupId(value);
		}
		if (inCount)
		{
			// Same integer rule as meetingId, applied to each growing piece of the text.
			meeting.setCount(Integer.parseInt(value));
		}
		 
	    


	  
		// status and content are not tied to a meeting and keep the text of the last one.
		if (inStatus)
		{   
			this.status=value;
			
		}

		if (inContent)
		{   
			this.content=value;
		}

		// userImageUrl text is stored as the bean's remark.
		if (inUserImageUrl)
		{
			meeting.setRemark(value);
		}
	}

 	public void endDocument() throws SAXException 
 	{
 		super.endDocument();
		 
 		//Nothing to do here, really.  Could check that the list of items is not empty
 	}
	 
 	public void endElement(String uri, String localName, String qName)
 	throws SAXException 
 	{
 		super.endElement(uri, localName, qName);
 		
 		
		  // Nulling the bean after adding it means later field text cannot change a meeting that
		  // is already in the list.
		  if ("meeting".equals(localName))
		  {
			  meetings.add(meeting);
			  meeting = null;
		  }
		  
		  // The text buffer is not cleared at end tags, so whitespace after </meetingId> is still
		  // appended; if the flag were still up, that whitespace would be written into the field
		  // and would break the integer parse.
		  if ("meetingId".equals(localName))
		  {
			  inMeetingId=false;
		  }
		  if ("meetingName".equals(localName))
		  {
			  inMeetingName=false;
		  }
		  if ("startTime".equals(localName))
		  {
			  inStartTime=false;
		  }
		  if ("endTime".equals(localName))
		  {
			  inEndTime=false;
		  }
		  if ("kind".equals(localName))
		  {
			  inKind=false;
		  }
		  if ("province".equals(localName))
		  {
			  inProvince=false;
		  }
		  if ("city".equals(localName))
		  {
			  inCity=false;
		  }
		  if ("maxNumber".equals(localName))
		  {
			  inMaxNumber=false;
		  }
		  if ("state".equals(localName))
		  {
			  inState=false;
		  }
		  if ("department".equals(localName))
		  {
			  inDepartment=false;
		  }
		  if ("introduction".equals(localName))
		  {
			  inIntroduction=false;
		  }
		  if ("organizer".equals(localName))
		  {
			  inOrganizer=false;
		  }
		  if ("meetingAgenda".equals(localName))
		  {
			  inMeetingAgenda=false;
		  }
		  if ("linkman".equals(localName))
		  {
			  inLinkman=false;
		  }
		  if ("linktel".equals(localName))
		  {
			  inLinktel=false;
		  }
		  if ("email".equals(localName))
		  {
			  inEmail=false;
		  }
		  if ("address".equals(localName))
		  {
			  inAddress=false;
		  }
		  if ("owner".equals(localName))
		  {
			  inOwner=false;
		  }
		  if ("havaEduCredits".equals(localName))
		  {
			 inHavaEduCredits=false;
		  }
		  if ("eduCredits".equals(localName))
		  {
			  inEduCredits=false;
		  }
		  if ("xsCredits".equals(localName))
		  {
			  inXsCredits=false;
		  }
		  if ("eduType".equals(localName))
		  {
			  inEduType=false;
		  }
		  if ("maxGiveNumber".equals(localName))
		  {
			  inMaxGiveNumber=false;
		  }
		  if ("meetgroupId".equals(localName))
		  {
			  inMeetgroupId=false;
		  }
		  if ("count".equals(localName))
		  {
			  inCount=false;
		  }


		if ("status".equals(localName))
		{
			inStatus=false;
		}


		if ("content".equals(localName))
		{
			inContent=false;
		}

		if ("userImageUrl".equals(localName))
		{
			inUserImageUrl=false;
		}
 	}

	 

 	//This is called at the beginning of the XML document.
 	//Let's take it as a sign to reset the ArrayList and StringBuilder!
 	public void startDocument() throws SAXException 
 	{
 		super.startDocument();
 		// A new list for each parse keeps results from mixing; the flags, the open bean, status
 		// and content are not reset here and carry over if the handler is reused.
 		meetings = new ArrayList();
 		buffer = new StringBuilder();
 	}
	 
 	public void startElement(String uri, String localName,
 			String qName, Attributes attributes) throws SAXException 
 	{
 		super.startElement(uri, localName, qName, attributes);
 		// Every start tag clears the text, unknown ones included, so a field starts with only its
 		// own text; an element with a child keeps only the text after the child's start tag.
 		text.setLength(0);
 		
		  if ("meeting".equals(localName))
		  {
		  meeting = new MeetingList_Bean();
		  }
		  // Matching uses localName with exact case; an element name outside this set raises no
		  // flag, and its text is ignored.
		  if ("meetingId".equals(localName))
			  inMeetingId=true;
		  if ("meetingName".equals(localName))
		  {
			  inMeetingName=true;
		  }
		  if ("startTime".equals(localName))
		  {
			  inStartTime=true;
		  }
		  if ("endTime".equals(localName))
		  {
			  inEndTime=true;
		  }
		  if ("kind".equals(localName))
			  inKind=true;
		  if ("province".equals(localName))
			  inProvince=true;
		  if ("city".equals(localName))
			  inCity=true;
		  if ("maxNumber".equals(localName))
			  inMaxNumber=true;
		  if ("state".equals(localName))
			  inState=true;
		  if ("department".equals(localName))
			  inDepartment=true;
		  if ("introduction".equals(localName))
		  {
			  inIntroduction=true;
		  }
		  if ("organizer".equals(localName))
			  inOrganizer=true;
		  if ("meetingAgenda".equals(localName))
			  inMeetingAgenda=true;
		  if ("linkman".equals(localName))
			  inLinkman=true;
		  if ("linktel".equals(localName))
			  inLinktel=true;
		  if ("email".equals(localName))
			  inEmail=true;
		  if ("address".equals(localName))
			  inAddress=true;
		  if ("owner".equals(localName))
			  inOwner=true;
		  if ("havaEduCredits".equals(localName))
			  inHavaEduCredits=true;
		  if ("eduCredits".equals(localName))
			  inEduCredits=true;
		  if ("xsCredits".equals(localName))
			  inXsCredits=true;
		  if ("eduType".equals(localName))
			  inEduType=true;
		  if ("maxGiveNumber".equals(localName))
			  inMaxGiveNumber=true;
		  if ("meetgroupId".equals(localName))
			  inMeetgroupId=true;
		  if ("count".equals(localName))
			  inCount=true;


		if ("status".equals(localName))
		{
			inStatus=true;
		}

		if ("content".equals(localName))
		{
			inContent=true;
		}


		if ("userImageUrl".equals(localName))
		{
			inUserImageUrl=true;
		}

 	}

}
