/*
 * Background timer that reads an ElapsedTimer every half second and publishes the elapsed
 * milliseconds. On the UI thread, each value is formatted as minutes and seconds into
 * MainActivity.timerText and saved in MainActivity.pauseOffset. The running flag is set in
 * onPreExecute and cleared in onCancelled, and the loop also checks isCancelled, so cancelling
 * ends it on the next pass.
 */
package rec.voicerecorder;

import android.os.AsyncTask;

public class DurationUpdateTask extends AsyncTask
    {
    	final MainActivity.RecordService service;
    	public DurationUpdateTask(MainActivity.RecordService service)
    	 {
    		 this.service = service;
    	 }
        protected Void runTimer(ElapsedTimer... timers) 
        {
            // Only the first timer passed to execute is read.
            ElapsedTimer timer = timers[0];
            Long duration;

            // while timer has not been cancelled...
            while (running && !isCancelled()) 
            {
                if (!isCancelled()) 
                {
                	duration = timer.getElapsed();
                    publishProgress(new Long[] { duration });
                }

                try 
                {
                    if (!isCancelled())
                    {
                    	// Interrupting the sleep, as cancel(true) does, breaks the loop at once.
                    	Thread.sleep(500);
                    }
                }
                catch (InterruptedException ix) { break; }
            
            }
            return null;
        }

        /**
         * Runs on the UI thread. Storing the value in pauseOffset lets a later ElapsedTimer
         * resume from it. For example, 125400 ms shows "2 min, 5 sec". Errors are ignored.
         */
        protected void publishDuration(Long... elapsed)
        {
        	if (!isCancelled() ) 
        	{
        		try {
        	    super.onProgressUpdate(elapsed);
        		long durationMs = elapsed[0].longValue();
        		
        		MainActivity.pauseOffset = durationMs;
                // Integer division drops the leftover milliseconds before minutes and seconds are
                // split.
                long durationSecs = (durationMs / 1000);
                int minutes = (int) (durationSecs / 60);
                int seconds = (int) (durationSecs % 60);
                String durationDisplay = String.format("%d min, %d sec", minutes, seconds);
                
                if (MainActivity.timerText != null) 
                {
                	MainActivity.timerText.setText(durationDisplay);
                }
        	} catch (Exception e){
        	 	
        	}
        	}
        }

        @Override
        protected Object doInBackground(Object... timers) {
        	
        	return runTimer((ElapsedTimer[]) timers);
        }

        @Override
        protected void onCancelled() {
        	// Runs on the UI thread after cancel; the background loop sees running false on its
        	// next check.
        	running=false;
       
        }

        @Override
        protected void onPreExecute() {
        	running=true;
        	
        	
        }
        
         
        boolean running;


		@Override
		protected void onProgressUpdate(Object... values) {
			// publishProgress always receives a Long array here, so this cast holds.
			publishDuration((Long[]) values);
			
		}
     }
