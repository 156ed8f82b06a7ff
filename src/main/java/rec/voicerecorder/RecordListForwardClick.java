package rec.voicerecorder;

import android.view.View;

// Fast-forwards the shared media player by one step, clamping to the
// end of playback.
class RecordListForwardClick implements View.OnClickListener {

	final RecordList list;

	RecordListForwardClick(RecordList recordList) {
		list = recordList;
	}

	@Override
	public void onClick(View v) {
		// Positions are in milliseconds: at 58000 with a 5000 step and a 60000 duration, 63000 is
		// past the end, so it seeks to 60000.
		int currentPosition = list.player.getCurrentPosition();

		// Checks whether the current position plus the forward value exceeds the maximum file length
		if (list.forwardStep + currentPosition <= list.player.getDuration()) {
			list.player.seekTo(currentPosition + list.forwardStep); // Fast forwards by the forward step
		} else {
			list.player.seekTo(list.player.getDuration()); // Jumps to the end of the file
		}
	}

}
