/*
 * Shows the customer's home screen for one business after login: a banner and logo, today's
 * opening hours, loyalty progress, offers, and the customer's appointments at the chosen location.
 * onCreate parses the login JSON from the launching intent into dashboardResponse, and nearly
 * every other method reads that object. The chosen location is kept as JSON under the "location"
 * preference and must be saved before appointments are fetched or a call is dialled.
 * processGetAppointments fetches appointments and displayAppointment draws them, while
 * processAppointmentList loads the product list before opening the service menu. Screens opened
 * for a result report back through onActivityResult, which reloads appointments or marks an offer
 * claimed.
 */
package com.eltedex.manali.dashboard.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.manali.AppointmentSummery.AppointmentSummery;
import com.eltedex.manali.Login.dto.LoginResponse;
import com.eltedex.manali.Login.dto.LoyaltyResponse;
import com.eltedex.manali.Login.dto.LoyaltyStages;
import com.eltedex.manali.Login.dto.WorkingDays;
import com.eltedex.manali.Notification.ui.NotificationActivity;
import com.eltedex.manali.Offer.dto.OfferResponse;
import com.eltedex.manali.Offer.ui.OfferScreen;
import com.eltedex.manali.Profile.ui.Profile;
import com.eltedex.manali.R;
import com.eltedex.manali.Reward.ui.RewardScreen;
import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.common.SynchAppointmentAlarmProcess;
import com.eltedex.manali.common.UtilMethods;
import com.eltedex.manali.common.bg.GetTaxDetails;
import com.eltedex.manali.dashboard.dto.AppointmentListResponse;
import com.eltedex.manali.dashboard.dto.Appointments;
import com.eltedex.manali.dashboard.dto.Location;
import com.eltedex.manali.dashboard.dto.Offers;
import com.eltedex.manali.dashboard.dto.Totals;
import com.eltedex.manali.notificationScreen.dto.PushRegistrationProcess;
import com.eltedex.manali.selectService.dto.ServiceListResponse;
import com.eltedex.manali.selectTiming.ui.DaysString;
import com.eltedex.manali.selectmenu.ui.SelectMenu;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for the location title, the view-all link, the
 * add-appointment area and the rewards heading; onClick tells these apart by comparing view
 * references.
 */
