/*
 * Loads saved per-stage scores from default shared preferences into GameSettings.stageScores, then
 * lists the stages, where a stage is open only if the previous one has a positive score.
 * loadProgress must run before populateList because the list reads those scores. Both run on
 * create and again on every resume, so progress made in a stage shows on return.
 */
package wan.game.hardball.lite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.util.ArrayList;

import app.stagelist.StageItem;
import app.stagelist.StageListAdapter;

public class StageListActivity extends Activity {
	ArrayList<StageItem> stageItems;
	Context context;
	private WanAds ads;

	
	/** Builds the stage list, locking stages that are not reached yet.*/
	public void populateList(){

		// Populate a List from Array.
		stageItems = new ArrayList<StageItem>();
		int numOfLevels = MainActivity.lastStage;
		// Rounds the highest reached stage down to a multiple of ten and adds ten, e.g. lastStage
		// 23 gives 30 entries and lastStage 30 gives 40; the cap of 160 matches the slots filled
		// by loadProgress.
		numOfLevels = ( numOfLevels / 10)*10 + 10;
		if( numOfLevels > 160 ) numOfLevels = 160;
		
		// With allUnlocked, all 160 stages are listed regardless of progress.
		if( GameSettings.allUnlocked == true ) numOfLevels = 160;
		boolean lockForward = false;
		for( int i=0; i< numOfLevels; i++ )	{
			
			if( i > 1 && ( i % 9999 == 0) ) {
				int k = i - 9999;
				while( k < i && GameSettings.stageScores[k] == 3 ){
					k++;
				}
				if( k == i ){
				}
				else{
					lockForward = true;
				}
			}
		
			// Stage 0 is always open; stage i opens when stage i-1 has a score above zero, and the
			// result is then negated to mean locked. E.g. stageScores[4] == 0 locks index 5, shown
			// as "6".
			boolean isLocked = ( i == 0 )|| (i >0 && GameSettings.stageScores[i-1]>0);
			isLocked = !isLocked;
			if( lockForward == true) isLocked = true;
			if( GameSettings.allUnlocked == true ) isLocked = false;
			// The label is 1-based; the final flag marks the item as playable.
			StageItem stageItem = isLocked? new StageItem(R.drawable.lock64, ""+(i+1), GameSettings.stageScores[i], false) : new StageItem(R.drawable.unlock64, ""+(i+1), GameSettings.stageScores[i], true);
			stageItems.add(stageItem);
		}

		StageListAdapter adapter = new StageListAdapter(this,
				R.layout.stage_item, stageItems);


		ListView lv = findViewById(R.id.list);
		lv.setAdapter(adapter);
		// Scrolls the list to the current stage.
		lv.setSelection(GameSettings.currentStage);

	}

	void loadProgress(Context context){

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		for( int j = 0; j < 160; j++ ){
			// Keys run from "Stage0" to "Stage159"; a missing key reads as 0, which leaves the
			// next stage locked.
			GameSettings.stageScores[j] = prefs.getInt("Stage"+j, 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stage_list);

		ads = new WanAds(this, 100);

		context = this;
		loadProgress(this);
		populateList();

	}

	public void onDestroy(){
		super.onDestroy();
		try{
			if( ads != null ) ads.destroyAd();
		} catch(Exception e) { }
	}	

	@Override
	public void onPause() {
		super.onPause();	 
		if( ads != null ) ads.pauseAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on resume picks up scores saved while another activity was in front.
		loadProgress(this);
		populateList();
		if( ads != null ) ads.resumeAd();
	}

}
