package com.teldalio.bubblewitch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Floating red text drawn at a fixed point that shrinks on each draw.
 */
public class ShowText {

	private int framePeriod;//delay between frames, ms
	private int frameNr;		// number of frames in animation
	private int currentFrame;	// the current frame
	private long frameTicker;	// the time of the last frame update
	private int spriteWidth;	// the width of the sprite to calculate the cut out rectangle
	private int spriteHeight;	// the height of the sprite
	private double x;
	private double y;
	int dxx;
	int dyy;
	public static final int STATE_ALIVE = 0;
	public static final int STATE_DEAD = 1;
	private int age;
	private int lifetime;
	private String string;
	private Paint paint;
	private int color1;
	private Rect sourceRect; // the rectangle to be drawn from the sprite image
	int textsize=30;
	/**
	 * Each ShowText has its own alive/dead flag, alive when it is created.
	 */
	public int state;
	
	public ShowText(String string, double x, double y) {
		
		this.string=string;
		 this.x=x;
		 this.y=y;
		 dxx = (int) x;
		 dyy=(int) y;
		currentFrame=0;
		age=0;
		state=STATE_ALIVE;
		sourceRect = new Rect(0, 0, spriteWidth, spriteHeight);
		frameTicker=0;
		color1 = Color.parseColor("#ff0000");
		paint = new Paint();
		
	}
	
	public Rect getSourceRect() {
		return sourceRect;
	}

	public void setSourceRect(Rect sourceRect) {
		this.sourceRect = sourceRect;
	}

	public double getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
	
	/**
	 * With frameNr and framePeriod left at 0, the first call whose GameTime exceeds frameTicker
	 * sets its state to dead.
	 */
	public void update(long GameTime) {
		
		//update the frame
		if (GameTime > frameTicker + framePeriod) {
			
			frameTicker = GameTime;
			//increment the frame
			currentFrame ++;
			if (currentFrame >= frameNr) {
				
				currentFrame = 0;
				state=STATE_DEAD;
			}
		
		}
			
		//define the rectangle to cut out sprite
		sourceRect.left = currentFrame * spriteWidth;
		sourceRect.right = sourceRect.left + spriteHeight;
		
	}

	public boolean isAlive() {
		return state == STATE_ALIVE;
	}
	
	public boolean isDead() {
		return state == STATE_DEAD;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	/**
	 * textsize starts at 30 and is applied before dropping by 3. The text is drawn 10 times, at
	 * sizes 30, 27, ... 3. Once it reaches 0, nothing is drawn.
	 */
	public void draw(Canvas canvas) {
		
		paint.setColor(color1);
		paint.setTextSize(textsize);
		if(textsize>0){
             textsize -= 3;
             canvas.drawText(string, (float) x, (float) y,paint);
		}
	}
	
}
