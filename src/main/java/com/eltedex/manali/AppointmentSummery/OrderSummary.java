package com.eltedex.manali.AppointmentSummery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.manali.AppointmentSummery.dto.CheckCoupon;
import com.eltedex.manali.AppointmentSummery.dto.CouponResponse;
import com.eltedex.manali.AppointmentSummery.dto.CreateCoupon;
import com.eltedex.manali.AppointmentSummery.dto.Membership;
import com.eltedex.manali.AppointmentSummery.dto.OfferResponseAppointment;
import com.eltedex.manali.AppointmentSummery.dto.RequestOffers;
import com.eltedex.manali.AppointmentSummery.dto.Services;
import com.eltedex.manali.AppointmentSummery.dto.TaxRates;
import com.eltedex.manali.AppointmentSummery.dto.TaxResponse;
import com.eltedex.manali.Login.dto.LoginResponse;
import com.eltedex.manali.Login.dto.LoyaltyStages;
import com.eltedex.manali.OrderStatusSMS;
import com.eltedex.manali.R;
import com.eltedex.manali.Reward.dto.RewardArray;
import com.eltedex.manali.Reward.dto.RewardResponse;
import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.common.SQLQueries;
import com.eltedex.manali.common.UtilMethods;
import com.eltedex.manali.dashboard.dto.Discount;
import com.eltedex.manali.dashboard.dto.Location;
import com.eltedex.manali.dashboard.dto.Offers;
import com.eltedex.manali.selectService.dto.ServiceListResponse;
import com.eltedex.manali.selectTiming.dto.BookAppointmentRequest;
import com.eltedex.manali.selectTiming.dto.PaymentAddress;
import com.eltedex.manali.selectTiming.dto.PaymentMethod;
import com.eltedex.manali.selectTiming.dto.ShippingAddress;
import com.eltedex.manali.selectmenu.dto.ItemValues;
import com.eltedex.manali.selectmenu.dto.MainMenu;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for the coupon, confirm and edit controls; the
 * AsyncTask inner classes and the dialog listener read and write its fields directly, so these
 * fields are the shared state of the whole screen.
 */
public class OrderSummary extends AppCompatActivity implements View.OnClickListener
{
	TextView tax, taxamount, total_amount, tax1, taxamount1, tax2, taxamount2,
			date, time, coupons_dropdown, discount_amount;
	Toolbar toolbar;
	RelativeLayout confirm_layout, edit_layout, tax_layout, discount_layout;
	LinearLayout orderlistview;
	OrderSummaryAdaptor adaptor;
	/**
	 * True while a reward or coupon is shown in coupons_dropdown; onClick uses it to choose
	 * between asking to remove the reward and fetching offers.
	 */
	boolean coupons = false;
	/**
	 * rewardSelected holds the offer id or stage id of the chosen reward and -1 when none; it is
	 * sent to SelectOffer as "selected" so the current pick can be marked there.
	 */
	int selectedId = -1, rewardSelected = -1;
	/**
	 * Code accepted by the checkCoupon call, or null; processBookAppointment copies it into the
	 * request as its coupon unless a created coupon replaces it.
	 */
	String couponApplied = null;
	/**
	 * Filled by updatecart as the sum of line prices and then reduced by discountValue, so outside
	 * updatecart it holds the pre-tax amount after discount.
	 */
	double Totalprice;
	LoginResponse loginresponse;
	String placeorder;
	SQLQueries queryInstance;
	int ordersize, i, id;
	MainMenu placeOrderRequest;
	/**
	 * checkThread is set true in the onPreExecute of each task; processCheckCoupon,
	 * processGetOffers and processBookAppointment set it back to false when they finish.
	 * couponsCheck tracks whether the typed-coupon panel is open.
	 */
	boolean checkThread, couponsCheck;
	LinearLayout extra_coupon;
	ImageView coupon_check;
	EditText edittext_copons;
	TextView apply_coupons;
	/**
	 * Working copy of the booking parsed from the "slotRequest" extra; processMenu replaces it
	 * with a fresh parse of serviceSelected on each run, so changes made to it elsewhere do not
	 * survive that task.
	 */
	BookAppointmentRequest appointmentRequest;
	AlertDialog alertDialog;
	AlertDialog.Builder ab;
	/**
	 * Rewards gathered by processGetOffers from loyalty stages, unclaimed offers and memberships,
	 * handed to SelectOffer as one list.
	 */
	ArrayList<RewardArray> lStages;
	String slotRequest;
	/**
	 * JSON of the chosen RewardArray, or null; updatecart reads its discount rules to decide which
	 * items the discount lowers for tax, and booking copies it into excl_offer.
	 */
	String rewardSelStr;
	/**
	 * Amount taken off the bill, in the same units as item prices; a non-zero value makes
	 * updatecart spread the discount over the taxable items.
	 */
	double discountValue = 0;
	TextInputLayout comment;
	View discountview, view1, view2;
	/**
	 * Code of the one-off coupon created at booking time, built from the current time.
	 */
	String couponCode = "";
	EditText et_comment;
	/**
	 * Two decimals with no forced leading digit, so 66.6 shows as 66.60 and 0.5 as .50.
	 */
	DecimalFormat df = new DecimalFormat("#.00");

