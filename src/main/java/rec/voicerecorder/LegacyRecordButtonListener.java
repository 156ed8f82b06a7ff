/*
 * Handles the Start, Pause, Resume and Stop buttons. Each one sets MainActivity's static
 * renameMode, startMode and stopMode flags, commits the AudioId, StopId, PauseId and ResumeId ints
 * to appPrefs, enables or disables buttons, and starts or stops MainActivity.RecordService. Start
 * and Resume start the service, and Pause stops it. Stop just stops it when renameMode is 0. When
 * renameMode is 1, set only by Pause, Stop writes the .wav from the temporary path, picks a
 * default base name and, if On_rename is on, shows a rename dialog handled by
 * LegacyRenameClickListener. In .wav mode, Start and Resume first check
 * AudioRecord.getMinBufferSize for the chosen sample rate and channel mask.
 */
package rec.voicerecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

class LegacyRecordButtonListener implements View.OnClickListener {

    /**
     * The activity whose appPrefs, buttons and path helpers every case uses.
     */
    final MainActivity activity;

    LegacyRecordButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (View v) {
        // Dispatches on the clicked view's id, and any other id reaches default and does nothing.
        switch (v.getId()) {

            // v Start button v
            case R.id.btnStart: {
                // Any exception in the Start sequence is caught and ignored, so a failure part way
                // leaves whichever flags and prefs were already written.
                try {

                    // If in file format mode
                    if (MainActivity.fileExtension.equals(".mp4") || MainActivity.fileExtension.equals(".3gp")) {
                        // Only .mp4 and .3gp get a fresh outputPath here. In .wav mode outputPath
                        // keeps its earlier value, and Stop later writes the .wav file to it.
                        MainActivity.outputPath = activity.buildRecordingPath();
                    }

                    // If in .wav mode
                    if (MainActivity.fileExtension.equals(".wav")) {

                        // Get minimum buffer size for the selected sample rate and channel config
                        int myBufferSize = AudioRecord.getMinBufferSize(MainActivity.sampleRate, MainActivity.channelMask, AudioFormat.ENCODING_PCM_16BIT);
                        // getMinBufferSize returns a negative error code for unsupported settings,
                        // so only a positive size goes on to the AudioRecord probe.
                        if (myBufferSize > 0) {
                            if (myBufferSize != AudioRecord.ERROR_BAD_VALUE) {

                                // Initialize the AudioRecord object to test the settings
                                AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, MainActivity.sampleRate, MainActivity.channelMask, AudioFormat.ENCODING_PCM_16BIT, myBufferSize);

                                // A probe that fails to initialize skips the whole start sequence;
                                // it is released and the user is warned.
                                if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                                    // If successfully initialized, stop and release it
                                    if ((recorder != null) && (recorder.getState() == android.media.AudioRecord.STATE_INITIALIZED)) {
                                        if (recorder != null && recorder.getState() == android.media.AudioRecord.STATE_INITIALIZED) {
                                            // The probe only tests the settings and is released
                                            // here, before RecordService is started below.
                                            recorder.stop();
                                            recorder.release();
                                         }
                                    }
                                    else {
                                        // If null or not initialized correctly, warn the user
                                        Toast.makeText(activity, "Can't start, settings unsupported, plz change them from Settings page", Toast.LENGTH_LONG).show();
                                        if (recorder != null && recorder.getState() == android.media.AudioRecord.STATE_INITIALIZED) {
                                            recorder.stop();
                                            recorder.release();
                                        }
                                    }

                                    // Update UI and state variables for new recording session
                                    int WavModeVal1 = 0;
                                    // All three mode flags go to 0 for a new session, so a Stop
                                    // before any Pause takes the plain stopService path.
                                    MainActivity.renameMode = WavModeVal1;
                                    MainActivity.startMode = WavModeVal1;
                                    MainActivity.stopMode = WavModeVal1;
                                    int AudioIdVal1 = 99;
                                    // The four putInt calls each commit at once, synchronously.
                                    // After Start the saved state is AudioId 99, StopId 0, PauseId
                                    // 0 and ResumeId 99, the same Pause and Resume ids that Resume
                                    // writes.
                                    android.content.SharedPreferences.Editor appPrefsEdit1 = activity.appPrefs.edit();
                                    appPrefsEdit1.putInt("AudioId", AudioIdVal1);
                                    appPrefsEdit1.commit();
                                    int StopIdVal11 = 0;
                                    appPrefsEdit1.putInt("StopId", StopIdVal11);
                                    appPrefsEdit1.commit();
                                    int PauseIdVal1 = 0;
                                    appPrefsEdit1.putInt("PauseId", PauseIdVal1);
                                    appPrefsEdit1.commit();
                                    int ResumeIdVal1 = 99;
                                    appPrefsEdit1.putInt("ResumeId", ResumeIdVal1);
                                    appPrefsEdit1.commit();
                                    MainActivity.fileSizeText.setText("File size: ");
                                    // Controls switch to the recording state, then Resume is
                                    // disabled because nothing is paused yet.
                                    activity.setControlsState(true);
                                    activity.setButtonEnabled(R.id.btnResume, false);
                                    // The service is started only after the flags and prefs above
                                    // are set, using an explicit intent on the application
                                    // context.
                                    Intent recordIntent1 = new Intent(activity.getApplicationContext(), MainActivity.RecordService.class);
                                    activity.startService(recordIntent1);
                                } else {
                                    // When the probe did not initialize, the user is warned and
                                    // the probe released, and no flags, prefs or service state
                                    // change.
                                    Toast.makeText(activity, "Can't start, settings unsupported, plz change them from Settings page", Toast.LENGTH_LONG).show();
                                    recorder.release();
                                }
                            }
                        } else {
                            // A zero or negative buffer size means the rate and channel mask were
                            // rejected, so nothing is started.
                            Toast.makeText(activity, "The Sample rate and Channel are Unsupported by your device, Please change them", Toast.LENGTH_LONG).show();
                        }
                    }

                    // If in .mp4 or .3gp mode
                    if (MainActivity.fileExtension.equals(".mp4") || MainActivity.fileExtension.equals(".3gp")) {
                        // This is the same session reset and service start as the .wav path, but
                        // with no AudioRecord check for these formats.
                        int WavModeVal1 = 0;
                        MainActivity.renameMode = WavModeVal1;
                        MainActivity.startMode = WavModeVal1;
                        MainActivity.stopMode = WavModeVal1;
                        int AudioIdVal1 = 99;
                        android.content.SharedPreferences.Editor appPrefsEdit1 = activity.appPrefs.edit();
                        appPrefsEdit1.putInt("AudioId", AudioIdVal1);
                        appPrefsEdit1.commit();
                        int StopIdVal11 = 0;
                        appPrefsEdit1.putInt("StopId", StopIdVal11);
                        appPrefsEdit1.commit();
                        int PauseIdVal1 = 0;
                        appPrefsEdit1.putInt("PauseId", PauseIdVal1);
                        appPrefsEdit1.commit();
                        int ResumeIdVal1 = 99;
                        appPrefsEdit1.putInt("ResumeId", ResumeIdVal1);
                        appPrefsEdit1.commit();
                        MainActivity.fileSizeText.setText("File size: ");
                        activity.setControlsState(true);
                        activity.setButtonEnabled(R.id.btnResume, false);
                        Intent recordIntent1 = new Intent(activity.getApplicationContext(), MainActivity.RecordService.class);
                        activity.startService(recordIntent1);
                    }
                } catch (Exception h) {
                }
                break;
            }

