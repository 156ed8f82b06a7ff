package rec.voicerecorder;

import android.text.Editable;
import android.text.TextWatcher;

// Watches the rename field of the dialog that MainActivity shows on back press; typing needs no action.
class defaultNameWatcher implements TextWatcher {
    final MainActivity owner;

    defaultNameWatcher(MainActivity owner) {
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
