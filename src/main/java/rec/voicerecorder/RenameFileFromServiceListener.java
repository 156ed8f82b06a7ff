/*
 * Handles the Accept button of a rename dialog whose creator passes the RecordService. It saves
 * the typed name in MainActivity.pendingFileName, refuses an empty entry, and forms the target
 * from the ExpertVoiceRecorder folder, the name and MainActivity.fileExtension. The file at
 * MainActivity.outputPath is renamed to it; only success dismisses the dialog, while each failure
 * shows a toast and keeps it open.
 */
package rec.voicerecorder;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

class RenameFileFromServiceListener implements View.OnClickListener
{

	private final EditText nameField;
	private final AlertDialog alert3;
	final MainActivity.RecordService service;
	RenameFileFromServiceListener(MainActivity.RecordService service,EditText nameField,AlertDialog alert2)
	{
		this.service = service;
		this.nameField = nameField;
		this.alert3 = alert2;
	}

	public void onClick(View v) {

		          MainActivity.pendingFileName = nameField.getText().toString();
									    
		            if (MainActivity.pendingFileName.equals(""))
				    {
				        Toast.makeText(MainActivity.activeInstance, "please fill record name", Toast.LENGTH_LONG).show();  
				    } 
		            else {
				    
									    File oldfile = new File(MainActivity.outputPath);                       

									    String extStoragePath = Environment.getExternalStorageDirectory().getPath();
								    	File folder = new File(extStoragePath, "ExpertVoiceRecorder");

								    	// Making the folder when missing gives renameTo an
								    	// existing parent directory.
								    	if (!folder.exists())  
								    	{
								    		folder.mkdirs();
								    	}  


								    	// For example, the name memo with extension .mp4 becomes
								    	// ExpertVoiceRecorder/memo.mp4 under external storage.
								    	File newfile = new File(folder.getAbsolutePath()+"/"+MainActivity.pendingFileName+MainActivity.fileExtension);

								    	// Because File.equals works on paths, reusing the current
								    	// name is allowed and still goes through renameTo.
								    	if (newfile.exists() && !newfile.equals(oldfile)){
								    		Toast.makeText(MainActivity.activeInstance, "Name already exists, please choose another name", Toast.LENGTH_LONG).show();
								    	}


								    	else
								    	{ 
								    		try{
								    			// renameTo reports failure by returning false; then the
								    			// dialog stays open with a message.
								    			if (oldfile.renameTo(newfile) == false) {
								    				Toast.makeText(MainActivity.activeInstance, "File name not changed", Toast.LENGTH_LONG).show();
								    				return;
								    			}
								    			alert3.dismiss();

								    		}catch(Exception e){
								    			// An exception from the rename is shown in the
								    			// toast, and the dialog is left open.
								    			Toast.makeText(MainActivity.activeInstance, "File name not changed:"+e, Toast.LENGTH_LONG).show();
								    		}
								    	}
				    }

				
					}
}
