/*
 * Builds and shows a one-button message dialog from the oneactiondialog layout and returns it so
 * the caller can keep a handle. show loads two Roboto fonts from assets, fills the title, message
 * and button text, and wires the button area to dismiss the dialog.
 */
package com.eltedex.manali.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.manali.R;

/**
 * The house message dialog (oneactiondialog) of the newer screens: the app name as title, the
 * message and OK; it closes only through OK.
 */
public class MessageDialog {

	public static Dialog show(Context context, String messageStr) {
		// Both fonts are read from assets on every call, and createFromAsset throws if a file is
		// missing.
		Typeface robotoBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface robotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.oneactiondialog);
		// Not cancelable, so the back key and outside taps leave it open.
		dialog.setCancelable(false);
		// A transparent window lets the layout's own background shape show instead of the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		RelativeLayout submitlayout = (RelativeLayout) dialog.findViewById(R.id.submitlayout);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(context.getResources().getString(R.string.app_name));
		title.setTypeface(robotoBold);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(messageStr);
		message.setTypeface(robotoRegular);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(robotoRegular);
		// The listener sits on the whole submit layout, not only on the OK text, so a tap anywhere
		// in that area dismisses.
		submitlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}
}
