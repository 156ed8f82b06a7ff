package rec.voicerecorder;

import android.content.DialogInterface;
import android.content.Intent;

// Ends an exit that showed the rename dialog: once the dialog closes, goes to the home screen
// and finishes the activity, so the dialog is not torn down with it.
class ExitOnDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    ExitOnDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
