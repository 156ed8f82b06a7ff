/*
 * Handles the recorder's Pause, Resume, Stop and Start buttons, choosing the branch by view id.
 * Each branch sets MainActivity's static startMode, stopMode and renameMode and stores the flags
 * AudioId, StopId, PauseId and ResumeId in activity.appPrefs, using 99 for set and 0 for cleared.
 * It then enables or disables buttons and starts or stops MainActivity.RecordService. For ".wav"
 * output, Start and Resume first check that the device accepts the configured sample rate and
 * channel mask. Pause sets renameMode to 1, so a later Stop saves the file and opens a rename
 * dialog, whose Accept button is handled by MainActivityRenameClick.
 */
package rec.voicerecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

// Handles all button clicks (start/pause/resume/stop) on MainActivity.
class MainActivityButtonClick implements View.OnClickListener {

	/**
	 * Activity whose preferences, buttons, helper methods and service every branch uses.
	 */
	final MainActivity activity;

	MainActivityButtonClick(MainActivity mainActivity) {
		activity = mainActivity;
	}

	/**
	 * A view id that matches none of the four cases falls through the switch, so nothing happens.
	 */
	@Override
	public void onClick(View view) {

		// Determines which button was clicked and executes the corresponding code
		switch (view.getId()) {

		// PAUSE button is clicked
		case R.id.btnPause:

			// Setting renameMode to 1 makes a later Stop take the save-and-rename path instead of
			// only stopping the service.
			MainActivity.stopMode = 1;
			MainActivity.renameMode = 1;

			MainActivity.startMode = 0;
			// Each putInt is followed by commit, so both flags are written at once, before the
			// service is stopped.
			SharedPreferences.Editor prefEditorn3 = activity.appPrefs.edit();
			prefEditorn3.putInt("PauseId", 99);
			prefEditorn3.commit();

			prefEditorn3.putInt("ResumeId", 0);
			prefEditorn3.commit();

			activity.setButtonEnabled(R.id.btnPause, false);
			activity.setButtonEnabled(R.id.btnResume, true);

			// Stopping the service is how this branch pauses the recording; Resume starts the same
			// service again.
			Intent service30 = new Intent(activity, MainActivity.RecordService.class);
			activity.stopService(service30);

			break;

		// RESUME button is clicked
		case R.id.btnResume:

			try {

				// getMinBufferSize returns a negative error code when the sample rate and channel
				// mask are not supported, so only a positive size lets the recording resume.
				if (MainActivity.fileExtension.equals(".wav") == true) {
					if (AudioRecord.getMinBufferSize(MainActivity.sampleRate, MainActivity.channelMask, AudioFormat.ENCODING_PCM_16BIT) > 0) {
						MainActivity.stopMode = 0;
						MainActivity.renameMode = 0;
						MainActivity.startMode = 1;
						SharedPreferences.Editor prefEditorQ = activity.appPrefs.edit();
						prefEditorQ.putInt("ResumeId", 99);
						prefEditorQ.commit();
						prefEditorQ.putInt("PauseId", 0);
						prefEditorQ.commit();

						activity.setButtonEnabled(R.id.btnPause, true);
						activity.setButtonEnabled(R.id.btnResume, false);

						Intent service = new Intent(
								activity.getApplicationContext(),
								MainActivity.RecordService.class);
						activity.startService(service);
					} else {
						Toast.makeText(
								activity,
								"The Sample rate and Channel are Unsupported by your device, Please change them",
								Toast.LENGTH_LONG).show();
					}

				}

				// For ".3gp" and ".mp4" no device check is made; the state change and service
				// start match the ".wav" branch.
				if (MainActivity.fileExtension.equals(".3gp") == true
						|| MainActivity.fileExtension.equals(".mp4") == true) {
					MainActivity.stopMode = 0;
					MainActivity.renameMode = 0;

					MainActivity.startMode = 1;
					SharedPreferences.Editor prefEditorQ = activity.appPrefs.edit();
					prefEditorQ.putInt("ResumeId", 99);
					prefEditorQ.commit();
					prefEditorQ.putInt("PauseId", 0);
					prefEditorQ.commit();

					activity.setButtonEnabled(R.id.btnPause, true);
					activity.setButtonEnabled(R.id.btnResume, false);

					Intent service = new Intent(
							activity.getApplicationContext(),
							MainActivity.RecordService.class);
					activity.startService(service);
				}

			} catch (Exception e) {
			}

			break;

		// STOP button is clicked
		case R.id.btnStop:

			// Stop clears AudioId, PauseId and ResumeId and sets StopId to 99.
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

			// setControlsState(false) runs first, and Resume is then disabled explicitly on its
			// own.
			activity.setControlsState(false);
			activity.setButtonEnabled(R.id.btnResume, false);

			Date endDate = new Date();
			long diff = endDate.getTime() - new Date().getTime();

			MainActivity.pauseOffset = diff;

			// Start and Resume set renameMode to 0, so stopping while recording only stops the
			// service. After Pause, renameMode is 1 and the service is already stopped, so this
			// branch saves the file instead.
			if (MainActivity.renameMode == 0) {

				Intent service23 = new Intent(activity, MainActivity.RecordService.class);
				activity.stopService(service23);
			} else {

				// The timestamp is taken before the name is built, because it is the fallback base
				// name.
				MainActivity.timestamp = System.currentTimeMillis();
				if (MainActivity.fileExtension.equals(".3gp") == true
						|| MainActivity.fileExtension.equals(".mp4") == true) {
					// For compressed formats only buildTempPath runs here; if it throws, a toast
					// shows outputPath.
					try {
						activity.buildTempPath();
						String destPath = MainActivity.outputPath;
					} catch (Exception e) {
						Toast.makeText(MainActivity.activeInstance,
								"error copying" + MainActivity.outputPath,
								Toast.LENGTH_LONG).show();
						e.printStackTrace();

					}
				} else {
					activity.writeWavFile(activity.buildTempPath(), MainActivity.outputPath); // Saves
																					// the
																					// data
																					// stored
																					// in
																					// the
																					// temporary
																					// file
				}
				// This runs after writeWavFile, because the temporary file is the source that
				// writeWavFile copies from.
				activity.deleteTempFile(); // Deletes the temporary data storage
											// file

				LayoutInflater li = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// The layout is inflated with no parent; it supplies the name field and the Accept
				// button used below.
				View dialogView = li.inflate(R.layout.password_dialog, null);
				final EditText nameField = (EditText) dialogView
						.findViewById(R.id.EditText_Pwd1);

				// Name_on defaults to false, so a date-based name is used only when that
				// preference is on.
				if (MainActivity.defaultPrefs.getBoolean("Name_on", false) == true) {

					try {

						Calendar cal = Calendar.getInstance();
						int year = cal.get(Calendar.YEAR);
						int month = cal.get(Calendar.MONTH) + 1;
						int day = cal.get(Calendar.DATE);
						// Calendar.HOUR_OF_DAY runs 0 to 23 and no part is zero-padded:
						// 3:07:05 PM on 9 March 2024 gives "24-3-9_15-7-5".
						int hour = cal.get(Calendar.HOUR_OF_DAY);
						int minute = cal.get(Calendar.MINUTE);
						int second = cal.get(Calendar.SECOND);
						// For the year 2024 this gives " 2024", and substring(3, 5) keeps "24".
						String string = " " + year;
						string = string.substring(3, 5);

						MainActivity.fileBaseName = string + "-" + month + "-" + day + "_"
								+ hour + "-" + minute + "-" + second;

					} catch (Exception e) {

						// If building the date name throws, the base name becomes the decimal
						// millisecond count from timestamp.
						MainActivity.fileBaseName = MainActivity.timestamp.toString();
					}

				} else {
					// With Name_on off, only ".wav" gets the timestamp name. For ".mp4" and ".3gp"
					// the branches are empty, so fileBaseName keeps its earlier value.
					if (MainActivity.fileExtension.equals(".wav") == true) {

						MainActivity.fileBaseName = MainActivity.timestamp.toString();
					}
					if (MainActivity.fileExtension.equals(".mp4") == true) {
					}
					if (MainActivity.fileExtension.equals(".3gp") == true) {
					}
				}
				// The watcher is added after setText, so putting in the suggested name does not
				// trigger it.
				nameField.setText(MainActivity.fileBaseName, TextView.BufferType.EDITABLE);
				nameField.addTextChangedListener(new MainActivityRenameWatcher(this));
				AlertDialog.Builder dlgAlert = new AlertDialog.Builder(
						MainActivity.activeInstance);
				dlgAlert.setView(dialogView);
				dlgAlert.setTitle("Voice Recorder");
				dlgAlert.setMessage("Rename");
				// The dialog can't be canceled with Back or a tap outside it; only the Cancel
				// button or the Accept handler closes it.
				dlgAlert.setCancelable(false);
				dlgAlert.setNegativeButton(android.R.string.cancel, null);
				// On_rename defaults to true; when it is false no dialog is shown and the file
				// keeps its output path.
				if (MainActivity.defaultPrefs.getBoolean("On_rename", true) == true) {
					final AlertDialog renameDlg = dlgAlert.create();
					renameDlg.getButton(AlertDialog.BUTTON_POSITIVE);
					// Accept belongs to the inflated layout, not to the dialog's own buttons, so
					// the dialog is not dismissed automatically. MainActivityRenameClick dismisses
					// it only when the rename succeeds.
					final Button acceptBtn = (Button) dialogView
							.findViewById(R.id.Accept);
					acceptBtn
							.setOnClickListener(new MainActivityRenameClick(
									this, nameField, renameDlg));
					renameDlg.show();
				}
			}

			break;

		// START button is clicked
		case R.id.btnStart:

			try {

				if (MainActivity.fileExtension.equals(".mp4") == true
						|| MainActivity.fileExtension.equals(".3gp") == true) {
					// Only compressed formats get a new output path here.
					MainActivity.outputPath = activity.buildRecordingPath();
				}

				if (MainActivity.fileExtension.equals(".wav") == true) {
					// The same support check as Resume. A result of 0 or less shows the
					// "Unsupported" toast and nothing starts.
					int myBufferSize = AudioRecord.getMinBufferSize(
							MainActivity.sampleRate, MainActivity.channelMask,
							AudioFormat.ENCODING_PCM_16BIT);

					if (myBufferSize > 0) {
						if (myBufferSize != AudioRecord.ERROR_BAD_VALUE) {
							// This recorder only tests that the device accepts the settings; it is
							// never used to capture audio.
							AudioRecord recorder = new AudioRecord(
									MediaRecorder.AudioSource.MIC, MainActivity.sampleRate,
									MainActivity.channelMask,
									AudioFormat.ENCODING_PCM_16BIT,
									myBufferSize);

							// If this recorder does not initialize, nothing else runs; it is
							// released and a message is shown.
							if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {

								if ((recorder != null)
										&& (recorder.getState() == AudioRecord.STATE_INITIALIZED)) {
									if ((recorder != null)
											&& (recorder.getState() == AudioRecord.STATE_INITIALIZED)) {
										// The test recorder is stopped and released before the
										// service starts, so the microphone is free for the
										// service.
										recorder.stop();
										recorder.release();
									}
								} else {
									Toast.makeText(
											activity,
											"Can't start, settings unsupported, plz change them from Settings page",
											Toast.LENGTH_LONG).show();
									if ((recorder != null)
											&& (recorder.getState() == AudioRecord.STATE_INITIALIZED)) {
										recorder.stop();
										recorder.release();
									}
								}

								// All three modes are set to 0, so a Stop during this recording
								// takes the path that only stops the service.
								MainActivity.renameMode = 0;
								MainActivity.startMode = 0;
								MainActivity.stopMode = 0;

								SharedPreferences.Editor prefEditor = activity.appPrefs.edit();
								prefEditor.putInt("AudioId", 99);
								prefEditor.commit();

								prefEditor.putInt("StopId", 0);
								prefEditor.commit();

								prefEditor.putInt("PauseId", 0);
								prefEditor.commit();

								prefEditor.putInt("ResumeId", 99);
								prefEditor.commit();

								// Clears the size shown for the previous recording.
								MainActivity.fileSizeText.setText("File size: ");

								activity.setControlsState(true);
								activity.setButtonEnabled(R.id.btnResume,
										false);

								Intent service = new Intent(
										activity.getApplicationContext(),
										MainActivity.RecordService.class);
								activity.startService(service);

							} else {
								// A recorder that failed to initialize is still released here,
								// which frees its native resources.
								Toast.makeText(
										activity,
										"Can't start, settings unsupported, plz change them from Settings page",
										Toast.LENGTH_LONG).show();
								recorder.release();
							}

						}
					} else {
						Toast.makeText(
								activity,
								"The Sample rate and Channel are Unsupported by your device, Please change them",
								Toast.LENGTH_LONG).show();
					}

				}

				// Compressed formats set the same state and start the service without any device
				// check.
				if (MainActivity.fileExtension.equals(".3gp") == true
						|| MainActivity.fileExtension.equals(".mp4") == true) {

					MainActivity.renameMode = 0;
					MainActivity.startMode = 0;
					MainActivity.stopMode = 0;

					SharedPreferences.Editor prefEditor = activity.appPrefs.edit();
					prefEditor.putInt("AudioId", 99);
					prefEditor.commit();

					prefEditor.putInt("StopId", 0);
					prefEditor.commit();

					prefEditor.putInt("PauseId", 0);
					prefEditor.commit();

					prefEditor.putInt("ResumeId", 99);
					prefEditor.commit();

					MainActivity.fileSizeText.setText("File size: ");

					activity.setControlsState(true);
					activity.setButtonEnabled(R.id.btnResume, false);

					Intent service = new Intent(
							activity.getApplicationContext(),
							MainActivity.RecordService.class);
					activity.startService(service);

				}

			} catch (Exception e) {
			}

			break;

		}

	}

}
