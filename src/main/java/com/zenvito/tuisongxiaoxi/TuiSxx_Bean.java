/*
 * Plain holder for one notice, with one field per XML element that TuiSXX_MySAXHandler fills
 * through the setters. The adapters read tid, fsr, filename, msgtitle, msglx and datetime to draw
 * rows.
 */
package com.zenvito.tuisongxiaoxi;

public class TuiSxx_Bean {
	/**
	 * Parsed from text with Integer.parseInt by the handler. The adapters turn it back into a
	 * string to compare it with stored names.
	 */
	private int tid;
	private String fsrid;
	private String fsr;
	private String fslx;
	private String msglx;
	private String msgtitle;
	private String msgcontent;
	private String msgurl;
	/**
	 * Kept exactly as received and shown unformatted.
	 */
	private String datetime;
	private String filecontent;
	private String filename;
	/**
	 * Kept as raw text, not converted to a boolean.
	 */
	private String readflag;

	/**
	 * Fields never set keep their defaults: 0 for tid and null for the strings.
	 */
	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setFsrid(String fsrid) {
		this.fsrid = fsrid;
	}
	public String getFsr() {
		return fsr;
	}

	public void setFsr(String fsr) {
		this.fsr = fsr;
	}

	public String getFslx() {
		return fslx;
	}

	public void setFslx(String fslx) {
		this.fslx = fslx;
	}

	public String getMsglx() {
		return msglx;
	}

	public void setMsglx(String msglx) {
		this.msglx = msglx;
	}

	public String getMsgtitle() {
		return msgtitle;
	}

	public void setMsgtitle(String msgtitle) {
		this.msgtitle = msgtitle;
	}

	public String getMsgurl() {
		return msgurl;
	}
	public void setMsgcontent(String msgcontent) {
		this.msgcontent = msgcontent;
	}

	public String getDatetime() {
		return datetime;
	}
    public void setMsgurl(String msgurl) {
		this.msgurl =msgurl;
	}
	public String getFilename() {
		return filename;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setFilecontent(String filecontent) {
		this.filecontent = filecontent;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setReadflag(String readflag) {
		this.readflag = readflag;
	}

}
