/*
 * Supplies grid cells for an array of day-of-month numbers, inflating one TextView cell per entry
 * and styling it from three values fixed at construction. The cell whose number equals the
 * selected day gets the datebg drawable, white text and padding that depends on its digit count.
 * Every other cell gets a white background and a text color picked from swipeCount and
 * originalPos.
 */
package com.eltedex.manali.selectTiming.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltedex.manali.R;

import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter
{
	Context gridContext;
	private int[] gridObject;
	private LayoutInflater myInflater;
	int swipeCount,day,originalPos;
	public CalendarAdapter(Context c,int[] listObject,int selectedDay,int swipeCount,int originalpos)
	{
		gridContext = c;
		gridObject = listObject;
		day=selectedDay;
		originalPos = originalpos;
		this.swipeCount = swipeCount;
		myInflater = LayoutInflater.from(gridContext);
	}
	public int getCount()
	{
		return gridObject.length;
	}
	public Object getItem(int position)
	{
		return gridObject[position];
	}
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Treats the argument as dp and returns pixels for this display, truncated
	 * to int; for example, 10 at density 2.0 gives 20.
	 */
	public int convertDpToPixels(float dp) 
	{
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,gridContext.getResources().getDisplayMetrics());
    }
	/**
	 * Inflates a new cell on every call and ignores convertView, so no recycled view can carry
	 * styling over from another position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View view = myInflater.inflate(R.layout.calendar_grid, null);
		 TextView itemName;
		 itemName = (TextView) view.findViewById(R.id.itemName);
		 final Calendar c = Calendar.getInstance();
	     final int tempday = c.get(Calendar.DAY_OF_MONTH);
		 itemName.setText(gridObject[position]+"");
		 for(int i =0 ;i<gridObject.length;i++)
		 {
			 if(gridObject[i] == tempday)
			 {
				 break;
			 }
		 }
		 // Matches by value, not by position, so an array holding the selected number twice
		 // highlights both cells.
		 if(day == gridObject[position])
		 {
			 itemName.setBackgroundResource(R.drawable.datebg);
			 itemName.setTextColor(gridContext.getResources().getColor(R.color.white));
			 
			 // Wider side padding for a single digit keeps the highlight a similar width: day 9
			 // gets 10dp on each side and day 12 gets 7dp, with 5dp top and bottom in both cases.
			 if(day<10)
			 {
				 itemName.setPadding(convertDpToPixels(10),convertDpToPixels(5),convertDpToPixels(10),convertDpToPixels(5));
			 }
			 else
			 {
				 itemName.setPadding(convertDpToPixels(7),convertDpToPixels(5),convertDpToPixels(7),convertDpToPixels(5));
			 }
		 }
		 else
		 {
			// Both branches apply the same padding, 0dp at the sides and 5dp top and bottom, so
			// the digit count makes no difference for unselected cells.
			if(day<10)
			 {
				 itemName.setPadding(convertDpToPixels(0),convertDpToPixels(5),convertDpToPixels(0),convertDpToPixels(5));
			 }
			 else
			 {
				 itemName.setPadding(convertDpToPixels(0),convertDpToPixels(5),convertDpToPixels(0),convertDpToPixels(5));
			 }
			 itemName.setBackgroundResource(R.color.white);
			 // Earlier cells are dimmed only when swipeCount is 0: with originalPos 3, positions 0
			 // to 2 use the divider color and positions from 3 on use textlightblack.
			 if(swipeCount==0)
			 {
					 if(position>=originalPos)
					 {
					 	itemName.setTextColor(gridContext.getResources().getColor(R.color.textlightblack));
					 }
					 else
					 {
						 itemName.setTextColor(gridContext.getResources().getColor(R.color.divider));
					 }
			 }
			 else
			 {
				 itemName.setTextColor(gridContext.getResources().getColor(R.color.textlightblack));
			 }
		 }
		 return view;	
	}
}
