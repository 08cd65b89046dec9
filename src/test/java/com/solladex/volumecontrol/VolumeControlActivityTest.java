/*
 * Drives the volume screen through Robolectric's activity controller and checks it against the
 * shadow AudioManager. Each test first seeds six stream volumes and a ringer mode between create
 * and start. It then acts as a user would, with mode buttons, volume keys, a dragged seek bar, a
 * configuration change or menu items. Rows are addressed by index, so the id tables, VOLUMES and
 * AUDIO_TYPES must share one order: ringer, media, alarm, notification, in-call, system. Most
 * checks compare three views of each stream at once: its AudioManager volume, its bar's progress
 * and its "volume/max" text.
 */
package com.solladex.volumecontrol;

import static com.solladex.volumecontrol.VolumeControlActivity.AUDIO_TYPES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VolumeControlActivityTest {

	/**
	 * Entry i of this table, and of TEXTS, CHECKMARKS and VOLUMES, belongs to stream
	 * AUDIO_TYPES[i].
	 */
	static final int[] SEEKBARS = {R.id.volume_ringer_seekbar, R.id.volume_media_seekbar, R.id.volume_alarm_seekbar,
		R.id.volume_notification_seekbar, R.id.volume_incall_seekbar, R.id.volume_system_seekbar};
	static final int[] TEXTS = {R.id.volume_ringer_progress_text, R.id.volume_media_progress_text,
		R.id.volume_alarm_progress_text, R.id.volume_notification_progress_text, R.id.volume_incall_progress_text,
		R.id.volume_system_progress_text};
	static final int[] CHECKMARKS = {R.id.checkmark_ringer_image, R.id.checkmark_media_image,
		R.id.checkmark_alarm_image, R.id.checkmark_notification_image, R.id.checkmark_incall_image,
		R.id.checkmark_system_image};
	/**
	 * Starting volumes, e.g. media 10 and alarm 6, which Normal is later expected to bring back.
	 */
	static final int[] VOLUMES = {5, 10, 6, 4, 3, 2};

	ActivityController<VolumeControlActivity> controller;
	VolumeControlActivity activity;
	AudioManager audio;

	/** Launches the screen with the device at the given ringer mode and the VOLUMES. */
	void launch(int ringerMode) {
		// Only create runs here, so the volumes and ringer mode set below are already in place
		// when start and resume run.
		controller = Robolectric.buildActivity(VolumeControlActivity.class).create();
		activity = controller.get();
		audio = activity.getSystemService(AudioManager.class);
		for (int i = 0; i < AUDIO_TYPES.length; i++) {
			audio.setStreamVolume(AUDIO_TYPES[i], VOLUMES[i], 0);
		}
		audio.setRingerMode(ringerMode);
		controller.start().postCreate(null).resume().visible();
		// Idling the main looper runs whatever the activity posted while resuming, before any
		// assertion reads the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each stream is at the given volume and its row shows that volume over the stream's maximum. */
	void assertRows(int... volumes) {
		for (int i = 0; i < AUDIO_TYPES.length; i++) {
			assertEquals(volumes[i], audio.getStreamVolume(AUDIO_TYPES[i]));
			assertEquals(volumes[i], bar(i).getProgress());
			// The expected text uses the live maximum; for the ringer one step up from 5 reads
			// "6/7".
			assertEquals(volumes[i] + "/" + audio.getStreamMaxVolume(AUDIO_TYPES[i]), text(i));
		}
	}

	SeekBar bar(int i) {
		return activity.findViewById(SEEKBARS[i]);
	}

	String text(int i) {
		return ((TextView) activity.findViewById(TEXTS[i])).getText().toString();
	}

	boolean checked(int id) {
		return ((RadioButton) activity.findViewById(id)).isChecked();
	}

	/** Index of the one row with a checkmark. */
	int checkmark() {
		// -1 means no row has a drawable; a second marked row trips the assertEquals, so the
		// helper also proves there is at most one.
		int marked = -1;
		for (int i = 0; i < CHECKMARKS.length; i++) {
			if (((ImageView) activity.findViewById(CHECKMARKS[i])).getDrawable() != null) {
				assertEquals(-1, marked);
				marked = i;
			}
		}
		return marked;
	}

	void click(int id) {
		activity.findViewById(id).performClick();
	}

	void key(int keyCode) {
		// Only the down event is sent; the tests expect exactly one volume step per call.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void startCountsTheLaunchAndColoursTheBars() {
		launch(AudioManager.RINGER_MODE_NORMAL);

		// Preferences start empty in each test, so this single launch leaves the count at 1.
		assertEquals(1, activity.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
		assertEquals(activity.getColor(R.color.primary_dark), activity.getWindow().getStatusBarColor());
		Spanned title = (Spanned) activity.getSupportActionBar().getTitle();
		assertEquals("Volume Control", title.toString());
		ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
		// 0xFFFFFFFF is opaque white in ARGB, expected from the title's first colour span.
		assertEquals(0xFFFFFFFF, spans[0].getForegroundColor());
	}

	@Test
	public void showsEachStreamsVolumeAndRereadsItOnConfigurationChange() {
		launch(AudioManager.RINGER_MODE_NORMAL);
		assertRows(VOLUMES);
		assertTrue(checked(R.id.radio_normal));
		assertEquals(0, checkmark());

		// The volume changes outside the activity, so the row can show 12 only if the streams are
		// reread on the configuration change.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);

		// The same instance means the activity handled the change in place instead of being
		// recreated.
		assertSame(activity, controller.get());
		assertRows(5, 12, 6, 4, 3, 2);
	}

	@Test
	public void ringerModeOnStartChecksItsButton() {
		launch(AudioManager.RINGER_MODE_SILENT);
		assertTrue(checked(R.id.radio_mute));
		assertRows(0, 0, 0, 0, 0, 0);
		assertFalse(bar(1).isEnabled());

		launch(AudioManager.RINGER_MODE_VIBRATE);
		assertTrue(checked(R.id.radio_vibrate));
		// In vibrate the media bar shows 0 and is locked, while the ringer row keeps the
		// checkmark.
		assertEquals(0, bar(1).getProgress());
		assertFalse(bar(1).isEnabled());
		assertEquals(0, checkmark());

		// Opened again while vibrating: Normal restores the volumes that the phone had.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
		controller.pause().resume();
		click(R.id.radio_normal);
		// Media comes back at 12, the value set while paused, not the 10 it was launched with.
		assertRows(5, 12, 6, 4, 3, 2);
	}

	@Test
	public void volumeKeysChangeTheMarkedStream() {
		launch(AudioManager.RINGER_MODE_NORMAL);

		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(6, bar(0).getProgress());
		assertEquals("6/7", text(0));

		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		// Two steps down from 6 leave 4, and the checkmark stays on the ringer row.
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals("4/7", text(0));
		assertEquals(0, checkmark());
	}

	@Test
	public void volumeKeysBringTheModeButtonsInLine() {
		launch(AudioManager.RINGER_MODE_NORMAL);

		// Each mode change happens outside the activity, so the following key press is what makes
		// the screen move the checked button.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertTrue(checked(R.id.radio_vibrate));
		assertFalse(bar(0).isEnabled());

		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertTrue(checked(R.id.radio_mute));
		// A volume-down press while silent must leave the ringer mode silent.
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertTrue(checked(R.id.radio_normal));
		assertTrue(bar(0).isEnabled());
		assertEquals(0, checkmark());
	}

	@Test
	public void modeButtonsSetTheStreams() {
		launch(AudioManager.RINGER_MODE_NORMAL);

		click(R.id.radio_boost);
		// Boost is expected to put media at 15 and every other stream at 7 without touching the
		// ringer mode.
		assertRows(7, 15, 7, 7, 7, 7);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals("Boost", ShadowToast.getTextOfLatestToast());

		click(R.id.radio_normal);
		assertRows(VOLUMES);
		assertEquals("Normal", ShadowToast.getTextOfLatestToast());

		click(R.id.radio_vibrate);
		// The shadow Vibrator records the last vibration length; Vibrate is expected to buzz for
		// 100 ms.
		assertEquals(100, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		// The alarm bar shows 0 and is disabled, yet the alarm stream itself keeps its 6.
		assertEquals(0, bar(2).getProgress());
		assertEquals(VOLUMES[2], audio.getStreamVolume(AudioManager.STREAM_ALARM));
		assertFalse(bar(2).isEnabled());
		assertEquals("Vibrate", ShadowToast.getTextOfLatestToast());

		click(R.id.radio_mute);
		assertRows(0, 0, 0, 0, 0, 0);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertFalse(bar(0).isEnabled());
		assertEquals("Mute", ShadowToast.getTextOfLatestToast());
		assertEquals(0, checkmark());

		// Back to the muted screen, Normal still restores the volumes from before Mute.
		controller.pause().resume();
		click(R.id.radio_normal);
		assertRows(VOLUMES);
	}

	@Test
	public void draggingABarSetsItsStreamAndNormalRestoresIt() {
		launch(AudioManager.RINGER_MODE_NORMAL);
		// The mode is switched outside the activity; the drag below is expected to bring it back
		// to normal.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		SeekBar media = bar(1);
		float y = media.getHeight() / 2f;
		// The drag runs from the track's start at the left padding to its end before the right
		// padding, at mid-height, taking media to 15.
		float end = media.getWidth() - media.getPaddingRight();
		long time = SystemClock.uptimeMillis();
		media.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, media.getPaddingLeft(), y, 0));
		media.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, end, y, 0));
		// Down, move and up 10 ms apart form one complete gesture ending at the track's end.
		media.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, end, y, 0));

		assertRows(5, 15, 6, 4, 3, 2);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// Dragging moves the checkmark to the media row.
		assertEquals(1, checkmark());

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		// Media is set to 2 from outside, yet Normal writes 15 back: the dragged value is what
		// Normal restores.
		click(R.id.radio_normal);
		assertRows(5, 15, 6, 4, 3, 2);
		assertEquals(1, checkmark());
	}

	@Test
	public void moreGamesOpensThePublishersPage() {
		launch(AudioManager.RINGER_MODE_NORMAL);
		shadowOf(activity).clickMenuItem(R.id.menu_more_games);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:solladex", intent.getDataString());

		// With no store app nothing opens, and the screen stays.
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity).clickMenuItem(R.id.menu_more_games);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void shareOffersTheStoreLink() {
		launch(AudioManager.RINGER_MODE_NORMAL);
		shadowOf(activity).clickMenuItem(R.id.menu_share);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual share intent in EXTRA_INTENT; this overload returns it
		// typed.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals("text/plain", share.getType());
		// The shared text is the app name, a colon and the same store details link the rating
		// dialog opens.
		assertEquals("Volume Control: market://details?id=com.solladex.volumecontrol",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
