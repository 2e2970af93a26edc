/*
 * Shows a single-choice list built from the RewardResponse JSON in the "rewards" extra and hands
 * the tapped entry back to the caller. Each row uses the location_dialoge layout, with a checked
 * radio image when isSelected matches the entry against the "selected" id. A tap takes its result
 * code from that same test and from the entry's type, sends the entry back as JSON and closes the
 * screen.
 */
package com.eltedex.manali.AppointmentSummery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltedex.manali.R;
import com.eltedex.manali.Reward.dto.RewardArray;
import com.eltedex.manali.Reward.dto.RewardResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lists the offers, loyalty stages and memberships of the "rewards" extra and marks the one whose
 * offer or stage id is the "selected" extra. Tapping the marked one answers 17 (remove it), a
 * membership answers 18 and any other 16, each with "selected" = the entry's JSON.
 */
public class SelectOffer extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectoffer);
		final ArrayList<RewardArray> rewards = new Gson().fromJson(getIntent().getStringExtra("rewards"), RewardResponse.class).getRewardArray();
		// -1 is used when the caller sends no "selected" extra.
		final int selected = getIntent().getIntExtra("selected", -1);
		ListView list = (ListView) findViewById(R.id.offerlist);
		list.setAdapter(new ArrayAdapter<RewardArray>(this, R.layout.location_dialoge, rewards) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled through convertView, so the text and the radio image are both
				// set on every call to replace what the previous entry left.
				View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.location_dialoge, parent, false);
				((TextView) row.findViewById(R.id.location)).setText(rewards.get(position).getDescription());
				((ImageView) row.findViewById(R.id.radiolocation)).setImageResource(
						isSelected(rewards.get(position), selected) ? R.drawable.radio_check : R.drawable.radio_uncheck);
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RewardArray reward = rewards.get(position);
				Intent data = new Intent().putExtra("selected", new Gson().toJson(reward));
				// The selected test runs first, so a selected membership answers 17, not 18; the
				// type test ignores case.
				if (isSelected(reward, selected)) {
					setResult(17, data);
				} else if ("membership".equalsIgnoreCase(reward.getType())) {
					setResult(18, data);
				} else {
					setResult(16, data);
				}
				finish();
			}
		});
	}

	/**
	 * Either id may match the one selected number, and an id of 0 counts as absent; e.g. offer_id
	 * 0 and stage_id 4 match only when selected is 4.
	 */
	private static boolean isSelected(RewardArray reward, int selected) {
		return (reward.getOffer_id() != 0 && reward.getOffer_id() == selected)
				|| (reward.getStage_id() != 0 && reward.getStage_id() == selected);
	}
}