	/**
	 * Binds the views and reads the login data and booking request, then chooses how to fill the
	 * list: a request that already carries an exclusive offer with a description is marked as
	 * selected and resolved by processMenu in the background, while a request with only a discount
	 * value, or none, is drawn at once by createList.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordersummary);
		// The extras bundle and its "slotRequest" string must be present; the same string is kept
		// again in serviceSelected below.
		slotRequest = getIntent().getExtras().getString("slotRequest");
		toolbar = (Toolbar) findViewById(R.id.ordersummary_toobal);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setTitle("Appointment Summary");
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		comment = (TextInputLayout) findViewById(R.id.comment);
		comment.setHint("Comment (Optional)");
		// The login response is stored as JSON under "login_response"; with no stored value Gson
		// gets null and loginresponse stays null.
		SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String json = pref.getString("login_response", null);
		loginresponse = gson.fromJson(json, LoginResponse.class);
		et_comment = (EditText) findViewById(R.id.et_comment);
		orderlistview = (LinearLayout) findViewById(R.id.listview);
		discount_amount = (TextView) findViewById(R.id.discount_amount);
		discountview = findViewById(R.id.discountview);
		discount_layout = (RelativeLayout) findViewById(R.id.discount_layout);
		confirm_layout = (RelativeLayout) findViewById(R.id.confirm_layout);
		confirm_layout.setOnClickListener(this);
		edit_layout = (RelativeLayout) findViewById(R.id.edit_layout);
		edit_layout.setOnClickListener(this);
		tax = (TextView) findViewById(R.id.tax);
		tax_layout = (RelativeLayout) findViewById(R.id.tax_layout);
		taxamount = (TextView) findViewById(R.id.tax_amount);
		total_amount = (TextView) findViewById(R.id.total_amount);
		tax1 = (TextView) findViewById(R.id.tax1);
		taxamount1 = (TextView) findViewById(R.id.tax_amount1);
		tax2 = (TextView) findViewById(R.id.tax2);
		taxamount2 = (TextView) findViewById(R.id.tax_amount2);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		date = (TextView) findViewById(R.id.date);
		time = (TextView) findViewById(R.id.time);
		coupons_dropdown = (TextView) findViewById(R.id.coupons_dropdown);
		coupon_check = (ImageView) findViewById(R.id.coupon_check);
		extra_coupon = (LinearLayout) findViewById(R.id.extra_coupon);
		edittext_copons = (EditText) findViewById(R.id.edittext_copons);
		apply_coupons = (TextView) findViewById(R.id.apply_coupons);
		coupons_dropdown.setOnClickListener(this);
		coupon_check.setOnClickListener(this);
		apply_coupons.setOnClickListener(this);

		// processMenu parses this string again on every run, so it stays the unchanged request
		// that later additions start from.
		serviceSelected = getIntent().getExtras().getString("slotRequest");
		appointmentRequest = new Gson().fromJson(serviceSelected, BookAppointmentRequest.class);

		if (appointmentRequest.getExcl_offer() != null
				&& appointmentRequest.getExcl_offer().getDescription() != null)
		{
			RewardArray array = appointmentRequest.getExcl_offer();
			rewardSelStr = new Gson().toJson(array);
			// When both ids are non-zero the stage id wins because it is assigned last; zero ids
			// leave rewardSelected at -1.
			if (array.getOffer_id() != 0)
				rewardSelected = array.getOffer_id();
			if (array.getStage_id() != 0)
				rewardSelected = array.getStage_id();
			// The cross icon marks an applied reward; a tap on the dropdown then asks whether to
			// remove it.
			coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.cross, 0);
			coupons = true;
			coupons_dropdown.setText(array.getDescription());
			// processMenu calls createList when it finishes, so in this branch the rows appear
			// only after the reward is resolved.
			new processMenu().execute(rewardSelStr, "add");
		} else if (appointmentRequest.getDiscountValue() > 0)
		{
			discountValue = appointmentRequest.getDiscountValue();
			createList();
		} else
		{
			createList();
		}
		// Booking data must be present; date and time are shown as the strings they hold.
		date.setText(appointmentRequest.getBooking_data().getDate());
		time.setText(appointmentRequest.getBooking_data().getTime());
	}

	/**
	 * Rebuilds one row per product with "quantity name" and the line price, using price times
	 * quantity when quantity is above 1: price "250" with quantity 3 shows the currency sign and
	 * 750. Prices must be integer strings, since Integer.parseInt throws on anything else. It then
	 * shows the discount row when discountValue is positive and ends in updatecart, so the totals
	 * are redrawn whenever the rows are.
	 */
	public void createList()
	{
		// Rows are cleared first so repeated calls from processMenu or onCreate do not stack
		// duplicates.
		orderlistview.removeAllViews();
		if (appointmentRequest.getProducts() != null
				&& appointmentRequest.getProducts().size() > 0)
		{
			for (int i = 0; i < appointmentRequest.getProducts().size(); i++)
			{
				LayoutInflater mLinearInflater = (LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View mLinearView = mLinearInflater.inflate(
						R.layout.order_summary_item, null);
				TextView itemname = (TextView) mLinearView
						.findViewById(R.id.itemname);
				TextView item_price = (TextView) mLinearView
						.findViewById(R.id.item_price);
				String rs = this.getResources().getString(R.string.rs);

				itemname.setText(Integer.toString(appointmentRequest.getProducts().get(i).getQuantity()) + " " + appointmentRequest.getProducts().get(i).getServicename());
				if (appointmentRequest.getProducts().get(i).getQuantity() > 1)
				{
					int totalcostitem = Integer.parseInt(appointmentRequest.getProducts().get(i).getPrice())
							* appointmentRequest.getProducts().get(i).getQuantity();
					item_price.setText(rs + Integer.toString(totalcostitem));
				} else
				{
					item_price.setText(rs + appointmentRequest.getProducts().get(i).getPrice());
				}
				orderlistview.addView(mLinearView);
			}
		}
		if (discountValue > 0)
		{
			discountview.setVisibility(View.VISIBLE);
			discount_layout.setVisibility(View.VISIBLE);
			// Formatted with df, so a discount of 100 shows as -100.00.
			discount_amount.setText("-" + df.format(discountValue));
		}
		updatecart();
	}

	/**
	 * Recomputes the pre-tax total, the taxes and the shown total, using only the first tax class
	 * of the stored "tax_pref" response: matching items form taxSum, and those the discount
	 * reaches form taxableProSum. With a discount, each rate is charged on taxableProSum lowered
	 * by the discount's share of the bill, plus the rest of taxSum in full. Example: items 1000,
	 * discount 100, taxableProSum 600, taxSum 800, rate 9: share 10%, 600 becomes 540, tax 48.6 +
	 * 18 = 66.6, total 900 + 66.6 shown as 966.60.
	 */
	public void updatecart()
	{
		// Reset because the loop below adds into the field; the discount is taken off only at the
		// end.
		Totalprice = 0;
		ArrayList<ServiceListResponse> itemValues = appointmentRequest.getProducts();
		SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);

		DecimalFormat df = new DecimalFormat("#.00");

		double iTax1 = 0, iTax2 = 0, iTax3 = 0, taxapplied = 0;
		double taxableProSum = 0;
		double taxSum = 0;
		String strTax1 = "", strTax2 = "", strTax3 = "";

		TaxResponse taxResponse = null;
		Log.e("Tax", "Tax = " + pref.getString("tax_pref", null));
		// Without a stored tax response no tax is worked out and the total is the items minus the
		// discount.
		if (pref.getString("tax_pref", null) != null)
		{
			taxResponse = new Gson().fromJson(pref.getString("tax_pref", null), TaxResponse.class);
		}
		RewardArray array = null;
		if (rewardSelStr != null && rewardSelStr.length() > 0)
			array = new Gson().fromJson(rewardSelStr, RewardArray.class);
		if (itemValues != null && itemValues.size() > 0)
		{
			for (ServiceListResponse listResponse : itemValues)
			{
				int totalcostitem = 0;
				// Units counted as discounted are left out of the price: price 200, quantity 3,
				// discountedQuantity 1 gives 400.
				if (listResponse.getDiscountedQuantity() > 0)
				{
					totalcostitem = Integer.parseInt(listResponse.getPrice()) * (listResponse.getQuantity() - listResponse.getDiscountedQuantity());
					Totalprice += totalcostitem;
				} else
				{
					totalcostitem = Integer.parseInt(listResponse.getPrice()) * listResponse.getQuantity();
					Totalprice += totalcostitem;
				}

				// calculate total and tax sum based on tax_class_id
				if (taxResponse != null && taxResponse.getData().get(0).getTax_class_id() == listResponse.getTax_class_id())
				{
					taxSum += totalcostitem;
				}
				// Picks the taxable items the discount lowers: with an exclude rule every item of
				// this tax class counts, with an include rule only items listsProduct matches, and
				// with any other rule all of them; with no reward rules the items count only when
				// discountValue is set, so taxableProSum stays 0 otherwise.
				if (taxResponse != null && taxResponse.getData().get(0).getTax_class_id() == listResponse.getTax_class_id())
				{
					if (array != null && array.getDiscount_arr() != null)
					{
						Discount discount = array.getDiscount_arr();
						if (discount.getIncludeOrExclude() != null && discount.getIncludeOrExclude().contains("exclude"))
							taxableProSum += totalcostitem;
						else if (discount.getIncludeOrExclude() != null && discount.getIncludeOrExclude().contains("include"))
						{
							if (discount.listsProduct(listResponse.getProduct_id()))
								taxableProSum += totalcostitem;
						} else
							taxableProSum += totalcostitem;
					} else
					{
						if (discountValue > 0)
							taxableProSum += totalcostitem;
					}
				}
			}
		}

		Log.e("Values", "taxableProSum = " + taxableProSum + " taxSum = " + taxSum + " discountValue = " + discountValue + " Totalprice =  " + Totalprice);
		// Rates are used in order: the first goes to iTax1, the second to iTax2, and the third and
		// any later ones are added into iTax3, whose label is taken from the last rate.
		if (taxResponse != null && taxResponse.getData() != null && taxResponse.getData().size() > 0)
		{
			int i = 0;
			for (TaxRates rates : taxResponse.getData().get(0).getRates())
			{
				if (i == 0)
				{
					if (discountValue != 0)
					{
						// Totalprice still holds the undiscounted sum here, so this is the
						// discount as a percentage of the whole bill.
						double calDisTotalPer = (discountValue / Totalprice) * 100;
						double taxDiscount = (taxableProSum * calDisTotalPer / 100);
						double taxOnDis = taxableProSum - taxDiscount;
						iTax1 = iTax1 + (Float.parseFloat(rates.getRate()) / 100 * taxOnDis);
						// Items of this tax class that the discount does not reach are taxed at
						// full value.
						if (taxableProSum != taxSum)
						{
							iTax1 = iTax1 + ((taxSum - taxableProSum) * (Float.parseFloat(rates.getRate()) / 100));
						}
					} else
					{
						iTax1 = iTax1 + (Float.parseFloat(rates.getRate()) / 100 * taxSum);
					}
					// The rate string is printed as a double, so a rate "9" gives a label ending
					// in "9.0%".
					strTax1 = rates.getName() + " " + Double.parseDouble(rates.getRate()) + "%";
				} else if (i == 1)
				{
					// Same computation as the first rate, kept in its own total and label for the
					// second tax row.
					if (discountValue != 0)
					{
						double calDisTotalPer = (discountValue / Totalprice) * 100;
						double taxDiscount = (taxableProSum * calDisTotalPer / 100);
						double taxOnDis = taxableProSum - taxDiscount;
						iTax2 = iTax2 + (Float.parseFloat(rates.getRate()) / 100 * taxOnDis);
						if (taxableProSum != taxSum)
						{
							iTax2 = iTax2 + ((taxSum - taxableProSum) * (Float.parseFloat(rates.getRate()) / 100));
						}
					} else
					{
						iTax2 = iTax2 + (Float.parseFloat(rates.getRate()) / 100 * taxSum);
					}
					strTax2 = rates.getName() + " " + Double.parseDouble(rates.getRate()) + "%";
				} else
				{
					// Every rate from the third on adds into this total.
					if (discountValue != 0)
					{
						double calDisTotalPer = (discountValue / Totalprice) * 100;
						double taxDiscount = (taxableProSum * calDisTotalPer / 100);
						double taxOnDis = taxableProSum - taxDiscount;
						iTax3 = iTax3 + (Float.parseFloat(rates.getRate()) / 100 * taxOnDis);
						if (taxableProSum != taxSum)
						{
							iTax3 = iTax3 + ((taxSum - taxableProSum) * (Float.parseFloat(rates.getRate()) / 100));
						}
					} else
					{
						iTax3 = iTax3 + (Float.parseFloat(rates.getRate()) / 100 * taxSum);
					}
					strTax3 = rates.getName() + " " + Double.parseDouble(rates.getRate()) + "%";
				}
				i++;
			}
			taxapplied = iTax1 + iTax2 + iTax3;
		}
		// Each row is filled only for a non-zero amount; the second and third rows and their
		// dividers are made visible here.
		if (iTax1 != 0)
		{
			tax.setText(strTax1);
			taxamount.setText("" + df.format(iTax1));
		}
		if (iTax2 != 0)
		{
			view1.setVisibility(View.VISIBLE);
			tax1.setVisibility(View.VISIBLE);
			taxamount1.setVisibility(View.VISIBLE);
			tax1.setText(strTax2);
			taxamount1.setText("" + df.format(iTax2));
		}
		if (iTax3 != 0)
		{
			view2.setVisibility(View.VISIBLE);
			tax2.setVisibility(View.VISIBLE);
			taxamount2.setVisibility(View.VISIBLE);
			tax2.setText(strTax3);
			taxamount2.setText("" + df.format(iTax3));
		}
		// From here Totalprice is net of discount; processMenu adds discountValue back when it
		// needs the gross bill.
		Totalprice = Totalprice - discountValue;
		// The tax section is shown once some tax is due; this method does not hide it again.
		if (taxapplied > 0)
		{
			tax_layout.setVisibility(View.VISIBLE);
		}
		String rs = this.getResources().getString(R.string.rs);
		total_amount.setText(rs
				+ df.format(taxapplied + Totalprice));
	}

