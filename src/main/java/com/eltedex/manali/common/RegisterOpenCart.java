/*
 * Makes sure the app's customer has a matching account in the remote store's customer admin
 * service, using a background thread that the constructor starts. run first looks the customer up
 * by this customer's id and the store id saved in preferences. A response whose "success" is false
 * leads to registering a new customer. A true one stores the returned remote customer id in
 * preferences. Both calls go through UtilMethods, and a JSONException is only printed.
 */
package com.eltedex.manali.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltedex.manali.Login.dto.AddCustomerOpencart;
import com.eltedex.manali.Login.dto.Address;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOpenCart implements Runnable {

    Context context;
    int customerId;
    /**
     * Started in the constructor; a caller can join it to wait until the lookup or registration is
     * done.
     */
    public Thread registerThread;

    /**
     * Construction starts run on a new thread at once, so context and customerId are assigned
     * before start is called.
     */
    public RegisterOpenCart(Context getContext, int id) {
        context = getContext;
        customerId  = id;
        registerThread = new Thread(this);
        registerThread.start();
    }

    @Override
    public void run() {
        // When no store has been saved, the default of 0 is used both for the lookup and for the
        // new customer record.
        SharedPreferences sharedPreferences = context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
        // check if customer exists in openCart
        String customerResponse = UtilMethods.INSTANCE.sslOpenRest(context, "customer_admin/customers", "&excl_customer_id=" + customerId, sharedPreferences.getInt("storeId", 0));
        try {
            JSONObject tempObject = new JSONObject(customerResponse);

            boolean success = tempObject.getBoolean("success");
            // Any false "success" is treated as the customer not existing; no other field of the
            // response is checked.
            if(!success){
                AddCustomerOpencart customerOpencart = new AddCustomerOpencart();

                Address address = new Address();
                address.setCountry_id("1");
                address.setCountry("india");

                customerOpencart.setCustomer_group_id("1");
                customerOpencart.setStatus("1");
                customerOpencart.setApproved("1");
                customerOpencart.setTelephone("");
                customerOpencart.setFirstname("");
                // Links the new remote record to the local customer id; telephone and first name
                // are sent as empty strings.
                customerOpencart.setExcl_customer_id(customerId);
                customerOpencart.setStore_id(sharedPreferences.getInt("storeId", 0));

                ArrayList<Address> addresses = new ArrayList<>();
                addresses.add(address);
                customerOpencart.setAddress(addresses);

                UtilMethods.INSTANCE.sslOpenRegister(context, "customer_admin/customers", new Gson().toJson(customerOpencart));
            }else{
                // Only the success branch needs a "data" object with an integer "customer_id"; if
                // either is missing, a JSONException is thrown and nothing is stored.
                JSONObject customerObject = tempObject.getJSONObject("data");
                UtilMethods.INSTANCE.setOpeCartPreference(context, customerObject.getInt("customer_id"));


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
