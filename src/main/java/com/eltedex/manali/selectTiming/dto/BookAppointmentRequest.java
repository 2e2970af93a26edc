/*
 * Collects a booking's order fields through setters and is then serialized as the request body.
 * Getters exist only for discountValue, excl_offer, customer, products and booking_data, the
 * fields that code reads back. The nested Customer, TimeSlots, address, method and RewardArray
 * objects and the products list are held by reference, so changing them after setting also changes
 * this request.
 */
package com.eltedex.manali.selectTiming.dto;

import com.eltedex.manali.Reward.dto.RewardArray;
import com.eltedex.manali.selectService.dto.ServiceListResponse;
import java.util.ArrayList;

/**
 * The order posted to order_admin/orderv2 for a booking.
 */
public class BookAppointmentRequest {
	private int business_id;
	/**
	 * store_id is text while business_id is an int.
	 */
	private String store_id;
	private int order_status_id;
	private String order_ref;
	private String comment;
	private String coupon;
	/**
	 * A double that starts at 0.0 when no discount is set.
	 */
	private double discountValue;
	/**
	 * Null when no exclusive offer applies, and Gson omits null fields by default.
	 */
	private RewardArray excl_offer;
	private Customer customer;
	/**
	 * The same beans the cart uses, so their quantity and checked fields are serialized with each
	 * product.
	 */
	private ArrayList<ServiceListResponse> products;
	/**
	 * A single TimeSlots, including its date and its selected and isBooked flags.
	 */
	private TimeSlots booking_data;
	private PaymentAddress payment_address;
	private ShippingAddress shipping_address;
	private PaymentMethod payment_method;
	private ShippingMethod shipping_method;

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public void setOrder_status_id(int order_status_id) {
		this.order_status_id = order_status_id;
	}

	public void setOrder_ref(String order_ref) {
		this.order_ref = order_ref;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public double getDiscountValue() {
		return discountValue;
	}

	public void setDiscountValue(double discountValue) {
		this.discountValue = discountValue;
	}

	public RewardArray getExcl_offer() {
		return excl_offer;
	}

	public void setExcl_offer(RewardArray excl_offer) {
		this.excl_offer = excl_offer;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public ArrayList<ServiceListResponse> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ServiceListResponse> products) {
		this.products = products;
	}

	public TimeSlots getBooking_data() {
		return booking_data;
	}

	public void setBooking_data(TimeSlots booking_data) {
		this.booking_data = booking_data;
	}

	public void setPayment_address(PaymentAddress payment_address) {
		this.payment_address = payment_address;
	}

	public void setShipping_address(ShippingAddress shipping_address) {
		this.shipping_address = shipping_address;
	}

	public void setPayment_method(PaymentMethod payment_method) {
		this.payment_method = payment_method;
	}

	public void setShipping_method(ShippingMethod shipping_method) {
		this.shipping_method = shipping_method;
	}
}
