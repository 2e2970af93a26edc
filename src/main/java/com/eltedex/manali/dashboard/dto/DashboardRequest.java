/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.eltedex.manali.dashboard.dto;

public class DashboardRequest {
}
