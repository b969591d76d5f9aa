/*
 * A dialog with the same leaderboard layout that slides its header button, list, position text and
 * no-data text in when created, and dismisses itself once its move_out_left animation ends. It
 * preloads eight slide animations, gives each a 300 ms duration, and registers itself as the
 * listener on move_out_left only. onCreate has to look up the views before it starts the entry
 * animations on them.
 */
package com.teldalio.bubblewitch;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class LeaderBoardDialog extends Dialog implements Animation.AnimationListener {

	TextView nodata;
	TextView position;
	Context mContext ;
	ListView listView;
	Button ladButton;
	/**
	 * Field initializers run after the Dialog constructor returns, so getContext() already holds
	 * the passed context when these animations load.
	 */
	Animation move_in_top 			= AnimationUtils.loadAnimation(getContext(), R.anim.move_in_top);
	Animation move_in_left 			= AnimationUtils.loadAnimation(getContext(), R.anim.move_in_left);
	Animation move_in_right 		= AnimationUtils.loadAnimation(getContext(), R.anim.move_in_right);
	Animation move_in_bottom 		= AnimationUtils.loadAnimation(getContext(), R.anim.move_in_bottom);
	Animation move_out_top 			= AnimationUtils.loadAnimation(getContext(), R.anim.move_out_top);
	Animation move_out_left 		= AnimationUtils.loadAnimation(getContext(), R.anim.move_out_left);
	Animation move_out_right 		= AnimationUtils.loadAnimation(getContext(), R.anim.move_out_right);
	Animation move_out_bottom 		= AnimationUtils.loadAnimation(getContext(), R.anim.move_out_bottom);
	
	/**
	 * Sets every animation to 300 ms, which overrides any duration given in its resource.
	 */
	public LeaderBoardDialog(Context context, int theme,int defaultBubbleID) 
	{
		
		super(context,theme);
		this.mContext = context;
		
		this.move_in_bottom.setDuration(300);
		this.move_in_left.setDuration(300);
		this.move_in_top.setDuration(300);
		this.move_in_right.setDuration(300);
		this.move_out_bottom.setDuration(300);
		this.move_out_top.setDuration(300);
		this.move_out_left.setDuration(300);
		this.move_out_right.setDuration(300);
	
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaderboardactivity);
		// The views must be looked up before setAnimation starts animations on them, or those
		// calls would hit null fields.
		this.innitilizeView();
		this.setAnimation();
		this.setAnimationLister();
		
	}
	
	
	void innitilizeView()
	{
		listView = (ListView)this.findViewById(R.id.list);
		ladButton = (Button)this.findViewById(R.id.ldr);
		position = (TextView)this.findViewById(R.id.position);
		nodata = (TextView)this.findViewById(R.id.nadata);
	}
	
	void setAnimationLister()
	{
		// Only this animation reports back; the other seven end without a callback, so none of
		// them can dismiss the dialog.
		move_out_left.setAnimationListener(this);
	}
	
	
	void setAnimation()
	{
		// Each view gets its own entry animation: move_in_top for the button, move_in_left for the
		// list and the no-data text, and move_in_right for the position text. All four start
		// together.
		ladButton.startAnimation(move_in_top);
		listView.startAnimation(move_in_left);
		position.startAnimation(move_in_right);
		nodata.startAnimation(move_in_left);
	}

	/**
	 * The dialog is dismissed only when move_out_left, the animation it listens to, ends.
	 */
	@Override
	public void onAnimationEnd(Animation animation)
	{
		
		if(animation == this.move_out_left)
		{
			dismiss();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	
	
}
