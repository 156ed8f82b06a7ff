package rec.voicerecorder;

import android.util.Log;

// Writes the recorder's messages to the Android log.
class AppLog {

    private static final String TAG = "VoiceRecorder";

    static void log(String message) {
        Log.i(TAG, message);
    }
}
