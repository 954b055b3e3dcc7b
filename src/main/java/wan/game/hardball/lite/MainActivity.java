/*
 * Runs the main menu. It loads stored settings into static fields and starts looping background
 * music. Its buttons cycle the music track and speed, toggle sound and vibration, and open the
 * stage list, help or quit screens. The static music player is shared, so other screens pause and
 * resume it through pauseMusic and resumeMusic. Settings are written back to the default shared
 * preferences on pause and on destroy, and the quit screen reports back through onActivityResult
 * to end this activity.
 */
package wan.game.hardball.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class MainActivity extends Activity implements View.OnClickListener
{		
	private int goalSound;
	private SoundPool soundPool;
	private Vibrator vibrator;
	
	/**
	 * Display names for each speed index, in the same order as speedTable.
	 */
	private int[] speedNames={R.string.str_slowest,R.string.str_slower,R.string.str_slow,R.string.str_normal,R.string.str_fast,R.string.str_faster,R.string.str_fastest};
	private Button startButton, bgmButton, soundButton, vibrationButton, helpButton, quitButton, speedButton;
	private TextView versionText;
	
	private boolean proPromptShown = false;
	private static Context appContext; 

	public static int bgmTrack = 1;
	public static boolean soundEnabled = true;
	public static boolean vibrationEnabled = true;
	public static int defaultSpeed = 3;
	public static int speed = defaultSpeed;
	public static int lastStage = 0;

	/**
	 * Delay values copied into GameSettings.speedDelay; speed must stay within 0 to 6 to index
	 * this table.
	 */
	public static int[] speedTable = {300, 150, 75, 30, 20, 10, 5};
	public static int bgmCount = 2;
	
	private WanAds ads = null;

	public static MediaPlayer music=null;
	
	/**
	 * Pauses a track only if it is playing. resumeMusic starts one only if it is not playing, and
	 * both skip a null player.
	 */
	public static void pauseMusic(){
		if(music!=null)
			if(music.isPlaying())
				music.pause();
	}
	public static void resumeMusic(){
		if(music!=null)
			if(music.isPlaying()==false)
				music.start();
	}
	/**
	 * Stops a playing track before releasing it, and always leaves music null so later pause or
	 * resume calls skip it.
	 */
	public static void releaseMusic() {
		if(music!=null){
			if(music.isPlaying())
				music.stop();
			music.release();
			}
		music=null;		
	}
	void loadPreferences(Context context){
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
		bgmTrack=prefs.getInt("BGM", 1);
		soundEnabled=prefs.getBoolean("Sound", true);
		vibrationEnabled=prefs.getBoolean("Vib", true);
		speed = prefs.getInt("Speed", defaultSpeed);
		// A stored speed outside 0 to 6 would throw here, since it indexes speedTable directly.
		GameSettings.speedDelay = speedTable[speed];
	}
	
	void loadLastStage()
	{
		// Reads through appContext, so onCreate must set appContext before calling this.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		lastStage = prefs.getInt("LastStage", 0);
	}
	
	/**
	 * Writes the four settings with commit, which blocks until they are stored; lastStage is not
	 * written here.
	 */
	void savePreferences(Context context){
		SharedPreferences.Editor e=PreferenceManager.getDefaultSharedPreferences(context).edit();
		e.putInt("BGM", bgmTrack);
		e.putBoolean("Sound", soundEnabled);
		e.putBoolean("Vib", vibrationEnabled);
		e.putInt("Speed", speed);
		e.commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		switch(requestCode){
		// Request 10 is the quit screen. A RESULT_OK reply closes the menu too, while any other
		// result leaves it open.
		case 10:
			if(resultCode==RESULT_OK){
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	public void onBackPressed(){
		// Back does not close the menu directly but opens the quit screen with request 10.
		Intent intent=new Intent(this,QuitActivity.class);
		startActivityForResult(intent,10);
	}
	
	public void onClick(View v){
		switch(v.getId()){
			case R.id.ButtonStart:
				startActivity(new Intent(this,StageListActivity.class));
				break;
				
			case R.id.ButtonBGM:
				bgmTrack++;
				// Cycles 0, 1, 2 and back to 0 with bgmCount 2; track 0 means music off.
				bgmTrack = bgmTrack%(bgmCount+1);
				if(bgmTrack != 0)
				{
					// The old player is released before a new one is created, so only one track
					// plays.
					releaseMusic();
					if(bgmTrack == 1)
					{
						bgmButton.setText(this.getResources().getString(R.string.str_bgm) + " 1");
						music=MediaPlayer.create(getBaseContext(),R.raw.lew_bgm1);						
					}else 
					if(bgmTrack == 2)
					{
						bgmButton.setText(this.getResources().getString(R.string.str_bgm) + " 2");
						music=MediaPlayer.create(getBaseContext(),R.raw.lew_bgm2);
					}
									
					music.setLooping(true);
					// Exceptions from prepare are ignored so that start still runs.
					try {music.prepare();}catch(IllegalStateException e){}catch(IOException e){}
					music.start();
				}else{
					bgmButton.setText(this.getResources().getString(R.string.str_bgm) + " " + this.getResources().getString(R.string.str_off));
					releaseMusic();
				}
				break;
				
			case R.id.ButtonSound:
				if(soundEnabled==false){
					soundButton.setText(this.getResources().getString(R.string.str_sound) + " " + this.getResources().getString(R.string.str_on));
					soundEnabled=true;
					// Turning sound on plays the goal sound once as feedback.
					soundPool.play(goalSound, 1.0f, 1.0f, 0, 0, 1.0f);
					break;
				}else{
					soundButton.setText(this.getResources().getString(R.string.str_sound) + " " + this.getResources().getString(R.string.str_off));
					soundEnabled=false;
				}
				break;
			case R.id.ButtonVib:
				if(vibrationEnabled==false){
					vibrationButton.setText(this.getResources().getString(R.string.str_vibration) + " " + this.getResources().getString(R.string.str_on));
					vibrationEnabled=true;
					// Turning vibration on vibrates for 500 ms as feedback.
					vibrator.vibrate(500);
				}else{
					vibrationButton.setText(this.getResources().getString(R.string.str_vibration) + " " + this.getResources().getString(R.string.str_off));
					vibrationEnabled=false;					
				}
				break;
			case R.id.ButtonHelp:
				// In debug mode the help button also flips proVersion before opening help.
				if(GameSettings.debugMode){
					boolean b=GameSettings.proVersion;
					if(b){
						GameSettings.proVersion=false;
					}else{
						GameSettings.proVersion=true;
					}
				}							
				startActivity(new Intent(this,HelpActivity.class));
				break;
				
			case R.id.ButtonQuit:
				Intent intent=new Intent(this,QuitActivity.class);
				startActivityForResult(intent,10);
				break;
				
			case R.id.ButtonSpeed:
				boolean b=GameSettings.proVersion;
				if(b==false && b){
					if(GameSettings.proLocked){
						Toast.makeText(appContext,"You should download Pro Version",Toast.LENGTH_SHORT).show();
						return;
					}
					if(proPromptShown){
						Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse(MainActivity.this.getResources().getString(R.string.ver_pro_1_0_link)));
						try{
							startActivity(i);
						}catch(Exception e){}
						return;
					}
					speedButton.setText("Download Pro Ver.");
					proPromptShown=true;
					return;
				}
				// Speed wraps after the fastest setting: from 6 it goes to 0, so the delay goes
				// from 5 back to 300.
				speed++;
				speed = speed%7;				
				speedButton.setText(this.getResources().getString(R.string.str_speed) + " : " + this.getResources().getString(speedNames[speed]));
				GameSettings.speedDelay = speedTable[speed];
				break;
		}
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		appContext = this;
		// music is reset before the preferences load, then recreated for the stored track if that
		// track is not 0.
		music = null;
		proPromptShown=false;
		loadPreferences(this);
		loadLastStage();
		
		if(bgmTrack!=0){
			if(bgmTrack==1)
				music=MediaPlayer.create(getBaseContext(),R.raw.lew_bgm1);
			if(bgmTrack==2)
				music=MediaPlayer.create(getBaseContext(),R.raw.lew_bgm2);
			
			music.setLooping(true);			
			try {music.prepare();}catch(IllegalStateException e){}catch(IOException e){}
			music.start();
		}

	    setContentView(R.layout.main_view);
	    
	    ads = new WanAds(this,100);
	    
		startButton = this.findViewById(R.id.ButtonStart);
		startButton.setOnClickListener(this);
		
		bgmButton = this.findViewById(R.id.ButtonBGM);
		bgmButton.setOnClickListener(this);

		soundButton = this.findViewById(R.id.ButtonSound);
		soundButton.setOnClickListener(this);

		vibrationButton = this.findViewById(R.id.ButtonVib);
		vibrationButton.setOnClickListener(this);
		
		helpButton = this.findViewById(R.id.ButtonHelp);
		helpButton.setOnClickListener(this);
		
		quitButton = this.findViewById(R.id.ButtonQuit);
		quitButton.setOnClickListener(this);

		speedButton = this.findViewById(R.id.ButtonSpeed);
		speedButton.setOnClickListener(this);
		
		// Button labels are set from the loaded settings so they match the stored state.
		if(bgmTrack == 1)
			bgmButton.setText(this.getResources().getString(R.string.str_bgm) + " 1");
		else if(bgmTrack==2)
			bgmButton.setText(this.getResources().getString(R.string.str_bgm) + " 2");
		else
			bgmButton.setText(this.getResources().getString(R.string.str_bgm) + " " + this.getResources().getString(R.string.str_off));
		
		if(soundEnabled)
			soundButton.setText(this.getResources().getString(R.string.str_sound) + " " + this.getResources().getString(R.string.str_on));
		else
			soundButton.setText(this.getResources().getString(R.string.str_sound) + " " + this.getResources().getString(R.string.str_off));

		if(vibrationEnabled)
			vibrationButton.setText(this.getResources().getString(R.string.str_vibration) + " " + this.getResources().getString(R.string.str_on));
		else
			vibrationButton.setText(this.getResources().getString(R.string.str_vibration) + " " + this.getResources().getString(R.string.str_off));

		versionText=findViewById(R.id.TextVersion);		
		
		String v = "";
		
		 try {
			 v=getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	        } catch (PackageManager.NameNotFoundException e) {}
		 
		if(GameSettings.proVersion)
			versionText.setText("Pro Ver. "+v);
		else
			versionText.setText("Ver. "+v);
		
		proPromptShown=false;
		speedButton.setText(this.getResources().getString(R.string.str_speed) + " : " + this.getResources().getString(speedNames[speed]));
		
		// Allows up to five sounds at once on the music stream; goalSound holds the id of the
		// loaded goal sound.
		soundPool=new SoundPool(5,AudioManager.STREAM_MUSIC,0);
		goalSound=soundPool.load(appContext, R.raw.goal,1);
		
		vibrator=(Vibrator)appContext.getSystemService(Context.VIBRATOR_SERVICE);
	}
	protected void onDestroy(){
		super.onDestroy();
		
		try{
	    	if(ads != null)
	    		ads.destroyAd();
		}catch(Exception e){}
		
		// Saves the settings and frees the music and the sound pool when the menu goes away.
		savePreferences(appContext);
		releaseMusic();
		soundPool.release();
	}
	
	public void onPause()
    {
        super.onPause();
        pauseMusic();
        // Saved here too, since the process may be killed after a pause without onDestroy.
        savePreferences(this);
    }
	
	 public void onResume()
	 {
		 super.onResume();
		 resumeMusic();
			// On each return the pro prompt is reset and the speed and version labels are redrawn,
			// since the help button in debug mode may have flipped proVersion.
			proPromptShown=false;
			speedButton.setText(this.getResources().getString(R.string.str_speed) + " : " + this.getResources().getString(speedNames[speed]));

			String v = "";
			
			 try {
				 v=getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		        } catch (PackageManager.NameNotFoundException e) {}
			 
			if(GameSettings.proVersion)
				versionText.setText("Pro Ver. "+v);
			else
				versionText.setText("Ver. "+v);
		}	 
}
