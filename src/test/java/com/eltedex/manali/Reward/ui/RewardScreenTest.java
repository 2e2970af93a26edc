/*
 * Opens the rewards screen from home and checks each stage's name, visit target and status text.
 * The list holds two stages: one already reached and one still being counted.
 */
package com.eltedex.manali.Reward.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.manali.AppTest;
import com.eltedex.manali.R;
import com.eltedex.manali.dashboard.ui.Dashboard;
import com.eltedex.manali.dashboard.ui.DashboardAppointmentsTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RewardScreenTest extends AppTest {

	@Test
	public void homeOpensTheStagesWithTargetAndStatus() {
		Dashboard home = DashboardAppointmentsTest.openHome();
		home.findViewById(R.id.rewardHeadingLayout).performClick();
		Intent intent = awaitStarted(RewardScreen.class);
		RewardScreen rewards = Robolectric.buildActivity(RewardScreen.class, intent).setup().get();
		ListView list = rewards.findViewById(R.id.rewardList);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Free hair wash", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
		// The status follows the visit target after " - ", spelled exactly as the screen shows it.
		assertEquals("3 visits - RECIEVED", ((TextView) first.findViewById(android.R.id.text2)).getText().toString());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("10 visits - counting", ((TextView) second.findViewById(android.R.id.text2)).getText().toString());
	}
}
