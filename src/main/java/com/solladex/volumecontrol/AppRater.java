/*
 * Decides on each launch whether to show a rating dialog, and runs that dialog. app_launched reads
 * and updates counters in the "apprater" preferences. When the launch count reaches its threshold
 * inside the window after the first launch, it hands the same editor to showRateDialog, so the
 * dialog's later choice is committed through it. Every choice except Later sets dontshowagain, and
 * from then on app_launched returns false straight away without counting. The sad and neutral
 * faces open a mail view through sendEmail, and the happy face opens this package's store page.
 */
package com.solladex.volumecontrol;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

public class AppRater {

	/**
	 * Length of the window after the first launch in which a prompt may appear; in milliseconds it
	 * is 1 * 24 * 60 * 60 * 1000 = 86,400,000, which still fits in an int.
	 */
	private final static int DAYS_UNTIL_PROMPT = 1;
	/**
	 * launch_count is raised before this check, so the seventh counted launch is the first that
	 * can prompt.
	 */
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	public static AppRater theAppRater = null;

	/**
	 * Creates the instance on the first call and returns that same one afterwards; AppRater has no
	 * instance fields, so the instance only carries the methods.
	 */
	public static AppRater getAppRater(){
		if (theAppRater == null){
			theAppRater = new AppRater();
		}
		return theAppRater;
	}

	/**
	 * Opens a mailto view to the feedback address with the subject built below and an empty body.
	 */
	public static void sendEmail(Context context) {
		Intent emailIntent = new Intent(Intent.ACTION_VIEW);
		String app_name = context.getResources().getString(R.string.app_name) + " (" + context.getPackageName() + ")";

		// The subject is the app name followed by the package name in parentheses, for example
		// "<app name> (com.solladex.volumecontrol)".
		Uri data = Uri.parse("mailto:feedback@vendor.example?subject=" + app_name + "&body=");
		emailIntent.setData(data);

		try {
			context.startActivity(emailIntent);
		} catch (ActivityNotFoundException e) {
			// No mail app: nothing opens.
		}
	}

	/**
	 * Returns true only when the dialog was shown on this call; once dontshowagain is set, the
	 * early return skips counting altogether.
	 */
	public boolean app_launched(Context mContext) {
		boolean dialog_status = false;

		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return dialog_status;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no first launch is recorded yet, so the first counted launch stores the
		// current time and the window starts then.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Prompt only within n days of the first launch
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// With the first launch at time T, a seventh launch at T + 2 hours prompts, and so
			// does each later launch before T + 1 day until a choice is saved; a seventh launch
			// two days after T never prompts.
			if (System.currentTimeMillis() <= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				// The editor goes to the dialog so its buttons can later commit dontshowagain
				// through it.
				showRateDialog(mContext, editor);
				dialog_status = true;
			}
		}

		// Commits the counter and first-launch time whether or not a dialog was shown;
		// showRateDialog returns before any button is pressed, so this commit comes first.
		editor.commit();
		
		return dialog_status;
	}

	/**
	 * Builds a dialog from rate_layout, titled with the app label and showing the app icon on the
	 * left; with a null editor, no button records a choice.
	 */
	public void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
	    final String packageName = mContext.getPackageName();
	    final Dialog dialog = new Dialog(mContext);
	    dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
	    dialog.setContentView(R.layout.rate_layout);
	    dialog.setTitle(mContext.getString(mContext.getApplicationInfo().labelRes));
	    dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, mContext.getApplicationInfo().icon);

	    // The sad and neutral faces act alike: open mail, stop future prompts, close the dialog,
	    // then show the feedback toast.
	    ImageButton button_sad = (ImageButton) dialog.findViewById(R.id.button_sad);
	    button_sad.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            sendEmail(mContext);
	            if (editor != null) {
	                editor.putBoolean("dontshowagain", true);
	                editor.commit();
	            }
	            dialog.dismiss();
	            Toast.makeText(mContext, mContext.getResources().getString(R.string.feedback_string), Toast.LENGTH_LONG).show();
	        }
	    });

	    ImageButton button_neutral = (ImageButton) dialog.findViewById(R.id.button_neutral);
	    button_neutral.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	sendEmail(mContext);
	            if (editor != null) {
	                editor.putBoolean("dontshowagain", true);
	                editor.commit();
	            }
	            dialog.dismiss();
	            Toast.makeText(mContext, mContext.getResources().getString(R.string.feedback_string), Toast.LENGTH_LONG).show();
	        }
	    });

	    // The market URI opens the store details page for this package.
	    ImageButton button_happy = (ImageButton) dialog.findViewById(R.id.button_happy);
	    button_happy.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            try {
	                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	            } catch (ActivityNotFoundException e) {
	                // No store app: nothing opens, and the choice is still saved.
	            }
	            if (editor != null) {
	                editor.putBoolean("dontshowagain", true);
	                editor.commit();
	            }
	            dialog.dismiss();
	            Toast.makeText(mContext, mContext.getResources().getString(R.string.rate_question), Toast.LENGTH_LONG).show();
	        }
	    });

	    // Later only closes the dialog, so a later launch inside the window can prompt again.
	    Button button_later = (Button) dialog.findViewById(R.id.button_later);
	    button_later.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            dialog.dismiss();
	        }
	    });

	    // Never records the choice without opening anything.
	    Button button_never = (Button) dialog.findViewById(R.id.button_never);
	    button_never.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            if (editor != null) {
	                editor.putBoolean("dontshowagain", true);
	                editor.commit();
	            }
	            dialog.dismiss();
	        }
	    });
	    dialog.show();
	}
	
}
