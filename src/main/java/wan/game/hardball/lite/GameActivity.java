/*
 * Hosts the game view for one play session and keeps both the view and the current activity in
 * static fields, so finishGame can close the screen from elsewhere. The game is paused whenever a
 * dialog is up: the exit dialog on back, or the resume dialog after the activity pauses during a
 * started game. The resumeDialogShown and exitDialogShown flags on the view keep onResume from
 * restarting play while either dialog is open.
 */
package wan.game.hardball.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class GameActivity extends Activity
{
	private static GameSettings gameView;	
	public static Context currentActivity;
	boolean paused = false;
	private WanAds ads = null;
	
	private boolean alive = false; 
	public static void finishGame()
	{
		// Does nothing when no game activity is registered; otherwise it finishes that activity
		// and drops the static view.
		if(currentActivity ==  null) return;
		((GameActivity)currentActivity).finish();
		gameView = null;
	}
		
	public void pauseGameView()
	{
		gameView.pauseGame();
	}
	
	public void resumeGameView()
	{
		gameView.resumeGame();
	}
	
	public void showResumeDialog()
	{
		// Shows at most one resume dialog at a time, and none after onDestroy has cleared alive.
		if(gameView.resumeDialogShown) return;

		if(alive == false) return;		
		
		gameView.resumeDialogShown = true;
		pauseGameView();
		
		AlertDialog.Builder builder=null;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			builder=new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
		else 
			builder=new AlertDialog.Builder(this);
		
		// The dialog cannot be cancelled, so play resumes only through the yes button.
		builder.setCancelable(false);
		builder.setMessage(getResources().getString(R.string.str_resume_game));
		
		builder.setPositiveButton(getResources().getString(android.R.string.yes),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.cancel();
				gameView.resumeDialogShown = false;
				resumeGameView();
			}
		});		
		builder.show();
	}
	
	public void onBackPressed() 
    {
		gameView.exitDialogShown=true;
		pauseGameView();

		AlertDialog.Builder builder=null;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
			builder=new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
		else 
			builder=new AlertDialog.Builder(this);
		
		// Runs whenever the dialog is cancelled, whether by back or by the no button's cancel
		// call, and clears the flag and resumes play.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				gameView.exitDialogShown=false;
				resumeGameView();
			}			
		});
				  
		builder.setMessage(getResources().getString(R.string.str_exit_list));
		
		builder.setPositiveButton(getResources().getString(android.R.string.yes),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				GameActivity.this.finish();
			}
		});
		
		builder.setNegativeButton(getResources().getString(android.R.string.no),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.cancel();
				gameView.exitDialogShown=false;		
				resumeGameView();
			}
		});		
		
		builder.show();
    }
	
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);				
	    currentActivity = this;
	    
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
	    
	    gameView = new GameSettings(this);	    
	    alive = true;
	    
	    // Without the pro version the view sits inside the layout's frame; with it the view fills
	    // the whole window.
	    if(!GameSettings.proVersion){
	    	setContentView(R.layout.game_view);
	    	FrameLayout l = findViewById(R.id.FrameLayoutGame);
    		l.addView(gameView);
	    }else
	    	setContentView(gameView);
	    
	    ads = new WanAds(this,100);
	}
	
	protected void onDestroy(){
		super.onDestroy();
		
		try{
	    	if(ads != null)
	    		ads.destroyAd();
		}catch(Exception e){}
		
		alive = false;				
		// Only the registered instance clears the statics, so a newer GameActivity that has
		// already replaced currentActivity keeps its view.
		if(currentActivity == this){
			currentActivity = null;
			gameView = null;
		}
	}
		
	public void onPause()
    {
        super.onPause();
        
        MainActivity.pauseMusic();        
             
        if(gameView != null && gameView.gameStarted){
        	
        	paused = true;
        	// An open exit dialog already holds the game paused, so no resume dialog is added on
        	// top of it.
        	if(gameView.exitDialogShown==false)
        		showResumeDialog();
        }                        
    }
	
	 /**
	  * For a started game, the game resumes here only when no resume or exit dialog is up; else
	  * the dialog's button resumes it.
	  */
	 public void onResume()
	 {
		 super.onResume();		 
		 
		 MainActivity.resumeMusic();
		 
		 if(gameView != null && gameView.gameStarted ){
			 paused = false; 
			 if(!gameView.resumeDialogShown && !gameView.exitDialogShown)
				 resumeGameView();			 
		 }
		 
	 }
	
}
