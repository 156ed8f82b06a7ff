/*
 * Stops a recording from a dialog button with the same steps as the Stop button in
 * MainActivityButtonClick. In the rename path it always writes the output with writeWavFile,
 * whatever the file extension. It then sends the user to the home screen and finishes the
 * activity. If the rename dialog is shown, the method returns early and leaves that exit to the
 * listener attached for when the dialog is dismissed.
 */
package rec.voicerecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

// Stops the service and, if rename mode is on, pops up the
// post-recording rename dialog; then returns to the home screen, after that dialog closes.
class MainActivityStopClick implements DialogInterface.OnClickListener {

	/**
	 * Activity whose preferences, buttons and helper methods this handler uses, and which it
	 * finishes.
	 */
	final MainActivity activity;

	MainActivityStopClick(MainActivity mainActivity) {
		activity = mainActivity;
	}

	/**
	 * Both the dialog and the button index are ignored, so any button wired to this listener runs
	 * the full stop.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

		// Clears AudioId, PauseId and ResumeId and sets StopId to 99, the same flags the Stop
		// button writes.
		activity.cancelNotification();

		MainActivity.startMode = 0;

		SharedPreferences.Editor prefEditor3 = activity.appPrefs.edit();
		prefEditor3.putInt("AudioId", 0);
		prefEditor3.commit();

		prefEditor3.putInt("StopId", 99);
		prefEditor3.commit();

		prefEditor3.putInt("PauseId", 0);
		prefEditor3.commit();

		prefEditor3.putInt("ResumeId", 0);
		prefEditor3.commit();

		activity.setControlsState(false);
		activity.setButtonEnabled(R.id.btnResume, false);

		Date endDate = new Date();
		long diff = endDate.getTime() - new Date().getTime();

		MainActivity.pauseOffset = diff;

		// renameMode 0 means the stop happened while recording, so only the service is stopped
		// before exiting.
		if (MainActivity.renameMode == 0) {

			Intent service23 = new Intent(activity, MainActivity.RecordService.class);
			activity.stopService(service23);
		} else {

			// The timestamp is taken first, because it is the fallback base name.
			MainActivity.timestamp = System.currentTimeMillis();

			// The output is written before deleteTempFile, because the temporary file is its
			// source.
			activity.writeWavFile(activity.buildTempPath(), MainActivity.outputPath); // Saves
																			// the
																			// data
																			// stored
																			// in
																			// the
																			// temporary
																			// file
			activity.deleteTempFile(); // Deletes the temporary data storage
										// file

			LayoutInflater li = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View dialogView = li.inflate(R.layout.password_dialog, null);
			final EditText nameField = (EditText) dialogView
					.findViewById(R.id.EditText_Pwd1);

			// With Name_on on, the name is built from the date and time with no zero padding. If
			// that throws, the timestamp digits are used.
			if (MainActivity.defaultPrefs.getBoolean("Name_on", false) == true) {

				try {

					Calendar cal = Calendar.getInstance();
					int year = cal.get(Calendar.YEAR);
					int month = cal.get(Calendar.MONTH) + 1;
					int day = cal.get(Calendar.DATE);
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					int minute = cal.get(Calendar.MINUTE);
					int second = cal.get(Calendar.SECOND);
					// Year 2024 gives " 2024" and substring(3, 5) keeps "24"; HOUR_OF_DAY is the
					// 24-hour field and no part is padded.
					String string = " " + year;
					string = string.substring(3, 5);

					MainActivity.fileBaseName = string + "-" + month + "-" + day + "_"
							+ hour + "-" + minute + "-" + second;

				} catch (Exception e) {

					MainActivity.fileBaseName = MainActivity.timestamp.toString();
				}

			} else {
				// With Name_on off, only ".wav" gets a new name; other extensions keep
				// fileBaseName as it was.
				if (MainActivity.fileExtension.equals(".wav") == true) {

					MainActivity.fileBaseName = MainActivity.timestamp.toString();
				}
				if (MainActivity.fileExtension.equals(".mp4") == true) {
				}
				if (MainActivity.fileExtension.equals(".3gp") == true) {
				}
			}
			// The watcher is added after the suggested name is set, so that setText does not
			// trigger it.
			nameField.setText(MainActivity.fileBaseName, TextView.BufferType.EDITABLE);
			nameField.addTextChangedListener(new MainActivityStopRenameWatcher(this));
			AlertDialog.Builder dlgAlert = new AlertDialog.Builder(
					MainActivity.activeInstance);
			dlgAlert.setView(dialogView);
			dlgAlert.setTitle("Voice Recorder");
			dlgAlert.setMessage("Rename");
			dlgAlert.setCancelable(false);
			dlgAlert.setNegativeButton(android.R.string.cancel, null);
			// On_rename defaults to true. When it is off, control falls through to the home-screen
			// exit straight away.
			if (MainActivity.defaultPrefs.getBoolean("On_rename", true) == true) {
				final AlertDialog renameDlg = dlgAlert.create();
				renameDlg.getButton(AlertDialog.BUTTON_POSITIVE);
				final Button acceptBtn = (Button) dialogView
						.findViewById(R.id.Accept);
				acceptBtn.setOnClickListener(new RenameClickListener(
						this, nameField, renameDlg));
				renameDlg.setOnDismissListener(new ExitOnDismissListener(activity));
				renameDlg.show();
				// Returning here skips the exit below, so the activity is not finished while the
				// rename dialog is open.
				return;
			}
		}

		// Without a rename dialog the app goes to the home screen and the activity finishes here.
		Intent a = new Intent(Intent.ACTION_MAIN);
		a.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is set on the home intent, and finish() then closes this activity.
		a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(a);

		activity.finish();

	}
}
