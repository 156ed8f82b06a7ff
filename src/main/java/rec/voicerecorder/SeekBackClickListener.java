package rec.voicerecorder;

import android.view.View;

 class SeekBackClickListener implements View.OnClickListener
{
	  final RecordList activity;
	 SeekBackClickListener(RecordList activity)
	 {
		 this.activity = activity;
	 }
	 /**
	  * Clamps at the start. At 2000 with a 5000 step, it seeks to 0 instead of -3000.
	  */
	 public void onClick(View view)
	 {
		 // get current song position
		 int currentPosition = this.activity.player.getCurrentPosition();
		 //check if seek back time is greater = 0
		 if(currentPosition-this.activity.rewindStep >= 0)
		 {
			 // backward song
			 this.activity.player.seekTo(currentPosition - this.activity.rewindStep);
		}
		 else
		 {
			  // backward to start
			 this.activity.player.seekTo(0);
       }
		 
		 
	 }

}
