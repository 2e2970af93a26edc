/*
 * Shows a seven-day week strip and a list of bookable time slots, then turns the chosen slot into
 * an appointment request for the order summary screen. onCreate calls loadWeek(2), which calls
 * calendarValues to fill day, month, year, week and weekNumber from current. loadWeek then matches
 * weekName against the store_timings preference and calls createSlots to rebuild timeSlotList.
 * Tapping a date calls createDays, which redoes the month, labels and slot list for that column,
 * while the arrow buttons move current by whole weeks and call loadWeek(1). The book button reads
 * the one selected slot and many preferences, serializes a BookAppointmentRequest into the
 * OrderSummary intent, and onActivityResult closes this screen on result codes 2 or 4.
 */
package com.eltedex.manali.selectTiming.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.manali.AppointmentSummery.OrderSummary;
import com.eltedex.manali.Login.dto.WorkingDays;
import com.eltedex.manali.R;
import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.dashboard.dto.Appointments;
import com.eltedex.manali.dashboard.dto.Location;
import com.eltedex.manali.dashboard.dto.Totals;
import com.eltedex.manali.selectService.dto.ServiceListResponse;
import com.eltedex.manali.selectTiming.dto.BookAppointmentRequest;
import com.eltedex.manali.selectTiming.dto.Customer;
import com.eltedex.manali.selectTiming.dto.PaymentAddress;
import com.eltedex.manali.selectTiming.dto.PaymentMethod;
import com.eltedex.manali.selectTiming.dto.ShippingAddress;
import com.eltedex.manali.selectTiming.dto.ShippingMethod;
import com.eltedex.manali.selectTiming.dto.TimeSlots;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSlotActivity extends AppCompatActivity implements View.OnClickListener{

	/**
	 * Text Boxes
	 **/
	TextView monthYear, dateSelected, bookBtn, storeClosed;
	/**
	 * Week Days
	 **/
	String[] dayValues= new String[]{"S","M","T","W","T","F","S"};
	/**
	 * Dates of the Month
	 **/
	int [] dateValues ;
	/**
	 * dateGrid shows the seven day-of-month numbers in dateValues, and dayGrid shows the letter
	 * headers above them.
	 */
	GridView dateGrid,dayGrid;
	CalendarAdapter gridAdapter;
	DayAdapter dayAdapter;
	/**
	 * Filled by getMetrics in every loadWeek call, and its widthPixels becomes the column width of
	 * both grids.
	 */
	DisplayMetrics metrics = new DisplayMetrics();

	/**
	 * Calendar Functions
	 *
	 */
	Calendar current;
	ListView timingsList;
	ImageView left,right;
	/**
	 * day, month, week (DAY_OF_WEEK) and year are copies of current's fields taken by
	 * calendarValues, and createDays and createSlots read them afterwards.
	 */
	int day;
	int month;
	int week;
	int year;
	ArrayList<ServiceListResponse> services;
	/**
	 * WEEK_OF_YEAR of the week being shown. The arrow handlers step it and rebuild current from
	 * year and weekNumber.
	 */
	int weekNumber;
	/**
	 * Number of weeks ahead of today's week. Zero means today's week, which is the only case where
	 * past dates can't be tapped and past times are dropped from the slot list.
	 */
	int swipeCount = 0;
	int monthChanged = 0;
	/**
	 * Read from the launching intent and passed on to OrderSummary as notificationCount.
	 */
	int notification;
	/**
	 * Replaced as a whole by every createSlots call. The tap handler sets at most one entry's
	 * selected flag, and the book button reads it.
	 */
	ArrayList<TimeSlots> timeSlotList;

	/**
	 * Time related Variables
	 */
	boolean checkThread = false;
	String response= "";
	String monthName = "";
	String weekName = "";
	int lastMonthDays = 0;
	int currentMonthDays = 0;
	int nextMonthDays= 0;
	int curretnPos = 0;
	/**
	 * Column of today in the first week. It is set only when loadMode is 2, so while swipeCount is
	 * 0, taps on columns left of it are ignored.
	 */
	int originalPos = 0;
	private Toolbar toolbar_main;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timeslot);

		// The launching intent must carry extras, because getExtras() returns null without them
		// and this call would then throw.
		notification = getIntent().getExtras().getInt("notification");
		/**View Calls**/
		toolbar_main = (Toolbar)findViewById(R.id.toolbar_main);
		toolbar_main.setTitle("Select Date and Time");
		setSupportActionBar(toolbar_main);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		toolbar_main.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		SharedPreferences pref;
		pref = getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
		// current must be set before loadWeek, because calendarValues reads every date field from
		// it.
		current = Calendar.getInstance();
		try
		{
			Gson gson = new Gson();
			// products_selected holds Appointments JSON, and its product list becomes services for
			// the request. If the preference is missing or malformed, the exception is only logged
			// and services stays null.
			services = gson.fromJson(pref.getString("products_selected",null),Appointments.class).getProducts();
		}
		catch (Exception e)
		{
			Log.e("Exception","Exc = "+e.toString());
		}

		bookBtn = (TextView)findViewById(R.id.bookBtn);
		bookBtn.setOnClickListener(this);

		dateSelected = (TextView)findViewById(R.id.dateSelected);

		monthYear = (TextView)findViewById(R.id.monthYear);


		left = (ImageView)findViewById(R.id.left);
		left.setOnClickListener(this);
		// Hidden at start because swipeCount is 0, so there is no earlier week to go to. The right
		// arrow makes it visible again.
		left.setVisibility(View.GONE);

		right = (ImageView)findViewById(R.id.right);
		right.setOnClickListener(this);

		timingsList = (ListView)findViewById(R.id.timingsList);
		storeClosed = (TextView)findViewById(R.id.storeClosed);
		storeClosed.setVisibility(View.GONE);

		// Mode 2 is the only call that records originalPos as today's column.
		loadWeek(2);

		timingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only slots whose isBooked is null, blank or "no" react to taps. Booked slots are
				// ignored.
				if(timeSlotList.get(position).getIsBooked()==null || timeSlotList.get(position).getIsBooked().trim().length()==0
				||timeSlotList.get(position).getIsBooked().equalsIgnoreCase("no")){
					// Selecting a slot first clears every flag, so at most one slot is ever
					// selected. Tapping the selected slot clears all flags instead.
					if(timeSlotList.get(position).isSelected() == false){
						for(int i = 0 ; i < timeSlotList.size() ; i++){
							timeSlotList.get(i).setSelected(false);
						}
						timeSlotList.get(position).setSelected(true);
						// Assumes each row is a RelativeLayout whose first child is the checkbox
						// ImageView. notifyDataSetChanged then redraws the other rows from their
						// flags.
						RelativeLayout relativeLayout = (RelativeLayout)view;
						ImageView imageView = (ImageView)relativeLayout.getChildAt(0);
						imageView.setImageResource(R.drawable.checkbox);
					}else {
						for(int i = 0 ; i < timeSlotList.size() ; i++){
							timeSlotList.get(i).setSelected(false);
						}
						timeSlotList.get(position).setSelected(false);
						RelativeLayout relativeLayout = (RelativeLayout)view;
						ImageView imageView =(ImageView)relativeLayout.getChildAt(0);
						imageView.setImageResource(R.drawable.uncheckbox);
					}
					((TimeSlotAdapter) timingsList.getAdapter()).notifyDataSetChanged();
				}

			}
		});

	}

	/**
	 * Converts dp to whole pixels with the display density. For example, 16 dp at density 2.0
	 * gives 32.
	 */
	public int convertDpToPixels(float dp)
	{
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Rebuilds the week strip and slot list for current. loadMode == 2 only on first load, when
	 * originalPos records today's column; later calls (loadMode == 1) keep it so past days in the first
	 * week stay blocked.
	 */
	private void loadWeek(int loadMode){
		dateValues=null;
		gridAdapter=null;
		dateValues=calendarValues();//Calendar dates Array


		// Finds the column holding day. Seven consecutive day-of-month values can't repeat, so the
		// match is unique and equals week - 1.
		for(int i=0; i<dateValues.length;i++)
		{
			if(dateValues[i]==day) //Position of the current day in the week
			{
				if(loadMode==2)
				{
					originalPos = i;
				}
				curretnPos = i;
				break;
			}
		}

		dateGrid = (GridView)findViewById(R.id.dateGrid);
		dateGrid.setAdapter(new CalendarAdapter(this, dateValues, day,swipeCount,originalPos));
		dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// In later weeks any column can be tapped. In today's week only today and later
				// columns respond.
				if(swipeCount!=0)
				{
					createDays(position);
				}
				else if(position >= originalPos)
				{
					createDays(position);
				}

			}
		});

		dayGrid = (GridView)findViewById(R.id.dayGrid);
		dayGrid.setAdapter(new DayAdapter(this, dayValues));
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		dayGrid.setColumnWidth(screenWidth);
		dateGrid.setColumnWidth(screenWidth);

		boolean gotIt=false;
		SharedPreferences pref;
		pref = getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
		Gson gson = new Gson();
		// store_timings must be present, because a missing string parses to null and getDays()
		// would throw. Day names are compared trimmed and case-insensitive, so an entry of "sun"
		// matches "Sun".
		DaysString daysString = gson.fromJson(pref.getString("store_timings",null),DaysString.class);
		for(WorkingDays days : daysString.getDays()){
			if(days.getDay().trim().equalsIgnoreCase(weekName.trim())){
			gotIt = true;
				String timeStart = days.getTimeStart();
				String timeEnd = days.getTimeEnd();
				// The third argument is the slot length in minutes from the timeSlot preference.
				createSlots(timeStart, timeEnd, pref.getInt("timeSlot", 0), day);
				break;
			}
		}

		// The closed message replaces the list both when no working-day entry matches weekName and
		// when createSlots produced no slots, for example when every slot today is already past.
		if(gotIt == false){
			timingsList.setVisibility(View.GONE);
			storeClosed.setVisibility(View.VISIBLE);
		} else {
			if( timeSlotList == null || timeSlotList.size() == 0){
				timingsList.setVisibility(View.GONE);
				storeClosed.setVisibility(View.VISIBLE);
			} else {
				timingsList.setVisibility(View.VISIBLE);
			 storeClosed.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Works out which month the tapped column belongs to by comparing it with day's column j. For
	 * example, with day 2 in column 3, tapping column 0 that shows 30 gives a larger date in an
	 * earlier column, so it is last month (December rolls back a year). With day 30 in column 2,
	 * tapping column 5 that shows 2 gives a smaller date in a later column, so it is next month
	 * (January of the next year after December).
	 */
	private void createDays(int position)
	{
		int tempMonth = month;
		int j=0;
		for(j=0; j<7;j++)
		{
			if(dateValues[j]==day)
			{
				break;
			}
		}

		int incrYear = 0;

		for(int i=0; i<7;i++)
		{
			if(i==position)
			{
				if(dateValues[i]>day)
				{
					if(i>=j)
					{
						tempMonth = month;
					}
					else
					{
						if(month==Calendar.JANUARY)
						{
							tempMonth = Calendar.DECEMBER;
							incrYear = -1;
						}
						else
						{
							tempMonth = month-1;
						}

					}
				}
				else if(dateValues[i]<day)
				{
					if(i<=j)
					{
						tempMonth = month;
					}
					else
					{
						if(month==Calendar.DECEMBER)
						{
							tempMonth = Calendar.JANUARY;
							incrYear =1;
						}
						else
						{
							tempMonth = month+1;
						}
					}
				}
				else
				{
					tempMonth = month;
				}
			}
		}

		// position + 1 turns the column into a DAY_OF_WEEK value, because column 0 is Sunday (1).
		// This also sets weekName for the timing lookup and resets the month lengths for
		// tempMonth.
		setWeekMonthName(position+1,tempMonth);
		monthYear.setText(monthName+" "+(year+incrYear));
		dateSelected.setText(weekName+", "+dateValues[position]+" "+monthName+" "+(year+incrYear));
		// Rebuilds the grid so that the tapped date, not day, is the one passed as highlighted.
		dateGrid.setAdapter(new CalendarAdapter(this, dateValues, dateValues[position],swipeCount,originalPos));

		boolean gotIt=false;
		SharedPreferences pref;
		pref = getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
		Gson gson = new Gson();
		DaysString daysString = gson.fromJson(pref.getString("store_timings",null),DaysString.class);
		for(WorkingDays days : daysString.getDays()){
			if(days.getDay().trim().equalsIgnoreCase(weekName.trim())){
			gotIt = true;
				String timeStart = days.getTimeStart();
				String timeEnd = days.getTimeEnd();
				// Passes the tapped date, not day, so the past-time filter in createSlots applies
				// only when the tapped date equals today's day of month.
				createSlots(timeStart, timeEnd, pref.getInt("timeSlot", 0), dateValues[position]);
				break;
			}
		}

		// Unlike loadWeek, a matching day with an empty slot list still shows the list rather than
		// the closed message.
		if(gotIt == false){
			timingsList.setVisibility(View.GONE);
			storeClosed.setVisibility(View.VISIBLE);
		} else {
			timingsList.setVisibility(View.VISIBLE);
			storeClosed.setVisibility(View.GONE);
		}
	}

	/**
	 * timeStart and timeEnd are read as "hh:mm am" or "hh:mm pm": characters 0-1 are the hour, 3-4
	 * are the minutes, and the meridiem must be lower case to be detected. The start time is
	 * always the first candidate slot. One of three loops then follows: end in pm, start in pm
	 * with end in am (running past midnight), or both in am.
	 */
	@SuppressLint("SimpleDateFormat")
	public void createSlots(String timeStart, String timeEnd, int slot, int date){
		timeSlotList = new ArrayList<TimeSlots>();
		TimeSlots firstOne = new TimeSlots();
		firstOne.setLable(timeStart);
		firstOne.setTime(timeStart);
		firstOne.setIsBooked("no");
		// The past-time filter applies when swipeCount is 0 and date equals today's day of month.
		// Formatting now as "hh:mm a" and parsing it back puts both Dates on the same epoch day,
		// so only the time of day is compared. For example, at 11:15 a start of 10:00 am is
		// dropped. A parse failure keeps the slot.
		if(swipeCount == 0 && date == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
			try {
				Date date1 = sdf.parse(sdf.format(calendar.getTime()));
				Date date2 = sdf.parse(timeStart);
				if(date1.compareTo(date2) <= 0){
					timeSlotList.add(firstOne);
				}

			} catch (ParseException e) {
				timeSlotList.add(firstOne);
				Log.e("Exception", "Exc = " + e.toString());
			}
		} else {
			timeSlotList.add(firstOne);
		}
		int hour = 0;
		int minute = 0;
		// A one-digit hour such as "9:00 am" would shift these offsets, so the two-digit form is
		// required.
		String hourStr = timeStart.substring(0, 2);
		String minuteStr = timeStart.substring(3, 5);
		hour = Integer.parseInt(hourStr);
		minute = Integer.parseInt(minuteStr);
		// This hour conversion turns "12:xx pm" into 12, other pm hours into 13-23, and leaves
		// "12:xx am" as 12.
		if(timeStart.contains("pm")){
			hour = hour % 12 + 12;
		}
		int endHour = Integer.parseInt(timeEnd.substring(0, 2));
		// First branch: the end time is pm. The hour counts up in 24-hour form toward endHour, also
		// made 24-hour (12 pm stays 12). Example: 09:00 am to 06:00 pm with slot 30 makes 09:30,
		// 10:00 … 06:00 pm. The loop checks only the hour, so the last slot lands on endHour:minute.
		if(timeEnd.contains("pm")){
			endHour = endHour % 12 + 12;
			while(hour < (endHour)){
				// Adds one slot length and carries up to two hours. For example, minute 30 plus a
				// slot of 90 gives 120, then 60 after one carry, then hour + 2 and minute 0.
				minute = minute + slot;
				if(minute==60){
					hour = hour + 1;
					minute = 0;
				} else if(minute > 60) {
					minute = minute - 60;
					hour = hour + 1;
					if(minute == 60){
						hour = hour + 1;
						minute = 0;
					} else if(minute > 60){
						minute = minute - 60;
						hour = hour + 1;
					}
				}

				// Turns the 24-hour value back into a 12-hour label. 24 becomes 0 and stays in the
				// am branch. 13 to 23 become 12 - h and are then negated, so 15 gives -3 and then
				// "03:.. pm". 12 stays 12 with pm.
				int tempStartHour = hour;
				if( tempStartHour == 24){
					tempStartHour = 0;
				}
				if(tempStartHour >= 12){
					if(tempStartHour > 12){
						tempStartHour = 12 - tempStartHour;
					}
					if(tempStartHour < 0){
						tempStartHour = tempStartHour * -1;
					}
					String temphour = "";
					String tempMinute = "";
					if(tempStartHour < 10){
						temphour = "0"+tempStartHour;
					} else {
						temphour = ""+tempStartHour;
					}
					if(minute < 10){
						tempMinute = "0"+minute;
					} else {
						tempMinute = ""+minute;
					}
					if(temphour.contains("-")){
						temphour = temphour.replace("-", "");
					}
					final TimeSlots rest = new TimeSlots();
					rest.setLable(temphour+":"+tempMinute +" pm");
					rest.setTime(temphour+":"+tempMinute +" pm");
					rest.setIsBooked("no");
					if(swipeCount == 0 && date == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
						Calendar calendar = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						try {
							Date date1 = sdf.parse(sdf.format(calendar.getTime()));
							Date date2 = sdf.parse(temphour+":"+tempMinute +" pm");
							if(date1.compareTo(date2) <= 0){
								timeSlotList.add(rest);
							}
						} catch (ParseException e) {
							timeSlotList.add(rest);
						}
					} else {
						timeSlotList.add(rest);
					}
				} else {
					final String temphour;
					String tempMinute = "";
					if(tempStartHour < 10){
						temphour = "0"+tempStartHour;
					} else {
						temphour = ""+tempStartHour;
					}
					if(minute < 10){
						tempMinute = "0"+minute;
					} else {
						tempMinute = ""+minute;
					}
					final TimeSlots rest = new TimeSlots();
					rest.setLable(temphour+":"+tempMinute+" am");
					rest.setTime(temphour+":"+tempMinute+" am");
					rest.setIsBooked("no");
					if(swipeCount == 0 && date == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
						Calendar calendar = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						try {
							Date date1 = sdf.parse(sdf.format(calendar.getTime()));
							Date date2 = sdf.parse(temphour+":"+tempMinute +" am");
							if(date1.compareTo(date2) <= 0){
								timeSlotList.add(rest);
							}
						} catch (ParseException e) {
							timeSlotList.add(rest);
							Log.e("Exception","Exc = "+e.toString());
						}
					} else {
						timeSlotList.add(rest);
					}
				}

			}
		} else if(timeStart.contains("pm")){
			int dayChangeHour = -1;
			if(endHour == 12){
				endHour = 0;
			}
			while(hour > (endHour)){
				// Once hour has wrapped past 24, dayChangeHour holds the real after-midnight hour.
				// The loop condition is kept true by parking hour at endHour + 1, and this line
				// restores the real hour at the top of each pass.
				if(dayChangeHour >= 0){
					hour = dayChangeHour;
				}
				minute = minute + slot;
				if(minute==60){
					hour = hour + 1;
					minute = 0;
				} else if(minute > 60) {
					minute = minute - 60;
					hour = hour + 1;
					if(minute == 60){
						hour = hour + 1;
						minute = 0;
					} else if(minute > 60){
						minute = minute - 60;
						hour = hour + 1;
					}
				}
				// Trace for 08:00 pm to 02:00 am with slot 60: 09, 10 and 11 pm are added, then 24
				// wraps to 0 and gives "00:00 am", then "01:00 am", and then "02:00 am", where
				// dayChangeHour equals endHour and the loop ends.
				if(hour == 24){
					dayChangeHour = 0;
					hour = 0;
				}
				if(dayChangeHour >= 0){
					dayChangeHour = hour;
				}
				if(hour >= 12){
					int tempHour = hour;
					if(hour > 12){
						tempHour = 12 - hour;
					}
					if(tempHour < 0){
						tempHour = tempHour * -1;
					}
					String temphour = "";
					String tempMinute = "";
					if(tempHour < 10){
						temphour = "0"+tempHour;
					} else {
						temphour = ""+tempHour;
					}
					if(minute < 10){
						tempMinute = "0"+minute;
					} else {
						tempMinute = ""+minute;
					}
					if(temphour.contains("-")){
						temphour = temphour.replace("-", "");
					}
					final TimeSlots rest = new TimeSlots();
					rest.setLable(temphour+":"+tempMinute +" pm");
					rest.setTime(temphour+":"+tempMinute +" pm");
					rest.setIsBooked("no");
					if(swipeCount == 0 && date == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
						Calendar calendar = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						try {
							Date date1 = sdf.parse(sdf.format(calendar.getTime()));
							Date date2 = sdf.parse(temphour+":"+tempMinute +" pm");
							if(date1.compareTo(date2) <= 0){
								timeSlotList.add(rest);
							}
						} catch (ParseException e) {
							timeSlotList.add(rest);
						}
					} else {
						timeSlotList.add(rest);
					}
				} else {
					String temphour = "";
					String tempMinute = "";
					if(hour < 10){
						temphour = "0"+hour;
					} else {
						temphour = ""+hour;
					}
					if(minute < 10){
						tempMinute = "0"+minute;
					} else {
						tempMinute = ""+minute;
					}
					final TimeSlots rest = new TimeSlots();
					rest.setLable(temphour+":"+tempMinute+" am");
					rest.setTime(temphour+":"+tempMinute+" am");
					rest.setIsBooked("no");
					// The am slots in this branch are added without the past-time check.
					timeSlotList.add(rest);
				}
				// While still before the closing hour, hour is parked above endHour so the while
				// condition stays true. It is set equal to endHour once the closing hour is
				// reached, which ends the loop.
				if(dayChangeHour >= 0 && dayChangeHour < endHour){
					hour = endHour + 1;
				}
				if(dayChangeHour >= 0 && dayChangeHour == endHour){
					hour = endHour;
				}
			}
		} else {
			// Both times are in am. If the end is later and is 12 or more, 12 is added, so a 09:00
			// am to 12:00 am day runs to hour 24. If the end is not later, a day is added, so
			// 10:00 am to 02:00 am runs to hour 26.
			if(hour < endHour) {
				if(endHour >= 12){
					endHour = endHour +12;
				}
			} else {
				endHour = endHour + 24;
			}
			while(hour < (endHour)){
				minute = minute + slot;
				if(minute==60){
					hour = hour + 1;
					minute = 0;
				} else if(minute > 60) {
					minute = minute - 60;
					hour = hour + 1;
					if(minute == 60){
						hour = hour + 1;
						minute = 0;
					} else if(minute > 60){
						minute = minute - 60;
						hour = hour + 1;
					}
				}
				boolean flag = true;
				// flag marks exactly hour 24, which is labelled as "00:mm am" in the else branch.
				if(hour == 24){
					flag = false;
				}
				if(hour >= 12 && flag == true){
					int tempHour = hour;
					if(hour > 12){
						tempHour = 12 - hour;
					}
					String str = "pm";
					// Hours past midnight are relabelled in am as 24 - hour and then negated, so
					// 25 gives -1 and then "01:00 am".
					if(hour >= 24){
						str = "am";
						tempHour = 24 - hour;
						if(tempHour >= 12){
							tempHour = tempHour - 12;
						}
					}
					if(tempHour < 0){
						tempHour = tempHour * -1;
					}
					String temphour = "";
					String tempMinute = "";
					if(tempHour < 10){
						temphour = "0"+tempHour;
					} else {
						temphour = ""+tempHour;
					}
					if(minute < 10){
						tempMinute = "0"+minute;
					} else {
						tempMinute = ""+minute;
					}
					if(temphour.contains("-")){
						temphour = temphour.replace("-", "");
					}
					final TimeSlots rest = new TimeSlots();
					rest.setLable(temphour+":"+tempMinute +" " + str);
					rest.setTime(temphour+":"+tempMinute +" " + str);
					rest.setIsBooked("no");
					if(swipeCount == 0 && date == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
						Calendar calendar = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						try {
							Date date1 = sdf.parse(sdf.format(calendar.getTime()));
							Date date2 = sdf.parse(temphour+":"+tempMinute +" " + str);
							if(date1.compareTo(date2) <= 0){
								timeSlotList.add(rest);
							}
						} catch (ParseException e) {
							timeSlotList.add(rest);
						}
					} else {
						timeSlotList.add(rest);
					}
				} else {
					int tempStartHour = hour;
					if(flag == false){
						tempStartHour = 0;
					}
					String temphour = "";
					String tempMinute = "";
					if(tempStartHour < 10){
						temphour = "0"+tempStartHour;
					} else {
						temphour = ""+tempStartHour;
					}
					if(minute < 10){
						tempMinute = "0"+minute;
					} else {
						tempMinute = ""+minute;
					}
					final TimeSlots rest = new TimeSlots();
					rest.setLable(temphour+":"+tempMinute+" am");
					rest.setTime(temphour+":"+tempMinute+" am");
					rest.setIsBooked("no");
					if(swipeCount == 0 && date == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
						Calendar calendar = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						try {
							Date date1 = sdf.parse(sdf.format(calendar.getTime()));
							Date date2 = sdf.parse(temphour+":"+tempMinute +" am");
							if(date1.compareTo(date2) <= 0){
								timeSlotList.add(rest);
							} else {
								// A midnight slot (flag false) is kept today even though 00:mm
								// always compares earlier than now.
								if(flag == false){
									timeSlotList.add(rest);
								}
							}
						} catch (ParseException e) {
							timeSlotList.add(rest);
							Log.e("Exception","Exc = "+e.toString());
						}
					} else {
						timeSlotList.add(rest);
					}
				}

			}
		}
		// The new adapter replaces the old one, so selections from the previous day are gone.
		timingsList.setVisibility(View.VISIBLE);
		timingsList.setAdapter(new TimeSlotAdapter(TimeSlotActivity.this, timeSlotList));
	}

	/**
	 * Reads day, month, year, week and weekNumber from current as side effects, sets monthName,
	 * weekName and the month lengths through setWeekMonthName, and writes the header texts.
	 * loadWeek and createDays rely on these fields being set by this call.
	 */
	public int[] calendarValues() {
		int []daysArray = new int[7];
		 weekNumber = current.get(Calendar.WEEK_OF_YEAR);
		 day = current.get(Calendar.DATE);
		 month = current.get(Calendar.MONTH);
		 week = current.get(Calendar.DAY_OF_WEEK);
		 year = current.get(Calendar.YEAR);

		setWeekMonthName(week, month);

		// Column week - 1 gets day. Later columns count up and wrap past currentMonthDays, and
		// earlier columns count down and wrap by adding lastMonthDays. For example, day 30 of a
		// 30-day month on a Thursday (week 5) gives 26, 27, 28, 29, 30, 1, 2.
		for( int i =1; i<8;i++)
		{
			if(i==week)
			{
				daysArray[i-1] = day;
				monthChanged=-1;
			}
			else if(i>week)
			{
				int tempDay = day+(i-week);
				if(tempDay>currentMonthDays)
				{
					tempDay = tempDay - currentMonthDays;
					monthChanged = 1;
				}
				daysArray[i-1] = tempDay;
			}
			else
			{
				int tempDay = day-(week-i);
				if(tempDay<=0)
				{
					tempDay = tempDay + lastMonthDays;
				}
				daysArray[i-1] = tempDay;
			}
		}


		monthYear.setText(monthName+" "+year);
		dateSelected.setText(weekName+", "+day+" "+monthName+" "+year);


		return daysArray;
	}


	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	@Override
	public void onClick(View v) {
		if(v==bookBtn){
			// Booking needs a non-empty list with one selected slot. Otherwise, and also when
			// nothing is selected, the same dialog is shown.
			if(timeSlotList!=null && timeSlotList.size()>0){
				//BOOK The Selected Time Slot
				boolean error = true;
				TimeSlots selectedSlot = null;
				String changeTimeFormat = "";
				String time = "";
				for(TimeSlots slots : timeSlotList){
					if(slots.isSelected() == true){
						error = false;
						SimpleDateFormat format24 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
						SimpleDateFormat format12 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						try{
							// The 12-hour label is upper-cased, parsed as "hh:mm a" and
							// reformatted as "HH:mm", so "03:30 pm" becomes "15:30". A parse
							// failure leaves time empty.
							Date booktime = format12.parse(slots.getTime().toUpperCase());
							changeTimeFormat = slots.getTime().toUpperCase();
							time = format24.format(booktime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// The date comes from the header text "Day, d Mon yyyy": the part after
						// the comma is split on spaces and joined with hyphens as day-month-year.
						String dateStr = dateSelected.getText().toString();
						dateStr = dateStr.substring(dateStr.indexOf(",")+1).trim();
						String [] dateArr = dateStr.split(" ");
						slots.setDate(dateArr[0]+"-"+dateArr[1]+"-"+dateArr[2]);
						selectedSlot = slots;
					}
				}

				if(error == false){
					// The request carries the 24-hour time. The 12-hour label is put back after
					// the activity starts, because the JSON has already been serialized by then.
					selectedSlot.setTime(time);
					BookAppointmentRequest slotRequest = new BookAppointmentRequest();

					SharedPreferences pref;
					pref = getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
					Gson gson = new Gson();
					// The location preference must exist. Its business id is overridden by a
					// non-zero business_id from products_selected.
					slotRequest.setBusiness_id(gson.fromJson(pref.getString("location",null),Location.class).getBusinessId());
					if(pref.getString("products_selected", null) != null && pref.getString("products_selected", null).trim().length()>0){
						 gson = new Gson();
						Appointments appointmentsObj = gson.fromJson(pref.getString("products_selected",null),Appointments.class);
						slotRequest.setExcl_offer(appointmentsObj.getExcl_offer());
						if(appointmentsObj.getBusiness_id() != 0){
							slotRequest.setBusiness_id(appointmentsObj.getBusiness_id());
						}
						if(appointmentsObj.getTotals() != null && appointmentsObj.getTotals().size()>0){
							for(Totals totals  : appointmentsObj.getTotals()){
								// For a total whose title contains "Coupon", the code between the
								// first "(" and the last character is taken, and the value is
								// negated. For example, "Coupon (ABC)" with value "-50" gives code
								// ABC and discount 50.0.
								if(totals.getTitle().contains("Coupon")){
									String couponTitle = totals.getTitle();
									slotRequest.setCoupon(couponTitle.substring(couponTitle.indexOf("(")+1, couponTitle.length()-1));
									slotRequest.setDiscountValue(Double.parseDouble(totals.getValue())*-1);
								}
							}
						}
					}
					// The type extra becomes the order reference. It is forwarded to OrderSummary
					// only when it contains neither "view" nor "select".
					if(getIntent().getExtras().getString("type") != null){
						slotRequest.setOrder_ref(getIntent().getExtras().getString("type"));
					}

					slotRequest.setOrder_status_id(1);


					Customer customer = new Customer();
					customer.setCustomer_id(Integer.toString(pref.getInt("opecart_id",0)));
					customer.setCustomer_group_id(1);
					// custName must be stored, because trim() is called on it here and for both
					// addresses.
					customer.setFirstname(pref.getString("custName", null).trim());
					customer.setEmail(pref.getString("email", null));
					customer.setTelephone(pref.getString("number", null));

					slotRequest.setCustomer(customer);
					slotRequest.setStore_id(Integer.toString(pref.getInt("storeId",0)));
					slotRequest.setProducts(services);
					slotRequest.setBooking_data(selectedSlot);


					PaymentAddress paymentAddress = new PaymentAddress();
					paymentAddress.setFirstname(pref.getString("custName", null).trim());

					slotRequest.setPayment_address(paymentAddress);

					ShippingAddress shippingAddress = new ShippingAddress();

					shippingAddress.setFirstname(pref.getString("custName", null).trim());
					slotRequest.setShipping_address(shippingAddress);

					PaymentMethod paymentMethod = new PaymentMethod();
					// Payment and shipping methods are fixed values for every booking.
					paymentMethod.setTitle("Cash OnDelivery");
					paymentMethod.setCode("cod");
					slotRequest.setPayment_method(paymentMethod);

					ShippingMethod shippingMethod = new ShippingMethod();
					shippingMethod.setTitle("Flat Shipping Rate");
					shippingMethod.setCode("flat.flat");
					slotRequest.setShipping_method(shippingMethod);

					String servicenameString = "";
					for(ServiceListResponse serviceListResponse : services){
						if(servicenameString.length() == 0){
							servicenameString = serviceListResponse.getServicename();
						} else {
							servicenameString = servicenameString + ","+serviceListResponse.getServicename();
						}
					}

					Intent intent = new Intent(TimeSlotActivity.this,OrderSummary.class);

					intent.putExtra("notificationCount",notification);

					intent.putExtra("slotRequest", new Gson().toJson(slotRequest));
					Log.e("Slot","Request = "+new Gson().toJson(slotRequest));
					if(getIntent().getExtras().getString("type") != null && getIntent().getExtras().getString("type").contains("view") == false && getIntent().getExtras().getString("type").contains("select") == false){
					intent.putExtra("type",getIntent().getExtras().getString("type"));
					}

					// Request code 2. OrderSummary's result is handled in onActivityResult.
					startActivityForResult(intent, 2);
					selectedSlot.setTime(changeTimeFormat);
				} else {
					showDialog("Please select time slot first");
				}

			} else {
				showDialog("Please select time slot first");
			}

		}
		if(v==left){
			// Going back from one week ahead resets current to now. The steps below then end with
			// swipeCount 0, where current is reset and reloaded again, so the first week is always
			// rebuilt from today.
			if(swipeCount==1){
				current.clear();

				current = Calendar.getInstance();
				loadWeek(1);
			}
			if(swipeCount!=0)
			{
				swipeCount = swipeCount-1;
				// Stepping back from week 1 increments year, matching the right arrow, which keeps
				// year unchanged when late-December days already fall in week 1.
				if(weekNumber == 1){
					year++;
				}
				weekNumber = weekNumber-1;
				current.set(year, Calendar.JANUARY, 1);
				current.clear();
				current.set(Calendar.YEAR, year);
				current.set(Calendar.WEEK_OF_YEAR, weekNumber);
				loadWeek(1);
			}
			else{
				left.setVisibility(View.GONE);
			}

			// The arrow is hidden whenever swipeCount reaches 0.
			if (swipeCount-1 < 0){
				left.setVisibility(View.GONE);
			}
			if(swipeCount==0){
				current.clear();

				current = Calendar.getInstance();
				loadWeek(1);
			}
		}
		if(v==right){
			left.setVisibility(View.VISIBLE);
			swipeCount = swipeCount+1;

			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR,year);
			c.set(Calendar.MONTH,Calendar.DECEMBER);
			c.set(Calendar.DAY_OF_MONTH,31);
			// Week count of the year from its last day, with Sunday as 0. For example, day 365
			// falling on a Tuesday gives (365 - 2 + 10) / 7 = 53.
			int dayOfYear = c.get(Calendar.DAY_OF_YEAR);
			int dayOfWeek = (c.get(Calendar.DAY_OF_WEEK) - 1);
			int weekOfYear = (dayOfYear -dayOfWeek+ 10) / 7;

			// At the second-to-last week of that count, the next step rolls over to week 1 of the
			// next year.
			if(weekNumber == weekOfYear-1){
				year++;
				weekNumber = 1;
				current.clear();
				current.set(year, Calendar.JANUARY, 1);
				current.set(Calendar.WEEK_OF_YEAR, weekNumber);
			} else {
				// Late December days can already be week 1 of the next year, as the left arrow
				// also allows for.
				if(weekNumber == 1 && month == Calendar.DECEMBER){
					year++;
				}
				weekNumber++;
				current.set(year, Calendar.JANUARY, 1);
				current.clear();
				current.set(Calendar.YEAR, year);
				current.set(Calendar.WEEK_OF_YEAR, weekNumber);
			}
			loadWeek(1);
		}
	}

	/**
	 * Sets weekName from a DAY_OF_WEEK value and, from a month constant, sets monthName with the
	 * lengths of the previous, current and next months. calendarValues uses these lengths to wrap
	 * the week strip. February takes 29 days whenever current's year is divisible by 4, and
	 * out-of-range values leave the old names in place.
	 */
	public void setWeekMonthName(int tempWeek , int tempMonth){

		switch (tempWeek) {
		case Calendar.SUNDAY:
			weekName = "Sun";
			break;
		case Calendar.MONDAY:
			weekName = "Mon";
			break;
		case Calendar.TUESDAY:
			weekName = "Tue";
			break;
			case Calendar.WEDNESDAY:
				weekName = "Wed";
			break;
			case Calendar.THURSDAY:
				weekName = "Thu";
			break;
			case Calendar.FRIDAY:
			weekName = "Fri";
			break;
			case Calendar.SATURDAY:
			weekName = "Sat";
			break;

		default:
			break;
		}

		switch (tempMonth) {
		case Calendar.JANUARY:
			monthName = "Jan";
			lastMonthDays = 31;
			currentMonthDays = 31;
			if(current.get(Calendar.YEAR)%4==0)
			{
				nextMonthDays = 29;
			}
			else
			{
				nextMonthDays = 28;
			}
			break;
		case Calendar.FEBRUARY:
			monthName = "Feb";
			lastMonthDays = 31;
			if(current.get(Calendar.YEAR)%4==0)
			{
				currentMonthDays = 29;

			}
			else
			{
				currentMonthDays = 28;
			}
			nextMonthDays = 31;
			break;
		case Calendar.MARCH:
			monthName = "Mar";
			if(current.get(Calendar.YEAR)%4==0)
			{
				lastMonthDays = 29;

			}
			else
			{
				lastMonthDays = 28;
			}
			currentMonthDays = 31;
			nextMonthDays = 30;
			break;
		case Calendar.APRIL:
			monthName = "Apr";
			lastMonthDays = 31;
			currentMonthDays = 30;
			nextMonthDays = 31;
			break;
		case Calendar.MAY:
			monthName = "May";
			lastMonthDays = 30;
			currentMonthDays = 31;
			nextMonthDays = 30;
			break;
		case Calendar.JUNE:
			monthName = "Jun";
			lastMonthDays = 31;
			currentMonthDays = 30;
			nextMonthDays = 31;
			break;
		case Calendar.JULY:
			monthName = "Jul";
			lastMonthDays = 30;
			currentMonthDays = 31;
			nextMonthDays = 31;
			break;
		case Calendar.AUGUST:
			monthName = "Aug";
			lastMonthDays = 31;
			currentMonthDays = 31;
			nextMonthDays = 30;
			break;
		case Calendar.SEPTEMBER:
			monthName = "Sep";
			lastMonthDays = 31;
			currentMonthDays = 30;
			nextMonthDays = 31;
			break;
		case Calendar.OCTOBER:
			monthName = "Oct";
			lastMonthDays = 30;
			currentMonthDays = 31;
			nextMonthDays = 30;
			break;
		case Calendar.NOVEMBER:
			monthName = "Nov";
			lastMonthDays = 31;
			currentMonthDays = 30;
			nextMonthDays = 31;
			break;
		case Calendar.DECEMBER:
			monthName = "Dec";
			lastMonthDays = 30;
			currentMonthDays = 31;
			nextMonthDays = 30;
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a non-cancellable one-button dialog titled with the app name. The fonts are loaded
	 * from assets on every call.
	 */
	public void showDialog(String messageStr){
		final String msg = messageStr;
		final Typeface robotoBold, robotoRegular;

		robotoBold = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
		robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		final Dialog dialog=new Dialog(TimeSlotActivity.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		RelativeLayout submitlayout=(RelativeLayout) dialog.findViewById(R.id.submitlayout);

		TextView title = (TextView)dialog.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.app_name));
		title.setTypeface(robotoBold);
		TextView message = (TextView)dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(robotoRegular);
		TextView positive = (TextView)dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(robotoRegular);

		submitlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only this exact message also sets result 2 and closes the screen. Any other
				// message just dismisses the dialog.
				if(msg.equalsIgnoreCase("Your appointment has been created. You will be notified with the confirmation shortly.")){
					setResult(2);
					finish();
				}
			}
		});
		dialog.show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){

		// The request code is not checked. Result 2 is passed back up with the same code, and
		// result 4 closes this screen without setting a result.
		if(resultCode == 2){
			setResult(2);
			finish();
		}
 		if (resultCode == 4) {
			finish();
		}
	}
}
