/*
 * Read-only stage entry of a loyalty programme. Paired fields set a stage's target against the
 * customer's value, e.g. stage_visit against customer_visit, and nothing here compares them.
 */
package com.eltedex.manali.Login.dto;

/**
 * One loyalty stage; visits and points are counts, amounts stay the server's text.
 */
public class LoyaltyStages {
	private int stage_id;
	private String stage_description;
	private String stage_status;
	private int stage_visit;
	private int customer_visit;
	private int stage_points;
	private int customer_points;
	private String stage_amount;
	private String customer_amount;

	public int getStage_id() {
		return stage_id;
	}

	public String getStage_description() {
		return stage_description;
	}

	public String getStage_status() {
		return stage_status;
	}

	public int getStage_visit() {
		return stage_visit;
	}

	public int getCustomer_visit() {
		return customer_visit;
	}

	public int getStage_points() {
		return stage_points;
	}

	public int getCustomer_points() {
		return customer_points;
	}

	public String getStage_amount() {
		return stage_amount;
	}

	public String getCustomer_amount() {
		return customer_amount;
	}
}
