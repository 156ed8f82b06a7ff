package rec.voicerecorder;

public class TimeUtil {

	/**
	 * Converts seek progress percentages to milliseconds
	 * 
	 * @param seekPercentage
	 * @param playbackLength
	 * @return the amount of time that the seek bar was moved
	 */
	public int percentToMillis(int seekPercentage, int playbackLength) {

		// Calculates and stores the new point of the seek bar in milliseconds
		int millis = (int) ((playbackLength/1000) * ((double) seekPercentage / 100)) * 1000;

		// The length is cut to whole seconds first, so the result is a whole number of seconds:
		// 125500 ms at 50% gives 125 * 0.5 = 62.5, truncated to 62, returned as 62000.
		return millis;
	}

	/**
	 * Converts the media player's time position to a percentage between 0 and
	 * 100
	 * 
	 * @param currentTime
	 * @param playbackLength
	 * @return an integer between 0 and 100 representing the players location
	 */
	public int progressPercent(long currentTime, long playbackLength) {

		Double percentage = Double.valueOf(0.0); // Sets the initial value as 0
		
		// Converting both currentTime and playbackLength into Longs containing seconds
		currentTime = currentTime / 1000;
		// Both values are cut to whole seconds: 45500 of 90000 ms gives 45 / 90 = 50. A length
		// under 1000 ms becomes 0, giving NaN (returns 0) or Infinity (returns Integer.MAX_VALUE).
		playbackLength = playbackLength / 1000;

		// Gets an intValue between 0 and 100 representing the current player position
		percentage = Double.valueOf((double)currentTime / playbackLength * 100.0);
		
		return percentage.intValue();
	}

	/**
	 * 3725000 ms gives "1:2:05"; minutes are not padded, and the hour part is left out under one
	 * hour, so 65000 gives "1:05".
	 */
	public String formatTime(long duration) {

		int hour = (int)(duration / 3600000);
		int minutes = (int)(duration % 3600000 / 60000); // Calculates the remaining minutes	
		int seconds = (int)(duration % 3600000 % 60000 / 1000); // Calculates the remaining seconds
		
		String hourString = (hour > 0 ? hour + ":" : ""); // Creates hour string if necessary
		
		String secondsString = (seconds < 10 ? "0" + seconds : "" + seconds); // Includes a prepended 0 if less than 10 seconds
		
		String duration_text = hourString + minutes + ":" + secondsString; // Creates the complete text for the duration
		
		return duration_text;
	}

}
