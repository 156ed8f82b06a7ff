package rec.voicerecorder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

// Renames the on-disk recording file to the name the user typed in the
// rename dialog, refreshing the ListView.
class RecordListRenameClick implements View.OnClickListener {

	final RecordList list;
	private final EditText nameField;
	private final String fileName;
	private final AlertDialog dialog;

	RecordListRenameClick(RecordList recordList, EditText nameField,
			String fileName, AlertDialog dialog) {
		list = recordList;
		this.nameField = nameField;
		this.fileName = fileName;
		this.dialog = dialog;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onClick(View v) {

		// recordName is set even when the input is then rejected; only the empty string is
		// rejected, so a name of spaces passes.
		RecordList.recordName = nameField.getText().toString(); // Sets the input as
															// the recordName
															// String

		if (RecordList.recordName.equals("") == true) // Checks if the input is empty
		{
			Toast.makeText(list, "please fill record name", Toast.LENGTH_LONG)
					.show();
		} else {

			String path = Environment.getExternalStorageDirectory().getPath(); // Retrieves
																				// the
																				// SD
																				// card
																				// file
																				// path
			String folderName = list.prefs.getString("ExpertVoiceRecorder",
					"ExpertVoiceRecorder"); // Retrieves the folder name from
											// the shared preferences

			File dir = new File(path, folderName); // Defines a File Object. The
													// SD card file path and
													// folder name preference is
													// passed in as arguments

			if (!dir.exists()) // If the directory doesn't exist...
			{
				dir.mkdirs(); // ...create the directory
			}

			// The typed name is used as is, with no extension added, unlike the main-screen
			// rename.
			File old = new File(dir.getAbsolutePath() + "/" + fileName); // Creates
																			// a
																			// File
																			// object
																			// containing
																			// the
																			// old
																			// file
																			// path

			String Npath = Environment.getExternalStorageDirectory().getPath(); // Retrieves
																				// the
																				// SD
																				// card
																				// file
																				// path
			String NfolderName = list.prefs.getString("ExpertVoiceRecorder",
					"ExpertVoiceRecorder"); // Retrieves the folder name from
											// the shared preferences

			File Ndir = new File(Npath, NfolderName); // Defines a File Object.
														// The SD card file path
														// and folder name
														// preference is passed
														// in as arguments

			if (!Ndir.exists()) // If the directory doesn't exist...
			{
				Ndir.mkdirs(); // ...create the directory
			}

			// Keeping the same name passes the clash check, because n then equals old.
			File n = new File(Ndir.getAbsolutePath() + "/" + RecordList.recordName); // Creates
																				// a
																				// File
																				// object
																				// containing
																				// the
																				// new
																				// file
																				// path

			if (n.exists() == true && n.equals(old) == false) {
				Toast.makeText(list,
						"Name already exists, please choose another name",
						Toast.LENGTH_LONG).show();
			} else {
				try {
					// renameTo reports failure by returning false, not by throwing; then the list
					// is left as it is and the dialog stays open with a message.
					if (old.renameTo(n) == false) { // Tries to change the file name using the
										// new name
						Toast.makeText(list, "File name not changed", Toast.LENGTH_LONG).show();
						return;
					}

					list.items.clear();

					// Sets the directory of the recorded files
					String dirf = Environment.getExternalStorageDirectory()
							.getPath() + "/ExpertVoiceRecorder/";
					// The list is reread from the fixed ExpertVoiceRecorder folder, not from the
					// preference folder used for the rename.
					File f = new File(dirf);

					// Iterates over and collects all of the contents of the
					// recorded files directory
					File[] libraryFiles = f.listFiles();
					// listFiles gives no set order, so rows follow whatever order the filesystem
					// returns.
					String[] libraryFileNames = new String[libraryFiles.length];

					for (int i = 0; i < libraryFileNames.length; i++) {
						list.fileName = libraryFiles[i].getName();
						list.fileDate = libraryFiles[i].lastModified();
						list.fileSize = libraryFiles[i].length();

						// Integer division: 1536 bytes shows as 1 KB, and files under 1024 bytes
						// show as 0 KB.
						list.fileSize = list.fileSize / 1024; // Converts the
																// file size to
																// KB

						list.sizeLabel = list.fileSize + " KB"; // Appends "KB"
																// to the file
																// size

						SimpleDateFormat date = new SimpleDateFormat(
								"MM/dd/yyyy HH:mm"); // Formats the file date
						// Uses the default time zone, giving text such as "03/09/2024 15:07".
						list.dateText = date.format(new Date(list.fileDate))
								.toString(); // Stores the formatted file date

						HashMap<String, String> item = new HashMap<String, String>();

						// RecordListItemClick reads reclst to build the file URI.
						item.put("reclst", list.fileName); // Name string
						item.put("lengths", list.sizeLabel); // Size string
						item.put("dateString", list.dateText); // Date string

						list.items.add(item);
					}
					list.adapter.notifyDataSetChanged();

					dialog.dismiss(); // Dismisses the dialog
				} catch (Exception e) {
					Toast.makeText(list, "File name not changed:" + e,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

}
