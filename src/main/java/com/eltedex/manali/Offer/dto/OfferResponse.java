package com.eltedex.manali.Offer.dto;

import com.eltedex.manali.dashboard.dto.Offers;

/**
 * Wraps one offer for the offer screen.
 */
public class OfferResponse {
	/**
	 * The offer sits under the key "offer" in the "offerDetail" JSON.
	 */
	private Offers offer;

	public Offers getOffer() {
		return offer;
	}

	public void setOffer(Offers offer) {
		this.offer = offer;
	}
}
