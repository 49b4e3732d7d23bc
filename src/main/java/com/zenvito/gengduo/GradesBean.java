package com.zenvito.gengduo;

/** An exam result (TReportPaper): its id, the paper's name and the score. */
public class GradesBean {
	private Integer rid;
	private String paperName;
	private String score;

	public void setRid(Integer rid) {
		this.rid = rid;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
