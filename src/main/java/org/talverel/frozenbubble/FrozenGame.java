/*
 * Holds the whole state of one game: the grid, the current and next colours, the bubble in flight,
 * the falling bubbles and the score. GameView calls aim and fire from touches, and update and
 * paint once a frame, all under its lock. When a bubble hits, stick places it, pops any group of
 * three or more of one colour, drops bubbles no longer hanging from the ceiling, pushes in a new
 * row in arcade mode, picks the next colour and then runs checkEnd, which sets the state that
 * update returns. saveState and restoreState move the grid and counters through a Bundle, and the
 * next bubble goes through Sprite's "0-0-" keys.
 */
package org.talverel.frozenbubble;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import com.teldalio.bubblewitch.ShowText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * The rules of one game on a hex grid of 8 columns (rows of 8 and 7 bubbles), in game units: the
 * field is FIELD_WIDTH wide, the launcher sits below it, and the next bubble is shown at its
 * right.
 */
public class FrozenGame {
	/** The level number (levelposition + 1) and the score of the last game, for the result screens. */
	public static int level;
	public static int leveltextscore;

	public static final int GAME_PLAYING = 0;
	public static final int GAME_WON = 1;
	public static final int GAME_LOST = 2;

	public static final int COLUMNS = 8;
	public static final int ROWS = 12;
	public static final int COLORS = 8;
	public static final int BUBBLE = 32;
	/**
	 * Rows are 28 units apart but bubbles are 32 wide, so the rows of the hex grid overlap. A
	 * cell's centre is at y = 16 + 28r; row 11 ends at y = 340, where paint draws the bottom line.
	 */
	public static final int ROW_HEIGHT = 28;
	/**
	 * The field is 256 wide, so the launcher sits at x = 128, and the 64 units up to GAME_WIDTH
	 * hold the score text.
	 */
	public static final int FIELD_WIDTH = COLUMNS * BUBBLE;
	public static final int GAME_WIDTH = 320;
	public static final int GAME_HEIGHT = 480;
	public static final int LAUNCHER_X = FIELD_WIDTH / 2;
	public static final int LAUNCHER_Y = 440;
	/**
	 * 8 units per frame; at GameView's 40 ms frame that is 200 units a second.
	 */
	static final double SPEED = 8;
	static final int POP_SCORE = 100;
	static final int FALL_SCORE = 200;
	static final Point NEXT_START = new Point(303, 403);

	// indexes of SoundManager's sounds
	static final int SOUND_WON = 0;
	static final int SOUND_LOST = 1;
	static final int SOUND_LAUNCH = 2;
	static final int SOUND_DESTROY = 3;
	static final int SOUND_REBOUND = 4;
	static final int SOUND_STICK = 5;
	static final int SOUND_NEWROOT = 7;

	private static final Paint linePaint = new Paint();
	private static final Paint textPaint = new Paint();
	static {
		linePaint.setColor(Color.WHITE);
		linePaint.setStrokeWidth(3);
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
	}

	/** Colour of each cell, -1 when empty; row ROWS lies past the bottom line. */
	int[][] grid = new int[ROWS + 1][COLUMNS];
	/** 1 while the top row is the short one (shifted by half a bubble). */
	int parity;
	int score;
	/**
	 * Counts fired bubbles; in arcade mode, a new row comes in each time this count is a multiple
	 * of shotsPerRow.
	 */
	int shots;
	/**
	 * Colour of the bubble on the launcher or in flight; next is the colour shown by nextSprite.
	 */
	int current;
	int next;
	int state = GAME_PLAYING;

	/**
	 * True from fire until stick, and fire is ignored while it is set.
	 */
	boolean flying;
	double flyX, flyY, flyDX, flyDY;
	/**
	 * The default aim is straight up from the launcher.
	 */
	double aimX = LAUNCHER_X, aimY = 0;

	private final boolean arcade;
	private final int shotsPerRow;
	private final Random random;
	private final SoundManager sound;
	private final BmpWrap[] bubbles;
	private final ImageSprite nextSprite;
	/**
	 * Each entry holds {x, y, vertical speed, colour}. Entries keep falling after the game ends
	 * and are removed below GAME_HEIGHT.
	 */
	private final List<double[]> falling = new ArrayList<double[]>();
	/**
	 * The text of the last pop; it is drawn every frame until the next pop replaces it.
	 */
	private ShowText popText;

