package rec.voicerecorder;

class RecordToggleRunnable implements Runnable {
    final MainActivity.RecordService owner;
    private final boolean append;

    RecordToggleRunnable(MainActivity.RecordService owner, final boolean append) {
        this.owner = owner;
        this.append = append;
    }

    @Override
    public void run() {
        // Passes the append flag to the service's writer on whichever thread runs this Runnable.
        owner.writeAudioToFile(append);
    }
}
