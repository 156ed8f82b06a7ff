package rec.voicerecorder;

import com.google.android.gms.ads.AdListener;

/**
 * Keeps the activity so the callback can reach its adView field.
 */
class AdClosedListener extends AdListener
{
	
	 final MainActivity activity;
	 
	 
	 AdClosedListener(MainActivity activity)
	 {
		 this.activity = activity;
	 }

    @Override
    public void d()
    {
    	if (activity.adView.a()) 
		{
			activity.adView.b();
		}
    }
	
	
}
