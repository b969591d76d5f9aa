/*
 * Draws a bitmap that, on each paint, shifts up 5 and left 1 from the sprite's starting position,
 * which is copied at construction.
 */
package org.talverel.frozenbubble;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class Fallsprite extends Sprite{
	int dxx;
	int dyy;
	private Bitmap displayedImage;
	
	public int getTypeId() { return 0; }
	
	public Fallsprite(Rect location, Bitmap displayedImage){
		super(location);
		this.displayedImage = displayedImage;
		Point position = super.getSpritePosition();
		dxx=position.x;
		dyy=position.y;
	}
	public final void paint(Canvas canvas, double scaleFactor, int scaleFactorX, int scaleFactorY){
		// Painting stops once dyy reaches 400 or less: starting from 412, it draws at 412, 407 and
		// 402, then never again.
		if(dyy>400)
		{
		    canvas.drawBitmap(displayedImage, (float)(dxx*scaleFactor+scaleFactorX), (float)(dyy*scaleFactor+scaleFactorY), null);					    	
	    	dyy = dyy-5;
	    	dxx--;
		}
	}

}
