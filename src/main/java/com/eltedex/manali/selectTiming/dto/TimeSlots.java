/*
 * Holds one time slot: label, time, booked state, selection state and date, each with a getter and
 * setter.
 */
package com.eltedex.manali.selectTiming.dto;

/**
 * One bookable slot: label and time as "hh:mm am", then the picked date.
 */
public class TimeSlots {
	private String lable;
	private String time;
	/**
	 * isBooked is a String, not a boolean, so callers test it by its text.
	 */
	private String isBooked;
	/**
	 * The on-screen pick state, false for a new slot.
	 */
	private boolean selected;
	private String date;

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIsBooked() {
		return isBooked;
	}

	public void setIsBooked(String isBooked) {
		this.isBooked = isBooked;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
