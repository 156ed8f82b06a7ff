package rec.voicerecorder;

import java.util.Date;

public class ElapsedTimer 
{
	/**
	 * With an pauseOffset of 65000, getElapsed starts near 65000.
	 */
	private long startTime = (new Date()).getTime() - MainActivity.pauseOffset;

	public long getElapsed() 
	{
		return (new Date()).getTime() - startTime;
	}
}
