/*
 * Entry screen that turns a typed mobile number into a signed-in session. onClick checks the
 * number, then processLogin posts it with the business id to checkCustomerLogin off the main
 * thread. On a "success" status, the background step writes the raw answer, the customer prefs and
 * the profile row, then waits for RegisterOpenCart's thread, so all of it is done before
 * onPostExecute opens Dashboard and closes this screen. Any other outcome keeps the user here with
 * an error dialog.
 */
package com.eltedex.manali.Login.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltedex.manali.Login.dto.LoginResponse;
import com.eltedex.manali.R;
import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.common.MessageDialog;
import com.eltedex.manali.common.RegisterOpenCart;
import com.eltedex.manali.common.SQLQueries;
import com.eltedex.manali.common.UtilMethods;
import com.eltedex.manali.dashboard.ui.Dashboard;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The launcher: signs a customer in with a 10-digit mobile number, stores what the other screens
 * read, registers the customer in OpenCart and opens the home screen.
 */
public class LoginScreen extends AppCompatActivity implements View.OnClickListener {
	EditText number;
	TextView signIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		number = (EditText) findViewById(R.id.number);
		signIn = (TextView) findViewById(R.id.signIn);
		signIn.setOnClickListener(this);
		TextView licence = (TextView) findViewById(R.id.licence);
		// The licence line is three constants joined, with one space before the last.
		licence.setText(AppConstant.INSTANCE.licenceString + AppConstant.INSTANCE.licenseLink + " " + AppConstant.INSTANCE.licenseRest);
	}

	@Override
	public void onClick(View v) {
		if (v == signIn) {
			// The text is trimmed first, so ten digits with spaces around them pass, while an
			// inner space or only nine digits fails the check below.
			String mobile = number.getText().toString().trim();
			if (mobile.length() != 10 || !TextUtils.isDigitsOnly(mobile)) {
				MessageDialog.show(LoginScreen.this, AppConstant.INSTANCE.userNumberError);
			} else {
				new processLogin().execute(mobile);
			}
		}
	}

	/**
	 * Checks the number with the service; on success stores the login and the customer's prefs,
	 * the profile row and the OpenCart customer id before the home screen asks for appointments.
	 */
	private class processLogin extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(LoginScreen.this);
		String response;
		LoginResponse loginResponse;

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... mobile) {
			// Any exception while building the request, calling or parsing leaves loginResponse
			// null, but response may still hold the raw text, which onPostExecute uses to tell a
			// server failure from a refused number.
			try {
				JSONObject request = new JSONObject();
				request.put("mobile", mobile[0]);
				request.put("businessId", AppConstant.INSTANCE.BUSINESS_ID);
				response = UtilMethods.INSTANCE.salonService(AppConstant.INSTANCE.checkCustomerLogin, request);
				loginResponse = new Gson().fromJson(response, LoginResponse.class);
			} catch (Exception e) {
				loginResponse = null;
			}
			if (loginResponse != null && "success".equalsIgnoreCase(loginResponse.getStatus())) {
				// Store timings are saved as JSON text, or as the DEFAULTDAYS constant when the
				// answer has none.
				String timings = loginResponse.getStore_timings() != null
						? new Gson().toJson(loginResponse.getStore_timings()) : AppConstant.INSTANCE.DEFAULTDAYS;
				UtilMethods.INSTANCE.setLoginPreference(LoginScreen.this, response);
				// commit writes synchronously, so these values are on disk before the task returns
				// and the home screen starts.
				getSharedPreferences(AppConstant.INSTANCE.PREFS_NAME, Context.MODE_PRIVATE).edit()
						.putInt(AppConstant.INSTANCE.PREF_CUSTID, loginResponse.getCustId())
						.putString(AppConstant.INSTANCE.PREF_CUST_NAME, loginResponse.getCustName())
						.putString(AppConstant.INSTANCE.PREF_EMAIL, loginResponse.getEmail())
						.putString(AppConstant.INSTANCE.PREF_NUMBER, mobile[0])
						.putInt(AppConstant.INSTANCE.PREF_STOREID, loginResponse.getStoreId())
						.putInt(AppConstant.INSTANCE.PREF_SLOT, loginResponse.getTimeSlot())
						.putString(AppConstant.INSTANCE.PREF_TIMINGS, timings).commit();
				// The profile row gets the id, name, email and number, and its remaining columns
				// get null or empty strings.
				SQLQueries.getInstance(LoginScreen.this).insertUser(loginResponse.getCustId(), loginResponse.getCustName(),
						loginResponse.getEmail(), mobile[0], null, "", "", "", "", "");
				try {
					// join blocks this background thread until the registration thread ends; on an
					// interrupt, the flag is set again so the thread still reports it.
					new RegisterOpenCart(LoginScreen.this, loginResponse.getCustId()).registerThread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			// A null answer, or the serverError text itself, is shown as a server error, and a
			// readable answer with another status is shown as an invalid login.
			if (response == null || response.equalsIgnoreCase(AppConstant.INSTANCE.serverError)) {
				MessageDialog.show(LoginScreen.this, AppConstant.INSTANCE.serverError);
			} else if (loginResponse == null || !"success".equalsIgnoreCase(loginResponse.getStatus())) {
				MessageDialog.show(LoginScreen.this, AppConstant.INSTANCE.invalidLogin);
			} else {
				Intent intent = new Intent(LoginScreen.this, Dashboard.class);
				// Home receives the raw answer as text under "response", the same copy passed to
				// setLoginPreference.
				intent.putExtra("response", response);
				startActivity(intent);
				// Finishing drops the login screen, so Back from home does not return here.
				finish();
			}
		}
	}
}
