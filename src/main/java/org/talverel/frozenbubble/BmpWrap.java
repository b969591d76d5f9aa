package org.talverel.frozenbubble;

import android.graphics.Bitmap;

/**
 * A bitmap with the id that a saved game names it by. The bitmap is replaced when the screen
 * scale changes; the id stays.
 */
public class BmpWrap {
	public Bitmap bmp;
	public int id;

	public BmpWrap(int id) {
		this.id = id;
	}
}
