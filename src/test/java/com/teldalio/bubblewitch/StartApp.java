package com.teldalio.bubblewitch;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part: starts the launcher activity as Android would, ends the splash with a touch,
 * prints the buttons of the home screen and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		HomeScreen home = Screens.home();
		ViewGroup layout = (ViewGroup) home.findViewById(102).getParent();
		for (int i = 0; i < layout.getChildCount(); i++) {
			View button = layout.getChildAt(i);
			if (button.getId() != 100) {
				System.out.println("button " + button.getId() + ": " + Screens.background(button));
			}
		}
		View root = home.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
