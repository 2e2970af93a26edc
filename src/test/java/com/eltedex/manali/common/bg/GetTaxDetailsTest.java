/*
 * Checks that tax details reach prefs only on success: store id 99 leaves the old cached value in
 * place, while store id 0 caches an answer holding tax class 9.
 */
package com.eltedex.manali.common.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltedex.manali.AppTest;

import org.junit.Test;

public class GetTaxDetailsTest extends AppTest {

	@Test
	public void onlyASuccessfulAnswerIsCached() throws Exception {
		prefs().edit().putString("tax_pref", "old").putInt("storeId", 99).commit();
		new GetTaxDetails(context()).taxThread.join();
		assertEquals("old", prefs().getString("tax_pref", null));

		prefs().edit().putInt("storeId", 0).commit();
		new GetTaxDetails(context()).taxThread.join();
		assertTrue(prefs().getString("tax_pref", null).contains("\"tax_class_id\":9"));
	}
}
