/*
 * Shows one booked appointment, parsed from the JSON in the "slotRequest" extra, and lets a
 * pending or approved one be rebooked. onCreate keeps the parsed object in the appointment field,
 * fills the text views and shows the change row only for status 1 or 2. A tap on that row runs
 * processChange, which clears the cached category and product prefs, reloads the store's products
 * and stores the appointment as the selection pref before opening SelectMenu. When that menu ends
 * with result 2 or 3, this screen ends too.
 */
package com.eltedex.manali.AppointmentSummery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltedex.manali.R;
import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.common.MessageDialog;
import com.eltedex.manali.common.UtilMethods;
import com.eltedex.manali.dashboard.dto.Appointments;
import com.eltedex.manali.selectService.dto.ServiceListResponse;
import com.eltedex.manali.selectmenu.ui.SelectMenu;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One appointment from home ("slotRequest"): its services, date, time and status. A pending or
 * approved one can be changed: its services become the selection and the menu opens with "type" =
 * its order id, so the new booking replaces it; a booking coming back (2 or 3) answers 2 to home.
 */
public class AppointmentSummery extends AppCompatActivity implements View.OnClickListener {
	Appointments appointment;
	View change_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment);
		// The parsed appointment is kept in a field because processChange later writes it back as
		// JSON into the selection pref.
		appointment = new Gson().fromJson(getIntent().getStringExtra("slotRequest"), Appointments.class);
		String services = "";
		// Joins quantity and name for each product, with ", " between entries; e.g. products (2,
		// "Haircut") and (1, "Shave") give "2 Haircut, 1 Shave", and an empty list leaves the text
		// empty.
		for (ServiceListResponse product : appointment.getProducts()) {
			services += (services.length() > 0 ? ", " : "") + product.getQuantity() + " " + product.getServicename();
		}
		((TextView) findViewById(R.id.servicename)).setText(services);
		((TextView) findViewById(R.id.date)).setText(appointment.getBooking_date());
		((TextView) findViewById(R.id.time)).setText(appointment.getBooking_time());
		((TextView) findViewById(R.id.status)).setText(statusName(appointment.getOrder_status_id()));
		change_layout = findViewById(R.id.change_layout);
		change_layout.setOnClickListener(this);
		// Only ids 1 and 2 keep the change row; any other id, including those that statusName also
		// labels "Pending", hides it.
		int status = appointment.getOrder_status_id();
		change_layout.setVisibility(status == 1 || status == 2 ? View.VISIBLE : View.GONE);
	}

	/** The words for the status ids home draws as icons; 10 is a pending one whose time has passed. */
	private static String statusName(int status) {
		// Ids 7 and 10 share one label, and every id without a case, 1 included, falls to
		// "Pending".
		switch (status) {
			case 2:
				return "Approved";
			case 5:
				return "Completed";
			case 7:
			case 10:
				return "Missed";
			case 8:
				return "Changed";
			default:
				return "Pending";
		}
	}

	@Override
	public void onClick(View v) {
		if (v == change_layout) {
			new processChange().execute();
		}
	}

	/** Fetches the services as home does and opens the menu with this appointment selected. */
	private class processChange extends AsyncTask<Void, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(AppointmentSummery.this);
		String response;

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(Void... unused) {
			// Both caches are cleared before the request, and the product pref is then set to the
			// raw response, whatever that response holds.
			UtilMethods.INSTANCE.setCategoryPref(AppointmentSummery.this, null, null);
			UtilMethods.INSTANCE.setProductPref(AppointmentSummery.this, null);
			// The store id is the one LoginScreen saved under PREF_STOREID, or 0 when none is
			// stored.
			response = UtilMethods.INSTANCE.sslOpenRest(AppointmentSummery.this, "product_admin/products", "",
					getSharedPreferences(AppConstant.INSTANCE.PREFS_NAME, MODE_PRIVATE).getInt(AppConstant.INSTANCE.PREF_STOREID, 0));
			UtilMethods.INSTANCE.setProductPref(AppointmentSummery.this, response);
			UtilMethods.INSTANCE.setSelectedPref(AppointmentSummery.this, new Gson().toJson(appointment));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			try {
				// The body must be a JSON object with a boolean "success"; a missing key or
				// unparsable text lands in the catch and shows the generic server error.
				JSONObject products = new JSONObject(response);
				if (products.getBoolean("success")) {
					Intent intent = new Intent(AppointmentSummery.this, SelectMenu.class);
					intent.putExtra("type", Integer.toString(appointment.getOrder_id()));
					intent.putExtra("view", "select");
					// The notification count is passed on as this screen received it, or 0 when it
					// was not sent.
					intent.putExtra("notification", getIntent().getIntExtra("notificationCount", 0));
					startActivityForResult(intent, 2);
				} else {
					MessageDialog.show(AppointmentSummery.this, products.getString("error"));
				}
			} catch (JSONException e) {
				MessageDialog.show(AppointmentSummery.this, AppConstant.INSTANCE.serverError);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not request code 2; any other result, a cancel
		// included, leaves this summary open.
		if (resultCode == 2 || resultCode == 3) {
			setResult(2);
			finish();
		}
	}
}
