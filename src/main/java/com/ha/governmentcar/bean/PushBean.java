/*
 * Holds one push record as four strings and an int state, with getters, setters and a toString
 * over all five fields. PushAdapter shows only title, description and time, so userId and state
 * are not displayed there.
 */
package com.ha.governmentcar.bean;

/**
 * One stored push record; title holds the order's application id, time the push's date text.
 */
public class PushBean {
	private String title;
	private String time;
	private String description;
	private String userId;
	private int state;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * state is an int and reads 0 when it was never set.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "PushBean [title=" + title + ", time=" + time + ", description=" + description +
				", userId=" + userId + ", state=" + state + "]";
	}

}
