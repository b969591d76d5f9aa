/*
 * Shows a FrozenGame on a SurfaceView. The constructor decodes the eight bubble images into shared
 * BmpWrap objects and builds the game, restoring saved state if there is any. onSizeChanged fits
 * the 320 by 480 game area into the view and rescales those bitmaps in place, so FrozenGame draws
 * them at the new size. A GameThread runs while the surface exists and calls step and doDraw;
 * touches arrive on the UI thread. Every access to the game is synchronized on this view.
 */
package org.talverel.frozenbubble;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.teldalio.bubblewitch.R;

import java.util.Random;

/**
 * Shows the game: a thread steps it at a fixed rate and draws it scaled to the view. A touch aims
 * the launcher at the touched point and its release fires.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	/** Display densities the screens lay themselves out for. */
	public static final float LOW_LEVEL = 0.75f;
	public static final float MEDIUM_LEVEL = 1.0f;
	public static final float HIGH_LEVEL = 1.5f;
	public static final float Extra_HIGH_LEVEL = 2.0f;
	/** The density the game runs at. */
	public static float checkScreen;

	/**
	 * 40 ms per frame gives at most 25 frames a second.
	 */
	static final int FRAME_DELAY = 40;
	private static final int[] BUBBLE_IDS = { R.drawable.bubble_1, R.drawable.bubble_2,
			R.drawable.bubble_3, R.drawable.bubble_4, R.drawable.bubble_5, R.drawable.bubble_6,
			R.drawable.bubble_7, R.drawable.bubble_8 };

	class GameThread extends Thread {
		/**
		 * volatile, so the thread sees the false written by the UI thread in surfaceDestroyed.
		 */
		volatile boolean running = true;

		public void run() {
			while (running) {
				long start = System.currentTimeMillis();
				// step and drawing each take the lock on their own, so a touch can be handled
				// between them.
				step();
				Canvas c = getHolder().lockCanvas();
				if (c != null) {
					try {
						synchronized (GameView.this) {
							doDraw(c);
						}
					} finally {
						// The canvas is posted in finally, so the surface is not left locked if
						// drawing throws.
						getHolder().unlockCanvasAndPost(c);
					}
				}
				// Only the time left in the frame is slept: a frame that took 15 ms sleeps 25 ms,
				// and one that took 40 ms or more does not sleep.
				long wait = FRAME_DELAY - (System.currentTimeMillis() - start);
				if (wait > 0) {
					try {
						sleep(wait);
					} catch (InterruptedException e) {
						// The interrupt from surfaceDestroyed ends the loop at once.
						return;
					}
				}
			}
		}
	}

	private final FrozenBubble activity;
	/**
	 * The unscaled images are kept, so every rescale starts from them and repeated size changes do
	 * not add up.
	 */
	private final Bitmap[] originals = new Bitmap[BUBBLE_IDS.length];
	private final BmpWrap[] bubbles = new BmpWrap[BUBBLE_IDS.length];
	private final SoundManager sound;
	final FrozenGame game;
	double scale = 1;
	int offsetX, offsetY;
	private GameThread thread;

	public GameView(FrozenBubble activity, String levelData, boolean arcade, int difficulty,
			Bundle savedState) {
		super(activity);
		this.activity = activity;
		getHolder().addCallback(this);
		for (int i = 0; i < BUBBLE_IDS.length; i++) {
			originals[i] = BitmapFactory.decodeResource(getResources(), BUBBLE_IDS[i]);
			bubbles[i] = new BmpWrap(i);
			bubbles[i].bmp = originals[i];
		}
		sound = new SoundManager(activity);
		game = new FrozenGame(levelData, arcade, difficulty, bubbles, sound, new Random());
		// The bundle may hold other state of the activity, so restoring depends on the game's own
		// "grid" key.
		if (savedState != null && savedState.containsKey("grid")) {
			game.restoreState(savedState);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		synchronized (this) {
			// The game area is fitted without stretching and then centred. A 1080 by 1600 view
			// gives scale min(3.375, 3.333) = 3.333, offsetX (1080 - 1066.7) / 2 = 6, offsetY 0
			// and bubbles of 107 pixels.
			scale = Math.min(w / (double) FrozenGame.GAME_WIDTH, h / (double) FrozenGame.GAME_HEIGHT);
			offsetX = (int) ((w - FrozenGame.GAME_WIDTH * scale) / 2);
			offsetY = (int) ((h - FrozenGame.GAME_HEIGHT * scale) / 2);
			// At least 1 pixel, so createScaledBitmap never gets a size of zero.
			int size = Math.max(1, (int) Math.round(FrozenGame.BUBBLE * scale));
			for (int i = 0; i < bubbles.length; i++) {
				bubbles[i].bmp = Bitmap.createScaledBitmap(originals[i], size, size, true);
			}
		}
	}

	/** One frame; the end of the game is handed to the activity on its thread. */
	synchronized void step() {
		int before = game.state;
		final int after = game.update();
		// Only the change from playing to ended is reported, and it is checked under the lock, so
		// gameOver runs once; it goes to the UI thread because it starts activities.
		if (before == FrozenGame.GAME_PLAYING && after != FrozenGame.GAME_PLAYING) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.gameOver(after == FrozenGame.GAME_WON);
				}
			});
		}
	}

	void doDraw(Canvas c) {
		c.drawColor(Color.rgb(26, 35, 64));
		game.paint(c, scale, offsetX, offsetY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (this) {
			// The touch is mapped back to game units by reversing paint's scale and offset. Every
			// touch event moves the aim, and only ACTION_UP fires.
			game.aim((event.getX() - offsetX) / scale, (event.getY() - offsetY) / scale);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				game.fire();
			}
		}
		return true;
	}

	synchronized void saveState(Bundle map) {
		game.saveState(map);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		thread = new GameThread();
		thread.start();
	}

	/**
	 * Nothing to do here, because the size is handled in onSizeChanged.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (thread != null) {
			// The loop is stopped through the flag and the interrupt, and join waits for it to
			// end, so the surface is no longer drawn to once this returns.
			thread.running = false;
			thread.interrupt();
			try {
				thread.join();
			} catch (InterruptedException e) {
				// The interrupt flag is set again so the caller can still see it.
				Thread.currentThread().interrupt();
			}
			thread = null;
		}
	}

	void cleanUp() {
		// thread is null after the first stop, so calling this again after surfaceDestroyed only
		// releases the sounds.
		surfaceDestroyed(getHolder());
		sound.cleanUp();
	}
}
