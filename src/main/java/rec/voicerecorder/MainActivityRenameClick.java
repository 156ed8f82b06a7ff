package rec.voicerecorder;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

// Renames the just-recorded file to the name the user typed in the
// post-recording rename dialog.
class MainActivityRenameClick implements View.OnClickListener {

	final MainActivityButtonClick parent;
	private final EditText nameField;
	private final AlertDialog dialog;

	MainActivityRenameClick(MainActivityButtonClick parent, EditText nameField,
			AlertDialog dialog) {
		this.parent = parent;
		this.nameField = nameField;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// pendingFileName is set before the empty check, so it can also hold a rejected empty
		// name.
		MainActivity.pendingFileName = nameField.getText().toString(); // Sets the input as
															// the pendingFileName
															// String

		if (MainActivity.pendingFileName.equals("") == true) // Checks if the input is empty
		{
			Toast.makeText(MainActivity.activeInstance, "please fill record name",
					Toast.LENGTH_LONG).show();
		} else {

			// The recording at outputPath is moved into the fixed ExpertVoiceRecorder folder under
			// the typed name.
			File old = new File(MainActivity.outputPath); // Sets the old file name and path

			String path = Environment.getExternalStorageDirectory().getPath(); // Retrieves
																				// the
																				// SD
																				// card
																				// file
																				// path
			String folderName = "ExpertVoiceRecorder";

			File dir = new File(path, folderName); // Defines a File Object. The
													// SD card file path and
													// folder name are
													// passed in as arguments

			if (!dir.exists()) // If the directory doesn't exist...
			{
				dir.mkdirs(); // ...create the directory
			}

			// The current fileExtension is appended: typing "talk" with .wav gives talk.wav.
			File n = new File(dir.getAbsolutePath() + "/" + MainActivity.pendingFileName
					+ MainActivity.fileExtension);

			// A target equal to the old file counts as no clash, so keeping the file's own name
			// passes.
			if (n.exists() == true && n.equals(old) == false) {
				Toast.makeText(MainActivity.activeInstance,
						"Name already exists, please choose another name",
						Toast.LENGTH_LONG).show();
			} else {
				try {

					// renameTo reports failure by returning false rather than throwing; then the
					// dialog stays open with a message.
					if (old.renameTo(n) == false) { // Tries to change the file name using the
										// new name
						Toast.makeText(MainActivity.activeInstance, "File name not changed", Toast.LENGTH_LONG).show();
						return;
					}

					dialog.dismiss(); // Dismisses the dialog

				} catch (Exception e) {
					Toast.makeText(MainActivity.activeInstance, "File name not changed:" + e, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

}
