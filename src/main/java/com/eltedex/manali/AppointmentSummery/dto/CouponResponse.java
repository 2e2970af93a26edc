package com.eltedex.manali.AppointmentSummery.dto;

/**
 * The answer to a coupon check: status "success" or "failure" with a message.
 */
public class CouponResponse {
	/**
	 * Expected to be "success" or "failure". The field names must match the answer's keys to be
	 * filled.
	 */
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
