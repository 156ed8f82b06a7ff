/*
 * Polls an ElapsedTimer2 every half second on a background thread and shows each reading in
 * MainActivity.timerText as minutes and seconds. onPreExecute sets running and onCancelled clears
 * it, and the loop also checks isCancelled, so cancel() ends it. Each shown reading is also stored
 * in MainActivity.pauseOffset, and a new ElapsedTimer2 counts on from that value.
 */
package rec.voicerecorder;

import android.os.AsyncTask;

//===============================
// Background task
//===============================

public class ElapsedTimeTask extends AsyncTask<ElapsedTimer2, Long, Void> {

    boolean running;
    final MainActivity.RecordService owner;
    public ElapsedTimeTask (MainActivity.RecordService owner) {
        this.owner = owner;
    }

    protected Void pollElapsed(ElapsedTimer2... timers) {
        // Only the first timer passed to execute is polled.
        ElapsedTimer2 timer = timers[0];
        while (running && ! isCancelled()) {
            if ( ! isCancelled()) {
                long current = timer.getElapsedTime();
                publishProgress(current);
            }
            try {
                if ( ! isCancelled()) Thread.sleep(500);
            } catch (InterruptedException ie) {
                // An interrupt during the sleep, such as cancel(true) causes, ends the loop.
                break;
            }
        }
        return null;
    }

    protected void showElapsed (Long... duration) {
        if ( ! isCancelled()) {
            try {
                super.onProgressUpdate(duration);
                long dur = duration[0].longValue();
                MainActivity.pauseOffset = dur;

                // Integer division truncates: 125400 ms gives 125 s, so 2 min, 5 sec.
                int minutes = (int) ((dur / 1000) / 60);
                int seconds = (int) ((dur / 1000) % 60);

                String result = String.format("%d min, %d sec", minutes, seconds);

                if (MainActivity.timerText != null) MainActivity.timerText.setText(result);

            }
            catch (Exception e) {
                // do nothing
            }
        }
    }

    @Override
    protected Void doInBackground(ElapsedTimer2... timers) {
        return pollElapsed(timers);
    }

    @Override
    protected void onCancelled() {
        running = false;
    }

    @Override
    protected void onPreExecute() {
        running = true;
    }

    @Override
    protected void onProgressUpdate(Long... duration) {
        showElapsed(duration);
    }

}
