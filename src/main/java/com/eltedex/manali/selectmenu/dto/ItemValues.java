package com.eltedex.manali.selectmenu.dto;

/**
 * One menu item with its quantity and cost.
 */
public class ItemValues {
	private String itemName;
	private int quantity;
	/**
	 * itemCost is a whole number. Nothing here multiplies it by quantity.
	 */
	private int itemCost;

	public String getItemName() {
		return itemName;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getItemCost() {
		return itemCost;
	}
}
