package com.eltedex.manali;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.eltedex.manali.common.AppConstant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import salonstub.SalonServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Base of the screen tests: the web service's stand-in, fresh singletons, prefs and fixtures, and
 * waiting for the app's background threads while the main looper runs their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The web service's stand-in, one for the test JVM, back to its data file before each test. */
	protected static SalonServer server;

	/**
	 * Statics outlive a test's application, so they must be cleared before anything in the test
	 * creates a helper.
	 */
	@Before
	public void resetSingletons() throws Exception {
		// The app keeps its SQLite helper in statics, which outlive a test's application.
		clearStatic("com.eltedex.manali.common.SQLiteHelper", "sqlite_instance");
		// initializeInstance ignores later helpers while an instance exists, so without this a
		// test would keep the previous test's helper.
		clearStatic("com.eltedex.manali.common.DatabaseManager", "instance");
		clearStatic("com.eltedex.manali.common.SQLQueries", "queryInstance");
		// The property is set once per JVM. UtilMethods reads it on every request, so every call
		// goes to this server.
		if (server == null) {
			server = new SalonServer(0);
			System.setProperty("manali.server", server.url());
		}
		server.reset();
	}

	private static void clearStatic(String className, String field) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		// Needed because these fields are private statics, such as DatabaseManager.instance.
		f.setAccessible(true);
		f.set(null, null);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs() {
		return context().getSharedPreferences(AppConstant.INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String fixture(String name) {
		// The fixture must exist under /fixtures on the test classpath. A missing one gives a null
		// stream, not an AssertionError.
		try (InputStream in = AppTest.class.getResourceAsStream("/fixtures/" + name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds, as background work posts its results. */
	public static void await(BooleanSupplier condition) {
		// Gives up after 15 s. Each round runs the main looper first, then sleeps 20 ms so
		// background threads can progress.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the app starts an activity of this type and answers its intent; others are dropped. */
	public static Intent awaitStarted(Class<?> type) {
		Intent[] found = {null};
		await(() -> {
			// Started intents are drained in order, so those before the match are consumed and
			// lost to later checks.
			for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null && found[0] == null;
					next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
					found[0] = next;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The message of the house dialog (oneactiondialog) on top, or null. */
	public static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is checked. It answers null when there is none or it has been
		// dismissed.
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		TextView message = dialog.findViewById(R.id.message);
		// A dialog without R.id.message, i.e. not the house dialog, answers null.
		return message == null ? null : message.getText().toString();
	}

	/** Waits for the house dialog and answers its message. */
	public static String awaitDialog() {
		await(() -> dialogMessage() != null);
		return dialogMessage();
	}
}
