/*
 * Runs the game's home screen. It shows a splash image, then builds a RelativeLayout in code with
 * image buttons for arcade play, puzzle play and help, plus two on/off image pairs for background
 * audio and sound. That happens after a three second wait, a touch, or at once when the
 * "startLevelScreen" extra is present. The static flags flagforaudio and flagforsound mirror the
 * "MyPREFERENCESforflag" file, and each toggle removes one image of its pair by id and adds the
 * other in the same place. onCreate also stores the open time, clears notifications, posts an
 * AppRater call and schedules a daily broadcast to TimeAlarm. Back shows an ExitDialog that closes
 * the activity only when it reports an exit.
 */
package com.teldalio.bubblewitch;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldalio.adds.BannerAdvertisment;

import org.talverel.frozenbubble.FrozenBubble;
import org.talverel.frozenbubble.GameView;

/**
 
 * This is the home Activity.
 * It provides access to: 
 *  - the levels in puzzle mode,
 *  - the Arcade mode
 *  - the help screens,
 *  - the enable/disable sound & background sound.
 *  - add the banner advertisement.
 *  - call app rater methods.
 *
 */

public class HomeScreen extends Activity {
	/**
	 * Static, so it is shared by every instance in the process. A value of 1 means the music_off
	 * image is shown, and 0 (the int default) means music_on.
	 */
	static int flagforaudio;
	/**
	 * Same scheme as flagforaudio for the sound pair: 1 shows sound_off and 0 shows sound_on.
	 */
	static int flagforsound;
	/**
	 * Set in onCreate to the newest instance, so other code can reach the live home screen through
	 * it.
	 */
	public static HomeScreen homeScreen;
	/**
	 * View ids for the layout, which must all differ. BTN5_ID and BTN6_ID are the audio on/off
	 * pair, and BTN7_ID and BTN4_ID the sound on/off pair. The toggles find the image to remove by
	 * these ids.
	 */
	private static final int SCREEN_ID = 100;
	private static final int BTN0_ID = 101;
	private static final int BTN1_ID = 102;
	private static final int BTN3_ID = 104;
	private static final int BTN4_ID = 105;
	private static final int BTN5_ID = 106;
	private static final int BTN6_ID = 107;
	private static final int BTN7_ID = 108;
	private static final int BTN8_ID = 109;
	private static final int BTN9_ID = 110;

	private static int buttonSelected = BTN1_ID;
	private static int buttonSelPage1 = BTN1_ID;
	private static int buttonSelPage2 = BTN5_ID;
	private static int buttonSelPage3 = BTN8_ID;

	/**
	 * Set to true before leaving for a game or the level screen. The splash thread's finally block
	 * checks it so it won't build the buttons behind a screen that has already moved on.
	 */
	private boolean finished = false;
	/**
	 * Makes startHomeScreen run its body at most once per instance, so the buttons are never added
	 * twice.
	 */
	private boolean homeShown = false;
	/**
	 * Filled by restoreGamePrefs from the "frozenbubble" file, true when the key is absent.
	 */
	private boolean musicOn = false;
	private long lastBackPressTime = 0;

	/**
	 * Full-screen background image with SCREEN_ID. setBackgroundImage reuses this one instance
	 * rather than creating a new one.
	 */
	ImageView myImageView = null;

	/**
	 * Root of the code-built layout. Every button, and removeViewByID, works on this view.
	 */
	private RelativeLayout myLayout = null;
	/**
	 * Stays null on the "startLevelScreen" path, which is why onTouchEvent checks it before
	 * synchronizing on it.
	 */
	private Thread splashThread = null;
	
	BannerAdvertisment bannerAdvertisment;

	/**
	 * Kept as a field so the dismiss listener can ask this same dialog whether exit was chosen.
	 */
	ExitDialog d;
	
	/*
	 * implementation code to show daily notification
	 */
	
	final int NOTIF_ID = 1234;

    public static long lastTime ;     //will get the last time the home screen was opened
	
    /**
     * Taken in onCreate before setRepeatingAlarm, which uses it and would fail if it were still
     * null.
     */
    AlarmManager am;
	/**
	 * Order matters here. setWindowLayout must run before the first setContentView, and
	 * myImageView must exist before setBackgroundImage uses it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		// Cleared on each create so a fresh instance's splash thread may show the buttons.
		finished = false;	
		homeScreen = this;
		restoreGamePrefs();	
		
		// Posts the AppRater call rather than running it now, so it runs after onCreate returns.
		callreview();
		
		//Advertise
		bannerAdvertisment=new BannerAdvertisment(this);
		/********************************************SAVED flagforaudio  and flagforsound SOUND ****************************************************/ 
		
		SharedPreferences sharedPreferencesforflag=getSharedPreferences("MyPREFERENCESforflag",MODE_PRIVATE);                                
		// The static flags start from the stored choice, so a new process keeps it; addHomeButtons
		// reads "flagaudio" and "flagsound" from this same file to pick the first images.
		flagforaudio = sharedPreferencesforflag.getInt("flagaudio", flagforaudio);
		flagforsound = sharedPreferencesforflag.getInt("flagsound", flagforsound);
		// Writing back the values just read puts both keys in the file even on first run. The
		// getInt calls in addHomeButtons then read the same values held in the static flags.
		Editor editor = sharedPreferencesforflag.edit();
		editor.putInt("flagaudio", flagforaudio);
		editor.putInt("flagsound", flagforsound);
		// commit writes synchronously, so the keys are on disk before the layout is built.
		editor.commit(); // commit changes
		 
