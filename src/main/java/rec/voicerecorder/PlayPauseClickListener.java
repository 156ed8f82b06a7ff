package rec.voicerecorder;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener
{
	final RecordList activity;
	PlayPauseClickListener(RecordList activity)
	{
		this.activity= activity;
	}
	/**
	 * player must be non-null on entry, since isPlaying is called before the null checks. The
	 * button image is swapped to match the new state.
	 */
	public void onClick(View view)
	{    //Check if song is already playing
		if (activity.player.isPlaying())
		{
			if(activity.player!=null)
			{
				activity.player.pause();
				//Changing button image to playbutton
				activity.playPauseButton.setImageResource(R.drawable.btn_play);
				
			}
		}
		else
		{     
			if(activity.player!=null)
			{
				//Resume song
				activity.player.start();
				//Changing button image to pause button.
				activity.playPauseButton.setImageResource(R.drawable.btn_pause);
			}
		}
	}
}
