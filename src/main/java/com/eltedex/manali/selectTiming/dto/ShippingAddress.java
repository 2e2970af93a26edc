package com.eltedex.manali.selectTiming.dto;

/**
 * The shipping address of a booking.
 */
public class ShippingAddress {
	/**
	 * Only the first name is sent; no other address field exists here.
	 */
	private String firstname;

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
}
