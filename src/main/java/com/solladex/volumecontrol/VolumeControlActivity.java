/*
 * Shows a seekbar, a value text and a checkmark for each of six audio streams, plus mode radio
 * buttons, and keeps them in step with AudioManager. loadConfig runs on resume and on
 * configuration changes: it reads the stream volumes into the shared normalVolumes array and
 * redraws the views for the current ringer mode. The mode buttons call boost, normal, mute or
 * vibrate, which set the ringer mode and stream volumes and then move the bars. Each move fires
 * that bar's VolumeSeekBarListener, which writes the volume back to its stream only in normal
 * mode. Touching a bar sets currentAudioType and currentSeekbar, which choose the stream the
 * hardware volume keys adjust and where the checkmark is drawn.
 */
package com.solladex.volumecontrol;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class VolumeControlActivity extends AppCompatActivity {

	static final boolean IS_GOOGLE = true;

	// Order of indexes: Ringer, Media, Alarm, Notification, Call, System
	static final int[] AUDIO_TYPES = {
		AudioManager.STREAM_RING,
		AudioManager.STREAM_MUSIC,
		AudioManager.STREAM_ALARM,
		AudioManager.STREAM_NOTIFICATION,
		AudioManager.STREAM_VOICE_CALL,
		AudioManager.STREAM_SYSTEM, };
	/**
	 * Holds an AudioManager stream constant, not an index; it is static, so every instance of this
	 * activity shares it.
	 */
	static int currentAudioType;
	/**
	 * Volumes that normal() restores, indexed in AUDIO_TYPES order.
	 */
	static int[] normalVolumes = new int[6];
	/**
	 * Indexed like AUDIO_TYPES so drawCheckmark can find a stream's image by its position; filled
	 * in onCreate.
	 */
	static ImageView[] checkmarkImages = new ImageView[6];
	static final int AUDIO_FLAG_SOUND = AudioManager.FLAG_PLAY_SOUND;
	/**
	 * Shows the system volume panel and plays a sound; used for key presses and for bar drags.
	 */
	static final int AUDIO_FLAG_SOUND_AND_SHOW = AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND;
	static final int AUDIO_FLAG_VIBRATE = AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE;

	ActionProvider mActionProvider;

	private AudioManager audioManager;
	private TextView ringerText, mediaText, alarmText, notificationText, inCallText, systemText;
	private SeekBar ringerSeekbar, mediaSeekbar, alarmSeekbar, notificationSeekbar, inCallSeekbar, systemSeekbar;
	private SeekBar currentSeekbar;
	private RadioButton normalRadioButton, muteRadioButton, vibrateRadioButton;
	private ImageView checkmarkRingerImage, checkmarkMediaImage, checkmarkAlarmImage, checkmarkNotificationImage,
	checkmarkInCallImage, checkmarkSystemImage;

	/**
	 * Set when a bar is touched, so that bar's changes show the system volume panel;
	 * onRadioButtonClicked clears it so mode changes apply volumes with sound only.
	 */
	private boolean fromSeekbar;

	/**
	 * Takes the segment after "com." up to the next dot. For example, "com.solladex.volumecontrol"
	 * gives index 4, then "solladex.volumecontrol", then "solladex".
	 */
	public static String getPubName(Context context) {
		String packageName = context.getPackageName();
		// Without "com." the index becomes -1 + 4 = 3, so the first three characters are dropped
		// instead.
		int index = packageName.indexOf("com.") + 4;
		packageName = packageName.substring(index);
		index = packageName.indexOf(".");
		// The remaining text must contain a dot; otherwise indexOf gives -1 and substring(0, -1)
		// throws StringIndexOutOfBoundsException.
		packageName = packageName.substring(0, index);
		return packageName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
			
		setupStatusBar();
		setContentView(R.layout.activity_volumecontrol);
		setupActionBar();
		// Must be set before onResume, because loadConfig uses it there.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		normalRadioButton = (RadioButton) findViewById(R.id.radio_normal);
		muteRadioButton = (RadioButton) findViewById(R.id.radio_mute);
		vibrateRadioButton = (RadioButton) findViewById(R.id.radio_vibrate);

		checkmarkRingerImage = (ImageView) findViewById(R.id.checkmark_ringer_image);
		checkmarkMediaImage = (ImageView) findViewById(R.id.checkmark_media_image);
		checkmarkAlarmImage = (ImageView) findViewById(R.id.checkmark_alarm_image);
		checkmarkNotificationImage = (ImageView) findViewById(R.id.checkmark_notification_image);
		checkmarkInCallImage = (ImageView) findViewById(R.id.checkmark_incall_image);
		checkmarkSystemImage = (ImageView) findViewById(R.id.checkmark_system_image);

		ringerSeekbar = (SeekBar) findViewById(R.id.volume_ringer_seekbar);
		mediaSeekbar = (SeekBar) findViewById(R.id.volume_media_seekbar);
		alarmSeekbar = (SeekBar) findViewById(R.id.volume_alarm_seekbar);
		notificationSeekbar = (SeekBar) findViewById(R.id.volume_notification_seekbar);
		inCallSeekbar = (SeekBar) findViewById(R.id.volume_incall_seekbar);
		systemSeekbar = (SeekBar) findViewById(R.id.volume_system_seekbar);
		ringerText = (TextView) findViewById(R.id.volume_ringer_progress_text);
		mediaText = (TextView) findViewById(R.id.volume_media_progress_text);
		alarmText = (TextView) findViewById(R.id.volume_alarm_progress_text);
		notificationText = (TextView) findViewById(R.id.volume_notification_progress_text);
		inCallText = (TextView) findViewById(R.id.volume_incall_progress_text);
		systemText = (TextView) findViewById(R.id.volume_system_progress_text);

		// Each listener carries its index into AUDIO_TYPES, normalVolumes and checkmarkImages, so
		// these numbers must follow the AUDIO_TYPES order.
		ringerSeekbar.setOnSeekBarChangeListener(new VolumeSeekBarListener(ringerText, 0));
		mediaSeekbar.setOnSeekBarChangeListener(new VolumeSeekBarListener(mediaText, 1));
		alarmSeekbar.setOnSeekBarChangeListener(new VolumeSeekBarListener(alarmText, 2));
		notificationSeekbar.setOnSeekBarChangeListener(new VolumeSeekBarListener(notificationText, 3));
		inCallSeekbar.setOnSeekBarChangeListener(new VolumeSeekBarListener(inCallText, 4));
		systemSeekbar.setOnSeekBarChangeListener(new VolumeSeekBarListener(systemText, 5));

		checkmarkImages[0] = checkmarkRingerImage;
		checkmarkImages[1] = checkmarkMediaImage;
		checkmarkImages[2] = checkmarkAlarmImage;
		checkmarkImages[3] = checkmarkNotificationImage;
		checkmarkImages[4] = checkmarkInCallImage;
		checkmarkImages[5] = checkmarkSystemImage;

		// Volume keys act on the ringer stream until a seekbar is touched.
		currentAudioType = AudioManager.STREAM_RING;
		currentSeekbar = ringerSeekbar;
		
		// Requests a banner ad; the emulator and the listed devices are registered as test
		// devices.
		AdView bannerAdView = (AdView)findViewById(R.id.adMobView);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("D905B4E614F35E01AC5B3033DA5BA269")
		.addTestDevice("600A8EF6C98B4C13B8FB8545D03542B2")
		.build();
		bannerAdView.loadAd(adRequest);

		// Counts this launch and may show the rating dialog over the activity.
		AppRater.getAppRater().app_launched(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
		// Rebuilds the views from the live volumes and ringer mode.
		loadConfig();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so volume or mode changes made outside the app while it was in the
		// background show up in the views.
		loadConfig();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_volume_control, menu);

		MenuItem moreGamesItem = menu.findItem(R.id.menu_more_games);
		mActionProvider = MenuItemCompat.getActionProvider(moreGamesItem);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean eventHandled = false;

		int id = item.getItemId();

		// Handle clicks
		switch (id) {
			case R.id.menu_more_games:
				// Searches the store for the publisher segment from getPubName, for example
				// pub:solladex.
				Uri uri = Uri.parse("market://search?q=pub:" + getPubName(this));
				Intent moreGamesIntent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(moreGamesIntent);
				} catch (ActivityNotFoundException e) {
					// No store app: nothing opens.
				}
				eventHandled = true;
				break;
			case R.id.menu_share:
				int stringId = getApplicationInfo().labelRes;
				String app_name = getString(stringId);
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// The shared text is the app label followed by a store details link built from
				// this class's package name.
				shareIntent.putExtra(Intent.EXTRA_TEXT, app_name + ": market://details?id=" + this.getClass().getPackage().getName());

				// Opens the system chooser with an empty title.
				startActivity(Intent.createChooser(shareIntent, ""));
				eventHandled = true;
				break;
			default:
				eventHandled = super.onOptionsItemSelected(item);
		}

		return eventHandled;
	}

	/**
	 * Refreshes normalVolumes from the actual stream volumes; in silent or vibrate mode a stream at 0,
	 * as Mute leaves it, keeps its remembered volume.
	 */
	private void loadConfig() {
		for (int i = 0; i < AUDIO_TYPES.length; i++) {
			int volume = audioManager.getStreamVolume(AUDIO_TYPES[i]);
			if (volume > 0) normalVolumes[i] = volume;
		}
		// In normal mode, initiateVolumeViews overwrites every normalVolumes entry, zeros
		// included, with the live volumes.
		switch (audioManager.getRingerMode()) {
			case AudioManager.RINGER_MODE_SILENT:
				// mute(false) sets silent mode again and zeroes every stream, so the bars show 0
				// and are disabled.
				mute(false);
				muteRadioButton.setChecked(true);
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				vibrate(false);
				vibrateRadioButton.setChecked(true);
				break;
			case AudioManager.RINGER_MODE_NORMAL:
			default:
				initiateVolumeViews();
				normalRadioButton.setChecked(true);
		}

		// The calls above redraw checkmarks per stream, so this final call leaves the mark on
		// currentAudioType.
		drawCheckmark(currentAudioType);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean eventHandled = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Moves the current stream one step, then sets the bar to the resulting volume, which
			// fires its listener and updates the text.
			audioManager.adjustStreamVolume(currentAudioType, AudioManager.ADJUST_RAISE, AUDIO_FLAG_SOUND_AND_SHOW);
			currentSeekbar.setProgress(audioManager.getStreamVolume(currentAudioType));
			// A step can change the ringer mode, for example taking the ringer down to 0, so the
			// radio buttons and bar states follow whatever mode results.
			switch (audioManager.getRingerMode()) {
				case AudioManager.RINGER_MODE_VIBRATE:
					vibrate(false);
					vibrateRadioButton.setChecked(true);
					break;
				case AudioManager.RINGER_MODE_SILENT:
					mute(false);
					muteRadioButton.setChecked(true);
					break;
				default:
					normalRadioButton.setChecked(true);
					enableAllSeekbars(true);
					break;
			}

			drawCheckmark(currentAudioType);

			eventHandled = true;
			break;
		// Mirrors volume up, lowering by one step.
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(currentAudioType, AudioManager.ADJUST_LOWER, AUDIO_FLAG_SOUND_AND_SHOW);
			currentSeekbar.setProgress(audioManager.getStreamVolume(currentAudioType));

			switch (audioManager.getRingerMode()) {
				case AudioManager.RINGER_MODE_VIBRATE:
					vibrate(false);
					vibrateRadioButton.setChecked(true);
					break;
				case AudioManager.RINGER_MODE_SILENT:
					mute(false);
					muteRadioButton.setChecked(true);
					break;
				default:
					normalRadioButton.setChecked(true);
					enableAllSeekbars(true);
					break;
			}

			drawCheckmark(currentAudioType);

			eventHandled = true;
			break;
		default:
			// Other keys keep their default handling.
			eventHandled = super.onKeyDown(keyCode, event);
		}

		return eventHandled;
	}

	/**
	 * Called from the layout by the mode radio buttons; a button acts only if it is checked after
	 * the click.
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();
		fromSeekbar = false;

		// Check which radio button was clicked
		switch (view.getId()) {
		case R.id.radio_boost:
			if (checked)
				boost(true);
			break;
		case R.id.radio_normal:
			if (checked)
				normal(true);
			break;
		case R.id.radio_mute:
			if (checked)
				mute(true);
			break;
		case R.id.radio_vibrate:
			if (checked)
				vibrate(true);
			break;
		default:
			break;
		}

		drawCheckmark(currentAudioType);
	}

	/**
	 * Sets normal mode first, because the listeners write volumes only in normal mode, then sets
	 * every stream to its maximum. normalVolumes is not touched, so Normal later restores the
	 * earlier levels until loadConfig reads the volumes again.
	 */
	private void boost(boolean toast) {
		int[] maxVolumes = new int[6];
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		for (int i = 0; i < AUDIO_TYPES.length; i++) {
			maxVolumes[i] = audioManager.getStreamMaxVolume(AUDIO_TYPES[i]);
			audioManager.setStreamVolume(AUDIO_TYPES[i], maxVolumes[i], AUDIO_FLAG_SOUND);
		}
		// The bars go to the max that loadConfig or a touch gave them, and their listeners write
		// that value to the streams with sound only.
		setMaxSeekbarProgress();
		setAllTextProgress(maxVolumes);
		enableAllSeekbars(true);
		if (toast)
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.boost), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Restores normalVolumes, which were captured by loadConfig and configureVolumeControl or at the
	 * end of a seekbar drag.
	 */
	private void normal(boolean toast) {
		// Normal mode is set before the bars move, so the listeners also write each restored
		// value.
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		for (int i = 0; i < AUDIO_TYPES.length; i++) {
			audioManager.setStreamVolume(AUDIO_TYPES[i], normalVolumes[i], AUDIO_FLAG_SOUND);
		}
		setAllProgress(normalVolumes);
		enableAllSeekbars(true);
		if (toast)
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.normal), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Silent mode is set before the bars move to 0, so the listeners return early; the streams are
	 * zeroed directly in the loop.
	 */
	private void mute(boolean toast) {
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		for (int i = 0; i < AUDIO_TYPES.length; i++) {
			audioManager.setStreamVolume(AUDIO_TYPES[i], 0, AUDIO_FLAG_SOUND);
		}
		setAllProgress(new int[] {0, 0, 0, 0, 0, 0});
		// Disabled bars cannot be dragged while silent; a touch would otherwise switch the ringer
		// back to normal in onStartTrackingTouch.
		enableAllSeekbars(false);
		if (toast)
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.mute), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Gives a 100 ms buzz as feedback, then sets vibrate mode; the bars drop to 0 on screen only.
	 */
	private void vibrate(boolean toast) {
		Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(100);
		audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		setAllProgress(new int[] {0, 0, 0, 0, 0, 0});
		enableAllSeekbars(false);
		if (toast)
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.vibrate), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads each stream's live volume into normalVolumes and its bar, then writes every text
	 * directly, so the texts match even when no progress change fires a listener.
	 */
	private void initiateVolumeViews() {
		configureVolumeControl(0, ringerSeekbar);
		configureVolumeControl(1, mediaSeekbar);
		configureVolumeControl(2, alarmSeekbar);
		configureVolumeControl(3, notificationSeekbar);
		configureVolumeControl(4, inCallSeekbar);
		configureVolumeControl(5, systemSeekbar);

		setProgressText(ringerText, ringerSeekbar.getProgress(), AUDIO_TYPES[0]);
		setProgressText(mediaText, mediaSeekbar.getProgress(), AUDIO_TYPES[1]);
		setProgressText(alarmText, alarmSeekbar.getProgress(), AUDIO_TYPES[2]);
		setProgressText(notificationText, notificationSeekbar.getProgress(), AUDIO_TYPES[3]);
		setProgressText(inCallText, inCallSeekbar.getProgress(), AUDIO_TYPES[4]);
		setProgressText(systemText, systemSeekbar.getProgress(), AUDIO_TYPES[5]);
	}

	/**
	 * Ties one bar, through seekbarNumber, to its stream, its normalVolumes entry and its text.
	 */
	class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
		private TextView textView;
		private int seekbarNumber;

		VolumeSeekBarListener(TextView textView, int seekbarNumber) {
			this.textView = textView;
			this.seekbarNumber = seekbarNumber;
		}

		public void onProgressChanged(SeekBar seekBarView, int progress, boolean fromUser) {
			// Applies to this bar's own stream, also when progress is changed programmatically.
			setProgressText(textView, progress, AUDIO_TYPES[seekbarNumber]);
			// Vibrate shows 0 on the bars but keeps the stream volumes, so only normal mode sets them.
			if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) return;
			// Only a touched bar shows the system volume panel; values set in code play a sound
			// only.
			if (fromSeekbar) {
				audioManager.setStreamVolume(AUDIO_TYPES[seekbarNumber], progress, AUDIO_FLAG_SOUND_AND_SHOW);
			} else {
				audioManager.setStreamVolume(AUDIO_TYPES[seekbarNumber], progress, AUDIO_FLAG_SOUND);
			}
		}

		public void onStartTrackingTouch(SeekBar seekBarView) {
			// Touching a bar makes its stream the target of later volume keys.
			currentAudioType = AUDIO_TYPES[seekbarNumber];
			fromSeekbar = true;
			currentSeekbar = seekBarView;
			// Switching to normal mode on touch lets the drag write volumes through
			// onProgressChanged.
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			// The bar's max comes from the stream, so progress maps one to one onto volume steps.
			currentSeekbar.setMax(audioManager.getStreamMaxVolume(currentAudioType));
			setProgressText(textView, seekBarView.getProgress(), currentAudioType);
		}

		public void onStopTrackingTouch(SeekBar seekBarView) {
			// Only a finished drag stores a new normal volume; progress set in code never changes
			// normalVolumes.
			normalVolumes[seekbarNumber] = seekBarView.getProgress();
		}
	}

	/**
	 * For example, progress 5 on a stream with max 7 shows "5/7".
	 */
	private void setProgressText(TextView seekbarText, int progress, int audioType) {
		// drawCheckmark clears every checkmark first, so a call for a stream other than
		// currentAudioType leaves none shown; the callers that redraw several bars call
		// drawCheckmark(currentAudioType) afterwards.
		drawCheckmark(audioType);
		int maxVolume = audioManager.getStreamMaxVolume(audioType);

		StringBuffer progressText = new StringBuffer();
		progressText.append(progress);
		progressText.append("/");
		progressText.append(maxVolume);
		seekbarText.setText(progressText);
	}

	/**
	 * Draws the mark only when audioType is the current stream, at that stream's position in
	 * AUDIO_TYPES; a stream not in the list draws nothing.
	 */
	private void drawCheckmark(int audioType) {
		removeCheckmarkImages();
		if (currentAudioType == audioType) {
			for (int i = 0; i < AUDIO_TYPES.length; i++) {
				if (audioType == AUDIO_TYPES[i]) {
					checkmarkImages[i].setImageResource(R.drawable.ic_check_light_blue_a700_24dp);
					return;
				}
			}
		}
	}

	private void configureVolumeControl(int seekbarNumber, SeekBar seekBarView) {
		normalVolumes[seekbarNumber] = audioManager.getStreamVolume(AUDIO_TYPES[seekbarNumber]);
		// setMax comes before setProgress so that a volume above the bar's previous max is not
		// clamped.
		seekBarView.setMax(audioManager.getStreamMaxVolume(AUDIO_TYPES[seekbarNumber]));
		seekBarView.setProgress(normalVolumes[seekbarNumber]);
	}

	private void setAllSeekbarProgress(int[] volumes) {
		ringerSeekbar.setProgress(volumes[0]);
		mediaSeekbar.setProgress(volumes[1]);
		alarmSeekbar.setProgress(volumes[2]);
		notificationSeekbar.setProgress(volumes[3]);
		inCallSeekbar.setProgress(volumes[4]);
		systemSeekbar.setProgress(volumes[5]);
	}

	private void setMaxSeekbarProgress() {
		// Each bar's own max is used, which loadConfig or a touch set from getStreamMaxVolume.
		ringerSeekbar.setProgress(ringerSeekbar.getMax());
		mediaSeekbar.setProgress(mediaSeekbar.getMax());
		alarmSeekbar.setProgress(alarmSeekbar.getMax());
		notificationSeekbar.setProgress(notificationSeekbar.getMax());
		inCallSeekbar.setProgress(inCallSeekbar.getMax());
		systemSeekbar.setProgress(systemSeekbar.getMax());
	}

	private void setAllTextProgress(int[] volumes) {
		setProgressText(ringerText, volumes[0], AUDIO_TYPES[0]);
		setProgressText(mediaText, volumes[1], AUDIO_TYPES[1]);
		setProgressText(alarmText, volumes[2], AUDIO_TYPES[2]);
		setProgressText(notificationText, volumes[3], AUDIO_TYPES[3]);
		setProgressText(inCallText, volumes[4], AUDIO_TYPES[4]);
		setProgressText(systemText, volumes[5], AUDIO_TYPES[5]);
	}

	private void setAllProgress(int[] volumes) {
		// Moves the bars first, then sets the texts directly, because in silent or vibrate mode
		// the listeners still write texts but change no volumes.
		setAllSeekbarProgress(volumes);
		setAllTextProgress(volumes);
	}

	private void enableAllSeekbars(boolean enabled) {
		ringerSeekbar.setEnabled(enabled);
		mediaSeekbar.setEnabled(enabled);
		alarmSeekbar.setEnabled(enabled);
		notificationSeekbar.setEnabled(enabled);
		inCallSeekbar.setEnabled(enabled);
		systemSeekbar.setEnabled(enabled);
	}

	private void removeCheckmarkImages() {
		checkmarkRingerImage.setImageDrawable(null);
		checkmarkMediaImage.setImageDrawable(null);
		checkmarkAlarmImage.setImageDrawable(null);
		checkmarkNotificationImage.setImageDrawable(null);
		checkmarkInCallImage.setImageDrawable(null);
		checkmarkSystemImage.setImageDrawable(null);
	}
	
	private void setupStatusBar() {
		// Setting the status bar color needs API 21 or higher; older versions keep the theme
		// default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// tell the OS that we can draw the system status bar background:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// set the color:
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary_dark));
		}
	}
	
	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		// Returns early when the theme provides no action bar.
		if (actionBar == null) return;
		// Recolors the whole current title white, then gives the bar the primary color as its
		// background.
		Spannable text = new SpannableString(actionBar.getTitle());
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		actionBar.setTitle(text);
		actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primary)));
	}
	
}