	/**
	 * Handles the answer from SelectOffer by result code, ignoring the request code: 16 carries a
	 * reward picked from the offer list and is priced here on the UI thread, 18 carries a reward
	 * handed to processMenu, and 17 clears the reward. Other result codes leave the screen
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data)
	{
		/* Rewards code update */
		if (resultCode == 16)
		{
			// The reward arrives as RewardArray JSON under "selected"; rewardSelStr is replaced
			// before any of the checks below.
			rewardSelStr = data.getExtras().getString("selected");
			RewardArray array = new Gson().fromJson(rewardSelStr,
					RewardArray.class);
			Log.e("Reward", "Str = " + rewardSelStr);
			if (array.getDiscount_arr() != null)
			{
				Discount discount = array.getDiscount_arr();
				// Compares the net Totalprice from the last updatecart with the offer's minimum
				// bill, which must be an integer string.
				if (Totalprice >= Integer.parseInt(discount.getMinimumBillValue()))
				{
					if (discount.getIncludeOrExclude() != null
							&& discount.getIncludeOrExclude().contains("exclude"))
					{
						Log.e("Coming", "Here");
						boolean foundExclude = false;
						for (ServiceListResponse products : appointmentRequest.getProducts())
						{
							Log.e("Prodyct", "Selected = " + products.getProduct_id());
							if (!discount.listsProduct(
									products.getProduct_id()))
							{
								foundExclude = true;
								break;
							}
						}
						if (!foundExclude)
						{
							showDialog("This coupon is not applicable for the some of the items added in the cart");
						} else
						{
							rewardSelected = array.getOffer_id();
							coupons_dropdown.setText(array.getDescription());
							coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, R.drawable.cross, 0);
							coupons = true;
							if (discount.getDiscountIn() != null
									&& discount.getDiscountIn().contains("percentage"))
							{
								int proSum = 0;
								if (discount.getProductList() != null
										&& discount.getProductList().trim().length() > 0)
								{
									for (ServiceListResponse products : appointmentRequest.getProducts())
									{
										Log.e("Check", "Compare = " + discount.getProductList() + " to " + products.getProduct_id());
										if (!discount.listsProduct(
												products.getProduct_id()))
										{
											proSum += Integer.parseInt(products
													.getPrice())
													* products.getQuantity();
										}
									}
								}
								Log.e("Sum", "Total = " + proSum);
								if (proSum > 0)
								{
									// Example: unlisted items worth 1200 at "10" percent give 120;
									// the cast drops fractions, so 1205 at 10 also gives 120.
									int tempDiscount = (int) ((proSum) * (Float
											.parseFloat(discount.getDiscountValue()) / 100));
									// Added to any discount already held rather than replacing it.
									discountValue = discountValue + tempDiscount;
								}
							} else
							{

								// A fixed discount adds the offer value and truncates the total to
								// a whole number, so 49.9 becomes 49 when nothing was held before.
								discountValue = (int) (discountValue + Float
										.parseFloat(discount.getDiscountValue()));
							}
						}

					} else if (discount.getIncludeOrExclude() != null
							&& discount.getIncludeOrExclude().contains("include"))
					{
						boolean foundinclude = false;
						for (ServiceListResponse products : appointmentRequest.getProducts())
						{
							Log.e("Check", "Compare = " + discount.getProductList() + " to " + products.getProduct_id());
							if (discount.listsProduct(
									products.getProduct_id()))
							{
								foundinclude = true;
								break;
							}
						}
						if (!foundinclude)
						{
							showDialog("This coupon is not applicable for the some of the items added in the cart");
						} else
						{
							rewardSelected = array.getOffer_id();
							coupons_dropdown.setText(array.getDescription());
							coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, R.drawable.cross, 0);
							coupons = true;
							if (discount.getDiscountIn() != null
									&& discount.getDiscountIn().contains("percentage"))
							{
								int proSum = 0;
								if (discount.getProductList() != null
										&& discount.getProductList().trim().length() > 0)
								{
									for (ServiceListResponse products : appointmentRequest.getProducts())
									{
										Log.e("Check", "Compare = " + discount.getProductList() + " to " + products.getProduct_id());
										if (discount.listsProduct(
												products.getProduct_id()))
										{
											proSum += Integer.parseInt(products
													.getPrice())
													* products.getQuantity();
										}
									}
								}
								if (proSum > 0)
								{
									int tempDiscount = (int) ((proSum) * (Float
											.parseFloat(discount.getDiscountValue()) / 100));
									discountValue = discountValue + tempDiscount;
								}
							} else
							{

								discountValue = (int) (discountValue + Float
										.parseFloat(discount.getDiscountValue()));
							}
						}

					} else if (discount.getIncludeOrExclude() != null
							&& discount.getIncludeOrExclude().equalsIgnoreCase("all"))
					{
						rewardSelected = array.getOffer_id();
						coupons_dropdown.setText(array.getDescription());
						coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0,
								0, R.drawable.cross, 0);
						coupons = true;
						if (discount.getDiscountIn() != null
								&& discount.getDiscountIn().contains("percentage"))
						{
							int proSum = 0;
							for (ServiceListResponse products : appointmentRequest.getProducts())
							{
								proSum += Integer.parseInt(products.getPrice())
										* products.getQuantity();
							}
							if (proSum > 0)
							{
								int tempDiscount = (int) ((proSum) * (Float
										.parseFloat(discount.getDiscountValue()) / 100));
								discountValue = discountValue + tempDiscount;
							}
						} else
						{

							discountValue = (int) (discountValue + Float
									.parseFloat(discount.getDiscountValue()));
						}
					} else
					{
						// Any other rule selects the offer but gives no money off.
						rewardSelected = array.getOffer_id();
						coupons_dropdown.setText(array.getDescription());
						coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0,
								0, R.drawable.cross, 0);
						coupons = true;
						discountValue = 0;
						discountview.setVisibility(View.GONE);
						discount_layout.setVisibility(View.GONE);
					}
					// A positive discount is shown unformatted, for example -120.0, and the totals
					// are recomputed; otherwise the discount row is hidden.
					if (discountValue > 0)
					{
						discountview.setVisibility(View.VISIBLE);
						discount_layout.setVisibility(View.VISIBLE);
						discount_amount.setText("-" + discountValue);
						updatecart();
					} else
					{
						discountValue = 0;
						discountview.setVisibility(View.GONE);
						discount_layout.setVisibility(View.GONE);
					}
				} else
				{
					// Below the minimum the dropdown and rewardSelected keep their previous
					// values, though rewardSelStr was already replaced above.
					showDialog("This coupon is only applicable when the bill amount is more than "
							+ this.getResources().getString(R.string.rs)
							+ discount.getMinimumBillValue());
				}
			} else
			{
				// Rewards without discount rules, such as loyalty stages, are selected with no
				// money off; the stage id wins when both ids are set.
				if (array.getOffer_id() != 0)
					rewardSelected = array.getOffer_id();
				if (array.getStage_id() != 0)
					rewardSelected = array.getStage_id();
				coupons_dropdown.setText(array.getDescription());
				coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.cross, 0);
				coupons = true;
				discountValue = 0;
				discountview.setVisibility(View.GONE);
				discount_layout.setVisibility(View.GONE);
			}
		}
		// Handed to processMenu, which rebuilds the products and the discount for this reward and
		// then redraws the list.
		if (resultCode == 18)
		{
			Log.e("Coming", "Here = 1");
			rewardSelStr = data.getExtras().getString("selected");
			RewardArray array = new Gson().fromJson(rewardSelStr, RewardArray.class);
			if (array.getOffer_id() != 0)
				rewardSelected = array.getOffer_id();
			if (array.getStage_id() != 0)
				rewardSelected = array.getStage_id();
			coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);
			coupons = true;
			coupons_dropdown.setText(array.getDescription());
			new processMenu().execute(rewardSelStr, "add");
		}
		// Clears the reward and its discount, restores the dropdown icon and recomputes the
		// totals.
		if (resultCode == 17)
		{
			discountValue = 0;
			discountview.setVisibility(View.GONE);
			discount_layout.setVisibility(View.GONE);
			rewardSelStr = null;
			rewardSelected = -1;
			coupons_dropdown.setText("");
			coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.coupons_dropdown, 0);
			coupons = false;
			updatecart();
		}
	}

	/* BEGIN COUPONS CODE CHECK */
	public void showDialog(String messageStr)
	{
		// Shows a non-cancelable dialog with one OK button and the app name as title. The message
		// doubles as a signal: when it equals the booking-success sentence, OK ends the screen
		// with result code 2, so that sentence must match word for word here and in
		// processBookAppointment.
		final String msg = messageStr;
		// Both fonts are loaded from the assets folder on each call.
		Typeface roboto_bold = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface roboto_regular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(OrderSummary.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		// A transparent window lets the layout's own background shape show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(this.getResources().getString(R.string.app_name));
		title.setTypeface(roboto_bold);

		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(roboto_regular);

		RelativeLayout submitlayout = (RelativeLayout) dialog
				.findViewById(R.id.submitlayout);

		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(roboto_regular);
		submitlayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				if (msg
						.equalsIgnoreCase("Your appointment has been created. You will be notified with the confirmation shortly."))
				{
					setResult(2);
					finish();
				}
			}
		});

		dialog.show();
	}

	/**
	 * One listener for five views; each branch compares v by identity with a field, so only the
	 * tapped view's branch runs.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == coupon_check)
		{
			// Toggles the typed-coupon panel and its checkbox image.
			if (couponsCheck)
			{
				couponsCheck = false;
				extra_coupon.setVisibility(View.GONE);
				coupon_check.setImageResource(R.drawable.uncheckbox);
			} else
			{
				couponsCheck = true;
				coupon_check.setImageResource(R.drawable.checkbox);
				extra_coupon.setVisibility(View.VISIBLE);
			}
		}

		if (v == coupons_dropdown)
		{
			// With a reward applied, a tap asks whether to remove it and dialogClickListener
			// handles the answer; otherwise the customer's offers are loaded.
			if (coupons)
			{
				ab = new AlertDialog.Builder(OrderSummary.this);
				ab.setMessage("Do you want to remove this coupons?")
						.setPositiveButton("Yes", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();
			} else
			{
				new processGetOffers().execute("");
			}
		}

		if (v == confirm_layout)
		{
			// The reward goes into excl_offer only when the dropdown shows text and reward JSON is
			// held; processBookAppointment relies on this field being set under the same
			// condition.
			if (coupons_dropdown.getText().toString().trim().length() > 0
					&& rewardSelStr != null)
			{
				appointmentRequest.setExcl_offer(new Gson().fromJson(
						rewardSelStr, RewardArray.class));
			}
			// The request is serialised here and parsed again in the background, so the task works
			// on its own copy.
			new processBookAppointment()
					.execute(new Gson().toJson(appointmentRequest));
		}
		if (v == edit_layout)
		{

			// Result code 4 with no data returns to the caller for editing.
			setResult(4);
			finish();
		}
		if (v == apply_coupons)
		{
			// Blank input is ignored; couponApplied is cleared first so a failed check leaves no
			// earlier code behind.
			if (edittext_copons.getText().toString().trim().length() > 0)
			{
				couponApplied = null;
				new processCheckCoupon().execute("");
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back finishes with result code 5 whatever the booking state.
		setResult(5);
		finish();
	}

	private class processCheckCoupon extends AsyncTask<String, Void, Void>
	{
		/**
		 * Checks the typed coupon code with the server for this business and the customer's phone
		 * number; a blocking progress dialog shows while the call runs.
		 */
		private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);
		String response = "";

		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... arg0)
		{
			CheckCoupon checkCoupon = new CheckCoupon();
			checkCoupon.setBusinessId(AppConstant.INSTANCE.BUSINESS_ID);
			checkCoupon.setCustomerNumber(appointmentRequest.getCustomer().getTelephone());
			checkCoupon.setCouponCode(edittext_copons.getText().toString().trim());

			// soapConnection sends the request as JSON; a network failure is recognised afterwards
			// by comparing the response with a fixed sentence.
			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"checkCoupon",
					"http://tempuri.org",
					"http://api.example/api_salon",
					UtilMethods.INSTANCE.createJSONString(checkCoupon));
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			// Offline, the user is told to check the coupon code rather than the connection.
			if (response
					.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again."))
			{
				showDialog("Please check the coupon code and try again");
			} else
			{
				CouponResponse couponResponse = new Gson().fromJson(response,
						CouponResponse.class);
				// Any status other than "failure" counts as accepted and stores the trimmed field
				// text as couponApplied.
				if (couponResponse.getStatus()
						.equalsIgnoreCase("failure"))
				{
					showDialog(couponResponse.getMessage());
				} else
				{
					couponApplied = edittext_copons.getText().toString()
							.trim();
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Answers the remove-coupon question: Yes clears the discount and selection, No just closes
	 * the dialog.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			switch (which)
			{
				case DialogInterface.BUTTON_POSITIVE:
					discountValue = 0;
					discountview.setVisibility(View.GONE);
					discount_layout.setVisibility(View.GONE);
					coupons_dropdown.setText("");
					coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.coupons_dropdown, 0);
					coupons = false;
					// processMenu in "remove" mode rebuilds the products from the original
					// request, which drops services a membership added, then redraws; rewardSelStr
					// is cleared after the task starts, and the remove path does not read it.
					new processMenu().execute(rewardSelStr, "remove");
					rewardSelStr = null;
					rewardSelected = -1;
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
			}
		}
	};

	/* END COUPONS CODE CHECK */

	/* BEGIN GET USER OFFERS API CODE */

	private class processGetOffers extends AsyncTask<String, Void, Void>
	{
		/**
		 * Fetches the customer's offers, loyalty stages and memberships, merges them into one
		 * RewardArray list and opens SelectOffer with it; a blocking progress dialog shows while
		 * the call runs.
		 */
		private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);
		String response = "";

		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... arg0)
		{
			SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
			RequestOffers requestOffers = new RequestOffers();
			// The business id comes from the saved location when one is stored, and from the app
			// constant otherwise.
			if (pref.getString("location", null) != null
					&& pref.getString("location", null)
					.trim().length() > 0)
			{
				Gson gson = new Gson();
				Location location = gson.fromJson(
						pref.getString("location", null),
						Location.class);
				requestOffers.setBusinessId(location.getBusinessId());
			} else
			{
				requestOffers.setBusinessId(AppConstant.INSTANCE.BUSINESS_ID);
			}
			requestOffers.setCustomer_number(appointmentRequest.getCustomer().getTelephone());
			// custId defaults to 0 when it was never stored.
			requestOffers.setCustomerId(pref.getInt("custId", 0));
			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getCustomerOffers",
					"http://tempuri.org",
					"http://api.example/api_salon",
					UtilMethods.INSTANCE.createJSONString(requestOffers));
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			if (response
					.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again."))
				showDialog("Unable to access the Internet. Please check your network connection and try again.");
			else
			{
				OfferResponseAppointment offerResponse = new Gson().fromJson(
						response, OfferResponseAppointment.class);
				if (offerResponse.getStatus().equalsIgnoreCase(
						"failure"))
				{
					showDialog(offerResponse.getMessage());
				} else
				{
					lStages = new ArrayList<RewardArray>();
					if (offerResponse.getLoyalty() != null
							&& offerResponse.getLoyalty().getStages() != null)
					{
						for (LoyaltyStages stages : offerResponse.getLoyalty()
								.getStages())
						{
							// Stage status is matched case-insensitively against "RECIEVED";
							// stages with any other status are skipped.
							if (stages.getStage_status()
									.equalsIgnoreCase("RECIEVED"))
							{
								RewardArray array = new RewardArray();
								array.setType("loyalty");
								array.setDescription(stages
										.getStage_description());
								array.setLoyalty_type(offerResponse
										.getLoyalty().getLoyalty_type());
								array.setLoyalty_id(offerResponse.getLoyalty()
										.getLoyalty_id());
								array.setStage_id(stages.getStage_id());
								lStages.add(array);
							}
						}
					}
					if (offerResponse.getOffers() != null
							&& offerResponse.getOffers().size() > 0)
					{
						for (Offers offers : offerResponse.getOffers())
						{
							// Only offers whose isClaimed is "no" are listed, and each keeps its
							// discount rules in discount_arr.
							if (offers.getIsClaimed().equalsIgnoreCase("no"))
							{
								RewardArray array = new RewardArray();
								array.setType("order");
								array.setDescription(offers.getOfferDesc());
								array.setOffer_id(offers.getOfferId());
								array.setOffer_type(offers.getOfferType());
								array.setDiscount_arr(offers.getDiscount_arr());
								lStages.add(array);
							}
						}
					}
					// Every membership is listed, with its services and amount copied into the
					// reward.
					if (offerResponse.getMembership() != null)
					{
						for (Membership membership : offerResponse
								.getMembership())
						{
							RewardArray array = new RewardArray();
							array.setType("membership");
							array.setDescription(membership.getName());
							array.setMem_id(membership.getMem_id());
							array.setMxc_id(membership.getMxc_id());
							array.setServices(membership.getServices());
							array.setAmount(membership.getAmount());
							array.setName(membership.getName());
							lStages.add(array);
						}
					}
					if (lStages.size() > 0)
					{
						RewardResponse rewardResponse = new RewardResponse();
						rewardResponse.setRewardArray(lStages);
						Intent intent = new Intent(OrderSummary.this,
								SelectOffer.class);
						intent.putExtra("rewards", new Gson()
								.toJson(rewardResponse));
						// The current selection is passed along; the pick comes back through
						// onActivityResult.
						intent.putExtra("selected", rewardSelected);
						startActivityForResult(intent, 16);
					} else
					{
						showDialog("No offers available");
					}
				}
			}
			checkThread = false;
		}
	}

	/* END GET USER OFFERS API CODE */

	/* BEGIN BOOK APPOINTMENT CODE */
	private class processBookAppointment extends AsyncTask<String, Void, Void>
	{
		/**
		 * Books the appointment in up to three server calls: an optional one-off coupon holding
		 * the discount, an optional status update on an earlier order, and the order post itself.
		 * Any failed step sets allGood to false, which skips the order post and shows the network
		 * message.
		 */
		private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);
		String name, address;
		boolean allGood = true;
		String responseStr;

		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected Void doInBackground(String... params)
		{
			BookAppointmentRequest slotRequest = new Gson().fromJson(params[0],
					BookAppointmentRequest.class);
			// couponApplied may be null; a coupon created below overwrites it.
			slotRequest.setCoupon(couponApplied);
			if (coupons_dropdown.getText().toString().trim().length() > 0
					&& rewardSelStr != null)
			{
				// Memberships (type containing "member") and offers with discount rules are turned
				// into a server coupon worth discountValue; excl_offer was set in onClick before
				// the request was serialised.
				if (slotRequest.getExcl_offer().getType().contains("member")
						|| slotRequest.getExcl_offer().getDiscount_arr() != null)
				{
					Date date = new Date();
					CreateCoupon coupon = new CreateCoupon();
					// The code is the current time in whole seconds, so 5,000,250 ms gives "5000";
					// it also forms the coupon's name.
					couponCode = "" + (date.getTime() / 1000);
					coupon.setCode(couponCode);
					coupon.setCoupon_category(new ArrayList<>());
					coupon.setCoupon_product(new ArrayList<>());
					coupon.setDiscount(discountValue);
					coupon.setLogged(0);
					coupon.setName("DiscountOn_" + couponCode);
					coupon.setShipping("0");
					coupon.setStatus(1);
					coupon.setType("F");
					coupon.setUses_customer("");
					coupon.setUses_total("");
					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					String formattedDate = df.format(c.getTime());
					coupon.setDate_start(formattedDate);
					// The coupon runs from today to 30 days later, both formatted as yyyy-MM-dd.
					c.add(Calendar.DATE, 30);
					formattedDate = df.format(c.getTime());
					coupon.setDate_end(formattedDate);
					String response = UtilMethods.INSTANCE.sslOpenPost(OrderSummary.this,"coupon_admin/coupon", new Gson().toJson(coupon));
					if (!response.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again."))
					{
						try
						{
							JSONObject object = new JSONObject(response);
							// Only a true success flag attaches the new code to the request; a
							// false flag or unreadable reply stops the booking.
							if (object.getBoolean("success"))
								slotRequest.setCoupon(couponCode);
							else
								allGood = false;
						} catch (JSONException e)
						{
							e.printStackTrace();
							allGood = false;
						}
					} else
					{
						allGood = false;
					}
				}
			}
			if (coupons_dropdown.getText().toString().trim().length() > 0
					&& rewardSelStr != null)
			{
				// Sets excl_offer again from rewardSelStr, replacing the copy carried in the
				// serialised request.
				slotRequest.setExcl_offer(new Gson().fromJson(
						rewardSelStr, RewardArray.class));
			}
			slotRequest.setComment(et_comment.getText().toString().trim());
			PaymentAddress paymentAddress = new PaymentAddress();
			ShippingAddress shippingAddress = new ShippingAddress();
			paymentAddress.setFirstname(name);
			slotRequest.setPayment_address(paymentAddress);
			shippingAddress.setFirstname(name);
			slotRequest.setShipping_address(shippingAddress);
			PaymentMethod paymentMethod = new PaymentMethod();
			// Payment is fixed to cash with code "cod".
			paymentMethod.setTitle("Cash OnDelivery");
			paymentMethod.setCode("cod");
			slotRequest.setPayment_method(paymentMethod);

			// "type" holds the id of an earlier order, which gets status 8 before the new one is sent
			if (getIntent().getExtras().getString("type") != null)
			{
				String responseDecline = UtilMethods.INSTANCE.sslOpenPut(OrderSummary.this,"order_admin/orders", "&id=" + getIntent().getExtras().getString("type"), "{\"status\" : \"8\"}");
				if (!responseDecline.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again."))
				{
					try
					{
						JSONObject object = new JSONObject(responseDecline);
						// Only after the earlier order is updated does the new one point to it
						// through order_ref.
						if (!object.getBoolean("success"))
							allGood = false;
						else
							slotRequest.setOrder_ref(getIntent().getExtras().getString("type"));
					} catch (JSONException e)
					{
						e.printStackTrace();
						allGood = false;
					}
				} else
				{
					allGood = false;
				}
			} else
			{
				// An empty order_ref means the booking refers to no earlier order.
				slotRequest.setOrder_ref("");
			}
			// The order is posted only when every earlier step succeeded.
			if (allGood)
			{
				responseStr = UtilMethods.INSTANCE
						.sslOpenPost(OrderSummary.this, "order_admin/orderv2", new Gson().toJson(slotRequest));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			if (allGood)
			{
				try
				{
					// responseStr is parsed only when the post ran; unreadable text is reported as
					// a network problem.
					JSONObject object = new JSONObject(responseStr);
					if (object.getBoolean("success"))
					{
						// Must match the sentence showDialog checks, so that OK ends the screen
						// with result 2.
						showDialog("Your appointment has been created. You will be notified with the confirmation shortly.");
						JSONObject jsonObject = object.getJSONObject("data");
						Log.e("Coming", "here first");
						// OrderStatusSMS gets 1 and the new order id, which must be an integer
						// string.
						new OrderStatusSMS(OrderSummary.this, 1,
								Integer.parseInt(jsonObject.getString("id")));
					}
				} catch (JSONException e)
				{
					showDialog("Unable to access the Internet. Please check your network connection and try again.");
				}
			} else
			{
				showDialog("Unable to access the Internet. Please check your network connection and try again.");
			}
			checkThread = false;
		}
	}

	/* END BOOK APPOINTMENT CODE */
	/* ORDERSUMMARY ADAPTER CLASS */
	public class OrderSummaryAdaptor extends BaseAdapter
	{

		/**
		 * List adapter over ItemValues that shows "quantity name" and the cost per row, reusing
		 * row views through ViewHolder tags.
		 */
		Context context;
		ArrayList<ItemValues> itemValues;
		/**
		 * holder is a field shared across getView calls and is reassigned before each use.
		 */
		OrderSummaryAdaptor.ViewHolder holder = null;

		public OrderSummaryAdaptor(Context c, ArrayList<ItemValues> itemValues)
		{

			context = c;
			this.itemValues = itemValues;
		}

		@Override
		public int getCount()
		{
			return itemValues.size();
		}

		@Override
		public Object getItem(int position)
		{

			return itemValues.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// New rows are inflated once and tagged with their holder; recycled rows get their
			// holder back from the tag.
			if (convertView == null)
			{
				holder = new OrderSummaryAdaptor.ViewHolder();
				convertView = inflater.inflate(
						R.layout.order_summary_item, null);
				holder.itemname = (TextView) convertView
						.findViewById(R.id.itemname);
				holder.item_price = (TextView) convertView
						.findViewById(R.id.item_price);
				convertView.setTag(holder);
			} else
			{
				holder = (OrderSummaryAdaptor
						.ViewHolder) convertView.getTag();
			}

			holder.itemname.setText(itemValues.get(position).getQuantity()
					+ " " + itemValues.get(position).getItemName());
			// The cost is shown as a plain integer with no currency sign.
			holder.item_price.setText(Integer.toString(itemValues.get(position)
					.getItemCost()));

			return convertView;
		}

		public class ViewHolder
		{
			TextView itemname, item_price;
		}
	}

	/**
	 * Raw request JSON from the "slotRequest" extra; processMenu parses it afresh on each run so
	 * each reward starts from the original products.
	 */
	String serviceSelected = "";

	/**
	 * Resolves a reward against the service catalogue in the background, then redraws the summary.
	 * It loads the catalogue cached under "products_str", resets appointmentRequest to the
	 * original request, and in "add" mode either adds a membership's selected services and sums
	 * their amounts as the discount, or applies an offer's include, exclude or all rules. Any
	 * other mode only restores the original products. onPostExecute drops a discount below the
	 * minimum bill and clears a rule-based offer with a message when nothing applies.
	 */
	private class processMenu extends AsyncTask<String, Void, Void>
	{
		ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);
		ArrayList<ServiceListResponse> serviceArrayList = new ArrayList<ServiceListResponse>();
		/**
		 * Set only for offers with discount rules; onPostExecute uses it to check the minimum bill
		 * and to clear an offer that gave nothing.
		 */
		Discount discount = null;

		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... arg0)
		{
			SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
			String productResponse = pref.getString("products_str", null);
			try
			{
				JSONObject jsonObject = new JSONObject(productResponse);
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					ServiceListResponse listResponse = new ServiceListResponse();
					JSONObject arrObj = jsonArray.getJSONObject(i);
					listResponse.setProduct_id(arrObj.getString("id"));
					listResponse.setTax_class_id(arrObj.getInt("tax_class_id"));
					JSONObject proObj = arrObj.getJSONObject("product_description");
					// Name and description come from the entry under key "1" of
					// product_description.
					listResponse.setServicedescription(proObj.getJSONObject("1").getString("description"));
					listResponse.setServicename(proObj.getJSONObject("1").getString("name"));
					// Every catalogue item is taken with quantity 1, so an added service counts
					// once.
					listResponse.setQuantity(1);
					listResponse.setPrice(arrObj.getString("price"));
					listResponse.setPrice_formated(arrObj.getString("price_formated"));
					// Category is the first entry under the first key of "category"; any failure
					// falls back to id "0" and name "Others".
					try
					{
						JSONObject catObject = arrObj.getJSONObject("category");
						Iterator iter = catObject.keys();
						String key = (String) iter.next();
						JSONArray catArr = catObject.getJSONArray(key);
						listResponse.setCategoryId(catArr.getJSONObject(0).getString("category_id"));
						listResponse.setCategoryName(catArr.getJSONObject(0).getString("name"));
					} catch (Exception e)
					{
						Log.e("Exception", "Exc First = " + e.toString());
						listResponse.setCategoryId("0");
						listResponse.setCategoryName("Others");
					}
					serviceArrayList.add(listResponse);
				}
			} catch (JSONException e)
			{
				Log.e("Exception", "JSON EXc = " + e.toString());
			}

			// Resets the products to the original request, so earlier additions are dropped before
			// the reward is applied again.
			appointmentRequest = new Gson().fromJson(serviceSelected,
					BookAppointmentRequest.class);
			if (arg0[1].equalsIgnoreCase("add"))
			{
				RewardArray arrayReward = new Gson().fromJson(rewardSelStr,
						RewardArray.class);
				// A reward with services starts a fresh discount and adds each selected service to
				// the order.
				if (arrayReward.getServices() != null
						&& arrayReward.getServices().size() > 0)
				{
					discountValue = 0;
					String selectedIds = "";
					for (Services services : arrayReward.getServices())
					{
						if (services.isSelected())
						{
							// An id already taken counts as in the order, so a repeated service is
							// not added twice.
							boolean check = (selectedIds + "|").contains("|" + services.getOc_product_id() + "|");
							// Delimiters stop prefix matches: with selectedIds "|12|7", id 7 gives
							// "|12|7|" which contains "|7|", while id 1 finds no "|1|".
							if (!check)
							{
								selectedIds = selectedIds + "|" + services.getOc_product_id();
								int i = 0;
								for (ServiceListResponse products : appointmentRequest.getProducts())
								{
									if (products.getProduct_id().equalsIgnoreCase(Integer.toString(services.getOc_product_id())))
									{
										// A service already in the order stays as it is and only
										// sets check, so it is not added again from the catalogue.
										appointmentRequest.getProducts().set(i, products);
										check = true;
									}
									i++;
								}
							}
							if (!check)
							{
								// A service not yet in the order is added from the catalogue,
								// matched by id.
								for (ServiceListResponse products : serviceArrayList)
								{
									if (products.getProduct_id().equalsIgnoreCase(Integer.toString(services.getOc_product_id())))
									{
										appointmentRequest.getProducts().add(products);
									}
								}
							}
							// Every selected service adds its amount, repeats included, and the
							// amount must be an integer string.
							discountValue = discountValue + Integer.parseInt(services
									.getAmount());
						}
					}
				} else if (arrayReward.getDiscount_arr() != null
						&& arrayReward.getDiscount_arr().getProductList() != null)
				{
					// Offer rules follow the same checks as result code 16 in onActivityResult,
					// but a failed check here returns early and leaves discountValue as it was.
					discount = arrayReward.getDiscount_arr();
					if (discount.getIncludeOrExclude() != null
							&& discount.getIncludeOrExclude().contains("exclude"))
					{
						boolean foundExclude = false;
						for (ServiceListResponse products : appointmentRequest.getProducts())
						{
							if (!discount.listsProduct(products.getProduct_id()))
							{
								foundExclude = true;
								break;
							}
						}
						if (!foundExclude)
						{
							// No unlisted item means the offer does not apply; onPostExecute
							// clears it when discountValue is still 0.
							return null;
						} else
						{
							rewardSelected = arrayReward.getOffer_id();
							coupons = true;
							if (discount.getDiscountIn() != null
									&& discount.getDiscountIn().contains("percentage"))
							{
								int proSum = 0;
								if (discount.getProductList() != null
										&& discount.getProductList().trim().length() > 0)
								{
									for (ServiceListResponse products : appointmentRequest.getProducts())
									{
										if (!discount.listsProduct(products.getProduct_id()))
										{
											proSum += Integer.parseInt(products.getPrice()) * products.getQuantity();
										}
									}
								}
								if (proSum > 0)
								{
									int tempDiscount = (int) ((proSum) * (Float
											.parseFloat(discount.getDiscountValue()) / 100));
									discountValue = discountValue + tempDiscount;
								}
								// The early return skips nothing further; onPostExecute still
								// runs.
								return null;
							} else
							{
								discountValue = (int) (discountValue + Float
										.parseFloat(discount.getDiscountValue()));
							}
						}

					} else if (discount.getIncludeOrExclude() != null
							&& discount.getIncludeOrExclude().contains("include"))
					{
						boolean foundinclude = false;
						for (ServiceListResponse products : appointmentRequest.getProducts())
						{
							if (discount.listsProduct(products
									.getProduct_id()))
							{
								foundinclude = true;
								break;
							}
						}
						if (!foundinclude)
						{
							return null;
						} else
						{
							rewardSelected = arrayReward.getOffer_id();
							coupons = true;
							if (discount.getDiscountIn() != null
									&& discount.getDiscountIn().contains("percentage"))
							{
								int proSum = 0;
								if (discount.getProductList() != null
										&& discount.getProductList().trim().length() > 0)
								{
									for (ServiceListResponse products : appointmentRequest.getProducts())
									{
										if (discount.listsProduct(products.getProduct_id()))
										{
											proSum += Integer.parseInt(products.getPrice()) * products.getQuantity();
										}
									}
								}
								if (proSum > 0)
								{
									int tempDiscount = (int) ((proSum) * (Float
											.parseFloat(discount.getDiscountValue()) / 100));
									discountValue = discountValue + tempDiscount;
								}
								return null;
							} else
							{
								discountValue = (int) (discountValue + Float
										.parseFloat(discount.getDiscountValue()));
							}
						}

					} else if (discount.getIncludeOrExclude() != null
							&& discount.getIncludeOrExclude().equalsIgnoreCase("all"))
					{
						rewardSelected = arrayReward.getOffer_id();
						coupons = true;
						if (discount.getDiscountIn() != null
								&& discount.getDiscountIn().contains("percentage"))
						{
							int proSum = 0;
							for (ServiceListResponse products : appointmentRequest.getProducts())
							{
								proSum += Integer.parseInt(products.getPrice()) * products.getQuantity();
							}
							if (proSum > 0)
							{
								// Only the all rule checks the minimum bill here, against the
								// gross item sum.
								if (proSum >= Integer.parseInt(discount.getMinimumBillValue()))
								{
									int tempDiscount = (int) ((proSum) * (Float
											.parseFloat(discount.getDiscountValue()) / 100));
									discountValue = discountValue + tempDiscount;
								}
							}
						} else
						{
							discountValue = (int) (discountValue + Float
									.parseFloat(discount.getDiscountValue()));
						}
					} else
					{
						// Any other rule selects the offer with no discount; since discount is
						// set, onPostExecute then clears it with a message.
						rewardSelected = arrayReward.getOffer_id();
						coupons = true;
						discountValue = 0;
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			// createList runs first, leaving Totalprice net of discount; adding discountValue back
			// gives the gross bill compared with the minimum.
			createList();
			if (discount != null && discount.getMinimumBillValue() != null)
			{
				// Example: items 450 with a 50 discount leave Totalprice 400 and a gross of 450; a
				// minimum of 500 drops the discount and recomputes.
				if (Totalprice + discountValue < Integer.parseInt(discount
						.getMinimumBillValue()))
				{
					discountValue = 0;
					updatecart();
				}
			}
			// The discount row is formatted with df, so 120 shows as -120.00.
			if (discountValue > 0)
			{
				discountview.setVisibility(View.VISIBLE);
				discount_layout.setVisibility(View.VISIBLE);
				discount_amount.setText("-" + df.format(discountValue));
			} else if (discount != null)
			{
				discountview.setVisibility(View.GONE);
				discount_layout.setVisibility(View.GONE);
				coupons_dropdown.setText("");
				coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.coupons_dropdown, 0);
				coupons = false;
				rewardSelStr = null;
				rewardSelected = -1;
				// The message depends on the bill: if it met the minimum, the item rules are
				// blamed when they are set, otherwise the minimum bill is named.
				if (Totalprice + discountValue >= Integer.parseInt(discount.getMinimumBillValue()))
				{
					if (discount.getIncludeOrExclude() != null
							&& discount.getIncludeOrExclude().trim().length() > 0)
					{
						showDialog("The coupon applied is not applicable for the some of the items added in the cart");
					} else
					{
						showDialog("This coupon is only applicable when the bill amount is more than "
								+ OrderSummary.this.getResources().getString(R.string.rs)
								+ discount.getMinimumBillValue());
					}
				} else
				{
					showDialog("This coupon is only applicable when the bill amount is more than "
							+ OrderSummary.this.getResources().getString(R.string.rs)
							+ discount.getMinimumBillValue());
				}
			}
		}
	}
}
