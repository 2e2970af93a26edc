/*
 * Read-only shape of the checkCustomerLogin answer, which LoginScreen parses with Gson and reads
 * to fill the prefs and the profile row. Fields missing from the answer keep Java defaults, 0 for
 * ints and null for objects. That is why LoginScreen falls back to DEFAULTDAYS when store_timings
 * is null.
 */
package com.eltedex.manali.Login.dto;

import com.eltedex.manali.dashboard.dto.Location;
import com.eltedex.manali.dashboard.dto.Offers;
import com.eltedex.manali.selectTiming.ui.DaysString;

import java.util.ArrayList;

/**
 * The answer to checkCustomerLogin: the business, its locations, timings, offers and loyalty, and
 * the customer; a status of "failure" means the number is not a customer's.
 */
public class LoginResponse {
	private String status;
	/**
	 * LoginScreen stores this id as PREF_CUSTID, which later screens send as customerId; it is 0
	 * when the answer lacks it.
	 */
	private int custId;
	private String custName;
	private String email;
	private int storeId;
	private int timeSlot;
	/**
	 * Kept as a DaysString object; LoginScreen turns it back into JSON text for PREF_TIMINGS.
	 */
	private DaysString store_timings;
	private String businessNumber;
	private String timlineImage;
	private int categoryId;
	private String categoryName;
	private String categoryImage;
	private String logo_file;
	private int notificationCount;
	private LoyaltyResponse loyalty;
	private ArrayList<Location> location;
	private ArrayList<Offers> offers;

	public String getBusinessNumber() {
		return businessNumber;
	}

	public String getTimlineImage() {
		return timlineImage;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryImage() {
		return categoryImage;
	}

	public String getLogo_file() {
		return logo_file;
	}

	public int getNotificationCount() {
		return notificationCount;
	}

	public LoyaltyResponse getLoyalty() {
		return loyalty;
	}

	public ArrayList<Location> getLocation() {
		return location;
	}

	public ArrayList<Offers> getOffers() {
		return offers;
	}

	public String getStatus() {
		return status;
	}

	public int getCustId() {
		return custId;
	}

	public String getCustName() {
		return custName;
	}

	public String getEmail() {
		return email;
	}

	public int getStoreId() {
		return storeId;
	}

	public int getTimeSlot() {
		return timeSlot;
	}

	public DaysString getStore_timings() {
		return store_timings;
	}
}
