package com.eltedex.manali.Reward.dto;

import java.util.ArrayList;

/**
 * The offers, loyalty stages and memberships a customer can apply to a booking.
 */
public class RewardResponse {
	/**
	 * Null when the JSON has no rewardArray key, because Gson leaves absent fields unset.
	 */
	private ArrayList<RewardArray> rewardArray;

	public ArrayList<RewardArray> getRewardArray() {
		return rewardArray;
	}

	public void setRewardArray(ArrayList<RewardArray> rewardArray) {
		this.rewardArray = rewardArray;
	}
}
