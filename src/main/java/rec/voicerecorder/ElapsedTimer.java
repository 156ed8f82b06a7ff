package rec.voicerecorder;

import java.util.Date;

public class ElapsedTimer 
{
	/**
	 * With an elapsedOffset of 65000, getElapsed starts near 65000.
	 */
	private long startTime = (new Date()).getTime() - MainActivityold.elapsedOffset;

	public long getElapsed() 
	{
		return (new Date()).getTime() - startTime;
	}
}
