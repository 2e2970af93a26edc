package com.eltedex.manali.selectService.dto;

import java.util.ArrayList;

/**
 * Every service of the store, as stored under "products".
 */
public class SelectServiceResponse {
	/**
	 * Null when the stored JSON has no service key.
	 */
	private ArrayList<ServiceListResponse> service;

	public ArrayList<ServiceListResponse> getService() {
		return service;
	}

	public void setService(ArrayList<ServiceListResponse> service) {
		this.service = service;
	}
}
