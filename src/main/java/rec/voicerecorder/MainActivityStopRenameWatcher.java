package rec.voicerecorder;

import android.text.Editable;
import android.text.TextWatcher;

// Watches the rename field of the dialog that the exit button shows; typing needs no action.
class MainActivityStopRenameWatcher implements TextWatcher {
    final MainActivityStopClick owner;

    MainActivityStopRenameWatcher(MainActivityStopClick owner) {
        this.owner = owner;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //do nothing
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do nothing
    }

    public void afterTextChanged(Editable s) {
        //do nothing
    }
}
