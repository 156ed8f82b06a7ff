/*
 * Gives a simpler Start/Stop handler. Start switches the controls to recording and starts
 * MainActivity.RecordService, and Stop switches them back and stops it, each after logging through
 * AppLog.
 */
package rec.voicerecorder;

import android.content.Intent;
import android.view.View;

class RecordButtonListener implements View.OnClickListener {
    final MainActivity owner;

    RecordButtonListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Ids other than these two buttons are ignored.
        switch (view.getId()) {
            case R.id.btnStart:
                AppLog.log("Start Recording");
                owner.setControlsState(true);
                owner.startService(new Intent(owner.getApplicationContext(), MainActivity.RecordService.class));
                break;
            case R.id.btnStop:
                AppLog.log("Start Recording");
                owner.setControlsState(false);
                owner.stopService(new Intent(owner, MainActivity.RecordService.class));
                break;
        }
    }
}
