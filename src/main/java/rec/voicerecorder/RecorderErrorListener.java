/*
 * Logs each MediaRecorder error, with its what and extra codes, through AppLog and does nothing
 * else.
 */
package rec.voicerecorder;

import android.media.MediaRecorder;

class RecorderErrorListener implements MediaRecorder.OnErrorListener
{
    public void onError(MediaRecorder recorder, int what, int extra)
    {
       AppLog.log("Error: " + what + ", " + extra);
    }
}