	/**
	 * levelData holds one line a row, '-' for an empty cell and '0' to '7' for a colour; in arcade
	 * the field is random and a new row comes in every few shots, fewer as difficulty rises.
	 */
	public FrozenGame(String levelData, boolean arcade, int difficulty, BmpWrap[] bubbles,
			SoundManager sound, Random random) {
		this.arcade = arcade;
		// Difficulty 6 gives a new row every 5 shots. Difficulty 10 or more gives one every shot,
		// since the value never drops below 1.
		this.shotsPerRow = Math.max(1, 11 - difficulty);
		this.bubbles = bubbles;
		this.sound = sound;
		this.random = random;
		// Every cell starts empty, including row ROWS and the unused eighth cell of short rows.
		for (int[] row : grid) {
			Arrays.fill(row, -1);
		}
		if (arcade) {
			// Each addRow flips parity, so five rows leave parity at 1 and a short row at the top.
			for (int i = 0; i < 5; i++) {
				addRow();
			}
		} else {
			String[] rows = levelData.trim().split("\n");
			// Lines past ROWS and characters past a row's width are ignored. Any character other
			// than '0' to '7', not only '-', leaves the cell empty.
			for (int r = 0; r < rows.length && r < ROWS; r++) {
				for (int c = 0; c < width(r) && c < rows[r].length(); c++) {
					char ch = rows[r].charAt(c);
					grid[r][c] = ch >= '0' && ch < '0' + COLORS ? ch - '0' : -1;
				}
			}
		}
		// Both colours are drawn after the field is filled, so they come from colours already on
		// it.
		current = drawColour();
		next = drawColour();
		nextSprite = new ImageSprite(new Rect(NEXT_START.x, NEXT_START.y,
				NEXT_START.x + BUBBLE, NEXT_START.y + BUBBLE), bubbles[next]);
	}

	boolean shifted(int r) {
		// With parity 0 the odd rows are the short ones; with parity 1 the even rows are.
		return ((r + parity) & 1) == 1;
	}

	int width(int r) {
		return shifted(r) ? COLUMNS - 1 : COLUMNS;
	}

	double cellX(int r, int c) {
		// A short row starts half a bubble in: for r shifted and c = 0, x = 16 + 0 + 16 = 32.
		return BUBBLE / 2 + c * BUBBLE + (shifted(r) ? BUBBLE / 2 : 0);
	}

	double cellY(int r) {
		return BUBBLE / 2 + r * ROW_HEIGHT;
	}

	private List<int[]> neighbours(int r, int c) {
		List<int[]> list = new ArrayList<int[]>();
		// The rows above and below touch columns c-1 and c when this row is full, and columns c
		// and c+1 when it is short. Cells off the grid are dropped: column 0 of a full row has
		// only 4 neighbours.
		int shift = shifted(r) ? 0 : -1;
		int[][] candidates = { { r, c - 1 }, { r, c + 1 }, { r - 1, c + shift }, { r - 1, c + shift + 1 },
				{ r + 1, c + shift }, { r + 1, c + shift + 1 } };
		for (int[] cell : candidates) {
			if (cell[0] >= 0 && cell[0] <= ROWS && cell[1] >= 0 && cell[1] < width(cell[0])) {
				list.add(cell);
			}
		}
		return list;
	}

	/** The launcher points at (x, y); it never points below its own height. */
	public void aim(double x, double y) {
		aimX = x;
		// Capping y at 430 keeps every shot going upward, so dy in fire is at most -10 and the
		// length is never zero.
		aimY = Math.min(y, LAUNCHER_Y - 10);
	}

	public void fire() {
		if (state != GAME_PLAYING || flying) {
			return;
		}
		double dx = aimX - LAUNCHER_X, dy = aimY - LAUNCHER_Y;
		double length = Math.sqrt(dx * dx + dy * dy);
		// The aim vector is normalised and scaled to SPEED: aiming at (128, 0) gives dx 0, dy
		// -440, so the shot moves 0, -8 per frame.
		flyDX = dx / length * SPEED;
		flyDY = dy / length * SPEED;
		flyX = LAUNCHER_X;
		flyY = LAUNCHER_Y;
		flying = true;
		shots++;
		sound.playSound(SOUND_LAUNCH);
	}

