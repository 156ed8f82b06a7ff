package rec.voicerecorder;

class RecordToggleRunnable implements Runnable {
    final MainActivity.RecordService owner;
    private final boolean paused;

    RecordToggleRunnable(MainActivity.RecordService owner, final boolean paused) {
        this.owner = owner;
        this.paused = paused;
    }

    @Override
    public void run() {
        // Passes the pause flag to the service's writer on whichever thread runs this Runnable.
        owner.writeAudioToFile(paused);
    }
}
