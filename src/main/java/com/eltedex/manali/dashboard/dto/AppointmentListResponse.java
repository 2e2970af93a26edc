/*
 * Holds an order list with a success flag and the orders. It has no setters, so only reflection,
 * as Gson does, fills it.
 */
package com.eltedex.manali.dashboard.dto;

import java.util.ArrayList;

/**
 * The customer's orders.
 */
public class AppointmentListResponse {
	private boolean success;
	private ArrayList<Appointments> data;

	public boolean isSuccess() {
		return success;
	}

	public ArrayList<Appointments> getData() {
		return data;
	}
}