	/** One frame: the flying bubble moves, bounces or sticks, and falling bubbles fall. */
	public int update() {
		nextSprite.move();
		// Walking backwards lets remove(i) run without skipping the next entry. y grows by the
		// current speed, which then rises by 1, so a bubble falls 0, 1, 2 ... units on successive
		// frames.
		for (int i = falling.size() - 1; i >= 0; i--) {
			double[] f = falling.get(i);
			f[1] += f[2]++;
			if (f[1] > GAME_HEIGHT) {
				falling.remove(i);
			}
		}
		if (!flying || state != GAME_PLAYING) {
			return state;
		}
		flyX += flyDX;
		flyY += flyDY;
		if (flyX < BUBBLE / 2 || flyX > FIELD_WIDTH - BUBBLE / 2) {
			// A bubble that passes a wall is mirrored back inside it: x = 12 becomes 20 at the
			// left wall, and x = 245 becomes 235 at the right wall (2 * 240 - 245).
			flyX = flyX < BUBBLE / 2 ? BUBBLE - flyX : 2 * (FIELD_WIDTH - BUBBLE / 2) - flyX;
			flyDX = -flyDX;
			sound.playSound(SOUND_REBOUND);
		}
		boolean hit = flyY <= BUBBLE / 2;
		for (int r = 0; r <= ROWS && !hit; r++) {
			for (int c = 0; c < width(r) && !hit; c++) {
				// A shot hits the ceiling at y <= 16, or any filled cell whose centre is closer
				// than 28 units. 28 is less than a full bubble width, so a shot can slip past
				// bubbles that it only grazes.
				hit = grid[r][c] >= 0 && Math.hypot(cellX(r, c) - flyX, cellY(r) - flyY) < BUBBLE - 4;
			}
		}
		if (hit) {
			stick();
		}
		return state;
	}

	/** The flying bubble takes the nearest free cell that hangs from the ceiling or a bubble. */
	private void stick() {
		flying = false;
		int bestR = -1, bestC = -1;
		double best = Double.MAX_VALUE;
		for (int r = 0; r <= ROWS; r++) {
			for (int c = 0; c < width(r); c++) {
				double d = Math.hypot(cellX(r, c) - flyX, cellY(r) - flyY);
				// Only an empty cell in row 0, or one next to a filled cell, can take the bubble,
				// so it always ends up attached to the ceiling or to another bubble.
				if (grid[r][c] < 0 && d < best && (r == 0 || hasNeighbour(r, c))) {
					best = d;
					bestR = r;
					bestC = c;
				}
			}
		}
		grid[bestR][bestC] = current;
		List<int[]> group = sameColour(bestR, bestC);
		// The group includes the bubble just placed. Four bubbles of one colour score 400, plus
		// 200 for each bubble that drops because of it.
		if (group.size() >= 3) {
			for (int[] cell : group) {
				grid[cell[0]][cell[1]] = -1;
			}
			score += group.size() * POP_SCORE;
			popText = new ShowText("+" + group.size() * POP_SCORE, cellX(bestR, bestC), cellY(bestR));
			sound.playSound(SOUND_DESTROY);
			dropDetached();
		} else {
			sound.playSound(SOUND_STICK);
		}
		// This runs after the pop, and whether or not a pop happened.
		if (arcade && shots % shotsPerRow == 0) {
			addRow();
			sound.playSound(SOUND_NEWROOT);
		}
		current = next;
		// The next colour is drawn after the pops and drops, so it is chosen from the colours
		// still left on the field.
		next = drawColour();
		nextSprite.changeImage(bubbles[next]);
		nextSprite.absoluteMove(NEXT_START);
		checkEnd();
	}

	private boolean hasNeighbour(int r, int c) {
		for (int[] n : neighbours(r, c)) {
			if (grid[n[0]][n[1]] >= 0) {
				return true;
			}
		}
		return false;
	}

