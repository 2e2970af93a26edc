/*
 * Holds one store location: business, role and store ids, a display name and a store number.
 * AlertListAdapter compares businessId against the saved location to decide which row is marked as
 * selected.
 */
package com.eltedex.manali.dashboard.dto;

public class Location {
	
	/**
	 * Unset ids stay 0.
	 */
	private int businessId,role_id,storeId;
	private String location_name;
	private String store_number;
	
	public int getBusinessId() {
		return businessId;
	}
	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}
	public int getRole_id() {
		return role_id;
	}
	public void setRole_id(int role_id) {
		this.role_id = role_id;
	}
	public int getStoreId() {
		return storeId;
	}
	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}
	public String getLocation_name() {
		return location_name;
	}
	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}
	public String getStore_number() {
		return store_number;
	}
	public void setStore_number(String store_number) {
		this.store_number = store_number;
	}
	
}
