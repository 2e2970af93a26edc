package com.eltedex.manali.Login.dto;

import java.util.ArrayList;

/**
 * The customer's loyalty programme: its type (VISIT, POINT or amount) and its stages.
 */
public class LoyaltyResponse {
	private int loyalty_id;
	private String loyalty_type;
	/**
	 * Null when the programme has no stages.
	 */
	private ArrayList<LoyaltyStages> stages;

	public int getLoyalty_id() {
		return loyalty_id;
	}

	public String getLoyalty_type() {
		return loyalty_type;
	}

	public ArrayList<LoyaltyStages> getStages() {
		return stages;
	}
}