	private List<int[]> sameColour(int r, int c) {
		List<int[]> group = new ArrayList<int[]>();
		boolean[][] seen = new boolean[ROWS + 1][COLUMNS];
		group.add(new int[] { r, c });
		seen[r][c] = true;
		// This is a breadth-first search that grows the list while it walks it. seen keeps each
		// cell from being added twice, and every cell is compared with the colour of the start
		// cell.
		for (int i = 0; i < group.size(); i++) {
			for (int[] n : neighbours(group.get(i)[0], group.get(i)[1])) {
				if (!seen[n[0]][n[1]] && grid[n[0]][n[1]] == grid[r][c]) {
					seen[n[0]][n[1]] = true;
					group.add(n);
				}
			}
		}
		return group;
	}

	/** Every bubble no longer hanging from the ceiling falls. */
	private void dropDetached() {
		List<int[]> hanging = new ArrayList<int[]>();
		boolean[][] seen = new boolean[ROWS + 1][COLUMNS];
		// Every filled cell in row 0 starts the search, and every filled cell it can reach counts
		// as hanging.
		for (int c = 0; c < width(0); c++) {
			if (grid[0][c] >= 0) {
				hanging.add(new int[] { 0, c });
				seen[0][c] = true;
			}
		}
		for (int i = 0; i < hanging.size(); i++) {
			for (int[] n : neighbours(hanging.get(i)[0], hanging.get(i)[1])) {
				if (!seen[n[0]][n[1]] && grid[n[0]][n[1]] >= 0) {
					seen[n[0]][n[1]] = true;
					hanging.add(n);
				}
			}
		}
		for (int r = 0; r <= ROWS; r++) {
			for (int c = 0; c < width(r); c++) {
				if (grid[r][c] >= 0 && !seen[r][c]) {
					// A dropped bubble starts falling from its own cell with speed 0.
					falling.add(new double[] { cellX(r, c), cellY(r), 0, grid[r][c] });
					grid[r][c] = -1;
					score += FALL_SCORE;
				}
			}
		}
	}

	/** A new random row comes in at the top and pushes the field down. */
	void addRow() {
		for (int r = ROWS; r > 0; r--) {
			// Rows move by reference: the array of row ROWS is dropped, and row 0 gets a new array
			// because row 1 now holds the old one.
			grid[r] = grid[r - 1];
		}
		// Flipping parity keeps each row's shape as it moves down: a row with (r + parity) odd
		// still has (r + 1 + parity ^ 1) odd.
		parity ^= 1;
		grid[0] = new int[COLUMNS];
		// Filling with -1 first leaves the eighth cell empty when the new top row is a short one.
		Arrays.fill(grid[0], -1);
		for (int c = 0; c < width(0); c++) {
			grid[0][c] = random.nextInt(COLORS);
		}
		// A row pushed into row ROWS ends the game at once.
		checkEnd();
	}

	private void checkEnd() {
		boolean empty = true, past = false;
		for (int r = 0; r <= ROWS; r++) {
			for (int c = 0; c < width(r); c++) {
				empty &= grid[r][c] < 0;
				past |= r == ROWS && grid[r][c] >= 0;
			}
		}
		// The state is set only once, so the end sound plays only once.
		if (state != GAME_PLAYING) {
			return;
		}
		if (past) {
			state = GAME_LOST;
			sound.playSound(SOUND_LOST);
		} else if (empty && !arcade) {
			state = GAME_WON;
			sound.playSound(SOUND_WON);
		}
	}

	/** A colour still on the field, or any colour when the field is empty. */
	private int drawColour() {
		List<Integer> colours = new ArrayList<Integer>();
		for (int[] row : grid) {
			for (int colour : row) {
				if (colour >= 0 && !colours.contains(colour)) {
					colours.add(colour);
				}
			}
		}
		// Picking from the colours present means the player gets no colour that is absent from the
		// field, unless the field is empty.
		return colours.isEmpty() ? random.nextInt(COLORS) : colours.get(random.nextInt(colours.size()));
	}

