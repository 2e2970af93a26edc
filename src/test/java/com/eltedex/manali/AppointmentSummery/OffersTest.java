/*
 * Checks how the order summary applies offers, memberships and coupon codes to the bill. Before
 * each test, storeLoginState seeds preferences. Each test then opens the summary with a variant of
 * the shared slot request and uses pick to answer the offer picker as if one listed entry had been
 * tapped. The amounts on screen are compared with hand-computed values, and bookings are read back
 * from the server as order 3.
 */
package com.eltedex.manali.AppointmentSummery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.eltedex.manali.AppTest;
import com.eltedex.manali.R;
import com.eltedex.manali.Reward.dto.RewardArray;
import com.eltedex.manali.Reward.dto.RewardResponse;
import com.eltedex.manali.common.UtilMethods;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class OffersTest extends AppTest {
	/**
	 * A facial line priced 1200 with tax class 9, spliced into the slot request; its product id 43
	 * is outside the hair offer's product list.
	 */
	static final String FACIAL = "{\"product_id\":\"43\",\"servicename\":\"Facial\",\"price\":\"1200\",\"quantity\":1,\"tax_class_id\":9,\"checked\":true}";

	/**
	 * Set by open and read by pick and text; every test opens its own summary.
	 */
	private OrderSummary summary;

	@Before
	public void storeLoginState() {
		// Stores the tax table, the product list fetched from the server, a location with the
		// business id, and customer id 101. commit writes them synchronously, so they are in place
		// before any summary is built.
		prefs().edit().putString("tax_pref", fixture("tax.json"))
				.putString("products_str", UtilMethods.INSTANCE.sslOpenRest(context(), "product_admin/products", "", 0))
				.putString("location", "{\"businessId\":3333863}").putInt("custId", 101).commit();
	}

	private void open(String slotRequest) {
		Intent intent = new Intent(context(), OrderSummary.class).putExtra("slotRequest", slotRequest);
		summary = Robolectric.buildActivity(OrderSummary.class, intent).setup().get();
	}

	/** Opens the offer list from the service and answers the picker as a tap on that entry would. */
	private void pick(String description, int resultCode) {
		summary.findViewById(R.id.coupons_dropdown).performClick();
		// Reads the offers the summary handed to the picker, finds the one with the given
		// description and returns it, serialized with Gson, as the selected extra under the given
		// result code.
		Intent picker = awaitStarted(SelectOffer.class);
		for (RewardArray reward : new Gson().fromJson(picker.getStringExtra("rewards"), RewardResponse.class).getRewardArray()) {
			if (reward.getDescription().equals(description)) {
				shadowOf(summary).receiveResult(picker, resultCode, new Intent().putExtra("selected", new Gson().toJson(reward)));
				return;
			}
		}
		// Fails the test when no listed offer has that description, instead of passing silently.
		throw new AssertionError("no offer " + description);
	}

	private String text(int id) {
		return OrderSummaryTest.text(summary, id);
	}

	@Test
	public void aPercentageOfferOnSomeServicesLowersDiscountAndTaxesAndCanBeRemoved() {
		// The closing "]}" of the products array occurs only once, at the very end of the request,
		// so the facial is appended as the last product.
		open(OrderSummaryTest.SLOT_REQUEST.replace("]}", "," + FACIAL + "]}"));
		// 500 + 300 + 1200 = 2000, and 9% CGST plus 9% SGST add 180 each, giving 2360.
		assertEquals("₹2360.00", text(R.id.total_amount));
		pick("10% off hair services", 16);
		assertEquals(View.VISIBLE, summary.findViewById(R.id.discount_layout).getVisibility());
		// The discount is 10% of the haircut and hair wash only, 10% of 800 = 80; the facial is
		// not counted.
		assertEquals("-80.0", text(R.id.discount_amount));
		assertEquals("177.12", text(R.id.tax_amount));
		// The total is 2000 − 80 + 2 × 177.12 = 2274.24.
		assertEquals("₹2274.24", text(R.id.total_amount));

		summary.findViewById(R.id.coupons_dropdown).performClick();
		// Once an offer is applied, tapping the dropdown again asks whether to remove it instead
		// of opening the picker.
		AlertDialog remove = (AlertDialog) ShadowDialog.getLatestDialog();
		remove.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> text(R.id.total_amount).equals("₹2360.00"));
		assertEquals(View.GONE, summary.findViewById(R.id.discount_layout).getVisibility());
		assertEquals("", text(R.id.coupons_dropdown));
	}

	@Test
	public void anOfferCountsOnlyTheServicesItLists() {
		// Service 4 is not 41 or 42 of the offer's list "41,42".
		open(OrderSummaryTest.SLOT_REQUEST.replace("]}", ",{\"product_id\":\"4\",\"servicename\":\"Manicure\",\"price\":\"1000\",\"quantity\":1,\"tax_class_id\":9,\"checked\":true}]}"));
		pick("10% off hair services", 16);
		assertEquals("-80.0", text(R.id.discount_amount));
	}

	@Test
	public void anOfferUnderItsMinimumBillIsRefused() {
		open(OrderSummaryTest.SLOT_REQUEST);
		// The bill of 800 is below the 1500 minimum, so the offer is refused with a dialog.
		pick("Rs 100 off on bills of Rs 1500", 16);
		assertEquals("This coupon is only applicable when the bill amount is more than ₹1500", awaitDialog());
		assertEquals(View.GONE, summary.findViewById(R.id.discount_layout).getVisibility());

		// The same offer brought along in the request is dropped once the list is built.
		ShadowDialog.getLatestDialog().findViewById(R.id.submitlayout).performClick();
		// The offer is inserted as an excl_offer object just before the products key, so the
		// summary meets it while reading the request.
		open(OrderSummaryTest.SLOT_REQUEST.replace("\"products\":", "\"excl_offer\":{\"type\":\"offer\",\"offer_id\":12,"
				+ "\"description\":\"Rs 100 off on bills of Rs 1500\",\"discount_arr\":{\"discountIn\":\"flat\",\"discountValue\":\"100\","
				+ "\"minimumBillValue\":\"1500\",\"includeOrExclude\":\"all\",\"productList\":\"\"}},\"products\":"));
		assertEquals("This coupon is only applicable when the bill amount is more than ₹1500", awaitDialog());
		assertEquals(View.GONE, summary.findViewById(R.id.discount_layout).getVisibility());
		// With the offer dropped, the bill is 800 plus 72 + 72 tax.
		assertEquals("₹944.00", text(R.id.total_amount));
	}

	@Test
	public void aMembershipAddsItsServicesAsDiscount() {
		open(OrderSummaryTest.SLOT_REQUEST);
		pick("Gold membership", 18);
		// The membership adds a third line for its service, which comes in asynchronously.
		await(() -> ((LinearLayout) summary.findViewById(R.id.listview)).getChildCount() == 3);
		assertEquals("-1200.00", text(R.id.discount_amount));
		// The third line's 1200 is cancelled by an equal discount, so the total stays the same as
		// for the two services alone.
		assertEquals("₹944.00", text(R.id.total_amount));
	}

	@Test
	public void aCouponCodeIsCheckedWithTheService() {
		open(OrderSummaryTest.SLOT_REQUEST);
		summary.findViewById(R.id.coupon_check).performClick();
		// Ticking coupon_check reveals the box where a code is entered.
		assertEquals(View.VISIBLE, summary.findViewById(R.id.extra_coupon).getVisibility());
		EditText code = summary.findViewById(R.id.edittext_copons);
		code.setText("NOPE");
		summary.findViewById(R.id.apply_coupons).performClick();
		assertEquals("Invalid coupon code", awaitDialog());
		// The error dialog is closed first so that the next check can raise its own dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.submitlayout).performClick();

		code.setText("WELCOME50");
		summary.findViewById(R.id.apply_coupons).performClick();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A valid code closes the progress dialog without raising any message dialog.
		assertNull(dialogMessage());
		summary.findViewById(R.id.confirm_layout).performClick();
		awaitDialog();
		assertEquals("Coupon (WELCOME50)", server.order(3).getAsJsonArray("totals").get(1).getAsJsonObject().get("title").getAsString());
	}
}
