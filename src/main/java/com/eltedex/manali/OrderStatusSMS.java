package com.eltedex.manali;

import android.content.Context;

import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.common.UtilMethods;

/**
 * Asks the business's SMS service, on a background thread that starts in the constructor, to text
 * the business the new status of an order.
 */
public class OrderStatusSMS implements Runnable {
	Context context;
	int status, orderId;
	Thread smsThread;

	public OrderStatusSMS(Context context, int status, int orderId) {
		this.context = context;
		this.status = status;
		this.orderId = orderId;
		// The thread starts in the constructor. Nothing is returned to the caller and no failure
		// is reported.
		smsThread = new Thread(this);
		smsThread.start();
	}

	@Override
	public void run() {
		// The "&" appends to a query that bookingSms must already contain, for example
		// "…?key=x&order_id=42&status=2".
		UtilMethods.INSTANCE.request("GET", AppConstant.INSTANCE.bookingSms + "&order_id=" + orderId + "&status=" + status, null);
	}
}
