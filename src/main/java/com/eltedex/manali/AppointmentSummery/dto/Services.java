package com.eltedex.manali.AppointmentSummery.dto;

/**
 * A service that a membership covers, with the amount it takes off.
 */
public class Services {
	/**
	 * False when the answer omits it.
	 */
	private boolean selected;
	private int oc_product_id;
	/**
	 * The amount stays text and must be parsed before use.
	 */
	private String amount;

	public boolean isSelected() {
		return selected;
	}

	public int getOc_product_id() {
		return oc_product_id;
	}

	public String getAmount() {
		return amount;
	}
}
