/*
 * Runs the app end to end and reports instead of asserting: it signs in, opens home, prints every
 * visible text and saves a picture of the content view. NATIVE graphics mode lets draw produce
 * real pixels in the bitmap.
 */
package com.eltedex.manali;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedex.manali.Login.ui.LoginScreenTest;
import com.eltedex.manali.dashboard.ui.Dashboard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the web service's stand-in, runs the app from its
 * launcher, signs in with -Dnumber, prints what the home screen shows and saves it as
 * target/home.png. Its name keeps it out of the default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void signInAndShowHome() throws Exception {
		// The number comes from the number system property, with a default when none is given.
		String number = System.getProperty("number", "9876543210");
		System.out.println("Web service stand-in: " + server.url() + "; signing in with " + number);
		android.content.Intent home = LoginScreenTest.signIn(number);
		// A null intent means the sign-in was refused; the dialog's message is printed and the run
		// ends without failing.
		if (home == null) {
			System.out.println("Sign-in refused: " + dialogMessage());
			return;
		}
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, home).setup().get();
		// Only a latest dialog that has a close control is dismissed; any other dialog is left
		// open.
		if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null) {
			ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick(); // keep the preselected location
		}
		// Home counts as loaded once it shows at least one appointment row or its no-appointment
		// view.
		await(() -> ((LinearLayout) dashboard.findViewById(R.id.listview)).getChildCount() > 0
				|| dashboard.findViewById(R.id.noAppointment).getVisibility() == View.VISIBLE);
		System.out.println("=== Home screen ===");
		print(dashboard.getWindow().getDecorView(), "");
		View root = dashboard.findViewById(android.R.id.content);
		// The bitmap takes the laid-out size of the content view; a width or height of zero would
		// make createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and FileOutputStream throws if
		// the target folder is missing.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/home.png");
		// Runs any tasks still pending on the main looper before the test ends.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Prints every visible TextView with text, depth first. A view that is not visible ends the
	 * walk for its whole subtree.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children of the appointment and offer lists are indented two more spaces, so
				// each row's texts stand apart from the rest.
				print(((ViewGroup) view).getChildAt(i), view.getId() == R.id.listview || view.getId() == R.id.offerList ? indent + "  " : indent);
			}
		}
	}
}
