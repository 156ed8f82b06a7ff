package rec.voicerecorder;

import android.util.Log;
import android.view.View;

// Toggles between playing and pausing the shared media player, and
// swaps the play/pause button icon accordingly.
class RecordListPlayPauseClick implements View.OnClickListener {

	final RecordList list;

	RecordListPlayPauseClick(RecordList recordList) {
		list = recordList;
	}

	@Override
	public void onClick(View v) {
		try {
			// The icon shows what the next tap does: the play icon after pausing, the pause icon
			// after starting.
			if (list.player.isPlaying()) {
				try {
					if (list.player != null) {
						list.player.pause();
						list.playPauseButton.setImageResource(R.drawable.btn_play); // Sets
																					// the
																					// image
																					// to
																					// play
					}
				} catch (Exception e) {
					Log.v("playerr", "err");
				}

			} else {
				try {
					if (list.player != null) {
						list.player.start();
						list.playPauseButton.setImageResource(R.drawable.btn_pause); // Sets the image to pause
					}
				} catch (Exception e) {
					Log.v("reserr", "err");
				}

			}
		} catch (Exception e) {
			// Any failure, including from isPlaying(), is only logged; the icon changes only if
			// pause() or start() returns normally.
			Log.v("updateerr", "err");
		}
	}

}
