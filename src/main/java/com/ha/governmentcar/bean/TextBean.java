package com.ha.governmentcar.bean;

/**
 * One saved text (a remark or an address) and the time it was saved, which identifies it.
 */
public class TextBean {
	private String text;
	private String time;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "TextBean [text=" + text + ", time=" + time + "]";
	}

}
