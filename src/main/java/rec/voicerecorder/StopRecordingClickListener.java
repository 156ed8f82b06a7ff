/*
 * Stops a recording from a dialog button. It removes the notification, sets MainActivity.startMode
 * to 0, stores the AudioId, StopId, PauseId and ResumeId preferences, turns off the controls and
 * zeroes the timer offset. When renameMode is 0, it only stops RecordService. Otherwise it
 * converts the temporary capture to the WAV at MainActivity.outputPath, deletes the temporary file
 * and fills a name field. Unless On_rename is false, it then shows a rename dialog whose Accept
 * button is handled by RenameFileFromStopListener.
 */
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

/**
 * Dialog handler that stops the current recording and may offer a rename. It then sends the user
 * to the home screen and finishes the activity, once the rename dialog has closed.
 */
class StopRecordingClickListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	StopRecordingClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) 

				 	{
						// The notification is removed first, before any recording state is reset.
						activity.cancelNotification();
						
						
						MainActivity.startMode = 0;

						// Four separate editors commit four values: StopId becomes 99, and
						// AudioId, PauseId and ResumeId become 0.
						SharedPreferences.Editor prefedit8 = activity.appPrefs.edit();
						prefedit8.putInt("AudioId", 0);
						prefedit8.commit();

						SharedPreferences.Editor prefedit9 = activity.appPrefs.edit();
						prefedit9.putInt("StopId", 99);
						prefedit9.commit();

						SharedPreferences.Editor prefedit6 = activity.appPrefs.edit();
						prefedit6.putInt("PauseId", 0);
						prefedit6.commit();

						SharedPreferences.Editor prefedit7 = activity.appPrefs.edit();
						prefedit7.putInt("ResumeId", 0);
						prefedit7.commit();

						// All controls are disabled and Resume is explicitly turned off, leaving
						// nothing to act on the stopped recording.
						activity.setControlsState(false);
						activity.setButtonEnabled(R.id.btnResume, false);

						Date initialTime = new Date();
						long initialMs = initialTime.getTime();
						Date restartTime = new Date();
						long restartMs = restartTime.getTime();
						// Both readings are taken one after the other, so the difference is zero
						// or slightly negative; a later ElapsedTimer then starts close to zero.
						MainActivity.pauseOffset = initialMs - restartMs;
                         
						if (MainActivity.renameMode == 0) {  
							// In this mode the service is simply stopped, and no rename dialog is
							// built.
							activity.stopService(new Intent(activity, MainActivity.RecordService.class));
						} else {
							
							long timeMs = System.currentTimeMillis();
							MainActivity.timestamp = timeMs;
				            // The WAV must be written from the temporary path before
				            // deleteTempFile removes that file.
				            activity.writeWavFile(activity.buildTempPath(), MainActivity.outputPath);
							activity.deleteTempFile();

							LayoutInflater factory = (LayoutInflater)activity
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

							View textEntryView2 = factory.inflate(R.layout.password_dialog, null);
							
							EditText editText = (EditText) textEntryView2.findViewById(R.id.EditText_Pwd1);
							
							// With Name_on, which defaults to false, the proposed name comes from
							// the current date and time rather than the timestamp.
							Boolean nameCheck = MainActivity.defaultPrefs.getBoolean("Name_on",
									false);
							
							if (nameCheck == true) {
								
								try{
								Calendar cal = Calendar.getInstance();
								
								int year = cal.get(Calendar.YEAR);
							     // Calendar.MONTH is zero-based, so 1 is added. HOUR_OF_DAY is the
							     // 24-hour clock, 0 to 23.
							     int month = cal.get(Calendar.MONTH)+1;
							     int day = cal.get(Calendar.DAY_OF_MONTH);
							     
							     int hour = cal.get(Calendar.HOUR_OF_DAY);
							     int minute = cal.get(Calendar.MINUTE);
							     int second = cal.get(Calendar.SECOND);
								
							     // two-digit year
							     String yearSub = " "+year;
							     // A four-digit year prefixed with a space has five characters,
							     // and substring(3,5) keeps the final two digits. Month, day,
							     // hour, minute and second are not padded, so hour 9 stays 9.
							     yearSub = yearSub.substring(3,5);
							     MainActivity.fileBaseName = yearSub+"-"+month+"-"+day+"_"+hour+"-"+minute+"-"+second;
							}catch (Exception e) {
								
								
								// Any failure while building the date-time name falls back to the
								// timestamp recorded above.
								MainActivity.fileBaseName = MainActivity.timestamp.toString();		
							}
							}
							else {
								
								// For .mp4 and .3gp, fileBaseName keeps whatever value it already had.
								if (MainActivity.fileExtension.equals(".wav")) {  

									MainActivity.fileBaseName = MainActivity.timestamp.toString();		

								}

								if (MainActivity.fileExtension.equals(".mp4")) {

								}

								if (MainActivity.fileExtension.equals(".3gp")) {

								}							
							}   
							
							// The proposed name is preloaded so the user can accept it unchanged
							// or edit it.
							editText.setText(MainActivity.fileBaseName, TextView.BufferType.EDITABLE);
							editText.addTextChangedListener(new TextWatcher(){

								@Override
								public void afterTextChanged(Editable s) {
								}

								@Override
								public void beforeTextChanged(CharSequence s, int start,
										int count, int after) {
								}

								@Override
								public void onTextChanged(CharSequence s, int start,
										int before, int count) {
								}
								
							});
							
							
							AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.activeInstance);

							alert.setView(textEntryView2);
							alert.setTitle("Voice Recorder");     
							alert.setMessage("Rename");
			                // The dialog cannot be cancelled with the back key; it closes through
			                // Cancel or a successful rename.
			                alert.setCancelable(false);
							alert.setNegativeButton(android.R.string.cancel, null);
				              
							
							// On_rename is true unless set otherwise; when false, the method skips
							// the dialog and goes straight to the home-screen launch.
							Boolean renameCheck = MainActivity.defaultPrefs.getBoolean("On_rename",
									true); 
							if (renameCheck == false) {
								
							}
							
							else {
							
							AlertDialog alert2 = alert.create();					
											    
							Button b = alert2.getButton(DialogInterface.BUTTON_POSITIVE);
							
							final AlertDialog alert3 = alert2;
							// Accept belongs to the inflated layout, so a click does not
							// auto-dismiss the dialog; RenameFileFromStopListener closes it only
							// when the rename works.
							Button accept = (Button) textEntryView2.findViewById(R.id.Accept);
							accept.setOnClickListener(new RenameFileFromStopListener(this,editText,alert3));
							// The home screen and finish wait until the dialog closes.
							alert2.setOnDismissListener(new ExitOnDismissListener(activity));
							alert2.show();
							// Returning here leaves the home-screen launch and finish below undone
							// while the dialog is showing.
							return;
							}
						}
							
							// Runs in both save modes when no rename dialog was shown.
							Intent startMain = new Intent(Intent.ACTION_MAIN);
			        		// Launching the HOME category in a new task shows the launcher, and
			        		// finish then ends this activity.
			        		startMain.addCategory(Intent.CATEGORY_HOME);
			        		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        		activity.startActivity(startMain);
			        		activity.finish();

		             }
	}
