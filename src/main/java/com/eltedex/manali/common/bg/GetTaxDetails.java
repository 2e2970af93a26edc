/*
 * Fetches the store's tax classes on a background thread and, when the server reports success,
 * hands the raw JSON response to UtilMethods to be saved as the tax preference. Creating the
 * object starts the work, because the constructor creates and starts the thread, so callers make
 * no further call.
 */
package com.eltedex.manali.common.bg;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.eltedex.manali.AppointmentSummery.dto.TaxResponse;
import com.eltedex.manali.common.UtilMethods;
import com.google.gson.Gson;

public class GetTaxDetails implements Runnable {
    Context context;
    Thread taxThread;

    public GetTaxDetails(Context context) {
        this.context = context;
        // context is assigned before the thread starts, so run() always sees it set.
        taxThread = new Thread(this);
        taxThread.start();
    }

    @Override
    public void run() {
        String url = "store_admin/getTaxClass";
        SharedPreferences preferences = context.getSharedPreferences("EltedexConsumerAppPrefs", Activity.MODE_PRIVATE);
        // The store id comes from the app's private preferences and is 0 when none has been saved;
        // the request body is empty.
        String response = UtilMethods.INSTANCE.sslOpenRest(context, url, "", preferences.getInt("storeId",0));

        // Only parse when the request did not fail with the no-network message
        if(!response.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")){
            Gson gson = new Gson();
            TaxResponse taxDetail = gson.fromJson(response, TaxResponse.class);
            if(taxDetail.isSuccess()){
                // The JSON text is stored as received, not the parsed TaxResponse.
                UtilMethods.INSTANCE.setTaxPreference(context,response);
            }
        }
    }
}
