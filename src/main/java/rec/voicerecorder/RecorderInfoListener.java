/*
 * Logs each MediaRecorder info event, with its what and extra codes, through AppLog as a warning.
 */
package rec.voicerecorder;

import android.media.MediaRecorder;

class RecorderInfoListener implements MediaRecorder.OnInfoListener
{
    public void onInfo(MediaRecorder recorder, int what, int extra)
    {
    	AppLog.log("Warning: " + what + ", " + extra);
    	
    }
}