	public void saveState(Bundle map) {
		// The grid is flattened row by row into (12 + 1) * 8 = 104 ints.
		int[] cells = new int[(ROWS + 1) * COLUMNS];
		for (int r = 0; r <= ROWS; r++) {
			System.arraycopy(grid[r], 0, cells, r * COLUMNS, COLUMNS);
		}
		map.putIntArray("grid", cells);
		map.putInt("parity", parity);
		map.putInt("score", score);
		map.putInt("shots", shots);
		map.putInt("current", current);
		// Index 0 in a fresh Vector gives the keys "0-0-left", "0-0-top" and so on. Clearing the
		// saved id afterwards lets the next save write the sprite again.
		nextSprite.saveState(map, new Vector<Sprite>(), 0);
		nextSprite.clearSavedId();
	}

	/**
	 * Runs after the constructor, so the saved grid and counters replace the field it built.
	 */
	public void restoreState(Bundle map) {
		int[] cells = map.getIntArray("grid");
		for (int r = 0; r <= ROWS; r++) {
			System.arraycopy(cells, r * COLUMNS, grid[r], 0, COLUMNS);
		}
		parity = map.getInt("parity");
		score = map.getInt("score");
		shots = map.getInt("shots");
		current = map.getInt("current");
		// next is read from the sprite's imageId key rather than from a key of its own.
		next = map.getInt("0-0-imageId");
		nextSprite.changeImage(bubbles[next]);
		nextSprite.absoluteMove(new Point(map.getInt("0-0-left"), map.getInt("0-0-top")));
	}

	public void paint(Canvas c, double scale, int dx, int dy) {
		// Game units map to the screen as unit * scale plus the offset; the same mapping is used
		// for every shape below.
		float bottom = (float) ((cellY(ROWS - 1) + BUBBLE / 2) * scale + dy);
		c.drawLine(dx, bottom, (float) (FIELD_WIDTH * scale + dx), bottom, linePaint);
		c.drawLine((float) (FIELD_WIDTH * scale + dx), dy, (float) (FIELD_WIDTH * scale + dx),
				(float) (GAME_HEIGHT * scale + dy), linePaint);
		for (int r = 0; r <= ROWS; r++) {
			for (int col = 0; col < width(r); col++) {
				if (grid[r][col] >= 0) {
					paintBubble(c, grid[r][col], cellX(r, col), cellY(r), scale, dx, dy);
				}
			}
		}
		for (double[] f : falling) {
			paintBubble(c, (int) f[3], f[0], f[1], scale, dx, dy);
		}
		// The aim line is 50 units long and points along the aim direction.
		double ax = aimX - LAUNCHER_X, ay = aimY - LAUNCHER_Y, length = Math.hypot(ax, ay);
		c.drawLine((float) (LAUNCHER_X * scale + dx), (float) (LAUNCHER_Y * scale + dy),
				(float) ((LAUNCHER_X + ax / length * 50) * scale + dx),
				(float) ((LAUNCHER_Y + ay / length * 50) * scale + dy), linePaint);
		paintBubble(c, current, flying ? flyX : LAUNCHER_X, flying ? flyY : LAUNCHER_Y, scale, dx, dy);
		nextSprite.paint(c, scale, dx, dy);
		textPaint.setTextSize((float) (14 * scale));
		c.drawText("Score", (float) ((FIELD_WIDTH + 6) * scale + dx), (float) (30 * scale + dy), textPaint);
		c.drawText(String.valueOf(score), (float) ((FIELD_WIDTH + 6) * scale + dx), (float) (50 * scale + dy), textPaint);
		if (popText != null) {
			// ShowText draws in game units, so the canvas is translated and scaled for it, then
			// restored so the later drawing is not affected.
			c.save();
			c.translate(dx, dy);
			c.scale((float) scale, (float) scale);
			popText.draw(c);
			c.restore();
		}
	}

	private void paintBubble(Canvas c, int colour, double x, double y, double scale, int dx, int dy) {
		// The bitmaps are already scaled by GameView, so only the top-left corner (centre minus 16
		// units) is scaled here.
		c.drawBitmap(bubbles[colour].bmp, (float) ((x - BUBBLE / 2) * scale + dx),
				(float) ((y - BUBBLE / 2) * scale + dy), null);
	}
}
