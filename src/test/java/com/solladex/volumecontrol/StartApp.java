/*
 * Launches the activity as a user would and prints its state: each mode button, marked (*) when
 * checked, then each volume label by its resource entry name and text. It then draws the whole
 * window into a bitmap and saves it as a PNG. Nothing is asserted, so the run passes unless
 * launching, drawing or writing throws.
 */
package com.solladex.volumecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test: launches VolumeControlActivity as the launcher does, prints what the
 * screen shows and writes a picture of the window to target/screen.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		VolumeControlActivity activity = Robolectric.setupActivity(VolumeControlActivity.class);
		// Runs tasks still queued on the main thread, so the printed buttons and labels show their
		// settled state.
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : new int[] {R.id.radio_boost, R.id.radio_normal, R.id.radio_mute, R.id.radio_vibrate}) {
			RadioButton button = activity.findViewById(id);
			System.out.println((button.isChecked() ? "(*) " : "( ) ") + button.getText());
		}
		for (int id : new int[] {R.id.volume_ringer_progress_text, R.id.volume_media_progress_text,
				R.id.volume_alarm_progress_text, R.id.volume_notification_progress_text,
				R.id.volume_incall_progress_text, R.id.volume_system_progress_text}) {
			System.out.println(activity.getResources().getResourceEntryName(id) + ": "
					+ ((TextView) activity.findViewById(id)).getText());
		}
		View window = activity.getWindow().getDecorView();
		// The NATIVE graphics mode set on the class is what makes draw below put real pixels into
		// this bitmap.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new android.graphics.Canvas(bitmap));
		// The path is relative to the working directory, which under Maven is the project root;
		// try-with-resources closes the stream even if compress throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/screen.png");
	}
}
