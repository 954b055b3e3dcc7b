/*
 * Shows a quit confirmation screen with an ad banner and returns the user's choice to the calling
 * activity as RESULT_OK or RESULT_CANCELED, then finishes. The two buttons are revealed by a
 * one-shot timer 1.5 seconds after creation. The banner's pause, resume and destroy calls follow
 * this activity's lifecycle.
 */
package wan.game.hardball.lite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class QuitActivity extends Activity{
	SharedPreferences prefs;
	Context context = null;
	WanAds ads;
	private Button okButton;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		context = this;

		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quit);
		// Created after setContentView so WanAds can find the ad container in this layout; a
		// threshold of 250 makes it pick the quit-screen client id.
		ads = new WanAds(this, 250);
		
		okButton = findViewById(R.id.buttonOK);
		okButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// RESULT_OK with no data intent is the caller's signal that the user confirmed
				// quitting.
				setResult(RESULT_OK, null);		
				finish();
			}
		});
		

		cancelButton = findViewById(R.id.buttonCancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Cancel reports RESULT_CANCELED, so the caller can tell it apart from confirming.
				setResult(RESULT_CANCELED, null);
				finish();

			}
		});
		
		// The buttons become visible only after a short delay.
		CountDownTimer buttonTimer = new CountDownTimer(1500, 1500) 
		{
			// Runs once, 1500 ms after start; the interval equals the duration, so only this
			// callback matters.
			public void onFinish() {
				okButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
			}

			public void onTick(long millisUntilFinished) {
			}
		};

		buttonTimer.start();

	}


	public void onDestroy(){
		super.onDestroy();
		try{
			// Any exception from tearing down the banner is swallowed so it cannot interrupt
			// activity destruction.
			if( ads != null ) ads.destroyAd();
		} catch(Exception e) { }
	}	

	@Override
	protected void onPause() {
		super.onPause();	 
		// ads is checked for null before the banner is paused.
		if( ads != null ) ads.pauseAd();
	}

	@Override
	public void onResume() {
		super.onResume();	 
		if( ads != null ) ads.resumeAd();
	}


}
