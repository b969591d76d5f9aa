package org.talverel.frozenbubble;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.Vector;

/**
 * Something drawn on the game field at a position in game units.
 */
public abstract class Sprite {
	public static final int TYPE_IMAGE = 1;

	private Rect spriteArea;
	private int saved_id;

	public Sprite(Rect spriteArea) {
		this.spriteArea = spriteArea;
		saved_id = -1;
	}

	/**
	 * Saves the sprite once per save: the first call gives it its index in vSprites, and later
	 * calls leave it until clearSavedId.
	 */
	public void saveState(Bundle map, Vector<Sprite> vSprites, int hashCode) {
		if (saved_id != -1) {
			return;
		}
		saved_id = vSprites.size();
		vSprites.addElement(this);
		map.putInt(String.format("%d-%d-left", hashCode, saved_id), spriteArea.left);
		map.putInt(String.format("%d-%d-top", hashCode, saved_id), spriteArea.top);
		map.putInt(String.format("%d-%d-typeId", hashCode, saved_id), getTypeId());
	}

	public final int getSavedId() {
		return saved_id;
	}

	public final void clearSavedId() {
		saved_id = -1;
	}

	public abstract int getTypeId();

	public final void absoluteMove(Point p) {
		spriteArea = new Rect(spriteArea);
		spriteArea.offsetTo(p.x, p.y);
	}

	public final Point getSpritePosition() {
		return new Point(spriteArea.left, spriteArea.top);
	}

	public abstract void paint(Canvas c, double scaleFactor, int scaleFactorX, int scaleFactorY);
}
