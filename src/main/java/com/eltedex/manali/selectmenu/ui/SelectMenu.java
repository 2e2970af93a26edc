/*
 * Builds a tabbed screen of services grouped by category from a product JSON string cached in
 * shared preferences, and tracks a cart badge and total. onCreate reads the launch extras and the
 * cached products, then starts processMenu, which parses the products, marks those already in the
 * saved selection, saves the parsed list and category keys through UtilMethods, and on completion
 * builds one tab per category. updatecart recomputes the badge and total from the saved selection.
 * The order bar opens the order screen only when that selection is non-empty, and that screen's
 * result codes either reload the menu or close this screen with the same code.
 */
package com.eltedex.manali.selectmenu.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.manali.R;
import com.eltedex.manali.common.UtilMethods;
import com.eltedex.manali.dashboard.dto.Appointments;
import com.eltedex.manali.selectService.dto.SelectServiceResponse;
import com.eltedex.manali.selectService.dto.ServiceListResponse;
import com.eltedex.manali.selectmenu.dto.MenuResponse;
import com.eltedex.manali.yourorder.ui.YourOrderScreen;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectMenu extends AppCompatActivity implements View.OnClickListener {
	Toolbar toolbar;
	ViewPagerAdapter adapter;
	SlidingTabLayout tabs;
	CharSequence Titles[] = {"Starter", "Main Course", "Dessert", "Chinees"};
	/**
	 * Sum of price times quantity over the saved selection, reset to zero and rebuilt on each
	 * updatecart call.
	 */
	int Totalprice;
	int Numboftabs = Titles.length;
	TextView textViewMenu, totalammount;
	ViewPager pager;

	MenuResponse menuResponse, menuResponseBack;

	/**
	 * Last selection read from "products_selected"; if that preference is absent on a later read,
	 * the earlier list stays in place.
	 */
	ArrayList<ServiceListResponse> itemValues;
	RelativeLayout order_layout, carttextview;
	String productResponse, from, type, backManu, view;
	/**
	 * Set to true when processMenu starts and back to false only once its tabs have been built
	 * without an exception.
	 */
	boolean checkThread = false;
	boolean flag = false;
	LinearLayout place_order_layout;
	/**
	 * Category keys in the form "sort_order|name", or "Others"; being a set, repeated categories
	 * collapse into one tab, and as a field it keeps keys from earlier runs of processMenu.
	 */
	Set<String> list = new HashSet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectmenu);

		Bundle bundle = getIntent().getExtras();
		from = bundle.getString("from");
		type = bundle.getString("type");
		// When view equals "view" in any letter case, the screen is browse-only: the order bar is
		// hidden, and the value is also handed to every tab fragment.
		view = bundle.getString("view");
		SharedPreferences sharedPreferences = getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
		productResponse = sharedPreferences.getString("products_str", null);

		toolbar = (Toolbar) findViewById(R.id.select_menutoolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		order_layout = (RelativeLayout) findViewById(R.id.order_layout);
		place_order_layout = (LinearLayout) findViewById(R.id.place_order_layout);
		if (view != null && view.equalsIgnoreCase("view")) {
			place_order_layout.setVisibility(View.GONE);
			toolbar.setTitle("Services");
		} else {
			toolbar.setTitle("Select Services");
		}
		textViewMenu = (TextView) findViewById(R.id.countPrice);
		totalammount = (TextView) findViewById(R.id.totalamount);
		textViewMenu.setText(Integer.toString(0));
		totalammount.setText("Total: " + getResources().getString(R.string.rs) + "0");
		order_layout.setOnClickListener(this);
		setSupportActionBar(toolbar);


		// Navigation icon goes back
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The task's onPostExecute runs on the main thread after onCreate returns, so pager and
		// tabs below are already assigned when the adapter is attached.
		new processMenu().execute();

		// Get the view from the main layout
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (SlidingTabLayout) findViewById(R.id.tabs);


		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

			@Override
			public int getIndicatorColor(int position) {
				return getResources().getColor(R.color.colorPrimary);
			}

		});

	}


	/**
	 * Reads the saved selection and shows the number of entries and their total; e.g. price
	 * "1,200" with quantity 2 adds 2400, since the comma is stripped before parsing.
	 */
	public void updatecart() {
		Totalprice = 0;
		SharedPreferences prefs = this.getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
		if (prefs.getString("products_selected", null) != null) {
			Gson gson = new Gson();
			Appointments appointments = gson.fromJson(prefs.getString("products_selected", null), Appointments.class);
			itemValues = appointments.getProducts();
		}
		if (itemValues != null && itemValues.size() > 0) {

			for (ServiceListResponse obj : itemValues) {
				Totalprice = Totalprice + Integer.parseInt(obj.getPrice().replace(",", "")) * obj.getQuantity();
			}

			totalammount.setText("Total: " + getResources().getString(R.string.rs) + Totalprice);
			// The badge counts distinct entries, not the sum of their quantities.
			textViewMenu.setText(Integer.toString(itemValues.size()));

		} else {
			totalammount.setText("Total: " + getResources().getString(R.string.rs) + Totalprice);
			textViewMenu.setText("0");
		}
	}

	@Override
	public void onClick(View v) {
		// order_layout is the only view registered with this listener.
		if (v == order_layout) {
			SharedPreferences prefs = this.getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
			if (prefs.getString("products_selected", null) != null) {
				Gson gson = new Gson();
				Appointments appointments = gson.fromJson(prefs.getString("products_selected", null), Appointments.class);
				itemValues = appointments.getProducts();
			}
			if (itemValues != null && itemValues.size() > 0) {
				Intent intent = new Intent(this, YourOrderScreen.class);
				intent.putExtra("type", type);
				// Results are handled in onActivityResult by result code alone; the request code
				// is not checked.
				startActivityForResult(intent, 2);

			} else {
				showDialog("Please select an item first");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result 1 reruns processMenu so the checked states and tabs reflect the updated
		// selection.
		if (resultCode == 1) {
			new processMenu().execute();
		}

		// Results 2 and 3 are passed on to this screen's caller, and this screen closes.
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
		if (resultCode == 3) {
			setResult(3);
			finish();
		}
	}

	/**
	 * Shows a non-cancelable dialog titled with the app name; only tapping the OK area closes it.
	 */
	public void showDialog(String msg) {
		Typeface robotoBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView tvtitle = (TextView) dialog.findViewById(R.id.title);
		tvtitle.setText(getResources().getString(R.string.app_name));
		tvtitle.setTypeface(robotoBold);
		TextView tvmsg = (TextView) dialog.findViewById(R.id.message);
		tvmsg.setText(msg);
		tvmsg.setTypeface(robotoRegular);
		RelativeLayout donelayout = (RelativeLayout) dialog.findViewById(R.id.submitlayout);
		TextView done = (TextView) dialog.findViewById(R.id.positive);
		done.setText("OK");
		done.setTypeface(robotoRegular);
		donelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Parses the cached products in the background, behind a non-cancelable progress dialog, then
	 * builds the tabs on the main thread.
	 */
	private class processMenu extends AsyncTask<Void, Void, Void> {
		ProgressDialog Dialog;
		ArrayList<ServiceListResponse> serviceArrayList = new ArrayList<>();

		public processMenu() {

			Dialog = new ProgressDialog(SelectMenu.this);

		}

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;

		}

		protected Void doInBackground(Void... arg0) {
			try {
				SharedPreferences prefs = SelectMenu.this.getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
				Appointments appointments = null;
				ArrayList<ServiceListResponse> taxProductList = new ArrayList<>();
				ArrayList<ServiceListResponse> selectedList = new ArrayList<>();
				// With nothing saved, selectedList stays empty, so every product starts unchecked
				// with quantity 1.
				if (prefs.getString("products_selected", null) != null) {
					Gson gson = new Gson();
					appointments = gson.fromJson(prefs.getString("products_selected", null), Appointments.class);
					selectedList = appointments.getProducts();
				}

				// Creating JSONObject from String
				JSONObject jsonObject = new JSONObject(productResponse);

				// Creating JSONArray from JSONObject
				JSONArray jsonArray = jsonObject.getJSONArray("data");

				for (int i = 0; i < jsonArray.length(); i++) {
					ServiceListResponse listResponse = new ServiceListResponse();

					JSONObject obj = jsonArray.getJSONObject(i);


					listResponse.setProduct_id(obj.getString("id"));
					listResponse.setTax_class_id(obj.getInt("tax_class_id"));
					JSONObject descriptionObject = obj.getJSONObject("product_description");
					// Name and description are both taken from the "1" entry of
					// product_description.
					listResponse.setServicedescription(descriptionObject.getJSONObject("1").getString("description"));
					listResponse.setServicename(descriptionObject.getJSONObject("1").getString("name"));
					listResponse.setQuantity(1);
					listResponse.setPrice(obj.getString("price"));
					listResponse.setPrice_formated(obj.getString("price_formated"));
					// Any failure reading the category, such as a missing key, an object with no
					// keys, or an empty array, files the product under "Others".
					try {
						//Getting category object
						JSONObject categoryObj = obj.getJSONObject("category");

						//Getting and Iterator to get the always changing key!
						Iterator keys = categoryObj.keys();
						//Getting the array under the first key
						JSONArray objAttr = categoryObj.getJSONArray((String) keys.next());

						listResponse.setCategoryId(objAttr.getJSONObject(0).getString("category_id"));
						listResponse.setCategoryName(objAttr.getJSONObject(0).getString("name"));
						// E.g. sort_order "2" and name "Starters" give the key "2|Starters".
						list.add(objAttr.getJSONObject(0).getString("sort_order") + "|" + objAttr.getJSONObject(0).getString("name"));

					} catch (Exception exce) {
						listResponse.setCategoryId("0");
						listResponse.setCategoryName("Others");
						list.add("Others");

					}
					// Products are matched by id ignoring case; the first match copies its
					// quantity into the catalog entry and takes the catalog's current tax class
					// and price before being kept.
					for (ServiceListResponse selectedItem : selectedList) {
						if (selectedItem.getProduct_id().equalsIgnoreCase(listResponse.getProduct_id())) {
							listResponse.setChecked(true);
							listResponse.setQuantity(selectedItem.getQuantity());
							selectedItem.setTax_class_id(listResponse.getTax_class_id());
							selectedItem.setPrice(listResponse.getPrice());
							taxProductList.add(selectedItem);
							break;
						}
					}
					serviceArrayList.add(listResponse);


				}
				SelectServiceResponse selectServiceResponse = new SelectServiceResponse();
				selectServiceResponse.setService(serviceArrayList);
				UtilMethods.INSTANCE.setCategoryPref(SelectMenu.this, list, new Gson().toJson(selectServiceResponse));

				// store the selected products with their current tax class id and price
				if (taxProductList != null && taxProductList.size() > 0 && appointments != null) {
					// The saved selection is replaced by only the items still found in the
					// catalog; if none matched, it is left as it was.
					appointments.setProducts(taxProductList);
					UtilMethods.INSTANCE.setSelectedPref(SelectMenu.this, new Gson().toJson(appointments));
					Log.e("Check", "updated = " + new Gson().toJson(appointments));
				}
			} catch (JSONException e) {
				Log.e("Exception", "JSON EXc = " + e.toString());
			}


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				Dialog.dismiss();
				ArrayList<String> sortedTitles = null;


				// A shorter sort_order prefix is a smaller number, so "2|..." comes before "10|...";
				// equal lengths sort as strings, and "Others" sorts after digit-prefixed keys.
				if (list != null) {
					sortedTitles = new ArrayList(list);
					// E.g. "10|Main" against "2|Soup": bar positions 2 and 1 give 1, so "2|Soup"
					// comes first.
					Collections.sort(sortedTitles, (a, b) -> a.contains("|") && b.contains("|") && a.indexOf("|") != b.indexOf("|")
							? a.indexOf("|") - b.indexOf("|") : a.compareTo(b));
				}


				// One tab per distinct category key; a failed parse that collected no keys leaves
				// zero tabs.
				adapter = new ViewPagerAdapter(getSupportFragmentManager(), sortedTitles.toArray(), sortedTitles.size(), view);
				pager.setAdapter(adapter);

				// Tabs take their content width rather than equal shares.
				tabs.setDistributeEvenly(false);

				// Setting the ViewPager For the SlidingTabsLayout
				tabs.setViewPager(pager);
				checkThread = false;

			} catch (Exception exception) {
				Log.e("Exeption", "" + exception);

			}

		}

	}


}
