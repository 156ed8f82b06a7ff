package rec.voicerecorder;

import android.media.MediaRecorder;

// Logs any error reported by the MediaRecorder.
class RecorderErrorListener2 implements MediaRecorder.OnErrorListener {

	RecorderErrorListener2() {
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		// The codes are only logged; the recorder is left as it is.
		AppLog.log("Error: " + what + ", " + extra);
	}

}
