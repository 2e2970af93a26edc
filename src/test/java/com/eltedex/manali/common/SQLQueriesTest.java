/*
 * Writes a profile and an appointment through SQLQueries. It then reads the tables back with raw
 * SQL on the helper's database to check what was stored, including the form a password takes.
 */
package com.eltedex.manali.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.eltedex.manali.AppTest;

import org.junit.Test;

public class SQLQueriesTest extends AppTest {

	@Test
	public void userAndAppointmentRowsAreWrittenAndReadBack() {
		SQLQueries queries = SQLQueries.getInstance(context());
		assertEquals(0, SQLQueries.getUserId());
		queries.insertUser(7, "Asha", "asha@example.com", "9876543210", null, "", "", "", "", "");
		assertEquals(7, SQLQueries.getUserId());
		// A password is kept only as "salt:hash".
		queries.insertUser(7, "Asha", "asha@example.com", "9876543210", "secret", "", "", "", "", "");
		Cursor profile = SQLiteHelper.getInstance(context()).getReadableDatabase().rawQuery("select user_password from profile_table", null);
		profile.moveToFirst();
		// A 22-character Base64 run plus "==" encodes 16 bytes of salt. A 43-character run plus
		// "=" encodes 32 bytes of hash. So the check fixes both lengths without knowing the random
		// salt.
		assertTrue(profile.getString(0).matches("[A-Za-z0-9+/]{22}==:[A-Za-z0-9+/]{43}="));
		profile.close();

		queries.insertAppointment(3333863, 7, 0, "yes", "2026-12-14", "10:30:00", "Haircut,Hair wash");
		Cursor cursor = SQLiteHelper.getInstance(context()).getReadableDatabase()
				.rawQuery("select user_id, services from appointment_table", null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals(7, cursor.getInt(0));
		assertEquals("Haircut,Hair wash", cursor.getString(1));
		cursor.close();
	}
}
