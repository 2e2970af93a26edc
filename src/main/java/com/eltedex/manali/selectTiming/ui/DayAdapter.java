/*
 * Grid adapter that shows each string of the given array as the text of one inflated day_grid
 * cell, using the array index as the item id.
 */
package com.eltedex.manali.selectTiming.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltedex.manali.R;

public class DayAdapter extends BaseAdapter
{
	Context gridContext;
	private String[] gridObject;
	private LayoutInflater myInflater;
	String city;
	public DayAdapter(Context c,String[] listObject)
	{
		gridContext = c;
		gridObject = listObject;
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
	 * Inflates a new cell on every call and ignores convertView, so each cell is built from its
	 * array entry alone.
	 */
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = myInflater.inflate(R.layout.day_grid, null);
		 TextView itemName ;
		 itemName = (TextView) view.findViewById(R.id.itemName);
		 itemName.setText(gridObject[position]);
		return view;	
	}
}
