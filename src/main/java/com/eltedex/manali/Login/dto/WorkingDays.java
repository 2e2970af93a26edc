package com.eltedex.manali.Login.dto;

/**
 * Opening hours of one weekday, e.g. "Mon", "10:00 am", "09:00 pm".
 */
public class WorkingDays {
	private String day;
	/**
	 * The times are 12-hour text. As text, "09:00 pm" sorts before "10:00 am", so parse them
	 * before comparing.
	 */
	private String timeStart;
	private String timeEnd;

	public String getDay() {
		return day;
	}

	public String getTimeStart() {
		return timeStart;
	}

	public String getTimeEnd() {
		return timeEnd;
	}
}
