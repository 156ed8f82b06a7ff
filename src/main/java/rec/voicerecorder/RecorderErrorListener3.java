/*
 * Logs each MediaRecorder error's what and extra codes through AppLog, with no recovery or other
 * action.
 */
package rec.voicerecorder;

import android.media.MediaRecorder;

class RecorderErrorListener3 implements MediaRecorder.OnErrorListener {
    final MainActivity owner;

    RecorderErrorListener3(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        AppLog.log("Error: " + what+", "+extra);
    }
}
