/*
 * Edits the signed-in customer's name and email, both prefilled from the prefs LoginScreen wrote,
 * and shows the number read-only. onClick checks both fields before processSave sends them with
 * the customer and business ids to updateUserProfile in the background. Only a "success" answer
 * updates the prefs and rewrites the profile row, so a refused change leaves the stored values as
 * they were.
 */
package com.eltedex.manali.Profile.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltedex.manali.R;
import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.common.MessageDialog;
import com.eltedex.manali.common.SQLQueries;
import com.eltedex.manali.common.UtilMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in customer's name, email and number; name and email are saved with the service,
 * then in the prefs and the profile row.
 */
public class Profile extends AppCompatActivity implements View.OnClickListener {
	EditText name, email;
	View save;
	/**
	 * The same prefs object is used by onCreate, the save task and its result step.
	 */
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		pref = getSharedPreferences(AppConstant.INSTANCE.PREFS_NAME, MODE_PRIVATE);
		name = (EditText) findViewById(R.id.name);
		email = (EditText) findViewById(R.id.email);
		name.setText(pref.getString(AppConstant.INSTANCE.PREF_CUST_NAME, ""));
		email.setText(pref.getString(AppConstant.INSTANCE.PREF_EMAIL, ""));
		((TextView) findViewById(R.id.number)).setText(pref.getString(AppConstant.INSTANCE.PREF_NUMBER, ""));
		save = findViewById(R.id.save);
		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == save) {
			// The checks run in order and stop at the first failure: an empty name first, then an
			// email that does not match Patterns.EMAIL_ADDRESS.
			if (name.getText().toString().trim().length() == 0) {
				MessageDialog.show(this, AppConstant.INSTANCE.userNameError);
			} else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
				MessageDialog.show(this, AppConstant.INSTANCE.userEmailError);
			} else {
				// Trimmed values are passed, so what is sent and stored has no surrounding spaces.
				new processSave().execute(name.getText().toString().trim(), email.getText().toString().trim());
			}
		}
	}

	private class processSave extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(Profile.this);
		String response, newName, newEmail;

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... profile) {
			// The values are copied into fields because onPostExecute stores these same values
			// after a success.
			newName = profile[0];
			newEmail = profile[1];
			try {
				JSONObject request = new JSONObject();
				request.put("customerId", pref.getInt(AppConstant.INSTANCE.PREF_CUSTID, 0));
				request.put("name", newName);
				request.put("email", newEmail);
				request.put("businessId", AppConstant.INSTANCE.BUSINESS_ID);
				response = UtilMethods.INSTANCE.salonService(AppConstant.INSTANCE.updateUserProfile, request);
			} catch (JSONException e) {
				response = AppConstant.INSTANCE.serverError;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			try {
				if (new JSONObject(response).getString("status").equalsIgnoreCase("success")) {
					// apply writes asynchronously, unlike the commit in LoginScreen, and this
					// screen stays open afterwards.
					pref.edit().putString(AppConstant.INSTANCE.PREF_CUST_NAME, newName).putString(AppConstant.INSTANCE.PREF_EMAIL, newEmail).apply();
					// The row is rewritten with the stored id and number and the new name and
					// email, and its other columns go back to null or empty strings.
					SQLQueries.getInstance(Profile.this).insertUser(pref.getInt(AppConstant.INSTANCE.PREF_CUSTID, 0), newName, newEmail,
							pref.getString(AppConstant.INSTANCE.PREF_NUMBER, ""), null, "", "", "", "", "");
					MessageDialog.show(Profile.this, AppConstant.INSTANCE.profileUpdate);
				} else {
					// Any status other than success is shown as an email conflict, whatever reason
					// the service gives.
					MessageDialog.show(Profile.this, AppConstant.INSTANCE.conflictEmailId);
				}
			} catch (JSONException e) {
				MessageDialog.show(Profile.this, AppConstant.INSTANCE.serverError);
			}
		}
	}
}
