/*
 * Holds one reward a customer can apply as a plain bean: screens fill it through setters and read
 * back only the fields that have getters. Gson, which the app uses, maps fields by their declared
 * names, so renaming a field changes its JSON key. BookAppointmentRequest carries one of these as
 * its excl_offer.
 */
package com.eltedex.manali.Reward.dto;

import com.eltedex.manali.AppointmentSummery.dto.Services;
import com.eltedex.manali.dashboard.dto.Discount;
import java.util.ArrayList;

/**
 * One thing a customer can apply to a booking: an offer, a loyalty stage or a membership.
 */
public class RewardArray {
	private String type;
	private String description;
	/**
	 * Which id is meaningful depends on the reward kind: offer_id, stage_id with loyalty_id, or
	 * mem_id with mxc_id.
	 */
	private int offer_id;
	private String offer_type;
	private int stage_id;
	private int loyalty_id;
	private String loyalty_type;
	private Discount discount_arr;
	private int mem_id;
	private String mem_ser;
	private int mxc_id;
	private String amount;
	private String name;
	private ArrayList<Services> services;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getOffer_id() {
		return offer_id;
	}

	public void setOffer_id(int offer_id) {
		this.offer_id = offer_id;
	}

	public void setOffer_type(String offer_type) {
		this.offer_type = offer_type;
	}

	public int getStage_id() {
		return stage_id;
	}

	public void setStage_id(int stage_id) {
		this.stage_id = stage_id;
	}

	public void setLoyalty_id(int loyalty_id) {
		this.loyalty_id = loyalty_id;
	}

	public void setLoyalty_type(String loyalty_type) {
		this.loyalty_type = loyalty_type;
	}

	public Discount getDiscount_arr() {
		return discount_arr;
	}

	public void setDiscount_arr(Discount discount_arr) {
		this.discount_arr = discount_arr;
	}

	public int getMem_id() {
		return mem_id;
	}

	public void setMem_id(int mem_id) {
		this.mem_id = mem_id;
	}

	public String getMem_ser() {
		return mem_ser;
	}

	public void setMxc_id(int mxc_id) {
		this.mxc_id = mxc_id;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Services> getServices() {
		return services;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here.
	 */
	public void setServices(ArrayList<Services> services) {
		this.services = services;
	}
}
