package com.zenvito.Http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamUtils {
	/**
	 * Reads data from an InputStream as a UTF-8-encoded String.
	 * 
	 * @param inputStream
	 *            the InputStream to read data from.
	 * @return a String containing the data read.
	 * @throws IOException
	 *             if there is an error reading data.
	 */
	public static String readAsString(InputStream inputStream) throws IOException {
	    // Buffers the whole stream in memory, 4 KB per read, and leaves the stream open. Decoding
	    // runs only after all bytes arrive, so UTF-8 characters split across reads stay intact.
	    ByteArrayOutputStream result = new ByteArrayOutputStream();
	    byte[] buffer = new byte[4096];
	    int length;
	    while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
	        result.write(buffer, 0, length);
	    }
	    
	    return new String(result.toByteArray(), "UTF-8");
	}
}
