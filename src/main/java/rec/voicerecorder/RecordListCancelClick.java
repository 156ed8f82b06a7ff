package rec.voicerecorder;

import android.content.DialogInterface;

// Click handler that cancels the dialog it belongs to.
class RecordListCancelClick implements DialogInterface.OnClickListener {

	final RecordList list;

	RecordListCancelClick(RecordList recordList) {
		list = recordList;
	}

	/**
	 * cancel() runs the dialog's cancel listener, if one is set, then closes it; the record list
	 * is not used.
	 */
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.cancel(); // Dismiss the dialog
	}

}
