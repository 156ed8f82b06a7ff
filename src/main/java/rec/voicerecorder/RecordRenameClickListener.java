package rec.voicerecorder;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

// Click listener for the Accept button of the rename dialog.
// It validates the entered name, checks for duplicates, and renames the file.
class RecordRenameClickListener implements View.OnClickListener {

    final MainActivity owner;
    private final EditText text;
    private final AlertDialog dialog;

    RecordRenameClickListener(MainActivity owner, EditText text, AlertDialog dialog) {
        this.owner = owner;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Store the entered file name
        MainActivity.pendingFileName = text.getText().toString();

        // If the filename is empty, show a message
        if (MainActivity.pendingFileName.equals("")) {
            // Only the exact empty string is rejected. A name made only of spaces passes and
            // becomes part of the path.
            Toast.makeText(MainActivity.activeInstance, "please fill record name", Toast.LENGTH_LONG).show();
        }
        else {
            // Reference the current saved recording file
            File oldFile = new File(MainActivity.outputPath);

            // Get the external storage directory path
            File rootDir = Environment.getExternalStorageDirectory();
            String rootPath = rootDir.getPath();

            // Generate the new file path in the ExpertVoiceRecorder folder
            // with the chosen name and original extension
            File recsDir = new File(rootPath, "ExpertVoiceRecorder");
            boolean dirExists = recsDir.exists();
            // Creates the folder and any missing parents before the target path is built from it.
            if (dirExists == false) { recsDir.mkdirs(); }
            // Example: the name "take1" with extension ".wav" gives <external
            // storage>/ExpertVoiceRecorder/take1.wav. The name is used as typed, so a slash in it
            // adds path segments.
            File newFile = new File(recsDir.getAbsolutePath() + "/" +
                                    MainActivity.pendingFileName + MainActivity.fileExtension);

            // Check if a file with the new name already exists
            boolean goodName = true;
            if (newFile.exists()) {
                // An existing target is allowed only when it is the recording itself, so accepting
                // the suggested name unchanged still goes through. File.equals compares paths, not
                // file contents.
                if (newFile.equals(oldFile) == false) {
                    goodName = false;
                    Toast.makeText(MainActivity.activeInstance, "Name already exists, please choose another name", Toast.LENGTH_LONG ).show();
                }
            }

            // If the name is valid, rename the file and close the dialog
            if (goodName == true) {
                try
                {
                    // renameTo reports failure by returning false rather than throwing; then the
                    // dialog stays open with a message.
                    if (oldFile.renameTo(newFile) == false) {
                        Toast.makeText(MainActivity.activeInstance, "File name not changed", Toast.LENGTH_LONG).show();
                        return;
                    }
                    dialog.dismiss();
                }
                catch (Exception e)
                {
                    Toast.makeText(MainActivity.activeInstance, "File name not changed:"+e, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
