/*
 * Feeds a list view from a list of stage items, each row showing an image, the stage number as
 * text, a star rating and a play button. An unlocked row gets green text and a listener that
 * stores the zero-based stage in GameSettings, sets stageAction to 0 and starts GameActivity. In
 * debug mode, a locked row's button instead gives that stage a score of 3 in the default shared
 * preferences, without starting the game.
 */
package app.stagelist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import wan.game.hardball.lite.GameActivity;
import wan.game.hardball.lite.GameSettings;
import wan.game.hardball.lite.R;

public class StageListAdapter extends BaseAdapter{
	Context context;
	LayoutInflater inflater;
	
	ArrayList<StageItem> items;
	int layoutResId;
	
	public StageListAdapter(Context context,int layoutResId,ArrayList<StageItem> items){
		this.context=context;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items=items;
		this.layoutResId=layoutResId;
	}

	public int getCount(){
		return items.size();
	}
	
	/**
	 * Returns the stage number text, not the StageItem itself.
	 */
	public Object getItem(int position){
		return items.get(position).stageNumber;
	}
	
	public long getItemId(int position){
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		
		// Rows are recycled: a passed-in view is reused and only inflated when null, so every
		// field below is set again on each call.
		if(convertView==null){
			convertView=inflater.inflate(layoutResId, parent, false);
		}
		ImageView iv=convertView.findViewById(R.id.img);
		iv.setImageResource(items.get(position).imageResId);
		
		TextView textStage = convertView.findViewById(R.id.textStage);
		TextView text = convertView.findViewById(R.id.text);
		text.setText(items.get(position).stageNumber);
		
		RatingBar ratingBarStar=convertView.findViewById(R.id.RatingBarStar);
		ratingBarStar.setRating(items.get(position).rating);
		
		Button b=convertView.findViewById(R.id.buttonPlay);
		// A locked row gets a non-clickable button, and the colors below differ only by the
		// unlocked flag.
		b.setClickable(items.get(position).unlocked);
		
		if(items.get(position).unlocked){
			textStage.setTextColor(Color.GREEN);
			text.setTextColor(Color.GREEN);	
			b.setTextColor(Color.BLACK);
		}else{
			textStage.setTextColor(Color.GRAY);	
			text.setTextColor(Color.GRAY);
			b.setTextColor(Color.WHITE);
		}
		
		if(GameSettings.debugMode){
			if(items.get(position).unlocked==false){
				b.setOnClickListener(new OnClickListener(){
					public void onClick(View v){
						// stageNumber is one-based: for "5" the stage becomes 4 and the key
						// written is "Stage4". A non-numeric text throws NumberFormatException.
						int stage=GameSettings.currentStage=Integer.parseInt(items.get(position).stageNumber)-1;
						
						SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
						editor.putInt("Stage"+stage,3);
						editor.commit();
					}
				});
			}
		}
		
		if(items.get(position).unlocked){
			b.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					int stage = Integer.parseInt(items.get(position).stageNumber);
					if(GameSettings.debugMode){
						SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
						editor.putInt("Stage"+(stage-1),3);
						editor.commit();
					}
					
					GameSettings.currentStage = (stage-1);
					
					Intent intent = new Intent(context,GameActivity.class);
					GameSettings.stageAction = 0;
					context.startActivity(intent);
				}
			});
		}
		
		return convertView;
	}
	
	
}
