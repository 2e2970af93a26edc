package com.eltedex.manali.AppointmentSummery.dto;

/**
 * The request that checks a coupon code for a customer.
 */
public class CheckCoupon {
	/**
	 * There are only setters. The field names are the request's keys when serialised, so renaming
	 * one changes the request.
	 */
	private int businessId;
	private String customerNumber;
	private String couponCode;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
}
