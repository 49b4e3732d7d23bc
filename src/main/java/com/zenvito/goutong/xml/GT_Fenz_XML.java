/*
 * Downloads a group XML document through Conn.openStream and runs GT_Fenz_SAXHandler over it. It
 * returns the parsed list and also keeps it in the shared static result, which each call
 * overwrites.
 */
package com.zenvito.goutong.xml;

import android.content.Context;

import com.zenvito.Http.Conn;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class GT_Fenz_XML 
{  
    public static ArrayList result;
    @SuppressWarnings("rawtypes")
	public static ArrayList parseGroups(Context context, String urlAdress) throws IOException, ParserConfigurationException, SAXException  
    {   
    	GT_Fenz_SAXHandler handler=new GT_Fenz_SAXHandler();
    	SAXParserFactory spf=SAXParserFactory.newInstance();
    
		try {	
			SAXParser parser=spf.newSAXParser();
		
					InputStream stream = Conn.openStream(urlAdress);
				// If no stream comes back, parsing is skipped and the handler's list stays null,
				// so null is returned.
				if(stream!=null)	
				try {
					parser.parse(stream, handler);
				} finally {
					stream.close();
				}
		
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is printed and then rethrown to the caller, leaving result as the
			// previous call set it.
			throw e;
		
		
		}  
    	
    	result = handler.getGroups();
		return result;
        
    }  
    
    
}
