/*
 * Logs each MediaRecorder info event's what and extra codes through AppLog, labelled as a warning.
 */
package rec.voicerecorder;

import android.media.MediaRecorder;

class RecorderInfoListener3 implements MediaRecorder.OnInfoListener {
    final MainActivity owner;

    RecorderInfoListener3(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        AppLog.log("Warning: " + what+", "+extra);
    }
}
