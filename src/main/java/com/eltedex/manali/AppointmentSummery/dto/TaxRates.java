package com.eltedex.manali.AppointmentSummery.dto;

/**
 * One rate of a tax class, e.g. "CGST", "9.0000".
 */
public class TaxRates {
	private String name;
	/**
	 * The rate stays text, for example "9.0000". Parse it before computing tax.
	 */
	private String rate;

	public String getName() {
		return name;
	}

	public String getRate() {
		return rate;
	}
}
