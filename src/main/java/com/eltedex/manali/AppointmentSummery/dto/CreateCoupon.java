/*
 * Holds the fields of a coupon-creation body, filled through setters and read by no getter, so it
 * is only of use once serialized. If Gson writes it, as other objects here are written, each field
 * name becomes its key as written.
 */
package com.eltedex.manali.AppointmentSummery.dto;

import java.util.ArrayList;

/**
 * An OpenCart coupon created for the discount of a booking.
 */
public class CreateCoupon {
	private String name;
	private String code;
	private String type;
	/**
	 * The discount is a double, while the use limits below are strings.
	 */
	private double discount;
	private int logged;
	private String shipping;
	/**
	 * Dates and use limits are plain strings, and no format is checked or applied here.
	 */
	private String date_start;
	private String date_end;
	private String uses_total;
	private String uses_customer;
	private int status;
	/**
	 * Both id lists are stored as given, null included.
	 */
	private ArrayList<Integer> coupon_product;
	private ArrayList<Integer> coupon_category;

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setLogged(int logged) {
		this.logged = logged;
	}

	public void setShipping(String shipping) {
		this.shipping = shipping;
	}

	public void setDate_start(String date_start) {
		this.date_start = date_start;
	}

	public void setDate_end(String date_end) {
		this.date_end = date_end;
	}

	public void setUses_total(String uses_total) {
		this.uses_total = uses_total;
	}

	public void setUses_customer(String uses_customer) {
		this.uses_customer = uses_customer;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCoupon_product(ArrayList<Integer> coupon_product) {
		this.coupon_product = coupon_product;
	}

	public void setCoupon_category(ArrayList<Integer> coupon_category) {
		this.coupon_category = coupon_category;
	}
}
