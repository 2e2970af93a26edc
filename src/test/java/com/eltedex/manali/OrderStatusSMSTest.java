/*
 * Sends one order-status SMS request and checks that the server received the order id and status
 * given to the constructor, with the status passed first and the order id second. join waits for
 * the sending thread to finish, so no polling is needed.
 */
package com.eltedex.manali;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OrderStatusSMSTest extends AppTest {

	@Test
	public void theOrderAndItsStatusReachTheSmsService() throws Exception {
		new OrderStatusSMS(context(), 8, 7).smsThread.join();
		assertEquals(1, server.sms().size());
		assertEquals("7", server.sms().get(0).get("order_id").getAsString());
		assertEquals("8", server.sms().get(0).get("status").getAsString());
	}
}
