/*
 * Shows a yes/no exit confirmation with a picture, sliding the picture in from the top and the two
 * buttons in from the sides. A tap on either button slides all three views out. Yes also sets the
 * exit flag. The dialog dismisses itself only when the top slide-out ends, so a caller that reads
 * isExit after dismissal sees true only if yes was tapped.
 */
package com.teldalio.bubblewitch;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

public class ExitDialog extends Dialog implements android.view.View.OnClickListener,Animation.AnimationListener {
	Button yes,no;
	ImageView exit_text;
	int id;
	 boolean exit;
	 /**
	  * These field initializers run after the super constructor, so getContext() already returns
	  * the dialog's context.
	  */
	 Animation move_in_top=AnimationUtils.loadAnimation(getContext(), R.anim.move_in_top);
	 Animation move_in_left=AnimationUtils.loadAnimation(getContext(), R.anim.move_in_left);
	 Animation move_in_right=AnimationUtils.loadAnimation(getContext(), R.anim.move_in_right);
	 Animation move_out_top=AnimationUtils.loadAnimation(getContext(), R.anim.move_out_top);
	 Animation move_out_left=AnimationUtils.loadAnimation(getContext(), R.anim.move_out_left);
	 Animation move_out_right=AnimationUtils.loadAnimation(getContext(), R.anim.move_out_right);
	 
	/**
	 * id is a resource used as the background of the exit picture once onCreate runs.
	 */
	public ExitDialog(Context context, int theame,int id) {
		super(context, theame);
		this.id=id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog);
		// Views must be found first, because the animation and listener steps dereference yes, no
		// and exit_text.
		innitilizeView();
		setAnimation();
		setAnimationLister();
		setListener();
		exit_text.setBackgroundResource(id);
	
	}
	public boolean isExit() {
		return exit;
	}
	public void setExit(boolean exit) {
		this.exit = exit;
	}

	/**
	 * Only move_out_top gets a listener, and the end of that animation is the one that triggers
	 * dismissal.
	 */
	void setAnimationLister(){
		move_out_top.setAnimationListener(this);
	}
	void setAnimation(){
		exit_text.startAnimation(move_in_top);
		yes.startAnimation(move_in_left);
		no.startAnimation(move_in_right);
	}
	
	
	void innitilizeView(){
		yes=(Button) findViewById(R.id.yes_button);
		no=(Button) findViewById(R.id.no_button);
		exit_text=(ImageView) findViewById(R.id.exit_text);
	}
	
	void setListener(){
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons play the exit animations. No leaves exit unchanged, so it keeps its default
		// of false unless setExit was called.
		exit_text.startAnimation(move_out_top);
		yes.startAnimation(move_out_left);
		no.startAnimation(move_out_right);
		int id=v.getId();
		switch(id){
		case R.id.yes_button:
			setExit(true);
			break;
		}
		
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// The left and right slide-outs finish without effect, and only the top one closes the
		// dialog.
		if(animation==move_out_top){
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
