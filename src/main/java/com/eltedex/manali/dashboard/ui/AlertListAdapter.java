/*
 * Supplies Location rows to a list, showing each location name beside a radio image. getView
 * reuses row views through ViewHolder tags. On each call it reads the saved location JSON from the
 * app's preferences and shows a checked image on the row whose businessId matches and an unchecked
 * image on the others.
 */
package com.eltedex.manali.dashboard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.manali.R;
import com.eltedex.manali.dashboard.dto.Location;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AlertListAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference, so after changing it the adapter must be told through
	 * notifyDataSetChanged before the list redraws.
	 */
	public AlertListAdapter(Dashboard dashboard,
			ArrayList<Location> locations) {
		this.location = locations;
		this.context=dashboard;
	}

	ArrayList<Location> location;
	Context context;
	@Override
	public int getCount() {

		return location.size();
	}

	@Override
	public Object getItem(int position) {
		
		return location.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the id, so an id follows the row's place in the list, not the
		// location.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is passed in; caching both child views
		// in the tag avoids repeated findViewById calls while scrolling.
		if (convertView == null) {

			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.location_dialoge,null);
			
			holder.location = (TextView) convertView.findViewById(R.id.location);
			holder.radiolocation = (ImageView) convertView.findViewById(R.id.radiolocation);
			
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SharedPreferences preferences = context.getSharedPreferences("EltedexConsumerAppPrefs", Activity.MODE_PRIVATE);
		
		holder.location.setText(location.get(position).getLocation_name());
		
		// Mark the row whose business matches the stored selected location
		if(preferences.getString("location",null)!=null){
			Gson gson = new Gson();
			// The saved JSON is parsed again for every row drawn.
			Location selectedLocation = gson.fromJson(preferences.getString("location",null), Location.class);
			if(selectedLocation.getBusinessId()==location.get(position).getBusinessId()){
				holder.radiolocation.setImageResource(R.drawable.radio_check);
			}else{
				holder.radiolocation.setImageResource(R.drawable.radio_uncheck);
			}
		}

		return convertView;
	}

	public class ViewHolder {

		TextView location;
		ImageView radiolocation;

	}

}
