package com.eltedex.manali.AppointmentSummery.dto;

import java.util.ArrayList;

/**
 * The answer of store_admin/getTaxClass: the store's tax classes, each with its rates.
 */
public class TaxResponse {
	/**
	 * False when the answer has no "success" key.
	 */
	private boolean success;
	private ArrayList<TaxClass> data;

	public boolean isSuccess() {
		return success;
	}

	public ArrayList<TaxClass> getData() {
		return data;
	}

	/**
	 * The class is static so a deserialiser such as Gson can build it without an outer
	 * TaxResponse.
	 */
	public static class TaxClass {
		private int tax_class_id;
		private ArrayList<TaxRates> rates;

		public int getTax_class_id() {
			return tax_class_id;
		}

		public ArrayList<TaxRates> getRates() {
			return rates;
		}
	}
}
