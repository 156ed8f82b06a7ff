package rec.voicerecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

//===============================
// Listener classes
//===============================

class StopDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity owner;
    StopDialogClickListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The notification is cancelled before any state is reset.
        owner.cancelNotification();

        MainActivity.startMode = 0;
        Integer AudioIdVal = Integer.valueOf(0);
        // Stop state is AudioId 0, StopId 99, PauseId 0 and ResumeId 0. Each key is committed
        // synchronously before the next is written.
        SharedPreferences.Editor appPrefsEdit = owner.appPrefs.edit();
        appPrefsEdit.putInt("AudioId", AudioIdVal.intValue());
        appPrefsEdit.commit();

        appPrefsEdit.putInt("StopId", 99);
        appPrefsEdit.commit();

        appPrefsEdit.putInt("PauseId", 0);
        appPrefsEdit.commit();

        appPrefsEdit.putInt("ResumeId", 0);
        appPrefsEdit.commit();

        // Switch controls to the stopped state
        owner.setControlsState(false);

        // Disable "Resume" button until recording is resumed
        owner.setButtonEnabled(R.id.btnResume, false);

        // Two back-to-back clock reads give zero or a few milliseconds below zero. ElapsedTimer2
        // subtracts this offset, so the next timer starts from about zero.
        MainActivity.pauseOffset = new Date().getTime() - new Date().getTime();

        // renameMode 0 only stops the service. Any other value finalises the file and may offer a
        // rename.
        if (MainActivity.renameMode == 0) {
            // Just stop the recording service
            owner.stopService(new Intent(owner, MainActivity.RecordService.class));

        } else {
            // Taken before naming, so it can serve as the fallback file name.
            MainActivity.timestamp = System.currentTimeMillis();

            // The temporary recording is the source here. It must be deleted only after this
            // conversion has read it.
            owner.writeWavFile(owner.buildTempPath(), MainActivity.outputPath);

            owner.deleteTempFile();

            // Prepare dialog for renaming recording
            LayoutInflater li = (LayoutInflater)owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View promptsView = li.inflate(R.layout.password_dialog, null);

            final EditText userInput = (EditText) promptsView.findViewById(R.id.EditText_Pwd1);

            // Set default file name using time and date if "auto name" is enabled in preferences
            if (MainActivity.defaultPrefs.getBoolean("Name_on", false)) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    int tyear = calendar.get(Calendar.YEAR);
                    int tmonth = calendar.get(Calendar.MONTH) + 1;
                    int tday = calendar.get(Calendar.DAY_OF_MONTH);
                    // Calendar.HOUR_OF_DAY runs 0 to 23. No field is
                    // zero-padded.
                    int thour = calendar.get(Calendar.HOUR_OF_DAY);
                    int tmin = calendar.get(Calendar.MINUTE);
                    int tsec = calendar.get(Calendar.SECOND);
                    String year = (" "+tyear);
                    // The leading space shifts the digits by one, so " 2024" yields "24". Example:
                    // 5 March 2024 at 14:07:09 gives "24-3-5_14-7-9".
                    year = year.substring(3, 5);
                    MainActivity.fileBaseName = year + "-" + tmonth + "-" + tday + "_" + thour + "-" + tmin + "-" + tsec;
                }
                catch (Exception g) {
                    // Falls back to the stop time in milliseconds.
                    MainActivity.fileBaseName = MainActivity.timestamp.toString();
                }
            } else {
                // Only .wav gets a new default name. For .mp4 and .3gp, fileBaseName keeps
                // whatever value it already had.
                if (MainActivity.fileExtension.equals(".wav")) { MainActivity.fileBaseName = MainActivity.timestamp.toString(); }
                if (MainActivity.fileExtension.equals(".mp4") ) {
                }
                if (MainActivity.fileExtension.equals(".3gp") ) {
                }
            }

            userInput.setText(MainActivity.fileBaseName, TextView.BufferType.EDITABLE);

            userInput.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //do nothing
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    //do nothing
                }

                public void afterTextChanged(Editable s) {
                    //do nothing
                }
            });

            //Build rename dialog
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.activeInstance);
            alertDialogBuilder.setView(promptsView);
            alertDialogBuilder.setTitle("Voice Recorder");
            alertDialogBuilder.setMessage("Rename");
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);

            // With "On_rename" off, no dialog is shown and the recording stays at outputPath.
            if (MainActivity.defaultPrefs.getBoolean("On_rename", true)) {
                // If "On Rename" is on, show the dialog with an Accept button for fast renaming
                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                final Button btnAccept = (Button) promptsView.findViewById(R.id.Accept);
                // Accept is a button inside the inflated layout, not the dialog's positive button,
                // so this listener decides when the dialog closes. Cancel closes it through the
                // builder's null listener.
                btnAccept.setOnClickListener(new StopRenameClickListener(this, userInput, alertDialog));

                // The home screen and finish wait until the dialog closes.
                alertDialog.setOnDismissListener(new ExitOnDismissListener(owner));
                alertDialog.show();
                return;
            }
        }
        // Without a rename dialog, both branches end by sending the user to the home screen and
        // finishing this activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.startActivity(intent);
        owner.finish();
    }
}
