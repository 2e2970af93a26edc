/*
 * Checks push registration: with no registrationID in prefs nothing reaches the server. Once one
 * is stored, it is sent together with the stored custId 101. Each run's thread is joined before
 * the server's records are read.
 */
package com.eltedex.manali.notificationScreen.dto;

import static org.junit.Assert.assertEquals;

import com.eltedex.manali.AppTest;

import org.junit.Test;

public class PushRegistrationProcessTest extends AppTest {

	@Test
	public void aStoredRegistrationIdIsSentAndNoneIsNot() throws Exception {
		prefs().edit().putInt("custId", 101).commit();
		new PushRegistrationProcess(context()).registrationThread.join();
		assertEquals(0, server.registrations().size());

		prefs().edit().putString("registrationID", "reg-1").commit();
		new PushRegistrationProcess(context()).registrationThread.join();
		assertEquals(1, server.registrations().size());
		assertEquals("reg-1", server.registrations().get(0).get("registrationId").getAsString());
		assertEquals(101, server.registrations().get(0).get("customerId").getAsInt());
	}
}
