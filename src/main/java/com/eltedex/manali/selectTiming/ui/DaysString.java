package com.eltedex.manali.selectTiming.ui;

import com.eltedex.manali.Login.dto.WorkingDays;
import java.util.ArrayList;

/**
 * The store timings stored under "store_timings": one entry a weekday.
 */
public class DaysString {
	/**
	 * Null when the stored JSON lacks days.
	 */
	private ArrayList<WorkingDays> days;

	public ArrayList<WorkingDays> getDays() {
		return days;
	}
}
