package rec.voicerecorder;

import android.view.View;

 class SeekForwardClickListener implements View.OnClickListener
{
	  final RecordList activity;
	SeekForwardClickListener(RecordList activity)
	{
		this.activity = activity;
	}
	 public void onClick(View view)
	 {// get current Songposition
		 int currentPosition = activity.player.getCurrentPosition();
		 // Clamps at the end. At 58000 with a 5000 step and a 60000 duration, it seeks to 60000.
		 if(currentPosition + activity.forwardStep <=activity.player.getDuration())
		 {
			 // forward song
			 activity.player.seekTo(currentPosition + activity.forwardStep);
	     }
		 else
		{
   // forward to the end of the song.
			 activity.player.seekTo(activity.player.getDuration());
		}
		 
	}
}
