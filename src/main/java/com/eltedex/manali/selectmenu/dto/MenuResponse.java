package com.eltedex.manali.selectmenu.dto;

/**
 * The store's menu.
 */
public class MenuResponse {
}
