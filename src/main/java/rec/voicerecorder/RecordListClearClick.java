package rec.voicerecorder;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

// Deletes every file in the recordings folder, clears the in-memory list
// and closes the record list.
class RecordListClearClick implements DialogInterface.OnClickListener {

	final RecordList list;

	RecordListClearClick(RecordList recordList) {
		list = recordList;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {

		// Playback is stopped before the files are deleted.
		list.stopPlayer();

		// Sets the directory of the recorded files
		String dirf = Environment.getExternalStorageDirectory().getPath()
				+ "/ExpertVoiceRecorder/";
		// This is the fixed ExpertVoiceRecorder path, not the folder name stored in preferences.
		File f = new File(dirf);

		// Iterates and deletes the recorded files from the filesystem
		File[] libraryFiles = f.listFiles();
		String[] libraryFileNames = new String[libraryFiles.length];
		for (int i = 0; i < libraryFileNames.length; i++) {
			// Only direct entries of the folder are deleted; delete() results are not checked.
			libraryFiles[i].delete();
		}

		// Backs out of the list since there are no remaining items
		list.items.clear();
		list.adapter.notifyDataSetChanged();
		// Items are cleared and the adapter notified before the list closes.
		list.finish();

	}

}
