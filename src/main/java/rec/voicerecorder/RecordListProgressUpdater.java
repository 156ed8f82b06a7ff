package rec.voicerecorder;

import android.util.Log;

/**
 * Runnable that refreshes the RecordList duration labels and progress bar from the player, then
 * reposts itself every 10 ms. Because the repost sits inside the try, any exception is logged and
 * the refresh cycle stops.
 */
class RecordListProgressUpdater implements Runnable {

	final RecordList list;
	RecordListProgressUpdater(RecordList list)
	{
		this.list = list;
	}
	
	@Override
	public void run() {

		try{ 
			// If the player is missing or in a state that throws, control jumps to the catch and
			// no further run is posted.
			long totalDuration = list.player.getDuration();	
			long currentDuration = list.player.getCurrentPosition();


			list.totalDurationLabel.setText(list.utils.formatTime(totalDuration));
			// Displaying time completed playing
			list.currentDurationLabel.setText(list.utils.formatTime(currentDuration));

			//Updating progressBar
			int progress = list.utils.progressPercent(currentDuration, totalDuration);
			list.progressBar.setProgress(progress);

			//Running this thread after 10 milliseconds
			list.handler.postDelayed(this, 10); 

		}catch (Exception e) {

			Log.v("err", "err");

		}

	}



}
