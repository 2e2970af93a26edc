/*
 * Loads the customer's notifications once, from onCreate, and shows them in a two-line list.
 * processNotifications sends the stored customer id and the business id to getNotifications in the
 * background. onPostExecute copies the "notifications" array into the notifications field, which
 * both the adapter and the click listener read by position. Only taps on "offer" or "loyalty" rows
 * act: they open home with the stored login answer and close this screen.
 */
package com.eltedex.manali.Notification.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltedex.manali.R;
import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.common.MessageDialog;
import com.eltedex.manali.common.UtilMethods;
import com.eltedex.manali.dashboard.ui.Dashboard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The customer's notifications from the service, text and date. Tapping an offer or loyalty one
 * opens home with its "type" (and the "offer"), so home opens that offer or the rewards.
 */
public class NotificationActivity extends AppCompatActivity {
	ListView list;
	/**
	 * Filled only in onPostExecute, and the list has no adapter before then, so no tap can reach
	 * the listener while the list is still empty.
	 */
	final ArrayList<JSONObject> notifications = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		list = (ListView) findViewById(R.id.notificationList);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject notification = notifications.get(position);
				String type = notification.optString("notificationType");
				// The type test ignores case, and rows of any other type do nothing.
				if (type.equalsIgnoreCase("offer") || type.equalsIgnoreCase("loyalty")) {
					SharedPreferences pref = getSharedPreferences(AppConstant.INSTANCE.PREFS_NAME, MODE_PRIVATE);
					Intent home = new Intent(NotificationActivity.this, Dashboard.class);
					// Home gets the stored login answer under the same "response" key LoginScreen
					// uses, or null when none is stored.
					home.putExtra("response", pref.getString(AppConstant.INSTANCE.PREF_LOGINRESPONSE, null));
					home.putExtra("type", type);
					if (notification.has("offer")) {
						// The nested offer object is passed on as its JSON text.
						home.putExtra("offer", notification.optJSONObject("offer").toString());
					}
					startActivity(home);
					finish();
				}
			}
		});
		new processNotifications().execute();
	}

	private class processNotifications extends AsyncTask<Void, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(NotificationActivity.this);
		String response;

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(Void... unused) {
			try {
				JSONObject request = new JSONObject();
				// Customer id 0 is sent when no login is stored.
				request.put("customerId", getSharedPreferences(AppConstant.INSTANCE.PREFS_NAME, MODE_PRIVATE).getInt(AppConstant.INSTANCE.PREF_CUSTID, 0));
				request.put("businessId", AppConstant.INSTANCE.BUSINESS_ID);
				response = UtilMethods.INSTANCE.salonService(AppConstant.INSTANCE.getNotifications, request);
			} catch (JSONException e) {
				response = AppConstant.INSTANCE.serverError;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			JSONArray array;
			try {
				// optJSONArray gives null when the key is missing or holds no array; the loop's
				// null test then adds nothing, and the empty message shows.
				array = new JSONObject(response).optJSONArray("notifications");
			} catch (JSONException e) {
				MessageDialog.show(NotificationActivity.this, AppConstant.INSTANCE.serverError);
				return;
			}
			for (int i = 0; array != null && i < array.length(); i++) {
				notifications.add(array.optJSONObject(i));
			}
			// The adapter is still set after this message, so the list shows empty.
			if (notifications.isEmpty()) {
				MessageDialog.show(NotificationActivity.this, AppConstant.INSTANCE.noNotificationAvailable);
			}
			list.setAdapter(new ArrayAdapter<JSONObject>(NotificationActivity.this, android.R.layout.simple_list_item_2, notifications) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// Rows are recycled, so both lines are set for each position; a missing key
					// shows as an empty string through optString.
					View row = convertView != null ? convertView : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
					((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).optString("notificationText"));
					((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).optString("notificationDate"));
					return row;
				}
			});
		}
	}
}
