package com.eltedex.manali.Login.dto;

import com.eltedex.manali.dashboard.dto.Location;
import com.eltedex.manali.dashboard.dto.Offers;
import java.util.ArrayList;

/**
 * The answer to checkCustomerLogin: the business, its locations, offers and loyalty, and the customer.
 */
public class LoginResponse {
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
}
