/*
 * Shows one offer parsed from the "offerDetail" extra and lets the customer claim it. onCreate
 * fills the texts, chooses an image source and hides the claim view when the offer's claimed flag
 * is "yes". A tap runs processClaim, which posts the offer id, the stored customer id and the
 * business id to claimIt in the background. onPostExecute then either returns result 3 and closes,
 * or shows the service's message and keeps the screen open.
 */
package com.eltedex.manali.Offer.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltedex.manali.Offer.dto.OfferResponse;
import com.eltedex.manali.R;
import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.common.MessageDialog;
import com.eltedex.manali.common.UtilMethods;
import com.eltedex.manali.dashboard.dto.Offers;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One offer ("offerDetail"): title, description, validity and image. An offer not yet claimed can
 * be claimed with the service; success answers 3 with "offerId", so home marks it claimed.
 */
public class OfferScreen extends AppCompatActivity implements View.OnClickListener {
	Offers offer;
	View claim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offer);
		// The extra wraps the offer in an OfferResponse, so its JSON needs an "offer" object at
		// the top level.
		offer = new Gson().fromJson(getIntent().getStringExtra("offerDetail"), OfferResponse.class).getOffer();
		((TextView) findViewById(R.id.offerHeading)).setText(offer.getOfferTitle());
		((TextView) findViewById(R.id.offerDescription)).setText(offer.getOfferDesc());
		((TextView) findViewById(R.id.validTill)).setText("Valid till " + offer.getValidTill());
		ImageView offerImage = (ImageView) findViewById(R.id.offerImage);
		String categoryName = getIntent().getStringExtra("categoryName");
		String categoryImage = getIntent().getStringExtra("categoryImage");
		// The offer's own image wins; a category image is loaded only when the offer has none and
		// both category extras were sent, and otherwise nothing is loaded.
		if (offer.getOfferImage() != null && offer.getOfferImage().length() > 0) {
			// The file name is trimmed before it is appended to imageOfferUrl, so surrounding
			// spaces do not reach the URL.
			Picasso.with(this).load(AppConstant.INSTANCE.imageOfferUrl + offer.getOfferImage().trim()).into(offerImage);
		} else if (categoryName != null && categoryImage != null) {
			// The URL is built as categoryUl + name + "/" + image + "/1.jpg"; e.g. name "hair" and
			// image "banner" end in "hair/banner/1.jpg".
			Picasso.with(this).load(AppConstant.INSTANCE.categoryUl + categoryName + "/" + categoryImage + "/1.jpg")
					.placeholder(R.drawable.loadingbanner).into(offerImage);
		}
		claim = findViewById(R.id.claim);
		claim.setOnClickListener(this);
		// The test ignores case, and any other value, null included, counts as unclaimed.
		claim.setVisibility("yes".equalsIgnoreCase(offer.getIsClaimed()) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == claim) {
			new processClaim().execute();
		}
	}

	private class processClaim extends AsyncTask<Void, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(OfferScreen.this);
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
				request.put("offerId", offer.getOfferId());
				// The customer id comes from the prefs LoginScreen wrote, or 0 when none is
				// stored.
				request.put("customerId", getSharedPreferences(AppConstant.INSTANCE.PREFS_NAME, MODE_PRIVATE).getInt(AppConstant.INSTANCE.PREF_CUSTID, 0));
				request.put("businessId", AppConstant.INSTANCE.BUSINESS_ID);
				response = UtilMethods.INSTANCE.salonService(AppConstant.INSTANCE.claimIt, request);
			} catch (JSONException e) {
				response = AppConstant.INSTANCE.serverError;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			try {
				JSONObject answer = new JSONObject(response);
				// Success needs a status of "success" in any case; a missing status or a non-JSON
				// body lands in the catch and shows the generic server error.
				if (answer.getString("status").equalsIgnoreCase("success")) {
					// Only this path sets a result, so leaving with Back returns the default
					// canceled result.
					setResult(3, new Intent().putExtra("offerId", offer.getOfferId()));
					finish();
				} else {
					MessageDialog.show(OfferScreen.this, answer.getString("message"));
				}
			} catch (JSONException e) {
				MessageDialog.show(OfferScreen.this, AppConstant.INSTANCE.serverError);
			}
		}
	}
}