		//The layout wlil be defined in the pogram code. (No XML)
		setWindowLayout();
		myLayout = new RelativeLayout(this);
		myLayout.setLayoutParams(
			new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// Built before either branch so setBackgroundImage has a view to add.
		myImageView = new ImageView(HomeScreen.this);
		// The extra skips the splash wait and shows the buttons at once.
		if (getIntent().hasExtra("startLevelScreen")) {	
			setBackgroundImage(R.drawable.splash);			
			setContentView(myLayout);
			startHomeScreen();
		} else {
			setBackgroundImage(R.drawable.splash);
			setContentView(myLayout);
			//spin off a new thread to display the splash screen for a pre-defined amount of time
			splashThread = new Thread() {
				public void run() {					
					try {
						synchronized(this) {
							// Returns after 3000 ms, on notifyAll, or spuriously. Each of these
							// goes on to the finally block.
							wait(3000);
						}
					}
					catch(InterruptedException ex) {
						// Even on interrupt, the finally block below still runs after this return,
						// so the buttons can still be shown.
						return;
					}
					finally {
						// If a game or the level screen was already started, the buttons are not
						// built.
						if (!finished) {
							// Views may only be changed on the UI thread, so the build is posted
							// there from this worker thread.
							HomeScreen.this.runOnUiThread(new Runnable(){
								public void run(){										
									startHomeScreen();
									
								}
							});							
						}
					}
				}
			};
			splashThread.start();
		} 	
		
		// Saves the open time under "LastTime", which also refreshes the static lastTime.
		saveLastTime(getApplicationContext(), System.currentTimeMillis());
	   NotificationManager notifManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	  // Removes every notification this app has posted, including any reminder already shown.
	  notifManager.cancelAll();
	  
	   am = (AlarmManager)getSystemService(ALARM_SERVICE);
	   
	   //install the recurrent app alarm
	   setRepeatingAlarm(); 
	}
	
