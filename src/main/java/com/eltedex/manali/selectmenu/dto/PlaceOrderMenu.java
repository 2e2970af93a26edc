package com.eltedex.manali.selectmenu.dto;

/**
 * One menu entry of an order group.
 */
public class PlaceOrderMenu {
}
