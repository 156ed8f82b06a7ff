/*
 * Runnable that reads the RecordList player's duration and position, shows both formatted, and
 * sets the progress bar to their percentage. It reposts itself on activity.handler every 100 ms,
 * so it keeps running until its callbacks are removed from that handler.
 */
package rec.voicerecorder;

 class MusicPlayerProgressUpdater implements Runnable 
{
	 final RecordList activity;
	 MusicPlayerProgressUpdater(RecordList activity)
	 {
		 this.activity = activity;
	 }
	 
	 public void run()
		{
			long totalDuration = activity.player.getDuration();
			long currentDuration = activity.player.getCurrentPosition();
			
			// Displaying Total Duration time
			activity.totalDurationLabel.setText(activity.utils.formatTime(totalDuration));
			// Displaying time completed playing
			activity.currentDurationLabel.setText(activity.utils.formatTime(currentDuration));
			
			//Updating progressBar
			int progress = activity.utils.progressPercent(currentDuration, totalDuration);
			activity.progressBar.setProgress(progress);
			
			//Running this thread after 100 milliseconds
			activity.handler.postDelayed(this, 100); 
		}
}
