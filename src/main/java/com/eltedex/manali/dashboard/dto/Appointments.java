/*
 * Plain data holder for one booked order: strings for comment, total, payment type, address and
 * booking date and time, int ids for order, status and business, and lists of products, histories
 * and totals. Every getter returns the field as stored and every setter replaces it without
 * checks. A field that was never set stays null or 0.
 */
package com.eltedex.manali.dashboard.dto;

import com.eltedex.manali.Reward.dto.RewardArray;
import com.eltedex.manali.selectService.dto.ServiceListResponse;

import java.util.ArrayList;

public class Appointments {
	/**
	 * Amounts and dates are kept as strings and nothing here checks their format, so callers must
	 * parse total, booking_date and booking_time themselves.
	 */
	private String comment,total,paytype,payment_address_1,booking_date,booking_time;
	private RewardArray excl_offer;
	/**
	 * Unset int fields default to 0, so a 0 order_status_id or order_id cannot be told apart from
	 * a missing value.
	 */
	private int order_status_id,order_id,business_id;
	private String date_added;
	/**
	 * The lists are stored and returned by reference, so changes made through a getter's result
	 * show up in this object.
	 */
	private ArrayList<ServiceListResponse> products;
	private ArrayList<Histories> histories;
	private ArrayList<Totals> totals;
	
	public int getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	/**
	 * Returns null until setTotals is called, so callers should check before iterating.
	 */
	public ArrayList<Totals> getTotals() {
		return totals;
	}

	public void setTotals(ArrayList<Totals> totals) {
		this.totals = totals;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getPayment_address_1() {
		return payment_address_1;
	}

	public void setPayment_address_1(String payment_address_1) {
		this.payment_address_1 = payment_address_1;
	}

	public RewardArray getExcl_offer() {
		return excl_offer;
	}

	public void setExcl_offer(RewardArray excl_offer) {
		this.excl_offer = excl_offer;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getOrder_status_id() {
		return order_status_id;
	}

	public void setOrder_status_id(int order_status_id) {
		this.order_status_id = order_status_id;
	}

	public ArrayList<ServiceListResponse> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ServiceListResponse> products) {
		this.products = products;
	}

	public ArrayList<Histories> getHistories() {
		return histories;
	}

	public void setHistories(ArrayList<Histories> histories) {
		this.histories = histories;
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public String getDate_added() {
		return date_added;
	}

	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}

	public String getBooking_date() {
		return booking_date;
	}

	public void setBooking_date(String booking_date) {
		this.booking_date = booking_date;
	}

	public String getBooking_time() {
		return booking_time;
	}

	public void setBooking_time(String booking_time) {
		this.booking_time = booking_time;
	}

}
