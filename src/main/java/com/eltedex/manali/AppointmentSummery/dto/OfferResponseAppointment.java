/*
 * Read-only result of an offers lookup, with no setters: status and message strings beside one
 * LoyaltyResponse and lists of Offers and Membership, each list returned as held.
 */
package com.eltedex.manali.AppointmentSummery.dto;

import com.eltedex.manali.Login.dto.LoyaltyResponse;
import com.eltedex.manali.dashboard.dto.Offers;
import java.util.ArrayList;

/**
 * What a customer can apply to a booking: loyalty, offers and memberships.
 */
public class OfferResponseAppointment {
	private String status;
	private String message;
	private LoyaltyResponse loyalty;
	private ArrayList<Offers> offers;
	private ArrayList<Membership> membership;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public LoyaltyResponse getLoyalty() {
		return loyalty;
	}

	public ArrayList<Offers> getOffers() {
		return offers;
	}

	public ArrayList<Membership> getMembership() {
		return membership;
	}
}
