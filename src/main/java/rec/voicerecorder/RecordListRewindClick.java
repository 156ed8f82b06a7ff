package rec.voicerecorder;

import android.view.View;

// Rewinds the shared media player by one step, clamping to the start
// of playback.
class RecordListRewindClick implements View.OnClickListener {

	final RecordList list;

	RecordListRewindClick(RecordList recordList) {
		list = recordList;
	}

	@Override
	public void onClick(View v) {
		// At 3000 ms with a 5000 step, 3000 - 5000 is below zero, so it seeks to 0 instead.
		int currentPosition = list.player.getCurrentPosition();

		// Checks whether the current position minus the rewind value is less than 0
		if (currentPosition - list.rewindStep >= 0) {
			// Rewinds by the rewind step
			list.player.seekTo(currentPosition - list.rewindStep);
		} else {
			list.player.seekTo(0); // Jumps to the start of the file
		}
	}

}
