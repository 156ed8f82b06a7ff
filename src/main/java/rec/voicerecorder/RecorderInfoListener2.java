package rec.voicerecorder;

import android.media.MediaRecorder;

// Logs any info/warning event reported by the MediaRecorder.
class RecorderInfoListener2 implements MediaRecorder.OnInfoListener {

	RecorderInfoListener2() {
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// Every info event is logged with a "Warning" prefix, whatever its code.
		AppLog.log("Warning: " + what + ", " + extra);
	}

}
