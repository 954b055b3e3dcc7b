/*
 * Shows the result of a cleared stage from static fields the caller sets before starting it:
 * stage, grade, and the move and turn limits and results. Each exit writes
 * GameSettings.stageAction before finishing, which the caller can read afterwards: -1 for back, 0
 * for retry and 1 for next. Back is ignored until canLeave is set, and a countdown timer shows the
 * retry and next buttons when it ends.
 */
package wan.game.hardball.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

public class ClearActivity extends Activity implements View.OnClickListener{
	private TextView stageText,gradeText,limitMoveText,limitTurnText,resultMoveText,resultTurnText;
	Context context;
	private RatingBar ratingBar;
	private Button timerButton,retryButton,nextButton;
	private WanAds ads;
	
    public static int limitMove;
    public static int limitTurn;
    public static int resultMove;
    public static int resultTurn;
	public static int stage;
	public static int grade;
	
	boolean canLeave=false;
	
	int waitSeconds;
	
	public void finishScreen()
	{
		ClearActivity.this.finish();
	}
	
	public void onBackPressed()
	{
		if(!canLeave) return;
		GameSettings.stageAction=-1;
		finishScreen();
	}
	
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.ButtonTimer:
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(ClearActivity.this.getResources().getString(R.string.ver_pro_1_0_link)));
				try{
					startActivity(intent);
				}catch(Exception e){}
				break;
			case R.id.ButtonRetry:
				GameSettings.stageAction=0;
				finishScreen();
				break;
			case R.id.ButtonNext:
				// Moving on after every 9999th stage requires a score of 3 on every stage in that
				// block. For currentStage 9998, m scans from 0. If stage index 4 has score 2, the
				// scan stops at 4 and the toast names stage 5; otherwise m reaches 9999 and play
				// continues.
				if((GameSettings.currentStage + 1)%9999 == 0)
				{
					int k = GameSettings.currentStage + 1;
					int m = k - 9999;
					
					while(true)
					{
						// The bound check comes first, so stageScores is never read past
						// currentStage.
						if((m > GameSettings.currentStage) || (GameSettings.stageScores[m] != 3))
						{
							break;							
						}						
						m++;
					}
					if(m != GameSettings.currentStage + 1)
					{
						Toast.makeText(context, this.getResources().getString(R.string.str_try) + " [" + (m + 1)+"] " + this.getResources().getString(R.string.str_again),Toast.LENGTH_LONG).show();
						return;						
					}																	
				}				
				GameSettings.stageAction = 1;
				finishScreen();
				break;
		}
	}
	
	public void onCreate(Bundle savedInstanceState)
	{			
		super.onCreate(savedInstanceState);
		
		context = this;
		
		canLeave=false;
		waitSeconds=5;
		
		if(GameSettings.debugMode){
			waitSeconds=0;
		}
		
		setContentView(R.layout.clear_view);
		
		ads = new WanAds(this,100);
		
		stageText=findViewById(R.id.TextViewStage);
		// stage is zero-based, so it is shown plus one.
		stageText.setText(this.getResources().getString(R.string.str_stage)+" : "+(stage+1));
		
		gradeText=findViewById(R.id.TextViewGrade);		
		gradeText.setText(this.getResources().getString(R.string.str_grade)+" : ");
		
		limitMoveText=findViewById(R.id.TextViewLimitMove);
		limitTurnText=findViewById(R.id.TextViewLimitTurn);
		resultMoveText=findViewById(R.id.TextViewResultMove);
		resultTurnText=findViewById(R.id.TextViewResultTurn);
		
		limitMoveText.setText(this.getResources().getString(R.string.str_move)+" : "+limitMove);
		limitTurnText.setText(this.getResources().getString(R.string.str_turn)+" : "+limitTurn);		
		resultMoveText.setText(this.getResources().getString(R.string.str_move)+" : "+resultMove);
		resultTurnText.setText(this.getResources().getString(R.string.str_turn)+" : "+resultTurn);
		
		retryButton=findViewById(R.id.ButtonRetry);
		retryButton.setOnClickListener(this);
		
		nextButton=findViewById(R.id.ButtonNext);
		nextButton.setOnClickListener(this);
		
		ratingBar=findViewById(R.id.RatingBarStar);
		ratingBar.setRating(grade);	
								
		// A grade of zero or less greys out the next button and makes it unclickable, leaving
		// retry as the only way on.
		if(grade<=0){
			nextButton.setTextColor(Color.WHITE);
			nextButton.setClickable(false);
		}
		
		timerButton=findViewById(R.id.ButtonTimer);
		if(GameSettings.proVersion==false && GameSettings.proVersion){
			retryButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			timerButton.setVisibility(View.VISIBLE);
		}else{
			retryButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			timerButton.setVisibility(View.GONE);
			canLeave=true;
		}
		// Runs for waitSeconds plus two seconds in one-second ticks: with 5 that is 7000 ms, and
		// each tick shows and then decrements waitSeconds. In debug mode waitSeconds is 0, giving
		// 2000 ms.
		new CountDownTimer((waitSeconds+2)*1000,1000){
			public void onTick(long millisUntilFinished){
				timerButton.setText("Lite Version Wait :"+waitSeconds);
				waitSeconds--;
			}
			public void onFinish(){
				retryButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);				
        		timerButton.setText("Download Pro Version");
        		// context is this activity, which implements the click listener, so onClick
        		// handles the timer button from then on and opens the link.
        		timerButton.setOnClickListener((View.OnClickListener)context);
        		canLeave=true;
			}
		}.start();
	}
	/**
	 * Destroys this screen's ad. Teardown errors are ignored.
	 */
	protected void onDestroy(){
		super.onDestroy();
		try{
	    	if(ads!=null)
	    		ads.destroyAd();
	        }catch(Exception e){
		}
	}
}
