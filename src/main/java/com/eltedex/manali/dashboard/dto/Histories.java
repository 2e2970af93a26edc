package com.eltedex.manali.dashboard.dto;

/**
 * One status change of an order.
 */
public class Histories {
}
