/*
 * Holds a menu entry's name together with its list of YourOrderMenuItems, through plain getters
 * and setters that keep the list reference as given.
 */
package com.eltedex.manali.yourorder.dto;

import java.util.ArrayList;

public class YourOrderMenu {
	private String itemName;
	private ArrayList<YourOrderMenuItems> itemValues;
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public ArrayList<YourOrderMenuItems> getItemValues() {
		return itemValues;
	}
	public void setItemValues(ArrayList<YourOrderMenuItems> itemValues) {
		this.itemValues = itemValues;
	}
}
