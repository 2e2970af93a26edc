/*
 * Lists the services saved as JSON in shared preferences under PREF_PRODUCTS_SELECTED, with a tick
 * image on each row and a footer showing their count and price total. Ticking or unticking a row
 * rewrites that stored JSON and then re-reads it to refresh the footer, so the stored preference,
 * not the row list, drives the totals and the order step. Tapping the order layout opens
 * TimeSlotActivity only when the stored list is non-empty, and a result code of 2 from it is
 * passed back to this screen's caller.
 */
package com.eltedex.manali.yourorder.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.manali.R;
import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.common.UtilMethods;
import com.eltedex.manali.dashboard.dto.Appointments;
import com.eltedex.manali.selectService.dto.ServiceListResponse;
import com.eltedex.manali.selectTiming.ui.TimeSlotActivity;
import com.eltedex.manali.selectmenu.dto.MenuResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Shows the services stored in shared preferences under PREF_PRODUCTS_SELECTED, lets the user untick or
 * retick them, and moves on to TimeSlotActivity once at least one is stored.
 */
public class YourOrderScreen extends AppCompatActivity implements OnClickListener {
	Toolbar toolbar;
	ListView listview;
	MenuResponse menuResponse;
	/**
	 * items is the list the adapter draws, assigned in the adapter's constructor; itemvalues is
	 * the stored product list read when the order layout is tapped.
	 */
	ArrayList<ServiceListResponse> items,itemvalues;
	YourorderMenuCategoriesAdaptor adaptor;
	boolean flag=false;
	TextView textViewMenu,totalammount;
	int Total;
	RelativeLayout orderlayout;
	/**
	 * Copied from the launching intent's "type" extra and forwarded to TimeSlotActivity.
	 */
	String type;
	ImageView addmoreitem;
	String placeorder;
	Appointments appointments;
	/**
	 * Running sum rebuilt from zero on every updatecart call.
	 */
	int Totalprice=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yourorder);
		// The launching intent must carry extras, or getExtras() returns null here; the "type"
		// value itself may be null.
		type = getIntent().getExtras().getString("type");
		
		toolbar = (Toolbar) findViewById(R.id.yourorder_toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setTitle("Services Selected");
		setSupportActionBar(toolbar);

		toolbar.setNavigationOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		listview = (ListView) findViewById(R.id.yourmenulist);
		textViewMenu = (TextView) findViewById(R.id.count);
		totalammount = (TextView) findViewById(R.id.totalamount);
		orderlayout = (RelativeLayout) findViewById(R.id.order_layout);
		orderlayout.setOnClickListener(this);

		createList();

	}


	/**
	 * Parses the stored Appointments JSON once and shows its products, so the rows are fixed at
	 * creation; later unticks change a row's checked state and the stored list, but do not remove
	 * the row.
	 */
	public void createList() {

		SharedPreferences pref = this.getSharedPreferences(
				AppConstant.INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);

		Gson gson= new Gson();

		appointments = gson.fromJson(pref.getString(AppConstant.INSTANCE.PREF_PRODUCTS_SELECTED, null),Appointments.class);

		listview.setAdapter(new YourorderMenuCategoriesAdaptor(this,appointments.getProducts()));

		updatecart();
	}

	/**
	 * Re-reads the stored JSON rather than using the adapter's rows, so the footer reflects what
	 * is stored after each tick or untick.
	 */
	public void updatecart() {
		Totalprice=0;
		ArrayList<ServiceListResponse> itemValues=null;

		SharedPreferences pref = this.getSharedPreferences(
				AppConstant.INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);

		if(pref.getString(AppConstant.INSTANCE.PREF_PRODUCTS_SELECTED, null)!=null)
		{
			Gson gson= new Gson();

			Appointments appointments = gson.fromJson(pref.getString(AppConstant.INSTANCE.PREF_PRODUCTS_SELECTED, null),Appointments.class);
			itemValues=appointments.getProducts();

		}

		// An absent preference, or an empty product list, falls to the else branch and shows a
		// total of 0 and a count of 0.
		if(itemValues!=null && itemValues.size()>0)
		{
			for (ServiceListResponse listResponse:itemValues){
				// Prices are stored as strings and parsed as ints, so a non-numeric price throws
				// NumberFormatException; for example prices "250" and "100", each with quantity 1,
				// give 350.
				Totalprice=Totalprice+Integer.parseInt(listResponse.getPrice())*listResponse.getQuantity();
			}

			totalammount.setText("Total: " + getResources().getString(R.string.rs) + Totalprice);
			// The count is the number of stored entries, not the sum of their quantities.
			textViewMenu.setText(Integer.toString(itemValues.size()));
		}
		else {

			totalammount.setText("Total: " + getResources().getString(R.string.rs) + Totalprice);
			textViewMenu.setText("0");
		}
	}



	public class YourorderMenuCategoriesAdaptor extends BaseAdapter {

		Context context;
		ViewHolder holder;

		public YourorderMenuCategoriesAdaptor(Context context,
		 ArrayList<ServiceListResponse> serviceList) {
			this.context = context;
			// Assigns the outer activity's items field, which getCount, getItem and getView all
			// read.
			items = serviceList;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Reuses a recycled row's ViewHolder from its tag, so each row's views are looked up
			// only once.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.menucategories_item,
						null);
				holder.menuname = (TextView) convertView
						.findViewById(R.id.menuname);
				holder.checkbox = (ImageView) convertView
						.findViewById(R.id.checkBox);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The label is the service name followed, in parentheses, by the rs string resource
			// and the price.
			holder.menuname.setText(items.get(position).getServicename()+" ("+
					getResources().getString(R.string.rs)+" "+items.get(position).getPrice()+")");

			if (items.get(position).isChecked()) {
				holder.checkbox.setImageResource(R.drawable.checkbox);
			} else {
				holder.checkbox.setImageResource(R.drawable.uncheckbox);
			}

			holder.checkbox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

                    SharedPreferences pref;

                    Gson gson;

					// An unticked row is being ticked: quantity is reset to 1 and the item is
					// appended to the stored product list.
					if (!items.get(position).isChecked()) {
						Log.e("Position", "Clicked" + position);

						items.get(position).setChecked(true);
                        items.get(position).setQuantity(1);
						holder.checkbox.setImageResource(R.drawable.checkbox);

                        pref=YourOrderScreen.this.getSharedPreferences(AppConstant.INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);

                        ArrayList<ServiceListResponse> selectedItems=new ArrayList<>();

                        if(pref.getString(AppConstant.INSTANCE.PREF_PRODUCTS_SELECTED, null)!=null){
							gson=new Gson();
							Appointments appointments=gson.fromJson(pref.getString(AppConstant.INSTANCE.PREF_PRODUCTS_SELECTED, null),Appointments.class);
							selectedItems=appointments.getProducts();
							// Appends without checking whether the same product_id is already
							// stored.
							selectedItems.add(items.get(position));
							appointments.setProducts(selectedItems);
							UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));

						}else {
							// Nothing is stored yet, so a new Appointments is created holding just
							// this item.
							Appointments appointments=new Appointments();
							selectedItems.add(items.get(position));
							appointments.setProducts(selectedItems);
							UtilMethods.INSTANCE.setSelectedPref(context,new Gson().toJson(appointments));
						}



					} else {
						// A ticked row is being unticked: quantity goes back to 1 and the first
						// stored entry with the same product_id is removed.
						Log.e("Position", "Clicked" + position);
                        items.get(position).setQuantity(1);
						items.get(position).setChecked(false);
						holder.checkbox
								.setImageResource(R.drawable.uncheckbox);

                        pref=YourOrderScreen.this.getSharedPreferences(
                                AppConstant.INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);

                        ArrayList<ServiceListResponse> selectedItems=new ArrayList<>();

                        if(pref.getString(AppConstant.INSTANCE.PREF_PRODUCTS_SELECTED, null)!=null){
                            gson=new Gson();
                            Appointments appointments=gson.fromJson(pref.getString(AppConstant.INSTANCE.PREF_PRODUCTS_SELECTED, null),Appointments.class);
                            selectedItems=appointments.getProducts();
                            int i=0;
                            boolean flag=false;
                            // find the stored entry for this product so it can be removed
                            for (ServiceListResponse s: selectedItems){
                                // Product ids are compared ignoring case, and the loop stops at
                                // the first match, so i is that entry's index.
                                if(s.getProduct_id().equalsIgnoreCase(items.get(position).getProduct_id()))
                                {
                                    flag=true;
                                    break;
                                }
                                i++;
                            }
                            // If no entry matched, i equals the list size and nothing is removed.
                            if(flag){
                                selectedItems.remove(i);
                            }

                            appointments.setProducts(selectedItems);
                            UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));

                        }

					}

					// Redraws the rows from each item's checked flag, then refreshes the footer
					// from the newly stored JSON.
					notifyDataSetChanged();
					updatecart();
				}

			});
			return convertView;
		}

		public class ViewHolder {
			TextView menuname;
			ImageView checkbox;
		}

	}

	/**
	 * Shows a modal one-button message titled with the app name; setCancelable(false) means only
	 * the OK area dismisses it, and both fonts are loaded from assets on every call.
	 */
	public void showDialog(String message) {
		final Dialog dialog;
		TextView positive;

		Typeface robotoMedium = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface typeNormal = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Regular.ttf");

		dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.app_name));
		title.setTypeface(robotoMedium);
		TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
		tvMessage.setText(message);
		tvMessage.setTypeface(typeNormal);

		RelativeLayout submitlayout=(RelativeLayout)dialog.findViewById(R.id.submitlayout);
		positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(typeNormal);
		submitlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View view) {

		if(view == orderlayout){
			SharedPreferences pref = this.getSharedPreferences(
					AppConstant.INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);



			// If no preference is stored, itemvalues keeps whatever value it had before this tap.
			if(pref.getString(AppConstant.INSTANCE.PREF_PRODUCTS_SELECTED, null)!=null)
			{
				Gson gson= new Gson();

				Appointments appointments = gson.fromJson(pref.getString(AppConstant.INSTANCE.PREF_PRODUCTS_SELECTED, null),Appointments.class);
				itemvalues=appointments.getProducts();

			}

			if(itemvalues!=null && itemvalues.size()>0){
				Intent intent = new Intent(YourOrderScreen.this, TimeSlotActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("notification", 0);

				// Request code 3 is used when the launching intent carried a "type" value, and 2
				// when it did not; onActivityResult echoes that code back as this screen's result.
				if (getIntent().getExtras().getString("type")!=null)
				{

					startActivityForResult(intent, 3);
				}else {
					startActivityForResult(intent, 2);
				}
			}else {
				showDialog("Please select an item first");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Result code 1 tells the caller the user left without placing an order.
		setResult(1);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 from TimeSlotActivity closes this screen; any other code leaves it
		// open.
		if (resultCode == 2) {
			if (requestCode == 2) {
				setResult(2);
				finish();
			}else 	if (requestCode == 3) {
				setResult(3);
				finish();

			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.yourorder_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		int id = item.getItemId();
		switch (id) {
		// The add action returns to the previous screen with the same result as the back button.
		case R.id.add:
			onBackPressed();
			flag=true;
			break;
		}
		return flag || super.onOptionsItemSelected(item);
	}
	
}
