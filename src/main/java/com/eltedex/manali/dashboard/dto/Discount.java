/*
 * Describes one discount rule with every value held as a string, so callers must parse amounts
 * such as discountValue and minimumBillValue. listsProduct tests whether a product id appears in
 * productList, which holds ids separated by commas.
 */
package com.eltedex.manali.dashboard.dto;

import java.util.Arrays;

public class Discount {
	
	private String discountIn,discountValue,minimumBillValue,includeOrExclude,productList;

	public String getDiscountIn() {
		return discountIn;
	}

	public void setDiscountIn(String discountIn) {
		this.discountIn = discountIn;
	}

	public String getDiscountValue() {
		return discountValue;
	}

	public void setDiscountValue(String discountValue) {
		this.discountValue = discountValue;
	}

	public String getMinimumBillValue() {
		return minimumBillValue;
	}

	public void setMinimumBillValue(String minimumBillValue) {
		this.minimumBillValue = minimumBillValue;
	}

	public String getIncludeOrExclude() {
		return includeOrExclude;
	}

	public void setIncludeOrExclude(String includeOrExclude) {
		this.includeOrExclude = includeOrExclude;
	}

	public String getProductList() {
		return productList;
	}

	public void setProductList(String productList) {
		this.productList = productList;
	}

	/** Whether productId is one of the comma-separated ids of productList, matched whole. */
	public boolean listsProduct(String productId) {
		// Comparison is exact and case-sensitive with no trimming: for "12,15" the id "15" matches
		// but "1" does not, and for "12, 15" the id "15" fails because of the space. A null
		// productList throws NullPointerException.
		return Arrays.asList(productList.split(",")).contains(productId);
	}
}
