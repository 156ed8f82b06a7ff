/*
 * Dialog handler that stops playback and deletes the recording at the chosen position in the
 * ExpertVoiceRecorder folder on external storage. It then rebuilds every list row from a fresh
 * listing of that folder and tells the adapter to redraw.
 */
package rec.voicerecorder;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

class DeleteRecordClickListener implements DialogInterface.OnClickListener
{
	final RecordList list;
	private final int position;
	DeleteRecordClickListener(RecordList list,int position)
	{
		this.list = list;
		this.position = position;
	}
	@SuppressLint("SimpleDateFormat")
	public void onClick(DialogInterface dialog, int whichButton) {

		// Playback is stopped before the file is removed from disk.
		list.stopPlayer();
		String extStoragePath = Environment.getExternalStorageDirectory().getPath();
		extStoragePath = extStoragePath + "/ExpertVoiceRecorder/";  
		File myDir = new File(extStoragePath);

		File[] files = myDir.listFiles();

		File file = null;

		// position indexes this directory listing, so it must match the row's place in it.
		file = files[position];
		file.delete();

		list.items.remove(position);  
		// Every row is dropped and re-created below, so the list mirrors the files that are left
		// on disk.
		list.items.clear();

		File directory = new File(extStoragePath);

		File[] files2 = directory.listFiles();
		String[] tostring = new String[files2.length];

		for(int j = 0; j < tostring.length; j++)
		{
			list.recordName = files2[j].getName();

			list.fileDate = files2[j].lastModified();

			list.fileSize = files2[j].length();
			// Bytes divided by 1024 give the kilobyte figure shown in the row.
			list.fileSize = list.fileSize/1024;
			list.sizeLabel = list.fileSize + " KB";
			// Modified time shown as two-digit month and day, four-digit year and the 24-hour
			// clock.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
			list.dateText = sdf.format(new Date(list.fileDate)).toString();

			HashMap<String, String> temp = new HashMap<String, String>();

			temp.put("reclst", list.recordName);
			temp.put("lengths", list.sizeLabel); 
			temp.put("dateString", list.dateText); 

			list.items.add(temp);

		}

		list.adapter.notifyDataSetChanged();

	}
}
