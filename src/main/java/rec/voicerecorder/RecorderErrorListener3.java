package rec.voicerecorder;

import android.media.MediaRecorder;

class RecorderErrorListener3 implements MediaRecorder.OnErrorListener {
    final MainActivitymp owner;

    RecorderErrorListener3(MainActivitymp owner) {
        this.owner = owner;
    }

    @Override
    public void onError(MediaRecorder mr, int couldBeAnything1, int couldBeAnything2) {
        // Only logs the two MediaRecorder codes. The recorder is neither stopped nor released
        // here.
        AppLog.log("Error: " + couldBeAnything1+", "+couldBeAnything2);
    }
}
