/*
 * Runs customer registration twice and joins each thread before checking: customer 101 gets id 5
 * stored locally, and customer 102 gets the next id, 6, stored both locally and on the server.
 */
package com.eltedex.manali.common;

import static org.junit.Assert.assertEquals;

import com.eltedex.manali.AppTest;

import org.junit.Test;

public class RegisterOpenCartTest extends AppTest {

	@Test
	public void anExistingCustomersIdIsStoredAndANewOneIsRegistered() throws Exception {
		new RegisterOpenCart(context(), 101).registerThread.join();
		assertEquals(5, prefs().getInt("opecart_id", 0));

		new RegisterOpenCart(context(), 102).registerThread.join();
		assertEquals(6, prefs().getInt("opecart_id", 0));
		assertEquals(6, server.customer("custId", "102").get("opencart_id").getAsInt());
	}
}
