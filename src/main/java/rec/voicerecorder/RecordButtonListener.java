package rec.voicerecorder;

import android.view.View;

class RecordButtonListener implements View.OnClickListener {
    final MainActivitymp owner;

    RecordButtonListener(MainActivitymp owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Buttons other than Start and Stop are ignored.
        switch (view.getId()) {
            case R.id.btnStart:
                AppLog.log("Start Recording");
                // The button state changes before the recorder call, so the UI updates even if
                // starting fails.
                owner.setRecordingState(true);
                owner.startRecording();
                break;
            case R.id.btnStop:
                AppLog.log("Start Recording");
                owner.setRecordingState(false);
                owner.stopRecording();
                break;
        }
    }
}