public class Dashboard extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout circleBanner, addAppointmentLayout, rewardHeadingLayout;
    ImageView timeline, banner;
    TextView selectlocation, timing, viewAllServices, noAppointment, noOffers, rewardDescription;
    /**
     * dialog is rebuilt each time it is used, once for the location picker and once for the call
     * confirmation, so it holds whichever builder was made last.
     */
    AlertDialog.Builder dialog, ab;
    LinearLayout listView, offerList;
    /**
     * Display size in pixels, read once in onCreate; a quarter of screenHeight sets the height of
     * the timeline banner and of each offer image.
     */
    int screenWidth, screenHeight;
    DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Both background tasks set this to true in onPreExecute; processGetAppointments sets it back
     * to false when it finishes.
     */
    boolean checkThread = false;
    /**
     * response is the raw login JSON taken from the launching intent; type is the mode, "view" or
     * "select", that is passed on to the service menu.
     */
    String response, type;
    /**
     * Parsed login response, the source of locations, loyalty stages, offers, category images, the
     * business number and the notification count for the whole screen.
     */
    LoginResponse dashboardResponse;
    /**
     * Appointments for the saved location, newest first, or null when none are loaded; each row's
     * view id is its index in this list.
     */
    ArrayList<Appointments> jobList;
    /**
     * Offers taken from the login response; each offer row's view id minus 1000 is its index here.
     */
    ArrayList<Offers> offers;
    private Toolbar toolbar_main;
    ProgressBar progressBusiness, progressLogo;
    /**
     * Message shown in the call confirmation popup.
     */
    private final String callCustomer = "Are you sure you want to make this call?";

    /**
     * The launching intent must carry extras that include a "response" string, since getExtras()
     * and the parsed result are used without null checks; an optional "type" extra of "loyalty" or
     * "offer" opens that screen straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar_main = (Toolbar) findViewById(R.id.toolbar_main);
        selectlocation = (TextView) toolbar_main.findViewById(R.id.selectlocation);
        selectlocation.setOnClickListener(this);
        toolbar_main.setTitle("");
        setSupportActionBar(toolbar_main);
        // Every preference read in this class goes to this private file; onCreate reads the
        // "store_timings" and "location" keys from it.
        SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        progressBusiness = (ProgressBar) findViewById(R.id.progressBusiness);
        progressLogo = (ProgressBar) findViewById(R.id.progressLogo);
        response = getIntent().getExtras().getString("response");
        // The raw login JSON is saved to preferences first and then parsed into dashboardResponse.
        UtilMethods.INSTANCE.setLoginPreference(Dashboard.this, response);
        Gson gson = new Gson();
        dashboardResponse = gson.fromJson(response, LoginResponse.class);

        rewardDescription = (TextView) findViewById(R.id.rewardDescription);
        UtilMethods.INSTANCE.setBusinessnumber(Dashboard.this, dashboardResponse.getBusinessNumber());
        timeline = (ImageView) findViewById(R.id.timeline);
        banner = (ImageView) findViewById(R.id.banner);
        noAppointment = (TextView) findViewById(R.id.noAppointment);
        noAppointment.setVisibility(View.GONE);
        viewAllServices = (TextView) findViewById(R.id.viewAllServices);
        viewAllServices.setOnClickListener(this);

        noOffers = (TextView) findViewById(R.id.noOffers);
        noOffers.setVisibility(View.GONE);
        addAppointmentLayout = (RelativeLayout) findViewById(R.id.addAppointmentLayout);
        addAppointmentLayout.setOnClickListener(this);
        rewardHeadingLayout = (RelativeLayout) findViewById(R.id.rewardHeadingLayout);
        rewardHeadingLayout.setOnClickListener(this);
        circleBanner = (RelativeLayout) findViewById(R.id.circleBanner);


        // The timeline spans the width and a quarter of the height; on a 1920-pixel-tall screen it
        // is 480 pixels tall.
        RelativeLayout.LayoutParams layoutParameter = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight / 4);

        timeline.setLayoutParams(layoutParameter);// set layout setting to image
        // bannerhight is the same quarter height; the logo is a square half that size, so on a
        // 1920-pixel screen the logo is 240 by 240 and centred in circleBanner.
        int bannerhight = screenHeight / 4;

        RelativeLayout.LayoutParams bannerParameter = new RelativeLayout.LayoutParams(bannerhight / 2, bannerhight / 2);
        Log.e("Size", "Banne = " + bannerhight / 2);
        bannerParameter.addRule(RelativeLayout.CENTER_IN_PARENT);
        banner.setLayoutParams(bannerParameter);// set layout setting to image


        // The circle holder is 2 pixels larger than the logo on each axis (242 by 242 in that
        // example) and sits above timingSchedualInner, centred horizontally.
        RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(bannerhight / 2 + 2, bannerhight / 2 + 2);
        layoutParameters.addRule(RelativeLayout.ABOVE, R.id.timingSchedualInner);
        layoutParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        circleBanner.setLayoutParams(layoutParameters);

        // A non-blank timeline image name is loaded from the timeline image folder; without one, a
        // category default banner is used only when a category id is set, and otherwise the image
        // view keeps what the layout gave it.
        if (dashboardResponse.getTimlineImage() != null && dashboardResponse.getTimlineImage().trim().length() > 0) {
            Log.e("Timelineurl", "https://s3-ap-southeast-1.amazonaws.com/s3fileslive/public/timeline_images/" + dashboardResponse.getTimlineImage().trim());
            Picasso.with(Dashboard.this).load("https://s3-ap-southeast-1.amazonaws.com/s3fileslive/public/timeline_images/" + dashboardResponse.getTimlineImage().trim()).placeholder(R.drawable.loadingbanner)
                    .into(timeline);
        } else if (dashboardResponse.getCategoryId() != 0) {
            Picasso.with(Dashboard.this).load("https://app.example/businesses/images/default_banner/" + dashboardResponse.getCategoryName() + "/" + dashboardResponse.getCategoryImage() + "/1.jpg").placeholder(R.drawable.loadingbanner)
                    .into(timeline);
        }

        // A non-blank logo file name loads the business logo; otherwise the logo spot falls back
        // to the same category default banner, with a different placeholder.
        if (dashboardResponse.getLogo_file() != null && dashboardResponse.getLogo_file().trim().length()!=0) {
            Picasso.with(Dashboard.this).load("https://s3-ap-southeast-1.amazonaws.com/s3fileslive/public/logo/" + dashboardResponse.getLogo_file()).placeholder(R.drawable.ic_launcher).into(banner);
        } else {
            Picasso.with(Dashboard.this).load("https://app.example/businesses/images/default_banner/" + dashboardResponse.getCategoryName() + "/" + dashboardResponse.getCategoryImage() + "/1.jpg").placeholder(R.drawable.time)
                    .into(banner);
        }

        timing = (TextView) findViewById(R.id.timing);

        Gson timegson = new Gson();
        // Expects "store_timings" to have been saved before this screen opens, since dayString and
        // its day list are used without null checks.
        DaysString dayString = timegson.fromJson(pref.getString("store_timings", null), DaysString.class);
        ArrayList<WorkingDays> daysList = dayString.getDays();
        String storeTiming = "Closed Today";
        Calendar calendar = Calendar.getInstance();

        // weekName gives a three-letter English day such as "Tue", matched case-insensitively
        // against each working day; the text stays "Closed Today" when no day matches.
        String day = weekName(calendar.get(Calendar.DAY_OF_WEEK));
        if (dayString.getDays() != null && dayString.getDays().size() > 0) {
            for (int i = 0; i < dayString.getDays().size(); i++) {

                // The first matching entry wins: a "Tue" entry with start "10:00" and end "20:00"
                // gives "Open Today - 10:00 to 20:00".
                if (day.equalsIgnoreCase(daysList.get(i).getDay())) {
                    storeTiming = "Open Today - " +
                            daysList.get(i).getTimeStart() + " to " + daysList.get(i).getTimeEnd();
                    break;
                }
            }
        } else {
            // Path for when the parsed timing has no per-day list. The default timings stand in, and
            // if today is a weekday listed in AppConstant.WEEK, their first entry's hours are shown.
            daysList = timegson.fromJson(AppConstant.INSTANCE.DEFAULTDAYS, DaysString.class).getDays();
            for (int i = 0; i < AppConstant.INSTANCE.WEEK.length; i++) {

                if (day.equalsIgnoreCase(AppConstant.INSTANCE.WEEK[i])) {
                    storeTiming = "Open Today - " +
                            daysList.get(0).getTimeStart() + " to " + daysList.get(0).getTimeEnd();
                    break;
                }
            }

        }
        timing.setText(storeTiming);


        listView = (LinearLayout) findViewById(R.id.listview);
        offerList = (LinearLayout) findViewById(R.id.offerList);

        // Reward progress is worked out only when the loyalty block has at least one stage;
        // otherwise a fixed message is shown.
        if (dashboardResponse.getLoyalty() != null && dashboardResponse.getLoyalty().getStages() != null && dashboardResponse.getLoyalty().getStages().size() > 0) {
            setRewardsDesc();
        } else {
            rewardDescription.setText("No Rewards available");
        }

        // jobList is still null on a freshly created activity, so this block always runs in
        // onCreate and offers are drawn once here.
        if (jobList == null || jobList.size() == 0) {
            // With a saved location appointments load at once; with none saved, a login that has
            // exactly one location saves it and loads. With several locations nothing loads here,
            // and loading waits for the picker.
            if (pref.getString("location", null) != null) {
                new processGetAppointments().execute("");
            } else {
                if (dashboardResponse.getLocation() != null && dashboardResponse.getLocation().size() == 1) {
                    UtilMethods.INSTANCE.setLocationPref(Dashboard.this, new Gson().toJson(dashboardResponse.getLocation().get(0)));
                    new processGetAppointments().execute("");
                }
            }
            displayOffers();
        }

        // A saved location only needs its name shown in the toolbar title.
        if (pref.getString("location", null) != null) {
            Gson locationGson = new Gson();
            Location businessLocation = locationGson.fromJson(pref.getString("location", null), Location.class);
            selectlocation.setText(businessLocation.getLocation_name());
        } else {
            if (dashboardResponse.getLocation() != null && dashboardResponse.getLocation().size() > 1) {
                for (Location location : dashboardResponse.getLocation()) {
                    // With several locations and none saved, the first one whose role id is 501 is
                    // saved and shown before the picker opens, so closing the picker without
                    // choosing still leaves a location saved for the reload.
                    if (location.getRole_id() == 501) {
                        UtilMethods.INSTANCE.setLocationPref(Dashboard.this, new Gson().toJson(location));
                        selectlocation.setText(location.getLocation_name());
                        break;
                    }
                }
                // The picker opens every time more than one location exists and none was saved
                // earlier.
                openLocationDialog();
            } else {
                // A single location, when there is one, is saved and the location switcher is
                // hidden, since there is nothing to switch to.
                if (dashboardResponse.getLocation() != null) {
                    UtilMethods.INSTANCE.setLocationPref(Dashboard.this, new Gson().toJson(dashboardResponse.getLocation().get(0)));
                }
                selectlocation.setVisibility(View.GONE);
            }
        }

        // Push registration and the tax-details request are started only when a network is
        // available; they are built and not kept.
        if (UtilMethods.INSTANCE.isNetworkAvailable(Dashboard.this)) {
            new PushRegistrationProcess(Dashboard.this);
            new GetTaxDetails(Dashboard.this);
        }

        // A "loyalty" type opens the rewards screen with the loyalty block as JSON, but only when
        // stages exist; otherwise the same "No rewards available" dialog used by the rewards
        // heading is shown.
        if (getIntent().getExtras().getString("type") != null && getIntent().getExtras().getString("type").equalsIgnoreCase("loyalty")) {
            if (dashboardResponse.getLoyalty() != null && dashboardResponse.getLoyalty().getStages() != null && dashboardResponse.getLoyalty().getStages().size() > 0) {
                Intent intent = new Intent(Dashboard.this, RewardScreen.class);
                intent.putExtra("notificationCount", dashboardResponse.getNotificationCount());
                LoyaltyResponse loyaltyResponse = dashboardResponse.getLoyalty();
                Gson loyaltyGson = new Gson();
                String response = loyaltyGson.toJson(loyaltyResponse);
                intent.putExtra("rewards", response);
                startActivity(intent);
            } else {
                showDialog("No rewards available");
            }
        } else if (getIntent().getExtras().getString("type") != null && getIntent().getExtras().getString("type").equalsIgnoreCase("offer")) {
            Intent offerIntent = new Intent(Dashboard.this, OfferScreen.class);
            OfferResponse offerResponse = new OfferResponse();
            // An "offer" type expects an "offer" extra holding one offer as JSON, which is wrapped
            // in an OfferResponse the same way displayOffers does for a tapped row.
            Offers offer = new Gson().fromJson(getIntent().getExtras().getString("offer"), Offers.class);
            offerResponse.setOffer(offer);
            offerIntent.putExtra("categoryImage", dashboardResponse.getCategoryImage());
            offerIntent.putExtra("categoryName", dashboardResponse.getCategoryName());
            offerIntent.putExtra("offerDetail", new Gson().toJson(offerResponse));
            offerIntent.putExtra("notificationCount", dashboardResponse.getNotificationCount());
            // Request code 3 matches the offer screen launched from an offer row.
            startActivityForResult(offerIntent, 3);

        }
        // Missing permissions from this list are requested with code 101;
        // onRequestPermissionsResult acts only on code 2, so this request's answer starts nothing
        // further.
        String[] PERMISSIONS = {
                Manifest.permission.INTERNET,
                Manifest.permission.GET_ACCOUNTS
        };

        if (!hasPermissions(Dashboard.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(Dashboard.this, PERMISSIONS, 101 );
        }
    }

    /**
     * Returns true for a null context or a null array, and also for an empty array since the loop
     * never runs; otherwise it returns false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return true;
        }

        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }


    /**
     * Location picker built from the login response's location list. Choosing an item reloads
     * appointments. Closing keeps whatever location is already saved and reloads them only when
     * one is.
     */
    private void openLocationDialog() {
        // Builds the picker from dashboardResponse's location list, in the same order, so a tapped
        // position indexes straight back into that list.
        dialog = new AlertDialog.Builder(Dashboard.this);

        LayoutInflater inflater = LayoutInflater.from(Dashboard.this);
        View customView = inflater.inflate(R.layout.location_dialog_layout, null, false);

        // This local ListView is separate from the listView field, which is the LinearLayout
        // holding appointment rows.
        ListView listView = (ListView) customView.findViewById(R.id.location_list);
        ImageView close = (ImageView) customView.findViewById(R.id.close);

        AlertListAdapter mAdapter = new AlertListAdapter(Dashboard.this, dashboardResponse.getLocation());
        listView.setAdapter(mAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.setView(customView);
        // Not cancelable, so the picker closes only through the close icon or by choosing a
        // location.
        dialog.setCancelable(false);

        final AlertDialog ad = dialog.show();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing reloads appointments only when a location is already saved, since
                // processGetAppointments reads the saved location and needs one to build its
                // request.
                if (getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).getString("location", null) != null) {
                    new processGetAppointments().execute("");
                }
                ad.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectlocation.setText(dashboardResponse.getLocation().get(position).getLocation_name());
                // The saved location is cleared and then overwritten with the chosen one before
                // the reload, which reads it back from preferences.
                UtilMethods.INSTANCE.setLocationPref(Dashboard.this, null);
                UtilMethods.INSTANCE.setLocationPref(Dashboard.this, new Gson().toJson(dashboardResponse.getLocation().get(position)));
                new processGetAppointments().execute("");
                ad.dismiss();
            }
        });

    }

    /**
     * Fetches appointments for the saved location on a background thread and redraws the list on
     * the UI thread; a blocking, non-cancelable progress dialog covers the request.
     */
    private class processGetAppointments extends AsyncTask<String, Void, Void> {
        String responseStr;

        private ProgressDialog Dialog = new ProgressDialog(Dashboard.this);

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }


        @Override
        protected Void doInBackground(String... urls) {
            // A location must already be saved; its business id goes into the request.
            SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
            Gson locationGson = new Gson();
            Location businessLocation = locationGson.fromJson(pref.getString("location", null), Location.class);
            // For customer id 42 and business id 7 the parameters read
            // "&customer_id=42&filter_order_status_id=1,2,5,7&business_id=7"; a missing
            // "opecart_id" sends 0.
            String params = "&customer_id=" + pref.getInt("opecart_id", 0) + "&filter_order_status_id=1,2,5,7&business_id=" + businessLocation.getBusinessId();
            // The store id preference defaults to 0 when absent; the raw response text is kept for
            // onPostExecute.
            responseStr = UtilMethods.INSTANCE.sslOpenRest(Dashboard.this, "/order_admin/listorderswithdetails", params, pref.getInt("storeId", 0));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // NOTE: You can call UI Element here.

            Dialog.dismiss();
            // A response equal to the offline message text is treated as no connection: the
            // message is shown in a dialog, "no appointment" appears, and the previously drawn
            // rows stay as they were.
            if (!responseStr.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")) {
                try {
                    Gson gson = new Gson();
                    AppointmentListResponse appointmentList = gson.fromJson(responseStr, AppointmentListResponse.class);
                    // Only a successful response with at least one appointment is sorted and
                    // drawn. An empty list, an unsuccessful response or any parsing or drawing
                    // exception clears jobList, empties the rows and shows the "no appointment"
                    // text.
                    if (appointmentList.isSuccess()) {
                        if (appointmentList.getData() != null && appointmentList.getData().size() > 0) {
                            jobList = sortRequests(appointmentList.getData());
                            displayAppointment();
                        } else {
                            jobList = null;
                            displayAppointment();
                            noAppointment.setVisibility(View.VISIBLE);
                        }
                    } else {
                        jobList = null;
                        displayAppointment();
                        noAppointment.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    jobList = null;
                    displayAppointment();
                    noAppointment.setVisibility(View.VISIBLE);
                }

            } else {
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
                noAppointment.setVisibility(View.VISIBLE);
            }

            checkThread = false;
        }
    }

    /**
     * Maps Calendar day constants to three-letter English names; a value outside SUNDAY to
     * SATURDAY returns the empty string.
     */
    private String weekName(int dayOfWeek) {
        String week = "";
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                week = "Sun";
                break;

            case Calendar.MONDAY:
                week = "Mon";

                break;
            case Calendar.TUESDAY:
                week = "Tue";
                break;
            case Calendar.WEDNESDAY:
                week = "Wed";
                break;
            case Calendar.THURSDAY:
                week = "Thu";
                break;
            case Calendar.FRIDAY:
                week = "Fri";
                break;
            case Calendar.SATURDAY:
                week = "Sat";
                break;
        }
        return week;
    }


    /**
     * Fills rewardDescription with progress in the first stage whose status is "counting", after
     * sorting stages by ascending threshold; the loyalty type picks visits, points, or, for any
     * other type, amount.
     */
    private void setRewardsDesc() {
        ArrayList<LoyaltyStages> list = new ArrayList<>();
        if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("VISIT")) {
            list = sortLoyaltyVisits(dashboardResponse.getLoyalty().getStages());
        } else if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("POINT")) {
            list = sortLoyaltyPoints(dashboardResponse.getLoyalty().getStages());
        } else {
            list = sortLoyaltyAmount(dashboardResponse.getLoyalty().getStages());
        }

        // i counts from 1 and is incremented before the checks, so list.get(i - 1) is the stage
        // being examined and each branch reports that stage's count against its own target.
        int i = 0;
        for (LoyaltyStages details : list) {
            i++;
            if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("VISIT")) {
                if (details.getStage_status().equalsIgnoreCase("counting")) {
                    // With visit stages of 5 and 10 and the 5-visit stage counting with 3 visits,
                    // the text reads "3 out of 5 visits completed".
                    if (i == list.size()) {
                        rewardDescription.setText(details.getCustomer_visit() + " out of " + details.getStage_visit() + " visits completed");
                    } else if (i < list.size()) {
                        LoyaltyStages detail = list.get(i - 1);
                        rewardDescription.setText(details.getCustomer_visit() + " out of " + detail.getStage_visit() + " visits completed");
                    }

                    break;
                }
            } else if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("POINT")) {
                if (details.getStage_status().equalsIgnoreCase("counting")) {
                    if (i == list.size()) {
                        rewardDescription.setText(details.getCustomer_points() + " points gained" + " out of " + details.getStage_points());
                    } else if (i < list.size()) {
                        LoyaltyStages detail = list.get(i - 1);
                        rewardDescription.setText(details.getCustomer_points() + " points gained out of " + detail.getStage_points());
                    }

                    break;
                }
            } else {
                if (details.getStage_status().equalsIgnoreCase("counting")) {
                    int customerAmount;
                    if (i == list.size()) {
                        // The customer amount is parsed as a float and cut to a whole number, so
                        // "149.75" shows as 149; the stage amount is shown as given.
                        customerAmount = (int) Float.parseFloat(details.getCustomer_amount());
                        rewardDescription.setText(customerAmount + " worth of sale points, purchased out of " + details.getStage_amount());
                    } else {
                        customerAmount = (int) Float.parseFloat(details.getCustomer_amount());
                        if (i < list.size()) {
                            LoyaltyStages detail = list.get(i - 1);
                            rewardDescription.setText(customerAmount + " worth of sale points, purchased out of " + detail.getStage_amount());
                        }
                    }

                    break;
                }
            }
        }
        // When no stage is counting the text is still empty, so progress against the last, highest
        // stage is shown; the amount here is shown as given rather than cut to a whole number.
        if (rewardDescription.getText().toString().trim().length() == 0) {
            if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("VISIT")) {
                rewardDescription.setText(list.get(list.size() - 1).getCustomer_visit() + " out of " + list.get(list.size() - 1).getStage_visit() + " visits completed");

            } else if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("POINT")) {
                rewardDescription.setText(list.get(list.size() - 1).getCustomer_points() + " points gained" + " out of " + list.get(list.size() - 1).getStage_points());
            } else {
                rewardDescription.setText(list.get(list.size() - 1).getCustomer_amount() + " worth of sale points, purchased out of " + list.get(list.size() - 1).getStage_amount());
            }

        }
    }


    /**
     * Sorts in place with the newest date_added first by comparing rhs to lhs; a pair whose
     * comparison throws is treated as equal.
     */
    private ArrayList<Appointments> sortRequests(ArrayList<Appointments> customers) {
        Collections.sort(customers, new Comparator<Appointments>() {

            public int compare(Appointments lhs, Appointments rhs) {
                int x = 0;
                try {
                    x = (rhs.getDate_added()).compareTo(lhs.getDate_added());
                } catch (Exception e) {
                    Log.e("Exception", "Sort Exception = " + e.toString());
                }
                return x;
            }
        });
        return customers;
    }

    /**
     * Sorts loyalty stages in place by visit threshold, smallest first, so the loop in
     * setRewardsDesc meets the nearest stage first.
     */
    private ArrayList<LoyaltyStages> sortLoyaltyVisits(ArrayList<LoyaltyStages> customers) {
        Collections.sort(customers, new Comparator<LoyaltyStages>() {

            public int compare(LoyaltyStages lhs, LoyaltyStages rhs) {
                return Integer.valueOf(lhs.getStage_visit()).compareTo(Integer.valueOf(rhs.getStage_visit()));
            }
        });
        return customers;
    }


    /**
     * Same ascending order, keyed on the amount threshold.
     */
    private ArrayList<LoyaltyStages> sortLoyaltyAmount(ArrayList<LoyaltyStages> customers) {
        Collections.sort(customers, new Comparator<LoyaltyStages>() {

            @Override
            public int compare(LoyaltyStages lhs, LoyaltyStages rhs) {
                return Integer.valueOf(lhs.getStage_amount()).compareTo(Integer.valueOf(rhs.getStage_amount()));
            }
        });
        return customers;
    }


    /**
     * Same ascending order, keyed on the points threshold.
     */
    private ArrayList<LoyaltyStages> sortLoyaltyPoints(ArrayList<LoyaltyStages> customers) {
        Collections.sort(customers, new Comparator<LoyaltyStages>() {

            @Override
            public int compare(LoyaltyStages lhs, LoyaltyStages rhs) {
                return Integer.valueOf(lhs.getStage_points()).compareTo(Integer.valueOf(rhs.getStage_points()));
            }
        });
        return customers;
    }


    /**
     * Appends one row per offer from the login response to offerList; an absent or empty list
     * shows the "no offers" text instead.
     */
    private void displayOffers() {
        offers = dashboardResponse.getOffers();
        if (offers != null && offers.size() > 0) {
            for (int i = 0; i < offers.size(); i++) {
                LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = vi.inflate(R.layout.offerrowlayout, null);
                // Offset view ids let the shared click handler recover the offer index: the row
                // with id 1002 is offers.get(2).
                view.setId(1000 + i);
                TextView offerHeading = (TextView) view.findViewById(R.id.offerHeading);
                TextView offerDescription = (TextView) view.findViewById(R.id.offerDescription);
                ImageView offerImage = (ImageView) view.findViewById(R.id.offerImage);
                RelativeLayout.LayoutParams layoutParameter = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight / 4);

                // Each offer image uses the same quarter-screen height as the timeline banner.
                offerImage.setLayoutParams(layoutParameter);// set layout setting to image

                String offerHeadingText = offers.get(i).getOfferTitle();
                String offerDescriptionText = offers.get(i).getOfferDesc();
                offerHeading.setText(offerHeadingText);
                offerDescription.setText(offerDescriptionText);

                // An offer with an image name loads its coupon image; otherwise the category
                // default banner is used only when the category id, name and image are all
                // present.
                if (offers.get(i).getOfferImage() != null && offers.get(i).getOfferImage().length() > 0) {
                    Picasso.with(Dashboard.this).load("https://s3-ap-southeast-1.amazonaws.com/s3fileslive/public/coupons/" + offers.get(i).getOfferImage().trim()).into(offerImage);
                } else if (dashboardResponse.getCategoryId() != 0 && dashboardResponse.getCategoryName() != null && dashboardResponse.getCategoryImage() != null) {
                    Picasso.with(Dashboard.this).load("https://app.example/businesses/images/default_banner/" + dashboardResponse.getCategoryName() + "/" + dashboardResponse.getCategoryImage() + "/1.jpg").placeholder(R.drawable.loadingbanner)
                            .into(offerImage);
                }

                offerList.addView(view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View edit) {

                        // Subtracting the 1000 offset turns the view id back into the offer's
                        // index.
                        int id = edit.getId() - 1000;
                        Intent intent = new Intent(Dashboard.this, OfferScreen.class);
                        intent.putExtra("notificationCount", dashboardResponse.getNotificationCount());
                        OfferResponse offerResponse = new OfferResponse();
                        offerResponse.setOffer(offers.get(id));
                        intent.putExtra("categoryImage", dashboardResponse.getCategoryImage());
                        intent.putExtra("categoryName", dashboardResponse.getCategoryName());
                        intent.putExtra("offerDetail", new Gson().toJson(offerResponse));

                        // Request code 3 lets onActivityResult recognise a returning offer screen.
                        startActivityForResult(intent, 3);
                    }
                });

            }
        } else {
            noOffers.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Redraws every appointment row from jobList. It clears the old rows first, so repeated
     * reloads replace rather than stack rows, and does nothing at all when dashboardResponse is
     * null.
     */
    @SuppressLint("SimpleDateFormat")
    private void displayAppointment() {

        if (dashboardResponse != null) {
            View mLinearView = null;
            listView.removeAllViews();

            if (jobList != null && jobList.size() > 0) {
                noAppointment.setVisibility(View.GONE);

                for (int i = 0; i < jobList.size(); i++) {

                    try {

                        LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        mLinearView = vi.inflate(R.layout.appointmentrowlayout, null);
                        // The row's id is its index in jobList; the click handler uses it to look
                        // the appointment up again, and rows dropped by errors do not shift the
                        // other ids.
                        mLinearView.setId(i);
                        TextView total = (TextView) mLinearView.findViewById(R.id.total);
                        TextView offerApplied = (TextView) mLinearView.findViewById(R.id.offerApplied);
                        TextView jobDetail = (TextView) mLinearView.findViewById(R.id.jobDetail);
                        TextView date = (TextView) mLinearView.findViewById(R.id.date);
                        TextView time = (TextView) mLinearView.findViewById(R.id.time);
                        ImageView status = (ImageView) mLinearView.findViewById(R.id.status);
                        View dividerview = mLinearView.findViewById(R.id.dividerview);
                        TextView disc = (TextView) mLinearView.findViewById(R.id.disc);
                        TextView paid = (TextView) mLinearView.findViewById(R.id.paid);
                        TextView tax = (TextView) mLinearView.findViewById(R.id.tax);
                        // Tax and discount start at 0 and are overwritten only by matching totals;
                        // "#.00" always keeps two decimals and drops a leading zero, so 0.5 shows
                        // as ".50".
                        DecimalFormat df = new DecimalFormat("#.00");
                        double count = 0.0;
                        tax.setText("Tax : " + getResources().getString(R.string.rs) + " " + "0");
                        disc.setText("Discount : " + getResources().getString(R.string.rs) + " " + "0");
                        if (jobList.get(i).getTotals() != null) {
                            for (Totals totals : jobList.get(i).getTotals()) {
                                // Titles are tested in this order, so "Sub-Total" counts as the
                                // bill rather than the paid total. Totals 500 ("Sub-Total"), 45
                                // ("Tax"), 5 ("Service") and 550 ("Total") show Bill 500.00, Paid
                                // 550.00 and Tax 50.00, because unmatched titles add up into tax.
                                if (totals.getTitle().contains("Sub")) {
                                    total.setText("Bill : " + getResources().getString(R.string.rs) + " " + df.format(Double.parseDouble(totals.getValue())));
                                } else if (totals.getTitle().contains("Total")) {
                                    paid.setText("Paid : " + getResources().getString(R.string.rs) + " " + df.format(Double.parseDouble(totals.getValue())));
                                } else if (totals.getTitle().contains("Coupon")) {
                                    disc.setText("Discount : " + getResources().getString(R.string.rs) + " " + df.format(Double.parseDouble(totals.getValue())));
                                } else {
                                    count += Double.parseDouble(totals.getValue());
                                    tax.setText("Tax : " + getResources().getString(R.string.rs) + " " + df.format(count));
                                }
                            }
                        }

                        // A membership offer with a non-zero member id shows how many
                        // comma-separated services were redeemed, so "3,8" gives "2 service(s)
                        // redeemed"; an offer with only a description shows "Coupon applied", and
                        // any other case hides the label.
                        if (jobList.get(i).getExcl_offer() != null) {
                            offerApplied.setVisibility(View.VISIBLE);
                            if (jobList.get(i).getExcl_offer().getMem_id() != 0) {
                                String redeemedServices[] = jobList.get(i).getExcl_offer().getMem_ser().split(",");
                                offerApplied.setText(redeemedServices.length + " service(s) redeemed");
                            } else if (jobList.get(i).getExcl_offer().getDescription() != null) {
                                offerApplied.setText("Coupon applied");
                            } else {
                                offerApplied.setVisibility(View.GONE);
                            }
                        } else {
                            offerApplied.setVisibility(View.GONE);
                        }

                        // The divider is hidden on the last row, found by reference comparison, so
                        // no line trails the list.
                        if (jobList.size() == 1) {
                            dividerview.setVisibility(View.GONE);
                        } else {
                            if (jobList.get(i) == jobList.get(jobList.size() - 1)) {
                                dividerview.setVisibility(View.GONE);
                            }
                        }

                        // Status 2 shows the approved icon, 5 the completed icon, 7 and 8 the
                        // missing icon, and any other value, including 1, the pending icon.
                        if (jobList.get(i).getOrder_status_id() == 2) {
                            status.setBackgroundResource(R.drawable.approved);
                            // An approved appointment sets its reminder.
                            String services = "";
                            // Service names are joined with ", ", so two products give "Haircut,
                            // Shave", and the joined names are passed with the booking date and
                            // time to the alarm process.
                            for (ServiceListResponse product : jobList.get(i).getProducts()) {
                                services += (services.isEmpty() ? "" : ", ") + product.getServicename();
                            }
                            new SynchAppointmentAlarmProcess(Dashboard.this, jobList.get(i).getBooking_date().trim(), jobList.get(i).getBooking_time(), services);
                        } else if (jobList.get(i).getOrder_status_id() == 5) {
                            status.setBackgroundResource(R.drawable.completed);
                        } else if (jobList.get(i).getOrder_status_id() == 7) {
                            status.setBackgroundResource(R.drawable.missing);
                        } else if (jobList.get(i).getOrder_status_id() == 8) {
                            status.setBackgroundResource(R.drawable.missing);
                        } else {
                            status.setBackgroundResource(R.drawable.pending);
                        }

                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {

                            // Formatting and reparsing the current time drops its milliseconds, so
                            // it compares with the booking time at whole-second precision.
                            Date current = sdf.parse(sdf.format(cal.getTime()));
                            Date bookingDate = sdf.parse(jobList.get(i).getBooking_date().trim() + " " + jobList.get(i).getBooking_time());
                            // A pending appointment whose time has passed is shown as missed
                            if (jobList.get(i).getOrder_status_id() == 1) {
                                if (current.compareTo(bookingDate) >= 0) {
                                    status.setBackgroundResource(R.drawable.missing);
                                    Appointments appointments = jobList.get(i);
                                    // Changing the status to 10 in jobList means a later tap
                                    // passes the missed status on to the summary screen.
                                    appointments.setOrder_status_id(10);
                                    jobList.set(i, appointments);
                                }
                            }
                        } catch (ParseException e) {
                            Log.e("Exception", "Exce = " + e.toString());
                            Log.e("Exception", "Date Exce = " + jobList.get(i).getOrder_id());
                        } catch (Exception e) {
                        }

                        String service = "";
                        // One product reads "1 service selected.", any other count uses the
                        // plural.
                        if (jobList.get(i).getProducts().size() == 1) {
                            service = jobList.get(i).getProducts().size() + " service selected.";
                        } else {
                            service = jobList.get(i).getProducts().size() + " services selected.";
                        }

                        jobDetail.setText(service);
                        date.setText(jobList.get(i).getBooking_date());
                        SimpleDateFormat bookingTimeFormat = new SimpleDateFormat("HH:mm:ss");
                        // The booking time is read as 24-hour "HH:mm:ss" and
                        // shown as 12-hour "hh:mm a". For example, "14:30:00" shows as "02:30 PM".
                        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
                        // The booking time is parsed as "HH:mm:ss" and shown as "hh:mm a".
                        Date booktime = null;
                        try {
                            booktime = bookingTimeFormat.parse(jobList.get(i).getBooking_time());
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Log.e("Exception", "Date Exce = " + jobList.get(i).getOrder_id());
                        }

                        // If the time failed to parse, booktime is still null, formatting it
                        // throws, and the outer catch drops the whole row.
                        time.setText(displayFormat.format(booktime));

                    } catch (Exception e) {
                        // Any failure while building a row drops that row alone and logs its order
                        // id; the loop moves on to the next appointment.
                        mLinearView = null;
                        Log.e("Excep", "Final Excep = " + jobList.get(i).getOrder_id());
                    }

                    if (mLinearView != null) {
                        listView.addView(mLinearView);
                        mLinearView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View edit) {


                                // The view id is the appointment's index in jobList.
                                int id = edit.getId();
                                Appointments appointment = jobList.get(id);

                                ArrayList<ServiceListResponse> serviceListResponse = new ArrayList<>();
                                // Every product of the appointment is marked checked before it is
                                // sent on, and the product list is replaced with these same
                                // objects.
                                for (ServiceListResponse serviceListResponses : appointment.getProducts()) {
                                    serviceListResponses.setChecked(true);
                                    serviceListResponse.add(serviceListResponses);
                                }

                                appointment.setProducts(serviceListResponse);

                                Intent intent = new Intent(Dashboard.this, AppointmentSummery.class);
                                intent.putExtra("notificationCount", dashboardResponse.getNotificationCount());
                                intent.putExtra("slotRequest", new Gson().toJson(appointment));
                                // Request code 2 is the same code used for the service menu.
                                startActivityForResult(intent, 2);

                            }
                        });
                    }
                }
            } else {

                noAppointment.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Inflates the dashboard menu and gives the bell a custom view with a count badge taken from
     * the login response.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.only_dashboard_menu, menu);

        final MenuItem bell = menu.findItem(R.id.bell);
        MenuItemCompat.setActionView(bell, R.layout.notification_menu_item);
        RelativeLayout notification = (RelativeLayout) MenuItemCompat.getActionView(bell);
        TextView tv = (TextView) notification.findViewById(R.id.count);

        // A count of zero hides the badge entirely instead of showing "0".
        if (dashboardResponse.getNotificationCount() == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText("" + dashboardResponse.getNotificationCount());

        }


        // The bell's custom view takes its own clicks and opens notifications directly, so the
        // bell branch in onOptionsItemSelected only logs.
        bell.getActionView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notificationIntent = new Intent(Dashboard.this, NotificationActivity.class);
                startActivity(notificationIntent);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        } else if (id == R.id.user) {
            Log.e("user", "user clicked");
            Intent profile = new Intent(Dashboard.this, Profile.class);
            startActivity(profile);
            return true;

        } else if (id == R.id.bell) {
            Log.e("bell", "bell clicked");
            return true;
        } else if (id == R.id.call) {
            // The login response's business number decides whether calling is offered at all, but
            // the number dialled is the saved location's store number.
            if (dashboardResponse.getBusinessNumber() != null && dashboardResponse.getBusinessNumber().trim().length() > 0) {
                TelephonyManager telephonyManager =
                        (TelephonyManager) Dashboard.this.getSystemService(Context.TELEPHONY_SERVICE);
                // A device is judged unable to call only when both its SIM state and its network
                // type are unknown.
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN &&
                        telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    showDialog("This device cannot make call");
                } else {
                    dialog = new AlertDialog.Builder(Dashboard.this);
                    // Both typefaces are loaded from assets every time the popup opens.
                    Typeface robotoBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
                    Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

                    LayoutInflater inflater = LayoutInflater.from(Dashboard.this);
                    View customView = inflater.inflate(R.layout.call_popup, null, false);
                    TextView tv_title = (TextView) customView.findViewById(R.id.tv_title);
                    tv_title.setTypeface(robotoBold);
                    TextView msg = (TextView) customView.findViewById(R.id.msg);
                    msg.setText(callCustomer);
                    msg.setTypeface(robotoRegular);
                    tv_title.setText(getResources().getString(R.string.app_name));
                    LinearLayout no = (LinearLayout) customView.findViewById(R.id.no);
                    LinearLayout yes = (LinearLayout) customView.findViewById(R.id.yes);
                    dialog.setView(customView);

                    final AlertDialog ad = dialog.show();

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                        }
                    });

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
                            // On Android 6.0 and above the call permission is checked at run time.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Runtime permission check on Marshmallow and above
                                int hasCallPhonePermission = checkSelfPermission(Manifest.permission.CALL_PHONE);
                                if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                                    // The request uses code 2 and returns before dismissing, so
                                    // the popup stays open; onRequestPermissionsResult then starts
                                    // the dial intent.
                                    requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE},
                                            2);
                                    return;
                                } else {
                                    Gson locationGson = new Gson();
                                    Location businessLocation = locationGson.fromJson(pref.getString("location", null), Location.class);
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // does not place the call itself.
                                    callIntent.setData(Uri.parse("tel:" + businessLocation.getStore_number()));
                                    startActivity(callIntent);
                                }
                            } else {
                                Gson locationGson = new Gson();
                                Location businessLocation = locationGson.fromJson(pref.getString("location", null), Location.class);
                                callIntent.setData(Uri.parse("tel:" + businessLocation.getStore_number()));
                                startActivity(callIntent);
                            }

                            ad.dismiss();
                        }
                    });
                }
            } else {
                showDialog("Number not available");
            }
            return true;
        }

        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // These checks are separate ifs, and each view matches at most one of them.
        if (v == selectlocation) {
            openLocationDialog();
        }
        if (v == viewAllServices) {
            // "view" and "select" are passed to the service menu as its "view" extra after the
            // product list loads.
            type = "view";
            new processAppointmentList().execute("");
        }
        if (v == addAppointmentLayout) {
            type = "select";
            new processAppointmentList().execute("");
        }
        if (v == rewardHeadingLayout) {
            if (dashboardResponse.getLoyalty() != null && dashboardResponse.getLoyalty().getStages() != null && dashboardResponse.getLoyalty().getStages().size() > 0) {
                Intent intent = new Intent(Dashboard.this, RewardScreen.class);
                intent.putExtra("notificationCount", dashboardResponse.getNotificationCount());
                LoyaltyResponse loyaltyResponse = dashboardResponse.getLoyalty();
                Gson loyaltyGson = new Gson();
                String response = loyaltyGson.toJson(loyaltyResponse);
                intent.putExtra("rewards", response);
                startActivity(intent);
            } else {
                showDialog("No rewards available");
            }
        }
    }

    /**
     * Reloads the store's product list and opens the service menu when the server reports success;
     * a blocking progress dialog covers the request.
     */
    private class processAppointmentList extends AsyncTask<String, Void, Void> {
        String response;

        private ProgressDialog Dialog = new ProgressDialog(Dashboard.this);

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }


        @Override
        protected Void doInBackground(String... path) {
            // Category, selection and product preferences are cleared before the fetch, so the
            // menu never sees data from an earlier visit.
            UtilMethods.INSTANCE.setCategoryPref(Dashboard.this, null, null);
            UtilMethods.INSTANCE.setSelectedPref(Dashboard.this, null);
            UtilMethods.INSTANCE.setProductPref(Dashboard.this, null);
            SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);

            response = UtilMethods.INSTANCE.sslOpenRest(Dashboard.this, "product_admin/products", "", pref.getInt("storeId", 0));
            // The raw product response is saved as the product preference whatever its content;
            // only onPostExecute checks whether it succeeded.
            UtilMethods.INSTANCE.setProductPref(Dashboard.this, response);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // NOTE: You can call UI Element here.
            Dialog.dismiss();
            try {
                // The response must be JSON with a boolean "success"; on failure its "error"
                // string is shown, and a response that is not valid JSON shows the offline
                // message.
                JSONObject productsObject = new JSONObject(response);
                if (productsObject.getBoolean("success")) {
                    Intent slotIntent = new Intent(Dashboard.this, SelectMenu.class);
                    slotIntent.putExtra("notification", dashboardResponse.getNotificationCount());
                    slotIntent.putExtra("view", type);
                    // Request code 2 pairs with the appointment summary screen's code.
                    startActivityForResult(slotIntent, 2);
                } else {
                    showDialog(productsObject.getString("error"));
                }

            } catch (JSONException e) {
                Log.e("Exception", "JSON EXc = " + e.toString());
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
            }


            checkThread = true;
        }
    }

    /**
     * Shows a non-cancelable one-button dialog titled with the app name; only tapping the OK area
     * closes it.
     */
    public void showDialog(String messageStr) {
        Typeface robotoBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(Dashboard.this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        // The transparent window background lets the layout's own shape and corners show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RelativeLayout submitlayout = (RelativeLayout) dialog.findViewById(R.id.submitlayout);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.app_name));
        title.setTypeface(robotoBold);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(messageStr);
        message.setTypeface(robotoRegular);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(robotoRegular);
        submitlayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Dialog button listener: the positive button dials the saved location's store number, and the
     * negative button dismisses the dialog.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
                    Gson locationGson = new Gson();
                    Location businessLocation = locationGson.fromJson(pref.getString("location", null), Location.class);
                    callIntent.setData(Uri.parse("tel:" + businessLocation.getStore_number()));
                    startActivity(callIntent);

                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();

                    break;
            }
        }
    };

    /**
     * Branches on the result code rather than the request code. A result of 2 reloads
     * appointments, and a result of 3 must carry an "offerId" int; the offer with that id is
     * marked claimed in offers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 2) {
            new processGetAppointments().execute("");
        }
        if (resultCode == 3) {
            int offerId = data.getExtras().getInt("offerId");
            Log.e("offerId cLAIMED", "is : " + offerId);
            // Every offer with a matching id is marked "yes"; offers must be non-null here, since
            // no check is made.
            for (int i = 0; i < offers.size(); i++) {
                if (offers.get(i).getOfferId() == offerId) {
                    offers.get(i).setIsClaimed("yes");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the call permission request made from the call popup; this branch dials the
        // saved location's store number for any outcome of that request.
        if (requestCode == 2) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
            Gson locationGson = new Gson();
            Location businessLocation = locationGson.fromJson(pref.getString("location", null), Location.class);
            callIntent.setData(Uri.parse("tel:" + businessLocation.getStore_number()));
            startActivity(callIntent);
        }
    }


}
