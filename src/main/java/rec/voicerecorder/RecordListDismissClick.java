package rec.voicerecorder;

import android.content.DialogInterface;

// Click handler that cancels the dialog it belongs to.
class RecordListDismissClick implements DialogInterface.OnClickListener {

	final RecordList list;

	RecordListDismissClick(RecordList recordList) {
		list = recordList;
	}

	/**
	 * cancel() runs the dialog's cancel listener, if one is set, then closes it.
	 */
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.cancel(); // Dismiss the dialog
	}

}