	  public void setRepeatingAlarm()
	   {    
	// start notify service every 24 hours
		  // 60 * 1000 --> a minute
			// 60 * 60 * 1000 --> an hour
			// 60 * 60 * 24 * 1000 --> a day
	    //give time in seconds in milliseconds
	    Intent intent = new Intent(HomeScreen.this, TimeAlarm.class);
	    // Passes the id TimeAlarm uses, under the key "NotifID".
	    intent.putExtra("NotifID", TimeAlarm.NotifID);
	    // Request code 0 with FLAG_CANCEL_CURRENT cancels any pending intent with the same target
	    // and makes a new one.
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(HomeScreen.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT); 
	    // The first broadcast fires at once, then one a day, and
	    // RTC_WAKEUP wakes the device for each one. Every onCreate sets the alarm again with an
	    // equal PendingIntent, which replaces the earlier alarm rather than adding a second one.
	    am.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, pendingIntent); 
	    
	   }
	
	/***************
	addHomeButtons
		Adds the buttons to the home page and sets event triggers
	*************************************************************/	    
	private void addHomeButtons() {
		
		//variable that will check the status of
		//variables saved in appications is on or off
		SharedPreferences sharedPreferences=getSharedPreferences("MyPREFERENCESforflag",MODE_PRIVATE);
		
        // A single editor is captured by all four toggle listeners. Each click puts its value and
        // commits through it.
        final Editor editor = sharedPreferences.edit();

        
		/*****************************************************ARCADE MOD BUTTON*****************************************************/	
		
		final ImageView myImageViewforplayarcade=new ImageView(HomeScreen.this);
		// Arcade play button. It is added first, since the puzzle button's rule refers to its id.
		myImageViewforplayarcade.setBackgroundResource(R.drawable.playforarcade);                            
		myImageViewforplayarcade.setOnClickListener( new View.OnClickListener() {			
			
			public void onClick(View v)
			{
				// Opens FrozenBubble directly with player 1 in arcade mode.
				startFrozenBubble(1, true);
			}
		});
		// Requests focus on touch down, so focus follows the finger. Returning false leaves the
		// event unhandled, so the click listener still fires.
		myImageViewforplayarcade.setOnTouchListener(new View.OnTouchListener() {
		
			public boolean onTouch (View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					v.requestFocus();
				}
				return false;			
			}	
		});
		// Fading edges and focusability let the button be reached and highlighted with a keypad or
		// d-pad.
		myImageViewforplayarcade.setHorizontalFadingEdgeEnabled(true);				
		myImageViewforplayarcade.setVerticalFadingEdgeEnabled(true);				
		myImageViewforplayarcade.setFadingEdgeLength(5);				
		// The puzzle button is placed ABOVE this id, so it must be set before that rule is added and
		// stay unique in the layout.
		myImageViewforplayarcade.setId(BTN1_ID);	
		
		myImageViewforplayarcade.setFocusable(true);
		myImageViewforplayarcade.setFocusableInTouchMode(true);		
			
 
		/*****************************************************ARCADE MOD PARAMS*****************************************************/
 
		RelativeLayout.LayoutParams myParams1 = null;
		
		// Each density takes the sizes of the highest GameView level it reaches, and densities
		// below MEDIUM_LEVEL take the LOW_LEVEL sizes. Sizes and margins are raw pixels, not dp.
		if(getResources().getDisplayMetrics().density >=GameView.Extra_HIGH_LEVEL ){
		
		// For example, a density that reaches HIGH_LEVEL but not Extra_HIGH_LEVEL skips this
		// branch and gets 250 by 100 px with 5 px margins.
		myParams1 = new RelativeLayout.LayoutParams(270, 120);	
		myParams1.rightMargin = 15;
		myParams1.topMargin = 15;
		}
		
		else if(getResources().getDisplayMetrics().density >= GameView.HIGH_LEVEL){
		
			myParams1 = new RelativeLayout.LayoutParams(250, 100);	
			myParams1.rightMargin = 5;
			myParams1.topMargin = 5;
		}	
		else if(getResources().getDisplayMetrics().density >= GameView.MEDIUM_LEVEL){
	
			myParams1 = new RelativeLayout.LayoutParams(350, 125);	
			myParams1.rightMargin = 40;
			myParams1.topMargin = 40;
		}	
		
		else {
			
			// The low-density arcade size sets no top margin, while the puzzle button's low branch
			// sets 5.
			myParams1 = new RelativeLayout.LayoutParams(100, 50);	
			myParams1.rightMargin = 30;
		}
		// Both buttons get the same two rules, so they sit in one column on the right edge.
		myParams1.addRule(RelativeLayout.CENTER_IN_PARENT);					
		myParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);									
		myLayout.addView(myImageViewforplayarcade, myParams1);			
		
		
		/*****************************************************PUZZLE MOD BUTTON*****************************************************/			

		
		final ImageView myImageViewforplay=new ImageView(HomeScreen.this);
		// Puzzle play button.
		myImageViewforplay.setBackgroundResource(R.drawable.play);			
		
		myImageViewforplay.setOnClickListener( new View.OnClickListener() {			
			
			public void onClick(View v)
			{
				// Goes to LevelScreen rather than straight into a game. Arcade mode is false.
				startFrozenBubbleforLevel(1, false);
			}
		});
		myImageViewforplay.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch (View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					v.requestFocus();
				}
				return false;				
			}		
		});
		myImageViewforplay.setHorizontalFadingEdgeEnabled(true);				
		myImageViewforplay.setVerticalFadingEdgeEnabled(true);				
		myImageViewforplay.setFadingEdgeLength(5);	
		myImageViewforplay.setId(BTN0_ID);				
		myImageViewforplay.setFocusable(true);
		myImageViewforplay.setFocusableInTouchMode(true);		
		
		/*****************************************************PUZZLE MOD PARAMS*****************************************************/

		RelativeLayout.LayoutParams myParams0 = null;
		
		if(getResources().getDisplayMetrics().density >=GameView.Extra_HIGH_LEVEL ){
		
		myParams0 = new RelativeLayout.LayoutParams(270, 120);	
		myParams0.rightMargin = 15;
		myParams0.topMargin = 15;
		}	
		else if(getResources().getDisplayMetrics().density >= GameView.HIGH_LEVEL){
		
			myParams0 = new RelativeLayout.LayoutParams(250, 100);	
			myParams0.rightMargin = 5;
			myParams0.topMargin = 5;
		}	
		else if(getResources().getDisplayMetrics().density >= GameView.MEDIUM_LEVEL){
		
			myParams0 = new RelativeLayout.LayoutParams(350, 125);	
			myParams0.rightMargin = 40;
			myParams0.topMargin = 40;
		}			
		else {
			
			myParams0 = new RelativeLayout.LayoutParams(100, 50);	
			myParams0.rightMargin = 30;
	    	myParams0.topMargin = 5;
		}
		myParams0.addRule(RelativeLayout.CENTER_IN_PARENT);					
		myParams0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Stacks the puzzle button directly above the arcade button, using the id set earlier.
		myParams0.addRule(RelativeLayout.ABOVE, myImageViewforplayarcade.getId());		
		myLayout.addView(myImageViewforplay, myParams0);	
		
		/*****************************************************HELP BUTTON*****************************************************/
		
		final ImageView myImageViewforhelpButton=new ImageView(HomeScreen.this);
		// Help button.
		myImageViewforhelpButton.setBackgroundResource(R.drawable.help);	

		myImageViewforhelpButton.setOnClickListener( new View.OnClickListener() {			
			public void onClick(View v)
			{
				
					// Starts the help activity without finishing this one, so back returns here.
					Intent i = new Intent(HomeScreen.this, StartHelpActivity.class); 
					//attached with explanation screen
					overridePendingTransition(R.anim.move_in_left, R.anim.move_in_right);
					startActivity(i);
				
			}
		});
		myImageViewforhelpButton.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch (View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					v.requestFocus();
				}
				return false;				
			}		
		});
		
		//for getting focus for keyspad , left, right, up , down mode of phone
		myImageViewforhelpButton.setHorizontalFadingEdgeEnabled(true);				
		myImageViewforhelpButton.setFadingEdgeLength(5);	
		myImageViewforhelpButton.setId(BTN3_ID);				
		myImageViewforhelpButton.setFocusable(true);
		myImageViewforhelpButton.setFocusableInTouchMode(true);		

		
		/*****************************************************HELP BUTTON PARAMS*****************************************************/

		RelativeLayout.LayoutParams myParams2 = null;
		
		if(getResources().getDisplayMetrics().density >=GameView.Extra_HIGH_LEVEL ){
		
		 // Help sizes are square and follow the same density tiers as the play buttons.
		 myParams2 = new RelativeLayout.LayoutParams(110, 110);	
		 myParams2.bottomMargin=45;						
		}	
		else if(getResources().getDisplayMetrics().density >= GameView.HIGH_LEVEL){
		
			 myParams2 = new RelativeLayout.LayoutParams(100, 100);
			 myParams2.bottomMargin=45;						
		}	
		else if(getResources().getDisplayMetrics().density >= GameView.MEDIUM_LEVEL){
		
			 myParams2 = new RelativeLayout.LayoutParams(150, 150);	
			 myParams2.bottomMargin=25;						
		}		
		else {
			
			 myParams2 = new RelativeLayout.LayoutParams(50, 50);	
			 myParams2.bottomMargin=25;						
		}
		
		// Placed along the bottom edge of the layout.
		myParams2.addRule(RelativeLayout.CENTER_IN_PARENT);				
		myParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);	
		myLayout.addView(myImageViewforhelpButton, myParams2);		
		
		/*****************************************************AUDIO BUTTON*****************************************************/
		final ImageView myImageViewforaudioButton=new ImageView(HomeScreen.this);
		// Both images of the audio pair are made now, but only the one matching the stored flag is
		// added to the layout.
		myImageViewforaudioButton.setBackgroundResource(R.drawable.music_on);		
		final ImageView imageViewforMuteaudio=new ImageView(HomeScreen.this);
		imageViewforMuteaudio.setBackgroundResource(R.drawable.music_off);		
		
		//add some code for checking remember the background audio option
		if(sharedPreferences.getInt("flagaudio", 0)==1){
			// Drops the partner image if it is in the layout.
			removeViewByID(BTN5_ID);	
			imageViewforMuteaudio.setHorizontalFadingEdgeEnabled(true);				
			imageViewforMuteaudio.setFadingEdgeLength(5);	
			imageViewforMuteaudio.setId(BTN6_ID);				
			imageViewforMuteaudio.setFocusable(true);
			imageViewforMuteaudio.setFocusableInTouchMode(true);			
			
			/**********************AUDIO MUTE BUTTON*****************************************/

			RelativeLayout.LayoutParams myParams4 = null;
			
			// These params are identical to those in the on-state branch below, so the two images
			// take the same spot and a toggle looks like an in-place swap.
			if(getResources().getDisplayMetrics().density >=GameView.Extra_HIGH_LEVEL ){
			
			 myParams4 = new RelativeLayout.LayoutParams(110, 110);	
			 myParams4.bottomMargin=45;
			 myParams4.leftMargin = 25;												
			}	
			else if(getResources().getDisplayMetrics().density >= GameView.HIGH_LEVEL){
			
				 myParams4 = new RelativeLayout.LayoutParams(100, 100);
				 myParams4.bottomMargin=45;
				 myParams4.leftMargin = 15;										
			}	
			else if(getResources().getDisplayMetrics().density >= GameView.MEDIUM_LEVEL){
			
				 myParams4 = new RelativeLayout.LayoutParams(150, 150);	
				 myParams4.bottomMargin=25;
				 myParams4.leftMargin = 30;										
			}			
			else {
				
				 myParams4 = new RelativeLayout.LayoutParams(50, 50);	
				 myParams4.bottomMargin=25;
				 myParams4.leftMargin = 30;										
			}
			// Audio images sit at the bottom-left corner. The sound pair uses the bottom-right
			// corner.
			myParams4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			myParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			myLayout.addView(imageViewforMuteaudio, myParams4);										
			
		}
		else {
			removeViewByID(BTN6_ID);	
			myImageViewforaudioButton.setHorizontalFadingEdgeEnabled(true);				
			myImageViewforaudioButton.setFadingEdgeLength(5);	
			myImageViewforaudioButton.setId(BTN5_ID);				
			myImageViewforaudioButton.setFocusable(true);
			myImageViewforaudioButton.setFocusableInTouchMode(true);			
			
			/**********************AUDIO  BUTTON*****************************************/

			RelativeLayout.LayoutParams myParams4 = null;
			
			if(getResources().getDisplayMetrics().density >=GameView.Extra_HIGH_LEVEL ){
			
			 myParams4 = new RelativeLayout.LayoutParams(110, 110);	
			 myParams4.bottomMargin=45;
			 myParams4.leftMargin = 25;												
			}	
			else if(getResources().getDisplayMetrics().density >= GameView.HIGH_LEVEL){
			
				 myParams4 = new RelativeLayout.LayoutParams(100, 100);
				 myParams4.bottomMargin=45;
				 myParams4.leftMargin = 15;										
			}	
			else if(getResources().getDisplayMetrics().density >= GameView.MEDIUM_LEVEL){
			
				 myParams4 = new RelativeLayout.LayoutParams(150, 150);	
				 myParams4.bottomMargin=25;
				 myParams4.leftMargin = 30;										
			}			
			else {
				
				 myParams4 = new RelativeLayout.LayoutParams(50, 50);	
				 myParams4.bottomMargin=25;
				 myParams4.leftMargin = 30;										
			}
			myParams4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			myParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			myLayout.addView(myImageViewforaudioButton, myParams4);										
			}		
		// Tapping music_on mutes. It stores 1 and then swaps in the music_off image.
		myImageViewforaudioButton.setOnClickListener( new View.OnClickListener() {			
			
			public void onClick(View v)
			{
				
				/*******************AUDIO MUTE BUTTON*****************************************/					

				flagforaudio=1;
				// Persists through the shared editor, so the next build of this screen starts with
				// the muted image.
				editor.putInt("flagaudio", flagforaudio);
				editor.commit(); // commit changes
				// Removes this button by id before adding its partner.
				removeViewByID(BTN5_ID);
				imageViewforMuteaudio.setHorizontalFadingEdgeEnabled(true);				
				imageViewforMuteaudio.setFadingEdgeLength(5);	
				imageViewforMuteaudio.setId(BTN6_ID);				
				imageViewforMuteaudio.setFocusable(true);
				imageViewforMuteaudio.setFocusableInTouchMode(true);				
				RelativeLayout.LayoutParams myParams3 = null;
				
				if(getResources().getDisplayMetrics().density >=GameView.Extra_HIGH_LEVEL ){
				
				myParams3 = new RelativeLayout.LayoutParams(110, 110);	
					 myParams3.bottomMargin=45;
					 myParams3.leftMargin = 25;												
				}	
				else if(getResources().getDisplayMetrics().density >= GameView.HIGH_LEVEL){
				
					 myParams3 = new RelativeLayout.LayoutParams(100, 100);
					 myParams3.bottomMargin=45;
					 myParams3.leftMargin = 15;										
				}	
				else if(getResources().getDisplayMetrics().density >= GameView.MEDIUM_LEVEL){
				
					 myParams3 = new RelativeLayout.LayoutParams(150, 150);	
					 myParams3.bottomMargin=25;
					 myParams3.leftMargin = 30;										
				}			
				else {
					
					 myParams3 = new RelativeLayout.LayoutParams(50, 50);	
					 myParams3.bottomMargin=25;
					 myParams3.leftMargin = 30;										
				}				
				myParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				myParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// Fresh params are built on each click with the same sizes as the first build, so
				// the image lands in the same place.
				myLayout.addView(imageViewforMuteaudio, myParams3);							
			}
			
		});
		


		/*******************AUDIO MUTE BUTTON*****************************************/
		
		imageViewforMuteaudio.setOnClickListener( new View.OnClickListener() {			
			
			public void onClick(View v)
			{

				// Tapping music_off unmutes. It removes itself, stores 0 and re-adds the music_on
				// image.
				removeViewByID(BTN6_ID);
				flagforaudio=0;
				editor.putInt("flagaudio", flagforaudio);
				editor.commit(); // commit changes
				myImageViewforaudioButton.setHorizontalFadingEdgeEnabled(true);				
				myImageViewforaudioButton.setFadingEdgeLength(5);	
				// The id is set again so the next toggle's removeViewByID can find this image.
				myImageViewforaudioButton.setId(BTN5_ID);				
				myImageViewforaudioButton.setFocusable(true);
				myImageViewforaudioButton.setFocusableInTouchMode(true);				
				
				/*******************AUDIO  BUTTON*****************************************/
				RelativeLayout.LayoutParams myParams5 = null;
				
				if(getResources().getDisplayMetrics().density >=GameView.Extra_HIGH_LEVEL ){
				
					 myParams5 = new RelativeLayout.LayoutParams(110, 110);	
					 myParams5.bottomMargin=45;
					 myParams5.leftMargin = 25;												
				}	
				else if(getResources().getDisplayMetrics().density >= GameView.HIGH_LEVEL){
				
					 myParams5 = new RelativeLayout.LayoutParams(100, 100);
					 myParams5.bottomMargin=45;
					 myParams5.leftMargin = 15;										
				}	
				else if(getResources().getDisplayMetrics().density >= GameView.MEDIUM_LEVEL){
				
					 myParams5 = new RelativeLayout.LayoutParams(150, 150);	
					 myParams5.bottomMargin=25;
					 myParams5.leftMargin = 30;										
				}			
				else {
					
					 myParams5 = new RelativeLayout.LayoutParams(50, 50);	
					 myParams5.bottomMargin=25;
					 myParams5.leftMargin = 30;										
				}					
				myParams5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				myParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				myLayout.addView(myImageViewforaudioButton, myParams5);	
							}
			
		});
		
		// Same touch-focus behaviour as the other buttons, and it still lets the click through.
		myImageViewforaudioButton.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch (View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					v.requestFocus();
				}
				return false;				
			}		
		});	

		imageViewforMuteaudio.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch (View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					v.requestFocus();
				}
				return false;				
			}		
		});		
		
		/*****************************************************SOUND BUTTON*****************************************************/

		final ImageView myImageViewforsoundGameButton=new ImageView(HomeScreen.this);
		// Sound on/off pair, built and toggled the same way as the audio pair but on the right
		// side.
		myImageViewforsoundGameButton.setBackgroundResource(R.drawable.sound_on);
		
		final ImageView myImageViewformutesound=new ImageView(HomeScreen.this);
		myImageViewformutesound.setBackgroundResource(R.drawable.sound_off);
		//add some code for checking remember the background sound option
		
		if(sharedPreferences.getInt("flagsound", 0)==1 ){
			removeViewByID(BTN7_ID);	
			myImageViewformutesound.setHorizontalFadingEdgeEnabled(true);				
			myImageViewformutesound.setFadingEdgeLength(5);	
			myImageViewformutesound.setId(BTN4_ID);				
			myImageViewformutesound.setFocusable(true);
			myImageViewformutesound.setFocusableInTouchMode(true);	
			
			RelativeLayout.LayoutParams myParams6 = null;
			
			if(getResources().getDisplayMetrics().density >=GameView.Extra_HIGH_LEVEL ){
			
			 myParams6 = new RelativeLayout.LayoutParams(110, 110);	
			 myParams6.bottomMargin=45;
			 myParams6.rightMargin = 25;												
			}	
			else if(getResources().getDisplayMetrics().density >= GameView.HIGH_LEVEL){
			
				 myParams6 = new RelativeLayout.LayoutParams(100, 100);
				 myParams6.bottomMargin=45;
				 myParams6.rightMargin = 15;										
			}	
			else if(getResources().getDisplayMetrics().density >= GameView.MEDIUM_LEVEL){
			
				 myParams6 = new RelativeLayout.LayoutParams(150, 150);	
				 myParams6.bottomMargin=25;
				 myParams6.rightMargin = 30;										
			}			
			else {
				
				 myParams6 = new RelativeLayout.LayoutParams(50, 50);	
				 myParams6.bottomMargin=25;
				 myParams6.rightMargin = 30;										
			}			
			// Bottom-right corner, mirroring the audio pair's left margin with a right margin.
			myParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			myParams6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			myLayout.addView(myImageViewformutesound, myParams6);										
			
		}
		else {
			removeViewByID(BTN4_ID);	
			myImageViewforsoundGameButton.setHorizontalFadingEdgeEnabled(true);				
			myImageViewforsoundGameButton.setFadingEdgeLength(5);	
			myImageViewforsoundGameButton.setId(BTN7_ID);				
			myImageViewforsoundGameButton.setFocusable(true);
			myImageViewforsoundGameButton.setFocusableInTouchMode(true);			
			
			/****************** SOUND BUTTON PARAMS*****************************************/

			RelativeLayout.LayoutParams myParams3 = null;
			
			if(getResources().getDisplayMetrics().density >=GameView.Extra_HIGH_LEVEL ){
			
			 myParams3 = new RelativeLayout.LayoutParams(110, 110);	
			 myParams3.bottomMargin=45;
			 myParams3.rightMargin = 25;												
			}	
			else if(getResources().getDisplayMetrics().density >= GameView.HIGH_LEVEL){
			
				 myParams3 = new RelativeLayout.LayoutParams(100, 100);
				 myParams3.bottomMargin=45;
				 myParams3.rightMargin = 15;										
			}	
			else if(getResources().getDisplayMetrics().density >= GameView.MEDIUM_LEVEL){
			
				 myParams3 = new RelativeLayout.LayoutParams(150, 150);	
				 myParams3.bottomMargin=25;
				 myParams3.rightMargin = 30;										
			}			
			else {
				
				 myParams3 = new RelativeLayout.LayoutParams(50, 50);	
				 myParams3.bottomMargin=25;
				 myParams3.rightMargin = 30;										
			}
			myParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			myParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			myLayout.addView(myImageViewforsoundGameButton, myParams3);						
		}
		// Tapping sound_on stores 1 for sound and also writes the current flagforaudio alongside
		// it. It then swaps in the sound_off image.
		myImageViewforsoundGameButton.setOnClickListener( new View.OnClickListener() {			
			
			public void onClick(View v)
			{
				removeViewByID(BTN7_ID);
				flagforsound=1;
				editor.putInt("flagsound", flagforsound);
				editor.commit(); 
				
				editor.putInt("flagaudio", flagforaudio);
				editor.putInt("flagsound", flagforsound);
				editor.commit(); 
				//hide sound on button...
				removeViewByID(BTN7_ID);
				//show sound off button...
				
				myImageViewformutesound.setHorizontalFadingEdgeEnabled(true);				
				myImageViewformutesound.setFadingEdgeLength(5);	
				// The id lets the later mute-sound click remove this image again.
				myImageViewformutesound.setId(BTN4_ID);				
				myImageViewformutesound.setFocusable(true);
				RelativeLayout.LayoutParams myParams6 = null;
				
				if(getResources().getDisplayMetrics().density >=GameView.Extra_HIGH_LEVEL ){
				
				myParams6 = new RelativeLayout.LayoutParams(110, 110);	
					 myParams6.bottomMargin=45;
					 myParams6.rightMargin = 25;												
				}	
				else if(getResources().getDisplayMetrics().density >= GameView.HIGH_LEVEL){
				
					 myParams6 = new RelativeLayout.LayoutParams(100, 100);
					 myParams6.bottomMargin=45;
					 myParams6.rightMargin = 15;										
				}	
				else if(getResources().getDisplayMetrics().density >= GameView.MEDIUM_LEVEL){
				
					 myParams6 = new RelativeLayout.LayoutParams(150, 150);	
					 myParams6.bottomMargin=25;
					 myParams6.rightMargin = 30;										
				}			
				else {
					
					 myParams6 = new RelativeLayout.LayoutParams(50, 50);	
					 myParams6.bottomMargin=25;
					 myParams6.rightMargin = 30;										
				}	
				myParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				myParams6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// Same size and margins as the initial sound placement, so the swap happens in
				// place.
				myLayout.addView(myImageViewformutesound, myParams6);	   			
				   			
								
			}
		});
	
	
	/****************** SOUND  OFF BUTTON PARAMS*****************************************/
	
		myImageViewformutesound.setOnClickListener( new View.OnClickListener() {			
		
		// Tapping sound_off stores 0 and puts the sound_on image back in the bottom-right corner.
		public void onClick(View v)
		{
			//hide sound OFF  button...
							removeViewByID(BTN4_ID);
			//show sound ON button...
							flagforsound=0;
							editor.putInt("flagsound", flagforsound);
							editor.commit(); 
							
							myImageViewforsoundGameButton.setHorizontalFadingEdgeEnabled(true);				
							myImageViewforsoundGameButton.setFadingEdgeLength(5);	
							// Gives the re-added image the id the next sound_on click removes.
							myImageViewforsoundGameButton.setId(BTN7_ID);				
							myImageViewforsoundGameButton.setFocusable(true);
							myImageViewforsoundGameButton.setFocusableInTouchMode(true);							
							RelativeLayout.LayoutParams myParams3 = null;
							
							if(getResources().getDisplayMetrics().density >=GameView.Extra_HIGH_LEVEL ){
							
							 myParams3 = new RelativeLayout.LayoutParams(110, 110);	
								 myParams3.bottomMargin=45;
								 myParams3.rightMargin = 25;												
							}	
							else if(getResources().getDisplayMetrics().density >= GameView.HIGH_LEVEL){
							
								 myParams3 = new RelativeLayout.LayoutParams(100, 100);
								 myParams3.bottomMargin=45;
								 myParams3.rightMargin = 15;										
							}	
							else if(getResources().getDisplayMetrics().density >= GameView.MEDIUM_LEVEL){
							
								 myParams3 = new RelativeLayout.LayoutParams(150, 150);	
								 myParams3.bottomMargin=25;
								 myParams3.rightMargin = 30;										
							}			
							else {
								
								 myParams3 = new RelativeLayout.LayoutParams(50, 50);	
								 myParams3.bottomMargin=25;
								 myParams3.rightMargin = 30;										
							}	
								myParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								myParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								myLayout.addView(myImageViewforsoundGameButton, myParams3);														
							
		}
	});
	
			
	// Touch listeners for the sound pair. They focus on press and don't consume the event.
	myImageViewforsoundGameButton.setOnTouchListener(new View.OnTouchListener() {

		public boolean onTouch (View v, MotionEvent event) {
			if (event.getAction()==MotionEvent.ACTION_DOWN) {
				v.requestFocus();
			}
			return false;				
		}		
	});	

	myImageViewformutesound.setOnTouchListener(new View.OnTouchListener() {

		public boolean onTouch (View v, MotionEvent event) {
			if (event.getAction()==MotionEvent.ACTION_DOWN) {
				v.requestFocus();
			}
			return false;				
		}		
	});					
	}

	/***************
	cleanUp
		Clean-up hook before leaving the home screen; currently does nothing.
	*************************************************************/	    
	private void cleanUp() {

    
	}
	
	public void onPause() {
		// Nothing is paused here. The splash thread keeps its wait.
		super.onPause();
		
	}
	

	public void onResume() {
		super.onResume();
		
		NotificationManager notifManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	    // Each time the screen returns to the front, it clears only the notification with
	    // TimeAlarm's id. onCreate clears all of them.
	    notifManager.cancel(TimeAlarm.NotifID);
	}
	
	/***************
	onTouchEvent
		Event for handling touch events. A touch ends the splash screen wait early.
	*************************************************************/	    
	public boolean onTouchEvent(MotionEvent event) {      
		// Only touches not handled by a child view reach the activity. A press anywhere else wakes
		// the splash wait.
		if(event.getAction()==MotionEvent.ACTION_DOWN) {
			if (splashThread != null) {
				synchronized(splashThread) {
					// Needs the monitor of the object the splash thread waits on. After the wait
					// has ended, this call wakes no thread.
					splashThread.notifyAll();
				}
			}
		}
		// Reports every touch as handled.
		return true;
	}
	

	/***************
	removeViewByID
		Removes a wideget/view from the layout
	*************************************************************/	    	
	private void removeViewByID(int id){
		// The layout can be null before onCreate builds it.
		if (myLayout != null) {
			// Looks up the current child with that id and removes it from the layout.
			myLayout.removeView(myLayout.findViewById(id));
		}   
	}

	/***************
	restoreGamePrefs
		Restore the user's music preference
	*************************************************************/	    
	private void restoreGamePrefs() {
		SharedPreferences getPrefs =
				getSharedPreferences("frozenbubble", MODE_PRIVATE);
		// Read from the "frozenbubble" file, the same file setWindowLayout reads.
		musicOn = getPrefs.getBoolean("musicOn", true);

	}

	/***************
	setBackgroundImage
		Update the background image
	*************************************************************/	    
	private void setBackgroundImage(int resID) {
		// A view can have only one parent, and adding it again would throw. It is detached first
		// so this method can be called more than once.
		if (myImageView.getParent() != null) {
			myLayout.removeView(myImageView);
		}
		myImageView.setBackgroundColor(getResources().getColor(R.color.black));
		myImageView.setLayoutParams(
				new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		myImageView.setBackgroundResource(resID);
		// Gives the background its own id, apart from every button id.
		myImageView.setId(SCREEN_ID);
		// The background is added as the next child. Children added later, like the buttons, draw
		// above it.
		myLayout.addView(myImageView);
	}

	/***************
	setWindowLayout
		Update the window layout based on the user's fullscreen preference
	*************************************************************/	    
	private void setWindowLayout(){
		// No title bar. This call is why the method must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences getPrefs =
				getSharedPreferences("frozenbubble", MODE_PRIVATE);
		// Full screen unless the "fullscreen" preference is stored as false.
		boolean fullscreen = getPrefs.getBoolean("fullscreen", true);

		if(fullscreen){
			// Each branch sets one flag and clears its opposite, so the window never holds both.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);         
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	/***************
	startFrozenBubble
		Starts the FrozenBubble activity
	*************************************************************/	    
	private void startFrozenBubble(int myPlayerId, boolean arcadeGame) {
		//prevent splash screen from jumping back to home screen
		finished = true;
		cleanUp();
		System.out.println("arcademode");
		// Passes the player id and mode to FrozenBubble. This activity stays alive, so back from
		// the game returns here.
		Intent intent = new Intent(HomeScreen.this, FrozenBubble.class);
		intent.putExtra("myPlayerId", myPlayerId);
		intent.putExtra("arcadeGame", arcadeGame);
		startActivity(intent);	
		overridePendingTransition(R.anim.move_in_left, R.anim.move_in_right);
		
	}


/******************SHOW THE LEVEL SCREEN*******************************/

	private void startFrozenBubbleforLevel(int myPlayerId, boolean arcadeGame) {
		//prevent splash screen from jumping back to home screen
		finished = true;

		cleanUp();
		System.out.println("puzzlemode");
		// Opens the level picker with the same player and mode extras as the arcade path, plus two
		// more.
		Intent intent = new Intent(HomeScreen.this, LevelScreen.class);
		intent.putExtra("myPlayerId", myPlayerId);
		intent.putExtra("arcadeGame", arcadeGame);
		intent.putExtra("flagaudio", myPlayerId);
		intent.putExtra("flagsound", myPlayerId);
		startActivity(intent);
		overridePendingTransition(R.anim.move_in_left, R.anim.move_in_right);
		
		// Unlike the arcade path, this screen closes after the level screen opens.
		finish();
		
	}


	/***************
	startHomeScreen
		Shows the home screen buttons (only once)
	*************************************************************/	      
	private void startHomeScreen() {
		// The timer and a touch can both lead here, but the guard lets only the first call build
		// the screen.
		if (!homeShown) {
			homeShown = true;
			
			// Re-adds the background before the buttons, so it stays under them.
			setBackgroundImage(R.drawable.splash);
			addHomeButtons();
			// Sets the same root layout again, now with the buttons in it.
			setContentView(myLayout);
			myLayout.setFocusable(true);
			myLayout.setFocusableInTouchMode(true);

			// Gives the layout focus so keypad navigation has a starting point.
			myLayout.requestFocus();
		}
	} 

	//custom dialog for exit from the app
	@Override
	public void onBackPressed() {
		// A new dialog is made on each back press, and super is not called. Back alone never
		// closes the screen; only the dialog can.
		d = new ExitDialog(this, R.style.ExitDialog,R.drawable.exitpopup);
		
		Window window = d.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);  
		// The window feature must be requested before show, which comes last.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dismiss fires on any close. Only when the dialog reports exit does this activity
				// finish.
				if(d.isExit()) {
					
					finish();
				}
			}
		});
		
		 d.show();
	
	}
	
	

	
	
    public void callreview(){
        
        // The Handler binds to the calling thread's looper. Called from onCreate, that is the main
        // thread, so AppRater runs on the UI thread about 100 ms later.
        Handler handler=new Handler();

        handler.postDelayed(new Runnable(){
            
            public void run(){
               
            	AppRater.app_launched(HomeScreen.this);
            	                  
            }
        } , 100);
        
    }	
   
    
    // methods to save and read the last time the home screen was opened
    
    public static void saveLastTime(Context context, long lst)
	{
	    // Stores the time in the "LastTime" file under "lasttimeinter".
	    SharedPreferences sharedpreferences = context.getSharedPreferences("LastTime", Context.MODE_PRIVATE);
	    Editor editor = sharedpreferences.edit();
	    editor.putLong("lasttimeinter", lst);
	    editor.commit();
	    // Reads the value back so the static lastTime matches what was just stored.
	    getLastTime(context);
	}
	
	public static void getLastTime(Context context)
	{
	    SharedPreferences sharedpreferences = context.getSharedPreferences("LastTime", Context.MODE_PRIVATE);
	    // Yields 0 when nothing has been saved yet.
	    lastTime = sharedpreferences.getLong("lasttimeinter", 0);
	}


}
