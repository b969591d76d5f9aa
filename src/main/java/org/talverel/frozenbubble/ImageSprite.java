/*
 * Draws a wrapped bitmap at 60% of its size and, depending on the screen level, steps the sprite
 * up and to the left while it sits at or past a corner threshold. saveState stores the image's id
 * next to the parent's saved data.
 */
package org.talverel.frozenbubble;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.Vector;

public class ImageSprite extends Sprite {
	int dxx;
	int dyy;
	private BmpWrap displayedImage;

	public void saveState(Bundle map, Vector<Sprite> vSprites, int hashCode) {
		if (getSavedId() == -1) {
			super.saveState(map, vSprites, hashCode);
			// The image id is stored under a key formed from hashCode and the saved id, which is
			// read after the parent call.
			map.putInt(String.format("%d-%d-imageId", hashCode,
					getSavedId()), displayedImage.id);
		}
	}

	public int getTypeId() {
		return Sprite.TYPE_IMAGE;
	}

	public ImageSprite(Rect location, BmpWrap displayedImage) {
		super(location);
		this.displayedImage = displayedImage;
	}

	public void changeImage(BmpWrap displayedImage) {
		this.displayedImage = displayedImage;
	}

	public final void paint(Canvas canvas, double scaleFactor, int scaleFactorX,
			int scaleFactorY) {
		Point position = super.getSpritePosition();
		dxx = position.x;
		dyy = position.y;
		int width = this.displayedImage.bmp.getWidth();
		int height = this.displayedImage.bmp.getHeight();
		// The scaled size is truncated to an int: a 32-pixel-wide bitmap is drawn 19 pixels wide
		// (from 19.2).
		float scaleWidth = 0.60f * width;
		float scaleHeight = 0.60f * height;
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(
				this.displayedImage.bmp, (int) scaleWidth, (int) scaleHeight,
				false);
		canvas.drawBitmap(resizedBitmap,
				(float) (dxx * scaleFactor + scaleFactorX),
				(float) (dyy * scaleFactor + scaleFactorY), null);
	}

	public void move() {
		Point position = super.getSpritePosition();
		dxx = position.x;
		dyy = position.y;
		// If no screen level matches, both minimums stay 0, so any non-negative position moves.
		int minX = 0, minY = 0;
		if (GameView.checkScreen == GameView.LOW_LEVEL) {
			minX = 290;
			minY = 373;
		} else if (GameView.checkScreen == GameView.HIGH_LEVEL
				|| GameView.checkScreen == GameView.Extra_HIGH_LEVEL) {
			minX = 295;
			minY = 398;
		} else if (GameView.checkScreen == GameView.MEDIUM_LEVEL) {
			minX = 293;
			minY = 386;
		}
		// On LOW_LEVEL, (300, 380) moves to (295, 375), then to (290, 370), and then stays put
		// because 370 < 373.
		if (position.x >= minX && position.y >= minY) {
			dxx -= 5;
			dyy -= 5;
		}
		super.absoluteMove(new Point(dxx, dyy));
	}

}
