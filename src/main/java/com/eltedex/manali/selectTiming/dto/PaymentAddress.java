package com.eltedex.manali.selectTiming.dto;

/**
 * The payment address of a booking.
 */
public class PaymentAddress {
	/**
	 * Only the first name is sent; no other address field exists here.
	 */
	private String firstname;

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
}
