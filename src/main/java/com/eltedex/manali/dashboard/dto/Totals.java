package com.eltedex.manali.dashboard.dto;

/**
 * One total line of an order, e.g. "Sub-Total", "500.0000".
 */
public class Totals {
	private String title;
	/**
	 * value stays text, e.g. "500.0000". Nothing here parses or rounds it.
	 */
	private String value;

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}
