package com.zenvito.chufang.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.zenvito.Http.Conn;

/** A file to upload in a multipart form: its name, the file, the form field and the content type. */
public class FormFile {
	private final String fileName;
	private final File file;
	private final String formname;
	private final String contentType;

	public FormFile(String fileName, File file, String formname, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.formname = formname;
		this.contentType = contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public File getFile() {
		return file;
	}

	public String getFormname() {
		return formname;
	}

	public String getContentType() {
		return contentType;
	}

	/** A new stream over the file. */
	public InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}

	/** The file's bytes. */
	public byte[] getData() throws IOException {
		return Conn.isInputStreamToBytes(getInputStream());
	}
}
