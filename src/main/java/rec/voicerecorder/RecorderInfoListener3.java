package rec.voicerecorder;

import android.media.MediaRecorder;

class RecorderInfoListener3 implements MediaRecorder.OnInfoListener {
    final MainActivity owner;

    RecorderInfoListener3(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onInfo(MediaRecorder mr, int couldBeAnything1, int couldBeAnything2) {
        // Only logs the two MediaRecorder info codes. Events such as reaching a limit cause no
        // action here.
        AppLog.log("Warning: " + couldBeAnything1+", "+couldBeAnything2);
    }
}
