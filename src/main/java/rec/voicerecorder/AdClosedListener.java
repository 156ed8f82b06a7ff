package rec.voicerecorder;

import com.google.android.gms.ads.AdListener;

/**
 * Keeps the activity so the callback can reach its interstitialAd field.
 */
class AdClosedListener extends AdListener
{
	
	 final MainActivityold activity;
	 
	 
	 AdClosedListener(MainActivityold activity)
	 {
		 this.activity = activity;
	 }

    @Override
    public void d()
    {
    	if (activity.interstitialAd.a()) 
		{
			activity.interstitialAd.b();
		}
    }
	
	
}
