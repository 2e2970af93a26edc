/*
 * Write-only request body holding the business id, the customer id and the customer number; its
 * field names mix camelCase with customer_number as written.
 */
package com.eltedex.manali.AppointmentSummery.dto;

/**
 * The request for a customer's offers.
 */
public class RequestOffers {
	private int businessId;
	private int customerId;
	private String customer_number;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public void setCustomer_number(String customer_number) {
		this.customer_number = customer_number;
	}
}
