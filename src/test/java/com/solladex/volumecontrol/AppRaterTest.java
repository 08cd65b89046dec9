/*
 * Checks the app's rating prompt through Robolectric: which launches bring it up, what each of its
 * buttons opens, and what it stores. Each test starts from one full launch of the activity and
 * reads the "apprater" preferences that the rater keeps. Tests that check the launch rules first
 * seed the launch count and first-launch time, then launch again. Tests that check the buttons
 * instead open the dialog directly through showRateDialog.
 */
package com.solladex.volumecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; the trailing L makes the last
	 * multiplication long.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;

	VolumeControlActivity activity;
	SharedPreferences prefs;

	@Before
	public void launch() {
		// A full setup runs create through resume, so every test begins with the rater having
		// already counted one launch.
		activity = Robolectric.setupActivity(VolumeControlActivity.class);
		// Mode 0 is MODE_PRIVATE; this is the file the rater reads and writes, so tests can seed
		// it and inspect its flags.
		prefs = activity.getSharedPreferences("apprater", 0);
	}

	/**
	 * commit writes synchronously, so the next launch or app_launched call reads these seeded
	 * values instead of those left by the launch in launch().
	 */
	void stored(long launches, long firstLaunch) {
		prefs.edit().putLong("launch_count", launches).putLong("date_firstlaunch", firstLaunch).commit();
	}

	/**
	 * Opens the prompt directly, bypassing the count and date checks, and passes the editor the
	 * buttons write through.
	 */
	Dialog dialog() {
		AppRater.getAppRater().showRateDialog(activity, prefs.edit());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void seventhLaunchWithinADayShowsTheRatingDialog() {
		// Six launches, with the first half a day ago: the launch below makes seven, and the
		// prompt is expected even though a full day has not passed.
		stored(6, System.currentTimeMillis() - DAY / 2);
		activity = Robolectric.setupActivity(VolumeControlActivity.class);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Volume Control", shadowOf(dialog).getTitle().toString());
		// left_icon is a framework id found by name; a drawable there means the dialog carries an
		// icon beside its title.
		int leftIcon = activity.getResources().getIdentifier("left_icon", "id", "android");
		assertNotNull(((ImageView) dialog.findViewById(leftIcon)).getDrawable());
	}

	@Test
	public void launchesAreCountedOnlyUntilThePromptIsDue() {
		stored(5, System.currentTimeMillis());
		assertFalse(AppRater.getAppRater().app_launched(activity));

		// Seven launches with the first two days back still returns false, although the count is
		// raised to seven.
		stored(6, System.currentTimeMillis() - 2 * DAY);
		assertFalse(AppRater.getAppRater().app_launched(activity));
		assertEquals(7, prefs.getLong("launch_count", 0));

		stored(6, System.currentTimeMillis());
		prefs.edit().putBoolean("dontshowagain", true).commit();
		assertFalse(AppRater.getAppRater().app_launched(activity));
		// With dontshowagain set, the launch is not even counted, so the count stays at six.
		assertEquals(6, prefs.getLong("launch_count", 0));
		// getLatestDialog keeps the last dialog shown in this test, so null means none of the
		// three calls opened one.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void sadAndNeutralAskForFeedbackByMail() {
		for (int button : new int[] {R.id.button_sad, R.id.button_neutral}) {
			// Clearing between rounds makes each dontshowagain check reflect only this round's
			// click.
			prefs.edit().clear().commit();
			Dialog dialog = dialog();
			dialog.findViewById(button).performClick();

			Intent mail = shadowOf(activity).getNextStartedActivity();
			assertEquals("mailto", mail.getData().getScheme());
			assertTrue(mail.getDataString().contains("subject=Volume Control (com.solladex.volumecontrol)"));
			assertTrue(prefs.getBoolean("dontshowagain", false));
			assertFalse(dialog.isShowing());
			assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void withNoAppToOpenTheChoiceIsStillSaved() {
		// Makes Robolectric fail any start whose intent no installed activity handles; the choice
		// must still be saved and the dialog closed.
		shadowOf(activity.getApplication()).checkActivities(true);
		for (int button : new int[] {R.id.button_sad, R.id.button_happy}) {
			prefs.edit().clear().commit();
			Dialog dialog = dialog();
			dialog.findViewById(button).performClick();

			assertTrue(prefs.getBoolean("dontshowagain", false));
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void happyOpensTheStorePage() {
		Dialog dialog = dialog();
		dialog.findViewById(R.id.button_happy).performClick();

		assertEquals("market://details?id=com.solladex.volumecontrol",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(prefs.getBoolean("dontshowagain", false));
		assertFalse(dialog.isShowing());
		assertEquals("Thank you for rating the app!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void laterAsksAgainAndNeverStopsAsking() {
		Dialog dialog = dialog();
		dialog.findViewById(R.id.button_later).performClick();
		assertFalse(dialog.isShowing());
		// contains, not getBoolean: Later must not write the flag at all, not even as false.
		assertFalse(prefs.contains("dontshowagain"));

		dialog = dialog();
		dialog.findViewById(R.id.button_never).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(prefs.getBoolean("dontshowagain", false));
	}
}
