/*
 * Renders a list of TimeSlots as rows showing each slot's label, plus either a Booked tag or a
 * checkbox image that follows the slot's selected flag. The list is kept by reference, so
 * selection changes made on the same TimeSlots objects elsewhere show up on the next redraw.
 */
package com.eltedex.manali.selectTiming.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.manali.R;
import com.eltedex.manali.selectTiming.dto.TimeSlots;

import java.util.ArrayList;

public class TimeSlotAdapter extends BaseAdapter
{
	Context gridContext;

	private ArrayList<TimeSlots> gridObject;
	private LayoutInflater myInflater;

	public TimeSlotAdapter(Context c, ArrayList<TimeSlots> listObject) {
		gridContext = c;
		gridObject = listObject;
		myInflater = LayoutInflater.from(gridContext);
	}

	public int getCount() {
		return gridObject.size();
	}

	public Object getItem(int position) {
		return gridObject.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = myInflater.inflate(R.layout.timeslotslayout, null);
		TextView itemName;
		ImageView checkBox;
		itemName = (TextView) view.findViewById(R.id.itemName);
		checkBox = (ImageView) view.findViewById(R.id.checkBox);
		itemName.setText(""+gridObject.get(position).getLable());
		TextView status = (TextView)view.findViewById(R.id.status);
		// A booked value of yes in any letter case shows the Booked label and hides the checkbox
		// with INVISIBLE rather than GONE, so the row keeps its layout. getIsBooked must not
		// return null here.
		if(gridObject.get(position).getIsBooked().equalsIgnoreCase("yes"))
		{
			status.setText("Booked");
			status.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.INVISIBLE);
		}
		else
		{
			status.setVisibility(View.INVISIBLE);
			checkBox.setVisibility(View.VISIBLE);
		}
		// The checkbox image is updated even while the checkbox is hidden, so it is already
		// correct if the slot later becomes unbooked.
		if(gridObject.get(position).isSelected())
		{
			checkBox.setImageResource(R.drawable.checkbox);
		}
		else
		{
			checkBox.setImageResource(R.drawable.uncheckbox);
		}
		notifyDataSetChanged();
		return view;
	}
}
