package org.talverel.frozenbubble;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.teldalio.bubblewitch.Screens;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryShots {
	static void png(View root, String name) throws Exception {
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
	static void game(GameView v, String name) throws Exception {
		Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.doDraw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
	@Test
	public void shots() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrozenBubble.class).putExtra("levelposition", 40);
		FrozenBubble play = (FrozenBubble) Screens.start(intent);
		GameView v = play.gameView;
		System.out.println("view " + v.getWidth() + "x" + v.getHeight() + " scale " + v.scale);
		game(v, "game0");
		for (int i = 0; i < 3; i++) {
			GameTest.shoot(v, 40 + 60 * i, 100);
			for (int k = 0; k < 20; k++) v.step();
			game(v, "game" + (i + 1));
			for (int k = 0; k < 100; k++) v.step();
			System.out.println("score " + v.game.score + " state " + v.game.state);
		}
		game(v, "game4");
	}
}