            // v Pause button v
            case R.id.btnPause: {
                // Pause sets renameMode 1, while Start and Resume set it back to 0. Stop checks this
                // flag to decide whether to write the file and offer a rename.
                MainActivity.stopMode = 1;

                MainActivity.renameMode = 1;
                // In the paused state startMode is 0 and stopMode is 1, and Resume sets them back
                // to 1 and 0.
                MainActivity.startMode = 0;
                int AudioIdVal = 99;
                android.content.SharedPreferences.Editor appPrefsEdit = activity.appPrefs.edit();
                // PauseId 99 with ResumeId 0 is saved as the paused state, and Resume swaps the
                // two values.
                appPrefsEdit.putInt("PauseId", AudioIdVal);
                appPrefsEdit.commit();
                int resumeid = 0;
                appPrefsEdit.putInt("ResumeId", resumeid);
                appPrefsEdit.commit();

                // Pause and Resume alternate, so only one of them is enabled at a time.
                activity.setButtonEnabled(R.id.btnPause, false);
                activity.setButtonEnabled(R.id.btnResume, true);

                // Pausing stops RecordService outright, and Resume later calls startService again.
                activity.stopService(new Intent(activity, MainActivity.RecordService.class));

                break;
            }

            // v Resume button v
            case R.id.btnResume:
                // As in Start, any exception here is caught and ignored.
                try {

                    // If in wav mode
                    if (MainActivity.fileExtension.equals(".wav")) {
                        // Resume rechecks only the buffer size. No AudioRecord probe is made.
                        int myBufferSize = AudioRecord.getMinBufferSize(MainActivity.sampleRate, MainActivity.channelMask, AudioFormat.ENCODING_PCM_16BIT);

                        if (myBufferSize > 0) {

                            // renameMode goes back to 0, so a Stop after Resume takes the plain
                            // stopService path, with no file write or rename dialog.
                            MainActivity.stopMode = 0;
                            MainActivity.renameMode = 0;
                            MainActivity.startMode = 1;
                            int AudioIdVal = 99;
                            android.content.SharedPreferences.Editor appPrefsEdit = activity.appPrefs.edit();
                            appPrefsEdit.putInt("ResumeId", AudioIdVal);
                            appPrefsEdit.commit();
                            int resumeid = 0;
                            appPrefsEdit.putInt("PauseId", resumeid);
                            appPrefsEdit.commit();

                            activity.setButtonEnabled(R.id.btnPause, true);
                            activity.setButtonEnabled(R.id.btnResume, false);

                            Intent recordIntent = new Intent(activity.getApplicationContext(), MainActivity.RecordService.class);
                            activity.startService(recordIntent);
                        } else {
                            Toast.makeText(activity, "The Sample rate and Channel are Unsupported by your device, Please change them", Toast.LENGTH_LONG).show();
                        }
                    }

                    // If in mp4 or 3gp mode
                    if (MainActivity.fileExtension.equals(".3gp") || MainActivity.fileExtension.equals(".mp4")) {
                        // This is the same flag, pref and button update and service start as the
                        // .wav branch, without the buffer check.
                        MainActivity.stopMode = 0;
                        MainActivity.renameMode = 0;
                        MainActivity.startMode = 1;
                        int AudioIdVal = 99;
                        android.content.SharedPreferences.Editor appPrefsEdit = activity.appPrefs.edit();
                        appPrefsEdit.putInt("ResumeId", AudioIdVal);
                        appPrefsEdit.commit();
                        int resumeid = 0;
                        appPrefsEdit.putInt("PauseId", resumeid);
                        appPrefsEdit.commit();

                        activity.setButtonEnabled(R.id.btnPause, true);
                        activity.setButtonEnabled(R.id.btnResume, false);

                        Intent recordIntent = new Intent(activity.getApplicationContext(), MainActivity.RecordService.class);
                        activity.startService(recordIntent);
                    }
                } catch (Exception i) {
                }
                break;

