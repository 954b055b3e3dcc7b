/*
 * Creates one Kakao AdFit banner inside the host activity's RelativeLayoutAds container, choosing
 * a client id from the threshold and screen, and forwards pause, resume and destroy to it. When a
 * load fails, the listener requests another ad, so loading repeats until one succeeds unless
 * hidden is set. loaded records whether the last request succeeded.
 */
package wan.game.hardball.lite;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

public class WanAds extends Activity{
	public RelativeLayout adLayout;
	public BannerAdView adView = null;
	public boolean loaded = false;
	public Context context;
	public int threshold = -1;
	boolean hidden = false;

	/**
	 * context must be an Activity whose layout is already set, since setupAds casts it and looks
	 * up the container.
	 */
	public WanAds(Context context, int threshold)	{
		this.context = context;
		setupAds(threshold);
	}

	
	public static boolean isHighDensity(Context context) {
		return context.getResources().getDisplayMetrics().density >= 2.5;
	}	
	
	public static boolean isLargeScreen(Context context) {
		// Keeps only the screen-size bits, so both large and xlarge screens count.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	
	
	public void refreshAd(Context context) {
		if( adView != null ){

			// When hidden, the banner is hidden instead of loading a new ad.
			if( hidden ){
				adView.setVisibility(View.GONE);
			}
			else{	
				adView.loadAd();
			}
		}
	}

	public void destroyAd() {
		if( adView!= null ) adView.destroy();
	}

	public void createAdView(Context context) {
		adView = new BannerAdView(context);

		// Checks run in order: threshold 250 or more gets the quit id, then large screens get the
		// large id, then a threshold below 100 gets the small id if positive or if density is
		// under 2.5. E.g. threshold 100 on a normal screen gives the large id; threshold -1 at
		// density 2.0 gives the small id.
		if (threshold >= 250 ) {
			adView.setClientId("YOUR_ADFIT_QUIT_CLIENT_ID");	
		}
		else if( isLargeScreen(context) ){
			adView.setClientId("YOUR_ADFIT_LARGE_CLIENT_ID");	
		}		
		else if( threshold < 100 && (threshold > 0 || !isHighDensity(context)) ) {
			adView.setClientId("YOUR_ADFIT_SMALL_CLIENT_ID");				
		}
		else{
			adView.setClientId("YOUR_ADFIT_LARGE_CLIENT_ID");		
		}
		
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailed(int errorCode) {
				// Failure clears loaded and calls refreshAd, which loads again.
				loaded = false;
				try{
					refreshAd(context);
				} catch(Exception e) { }

			}
			@Override
			public void onAdLoaded() {
				loaded = true;
			}
			@Override
			public void onAdClicked() {
				  
			}
			
		});

		try{
			// If the container was not found, adLayout is null; the exception is swallowed and the
			// banner stays unattached.
			adLayout.addView(adView);

		} catch(Exception e) { }

	}

	public void setupAds(int threshold) {
		// A null context leaves adView null, so every later call does nothing.
		if( context == null ) return;
		adLayout = ((Activity)context).findViewById(R.id.RelativeLayoutAds);
		// threshold must be stored before createAdView reads it.
		this.threshold  = threshold;
		createAdView(context);
		refreshAd(context);
	}

	protected void pauseAd() {
		if( adView != null ) adView.pause();
	}

	public void resumeAd() {
		if( adView != null ) adView.resume();
	}


	@Override
	protected void onPause() {
		super.onPause();
		pauseAd();

	}

	@Override
	public void onResume() {
		super.onResume();
		resumeAd();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		destroyAd();
	}
	

}
