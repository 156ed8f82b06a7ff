package rec.voicerecorder;

import android.text.Editable;
import android.text.TextWatcher;

// Watches the rename field of the dialog that RecordService shows after a recording; typing needs no action.
class serviceNameWatcher implements TextWatcher {
    final MainActivity.RecordService owner;

    serviceNameWatcher(MainActivity.RecordService owner) {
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