            // v Stop button v
            case R.id.btnStop: {
                // The notification is cancelled first, whatever renameMode holds.
                activity.cancelNotification();

                MainActivity.startMode = 0;

                // The prefs return to the stopped state: AudioId 0, StopId 99, PauseId 0 and
                // ResumeId 0, each committed in turn.
                Integer AudioIdVal = 0;
                SharedPreferences.Editor appPrefsEdit = activity.appPrefs.edit();
                appPrefsEdit.putInt("AudioId", AudioIdVal);
                appPrefsEdit.commit();
                int stopidVal = 99;
                appPrefsEdit.putInt("StopId", stopidVal);
                appPrefsEdit.commit();
                int resumeidVal = 0;
                appPrefsEdit.putInt("PauseId", resumeidVal);
                appPrefsEdit.commit();
                int stopidVal1 = 0; //reset resume id
                appPrefsEdit.putInt("ResumeId", stopidVal1);
                appPrefsEdit.commit();

                // Controls switch to the stopped state, and Resume stays disabled until a new
                // session is paused.
                activity.setControlsState(false);

                activity.setButtonEnabled(R.id.btnResume, false);

                // Reset the elapsed offset
                MainActivity.pauseOffset = new Date().getTime() - new Date().getTime();

                // With renameMode 0, the service is simply stopped, with no file conversion and no
                // rename dialog.
                if (MainActivity.renameMode == 0) {
                    activity.stopService(new Intent(activity, MainActivity.RecordService.class));
                }

                else {
                    // The stop time is taken once here and serves as the .wav default name and as
                    // the fallback name.
                    MainActivity.timestamp = System.currentTimeMillis();

                    // Any extension other than .3gp and .mp4 takes the .wav path, where
                    // writeWavFile writes the recording at buildTempPath to outputPath.
                    if (!MainActivity.fileExtension.equals(".3gp") && !MainActivity.fileExtension.equals(".mp4")) {
                        activity.writeWavFile(activity.buildTempPath(), MainActivity.outputPath);
                    } else {
                        try {
                            activity.buildTempPath();
                            String copiedPath = MainActivity.outputPath;
                        } catch (Exception c) {
                            // A failure here is shown as a toast on activeInstance and printed,
                            // and the Stop sequence then goes on to delete the temp file and name
                            // the recording.
                            Toast.makeText(MainActivity.activeInstance, "error copying" + MainActivity.outputPath, Toast.LENGTH_LONG).show();
                            c.printStackTrace();
                        }
                    }

                    // Delete the temporary recording file
                    activity.deleteTempFile();

                    // The dialog layout is inflated with no parent, because it becomes the
                    // AlertDialog's own view below.
                    LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View promptsView = li.inflate(R.layout.password_dialog, null);
                    // This field carries the proposed base name, and the Accept listener reads its
                    // text when clicked.
                    final EditText userInput = (EditText) promptsView.findViewById(R.id.EditText_Pwd1);

                    // Set default file name using time and date if "auto name" is enabled in preferences
                    if(MainActivity.defaultPrefs.getBoolean("Name_on", false)==false){
                        // With auto-naming off, only .wav gets the stop time as its name. .mp4 and
                        // .3gp keep the previous fileBaseName.
                        if (MainActivity.fileExtension.equals(".wav")) {MainActivity.fileBaseName = MainActivity.timestamp.toString();}
                        if (MainActivity.fileExtension.equals(".mp4")) {}
                        if (MainActivity.fileExtension.equals(".3gp")) {}
                    } else {
                        try {
                            // This path runs only when the Name_on preference is true.
                            Calendar c = Calendar.getInstance();
                            int tyear = c.get(Calendar.YEAR);
                            int tmonth = c.get(Calendar.MONTH);
                            // Calendar.MONTH counts from 0, so 1 is added, which turns March from
                            // 2 into 3.
                            tmonth = tmonth + 1;
                            int tday = c.get(Calendar.DAY_OF_MONTH);
                            // Calendar.HOUR_OF_DAY runs 0 to 23. No
                            // field is zero-padded.
                            int thour = c.get(Calendar.HOUR_OF_DAY);
                            int tmin = c.get(Calendar.MINUTE);
                            int tsec = c.get(Calendar.SECOND);
                            String year = (" "+tyear);
                            // The leading space shifts the digits by one, so " 2024" yields "24".
                            // Example: 5 March 2024 at 14:07:09 gives "24-3-5_14-7-9".
                            year = year.substring(3, 5);
                            MainActivity.fileBaseName = year+"-"+tmonth+"-"+tday+"_"+thour+"-"+tmin+"-"+tsec;
                        }catch (Exception g){
                            // If building the date name throws, the millisecond stop timestamp
                            // becomes the name instead.
                            MainActivity.fileBaseName = MainActivity.timestamp.toString();
                        }
                    }
                    // The default name is shown without an extension, because the rename listener
                    // appends fileExtension itself.
                    userInput.setText(MainActivity.fileBaseName, TextView.BufferType.EDITABLE);
                    userInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });


                    //Build rename dialog
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.activeInstance);
                    alertDialogBuilder.setView(promptsView);
                    alertDialogBuilder.setTitle("Voice Recorder");
                    alertDialogBuilder.setMessage("Rename");
                    // With setCancelable(false), Back and taps outside do not close the dialog, so
                    // only Cancel or a successful Accept does.
                    alertDialogBuilder.setCancelable(false);
                    // Cancel has no listener, so it just dismisses the dialog and the recording
                    // keeps its current name.
                    alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
                    // On_rename defaults to true. When it is false no dialog appears and the
                    // recording keeps the name it was written under.
                    if (MainActivity.defaultPrefs.getBoolean("On_rename", true)) {
                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        // Accept is a button inside the inflated layout, not the dialog's positive
                        // button. The dialog therefore stays open on an empty, taken or failed
                        // name until LegacyRenameClickListener dismisses it after a successful
                        // rename.
                        final Button btnAccept      = (Button) promptsView.findViewById(R.id.Accept);

                        // Show dialog (Cancel dismisses, Accept renames the recording)
                        btnAccept.setOnClickListener(new LegacyRenameClickListener(this, userInput, alertDialog));
                        alertDialog.show();

                    }
                }
                break;
            }

            default:
                break;
        }
    }
}
