package com.eltedex.manali.yourorder.dto;

/**
 * One entry of the order being reviewed.
 */
public class YourOrderMenuItems {
}
