/*
 * Shows a booking summary built from the "slotRequest" intent extra, lets the user add a comment,
 * pick one reward and check a typed coupon, then submits the booking. onCreate parses slotRequest
 * into appointmentsRequest for display and for the customer's phone number. processGetOffers
 * gathers the rewards and opens SelectOffer, and onActivityResult stores the returned choice in
 * rewardSelStr and rewardSelected. processCheckCoupon sets couponApplied, and
 * processBookAppointment reads all three fields when it sends the order. The caller gets result 2
 * after a successful booking or 4 when the user asks to change the slot.
 */
package com.eltedex.manali.AppointmentSummery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.manali.AppointmentSummery.dto.CheckCoupon;
import com.eltedex.manali.AppointmentSummery.dto.CouponResponse;
import com.eltedex.manali.AppointmentSummery.dto.Membership;
import com.eltedex.manali.AppointmentSummery.dto.OfferResponseAppointment;
import com.eltedex.manali.AppointmentSummery.dto.RequestOffers;
import com.eltedex.manali.Login.dto.LoginResponse;
import com.eltedex.manali.Login.dto.LoyaltyStages;
import com.eltedex.manali.Notification.ui.NotificationActivity;
import com.eltedex.manali.OrderStatusSMS;
import com.eltedex.manali.Profile.ui.Profile;
import com.eltedex.manali.R;
import com.eltedex.manali.Reward.dto.RewardArray;
import com.eltedex.manali.Reward.dto.RewardResponse;
import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.common.UtilMethods;
import com.eltedex.manali.dashboard.dto.Offers;
import com.eltedex.manali.selectService.dto.ServiceListResponse;
import com.eltedex.manali.selectTiming.dto.BookAppointmentRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentConfirmSummary extends AppCompatActivity implements View.OnClickListener {
    // business id at the booking service
    private static final int BUSINESS_ID = AppConstant.INSTANCE.BUSINESS_ID;
    private Toolbar toolbar_main;
    TextView time;
    RelativeLayout cancel_layout;
    /**
     * Each background task sets this true in onPreExecute and false again in onPostExecute, so it
     * is true only while a request is running.
     */
    boolean checkThread=false;
    TextView confirmButton;
    TextView date;
    TextView coupons_dropdown;
    TextView servicename;
    RelativeLayout change_layout;
    /**
     * Rebuilt from scratch on every successful offers fetch and handed to SelectOffer as a
     * RewardResponse.
     */
    ArrayList<RewardArray> lStages;
    /**
     * JSON of the RewardArray chosen in SelectOffer, or null when nothing is chosen or the choice
     * was cleared with result 17; the booking task parses it into excl_offer.
     */
    String rewardSelStr;
    BookAppointmentRequest appointmentsRequest;
    /**
     * -1 means no selection; otherwise holds the chosen offer id or loyalty stage id, and it is
     * sent back to SelectOffer as "selected" to mark the current choice.
     */
    int rewardSelected=-1;
    int notification;
    EditText et_comment;
    /**
     * Stays null until the server accepts a code, and is reset to null before each new check, so a
     * rejected code leaves no coupon on the booking.
     */
    String couponApplied =null;
    ImageView coupon_check;
    LinearLayout extra_coupon;
    EditText edittext_copons;
    TextInputLayout comment;
    TextView apply_coupons;
    LoginResponse loginresponse;
    /**
     * Toggled by coupon_check; true while the coupon entry row extra_coupon is visible.
     */
    boolean couponsCheck;
    /**
     * The intent must carry extras, because "notification" and "slotRequest" are read through
     * getExtras() with no null check; the stored login response is read from the "login_response"
     * preference.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointmentsummery);

        toolbar_main = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar_main.setTitle("");
        setSupportActionBar(toolbar_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar_main.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        comment = (TextInputLayout)findViewById(R.id.comment);
        comment.setHint("Comment (Optional)");
        SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pref.getString("login_response", null);
        loginresponse = gson.fromJson(json, LoginResponse.class);
        coupons_dropdown=(TextView)findViewById(R.id.coupons_dropdown);
        coupon_check=(ImageView)findViewById(R.id.coupon_check);
        extra_coupon=(LinearLayout)findViewById(R.id.extra_coupon);
        edittext_copons=(EditText) findViewById(R.id.edittext_copons);
        apply_coupons=(TextView)findViewById(R.id.apply_coupons);
        coupons_dropdown.setOnClickListener(this);
        coupon_check.setOnClickListener(this);
        apply_coupons.setOnClickListener(this);
        et_comment=(EditText)findViewById(R.id.et_comment);
        // Unread notification count, used only for the toolbar badge in onCreateOptionsMenu.
        notification=getIntent().getExtras().getInt("notification");
        date = (TextView) findViewById(R.id.date);
         time = (TextView) findViewById(R.id.time);
        cancel_layout = (RelativeLayout) findViewById(R.id.cancel_layout);
        cancel_layout.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.confirmButton);
        confirmButton.setText("Confirm");
        change_layout = (RelativeLayout) findViewById(R.id.change_layout);
        change_layout.setOnClickListener(this);

        // appointmentsRequest is used for display and for the customer telephone; the booking task
        // parses the original extra string again rather than reusing this object.
        appointmentsRequest = new Gson().fromJson(getIntent().getExtras().getString("slotRequest"), BookAppointmentRequest.class);
         String serviceStr="";
        // Joins quantity and name per product with a comma separator added only after the first
        // entry, e.g. 2 Haircut then 1 Facial gives "2 Haircut, 1 Facial".
        for(ServiceListResponse products:appointmentsRequest.getProducts()){
            if(serviceStr.trim().length()>0){
                serviceStr+=  ", "+products.getQuantity()+" "+ products.getServicename();
            }else{
                serviceStr+=  products.getQuantity()+" "+products.getServicename();
            }
        }
        servicename = (TextView) findViewById(R.id.servicename);
        servicename.setText(serviceStr);
        date.setText(appointmentsRequest.getBooking_data().getDate());
        time.setText(appointmentsRequest.getBooking_data().getTime());
    }

    /* Creating the menu*/
    public boolean onCreateOptionsMenu(Menu menu) {

        // Because the bell item uses a custom action view, its taps reach the listener set below
        // and open NotificationActivity instead of passing through onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);

        final MenuItem bell = menu.findItem(R.id.bell);
        MenuItemCompat.setActionView(bell, R.layout.notification_menu_item);
        final RelativeLayout    notifCount = (RelativeLayout) MenuItemCompat.getActionView(bell);
        TextView tv = (TextView)notifCount.findViewById(R.id.count);
        // A zero count hides the badge; any other value is shown as plain text.
        if(notification == 0){
            tv.setVisibility(View.GONE);
        }else {
            tv.setText(notification+"");
        }
        bell.getActionView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent dashBoardIntent=new Intent(AppointmentConfirmSummary.this,NotificationActivity.class);
                startActivity(dashBoardIntent);
            }
        });
        return true;
    }

    /**
     * Shows a one-button dialog that cannot be dismissed by back or outside touch, so the user
     * must press OK.
     */
    public void showDialog(String messageStr){
        final String msg=messageStr;

        Typeface robotoBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(AppointmentConfirmSummary.this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        RelativeLayout submitlayout = (RelativeLayout) dialog.findViewById(R.id.submitlayout);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Confirmation");
        title.setTypeface(robotoBold);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(msg);
        message.setTypeface(robotoRegular);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(robotoRegular);
        submitlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the exact booking-success text, compared case-insensitively, closes the
                // screen with result 2, so this string must stay identical to the one passed in
                // processBookAppointment.onPostExecute.
                if (msg.equalsIgnoreCase("Your appointment has been created. You will be notified with the confirmation shortly.")) {
                    setResult(2);
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings is consumed with no action, the user item opens Profile, and the bell only
        // logs; anything else goes to the superclass.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        else if (id == R.id.user) {
            Intent profile=new Intent(this,Profile.class);
            startActivity(profile);
            return true;
        }
        else if (id == R.id.bell) {
            Log.e("bell","bell clicked");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; results 16 and 18 both carry the chosen reward as JSON
        // under "selected". The stage id is tested after the offer id, so it wins: offer_id 5 with
        // stage_id 3 gives rewardSelected 3. If both are 0, as for memberships, rewardSelected
        // keeps its previous value.
        if(resultCode==16){
            rewardSelStr =data.getExtras().getString("selected");
            RewardArray singleOffer=new Gson().fromJson(rewardSelStr, RewardArray.class);
          if(singleOffer.getOffer_id()!=0){
              rewardSelected=singleOffer.getOffer_id();
          }
            if(singleOffer.getStage_id()!=0){
                rewardSelected=singleOffer.getStage_id();
            }
            coupons_dropdown.setText(singleOffer.getDescription());

        }

        if(resultCode==18){
            rewardSelStr =data.getExtras().getString("selected");
            RewardArray singleOffer=new Gson().fromJson(rewardSelStr, RewardArray.class);
            if(singleOffer.getOffer_id()!=0){
                rewardSelected=singleOffer.getOffer_id();
            }
            if(singleOffer.getStage_id()!=0){
                rewardSelected=singleOffer.getStage_id();
            }
            coupons_dropdown.setText(singleOffer.getDescription());

        }
        // Result 17 clears the choice, and the emptied dropdown text stops the booking task from
        // attaching excl_offer.
        if(resultCode==17){
            rewardSelStr =null;
            rewardSelected=-1;
            coupons_dropdown.setText("");
        }
    }

    @Override
    public void onClick(View v) {

        if(v==cancel_layout){
            // Passes the untouched slotRequest extra, so the booking task starts from the original
            // request and adds the comment, coupon and reward itself.
            new processBookAppointment().execute(getIntent().getExtras().getString("slotRequest"));
        }
        // Flips couponsCheck and the checkbox image and shows or hides the coupon entry row
        // together, so the three stay in step.
        if (v==coupon_check){
            if (couponsCheck){
                couponsCheck= false;
                extra_coupon.setVisibility(View.GONE);
                coupon_check.setImageResource(R.drawable.uncheckbox);
            }
            else {
                couponsCheck=true;
                coupon_check.setImageResource(R.drawable.checkbox);
                extra_coupon.setVisibility(View.VISIBLE);
            }

        }
        if (v == coupons_dropdown){
            // Offers are fetched from the server on every tap; nothing is cached between taps.
            new processGetOffers().execute("");
        }
        if(v==change_layout){
            // Result 4 tells the caller the user wants to change the booking details.
            setResult(4);
            finish();
        }
        if(v==apply_coupons){
            // Blank or whitespace-only codes are ignored without contacting the server.
            if(edittext_copons.getText().toString().trim().length()>0){
                couponApplied =null;
                new processCheckCoupon().execute("");
            }
        }
    }

    /**
     * Sends the booking. When the "type" extra holds an existing order id, it first marks that
     * order with status 8 and then posts the new order with order_ref set to that id. allGood
     * records whether every earlier step succeeded.
     */
    private class processBookAppointment extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(AppointmentConfirmSummary.this);
        String responseStr;
        BookAppointmentRequest slotRequest;
        boolean allGood=true;
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;

        }

        @Override
        protected Void doInBackground(String... arg0) {
            //if booking ref is not null then cancel that and then book.

            slotRequest = new Gson().fromJson(arg0[0], BookAppointmentRequest.class);
            // Comment and coupon are always set; the coupon may be null when none was accepted.
            slotRequest.setComment(et_comment.getText().toString().trim());
            slotRequest.setCoupon(couponApplied);
            // The reward is attached only when the dropdown shows text and a selection JSON
            // exists, so a cleared choice is never sent.
            if(coupons_dropdown.getText().toString().trim().length()>0){
                if(rewardSelStr!=null){
                    slotRequest.setExcl_offer(new Gson().fromJson(rewardSelStr, RewardArray.class));
                }
            }

            if(getIntent().getExtras().getString("type")!=null) {
              // Updates the existing order through a PUT with the body {"status" : "8"}. A
              // no-network reply, a reply with success false or a body that is not JSON each set
              // allGood false, and the new order is then not posted.
              String responseDecline= UtilMethods.INSTANCE.sslOpenPut(AppointmentConfirmSummary.this,"order_admin/orders","&id="+getIntent().getExtras().getString("type"),"{\"status\" : \"8\"}");

                    if(responseDecline.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")){
                        // the no-network dialog is shown in onPostExecute
                        allGood=false;
                    }
                    else{
                        try {
                           JSONObject responseObj=new JSONObject(responseDecline);
                            if(responseObj.getBoolean("success")){

                                // Links the new order to the one just updated, only after the
                                // server confirmed the update.
                                slotRequest.setOrder_ref(getIntent().getExtras().getString("type"));
                            }
                            else{
                                allGood=false;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            allGood=false;
                        }
                    }

            }

            else{
                // A fresh booking carries an empty order reference.
                slotRequest.setOrder_ref("");
            }
            if(allGood){
                // Posts the full request JSON; responseStr stays null when an earlier step failed.
                responseStr = UtilMethods.INSTANCE.sslOpenPost(AppointmentConfirmSummary.this, "order_admin/orderv2", new Gson().toJson(slotRequest));
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // Any failure before the post, or a reply that is not valid JSON, shows the no-network
            // message.
            if(allGood) {
                try {
                    JSONObject responceObj = new JSONObject(responseStr);
                    if (responceObj.getBoolean("success")) {

                        // The success dialog is shown before the SMS call; its OK button later
                        // finishes the screen with result 2.
                        showDialog("Your appointment has been created. You will be notified with the confirmation shortly.");
                        JSONObject dataObj=  responceObj.getJSONObject("data");
                        if(getIntent().getExtras().getString("type")!=null) {

                            // Status 8 is used when an existing order was replaced and 1 for a new
                            // booking; the id comes from the reply's data.id string, parsed as an
                            // int.
                            new OrderStatusSMS(AppointmentConfirmSummary.this,8,Integer.parseInt(dataObj.getString("id")));
                        }
                        else{
                            new OrderStatusSMS(AppointmentConfirmSummary.this,1,Integer.parseInt(dataObj.getString("id")));
                        }

                    }
                } catch (JSONException e) {
                    showDialog("Unable to access the Internet. Please check your network connection and try again.");
                }
            }else{
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
            }



            checkThread=false;

        }
    }

    /**
     * Checks the typed coupon through the SOAP method checkCoupon, sending the business id, the
     * customer's telephone from appointmentsRequest and the trimmed code.
     */
    private class processCheckCoupon extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(AppointmentConfirmSummary.this);
        String response="";
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;

        }

        @Override
        protected Void doInBackground(String... arg0) {
            CheckCoupon checkCoupon = new CheckCoupon();
            checkCoupon.setBusinessId(BUSINESS_ID);
            checkCoupon.setCustomerNumber(appointmentsRequest.getCustomer().getTelephone());
            checkCoupon.setCouponCode(edittext_copons.getText().toString().trim());
            response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","checkCoupon", "http://tempuri.org",
                    "http://app.salon-api.example/api_salon", UtilMethods.INSTANCE.createJSONString(checkCoupon));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // A no-network reply is reported as a coupon problem and couponApplied stays null.
            if(response.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")){
                showDialog("Please check the coupon code and try again");

            }else{
                CouponResponse couponResponse = new Gson().fromJson(response, CouponResponse.class);
                // Only the status "failure" counts as rejection and shows the server message; any
                // other status stores the trimmed code as the applied coupon.
                if(couponResponse.getStatus().equalsIgnoreCase("failure")){
                    showDialog(couponResponse.getMessage());

                }
                else {
                    couponApplied =edittext_copons.getText().toString().trim();
                }
            }
            checkThread=false;

        }

    }

    /**
     * Fetches the customer's rewards through the SOAP method getCustomerOffers and, when any
     * exist, opens SelectOffer with request code 16; its reply comes back through
     * onActivityResult.
     */
    private class processGetOffers extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(AppointmentConfirmSummary.this);
        String response="";
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;

        }

        @Override

        protected Void doInBackground(String... arg0) {
            RequestOffers requestOffers = new RequestOffers();
            requestOffers.setBusinessId(BUSINESS_ID);
            requestOffers.setCustomer_number(appointmentsRequest.getCustomer().getTelephone());
            response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","getCustomerOffers", "http://tempuri.org",
                    "http://app.salon-api.example/api_salon", UtilMethods.INSTANCE.createJSONString(requestOffers));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if(response.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")){
                showDialog("Unable to access the Internet. Please check your network connection and try again.");

            }else{
                OfferResponseAppointment offerResponse = new Gson().fromJson(response, OfferResponseAppointment.class);
                if(offerResponse.getStatus().equalsIgnoreCase("failure")){
                    showDialog(offerResponse.getMessage());

                }
                else {
                    // Merges three sources into one list in a fixed order: loyalty stages with
                    // status "RECIEVED", offers whose isClaimed is "no", and every membership. For
                    // example, one received stage, two offers of which one is claimed, and no
                    // memberships give a list of two entries.
                    lStages=new ArrayList<RewardArray>();
                    if(offerResponse.getLoyalty()!=null){
                        if(offerResponse.getLoyalty().getStages()!=null){
                            for(LoyaltyStages stage:offerResponse.getLoyalty().getStages()){
                                if(stage.getStage_status().equalsIgnoreCase("RECIEVED")){
                                    RewardArray reward=new RewardArray();
                                    // Loyalty entries carry the stage id, which onActivityResult
                                    // later reads as the selection id.
                                    reward.setType("loyalty");
                                    reward.setDescription(stage.getStage_description());
                                    reward.setLoyalty_type(offerResponse.getLoyalty().getLoyalty_type());
                                    reward.setLoyalty_id(offerResponse.getLoyalty().getLoyalty_id());
                                    reward.setStage_id(stage.getStage_id());
                                    lStages.add(reward);
                                }

                            }
                        }
                    }
                    if(offerResponse.getOffers()!=null){
                        if(offerResponse.getOffers().size()>0){
                            for(Offers offer:offerResponse.getOffers()){
                                if(offer.getIsClaimed().equalsIgnoreCase("no")) {
                                    RewardArray reward = new RewardArray();
                                    // Offer entries carry the offer id; their stage id is left
                                    // unset.
                                    reward.setType("offer");
                                    reward.setDescription(offer.getOfferDesc());
                                    reward.setOffer_id(offer.getOfferId());
                                    reward.setOffer_type(offer.getOfferType());
                                    lStages.add(reward);
                                }

                            }
                        }
                    }
                    if(offerResponse.getMembership()!=null){

                            for(Membership membership:offerResponse.getMembership()){
                                RewardArray reward=new RewardArray();
                                // Membership entries set neither an offer id nor a stage id, only
                                // membership fields and the amount.
                                reward.setType("membership");
                                reward.setDescription(membership.getName());
                                reward.setMem_id(membership.getMem_id());
                                reward.setMxc_id(membership.getMxc_id());
                                reward.setServices(membership.getServices());
                                reward.setAmount(membership.getAmount());
                                reward.setName(membership.getName());
                                lStages.add(reward);
                            }

                    }
                    // loading already sel stage

                    if(lStages.size()>0){
                        // The current rewardSelected is sent along so SelectOffer can show the
                        // existing choice; an empty list shows a dialog and leaves the previous
                        // choice unchanged.
                        RewardResponse rewardResponse=new RewardResponse();
                        rewardResponse.setRewardArray(lStages);
                        Intent offerIntent = new Intent(AppointmentConfirmSummary.this, SelectOffer.class);
                        offerIntent.putExtra("rewards", new Gson().toJson(rewardResponse));
                        offerIntent.putExtra("selected",rewardSelected);
                        startActivityForResult(offerIntent, 16);
                    }
                    else{
                        showDialog("No offers available");
                    }

                }
            }
            // Cleared whether the fetch succeeded, failed or returned no offers.
            checkThread=false;

        }

    }


}
