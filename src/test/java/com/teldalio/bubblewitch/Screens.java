package com.teldalio.bubblewitch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: starting screens as Android would and waiting on the main looper. */
public class Screens {

	/** The launcher activity from the manifest, started with its launch intent as in a new process. */
	public static Activity launch() throws Exception {
		HomeScreen.flagforaudio = 0;
		HomeScreen.flagforsound = 0;
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(intent);
	}

	/** The activity the intent names, created, started and resumed. */
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity that from started, itself started; fails when there is none. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity started from " + from);
		}
		return start(intent);
	}

	/** Runs the main looper, clock and all, until done holds; fails after ms of real time. */
	public static void idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
		long deadline = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** The home screen with its buttons, the splash cut short by a touch. */
	public static HomeScreen home() throws Exception {
		final HomeScreen home = (HomeScreen) launch();
		idleUntil(() -> {
			home.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
			return home.findViewById(102) != null;
		}, 5000);
		return home;
	}

	/** The name of the drawable resource a view's background was made from. */
	public static String background(View view) {
		int id = shadowOf(view.getBackground()).getCreatedFromResId();
		return view.getResources().getResourceEntryName(id);
	}
}
