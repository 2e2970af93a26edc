package com.eltedex.manali.Login.dto;

/**
 * An address of a customer registered in OpenCart.
 */
public class Address {
	/**
	 * The country id is sent as text, as the body expects.
	 */
	private String country_id;
	private String country;

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
