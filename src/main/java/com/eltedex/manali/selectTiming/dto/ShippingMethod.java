package com.eltedex.manali.selectTiming.dto;

/**
 * The shipping method of a booking.
 */
public class ShippingMethod {
	/**
	 * Both stay null until set, and Gson then leaves them out.
	 */
	private String title;
	private String code;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
