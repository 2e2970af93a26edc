/*
 * Lists the loyalty stages passed as the JSON string extra "rewards" in a two-line list. onCreate
 * parses the extra with Gson into a LoyaltyResponse. An anonymous ArrayAdapter over its stages
 * then fills each row, with the description on top and, below it, a target chosen by the
 * response's loyalty type followed by the stage status.
 */
package com.eltedex.manali.Reward.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltedex.manali.Login.dto.LoyaltyResponse;
import com.eltedex.manali.Login.dto.LoyaltyStages;
import com.eltedex.manali.R;
import com.google.gson.Gson;

/**
 * The loyalty stages of the "rewards" extra: each stage's description, its target in visits,
 * points or amount after the loyalty type, and its status.
 */
public class RewardScreen extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward);
		// The "rewards" extra must be present, because Gson answers null for a null string and
		// loyalty is dereferenced right below.
		final LoyaltyResponse loyalty = new Gson().fromJson(getIntent().getStringExtra("rewards"), LoyaltyResponse.class);
		ListView list = (ListView) findViewById(R.id.rewardList);
		list.setAdapter(new ArrayAdapter<LoyaltyStages>(this, android.R.layout.simple_list_item_2, loyalty.getStages()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when the list offers one and inflates a new one only
				// otherwise.
				View row = convertView != null ? convertView : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
				LoyaltyStages stage = getItem(position);
				String target;
				// The comparison ignores case, so "visit" also matches. Any type other than VISIT
				// or POINT falls to the amount branch: an amount of 500 gives the rs string, a
				// space and 500.
				if (loyalty.getLoyalty_type().equalsIgnoreCase("VISIT")) {
					target = stage.getStage_visit() + " visits";
				} else if (loyalty.getLoyalty_type().equalsIgnoreCase("POINT")) {
					target = stage.getStage_points() + " points";
				} else {
					target = getResources().getString(R.string.rs) + " " + stage.getStage_amount();
				}
				((TextView) row.findViewById(android.R.id.text1)).setText(stage.getStage_description());
				((TextView) row.findViewById(android.R.id.text2)).setText(target + " - " + stage.getStage_status());
				// The second line reads like "5 visits - " followed by the stage status.
				return row;
			}
		});
	}
}
