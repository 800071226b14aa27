package com.weltevan.ToiletPaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Plays the game as a player would, from the launcher and the menu. */
final class Games {

	private Games() {
	}

	/** Launches the app from its launcher intent and returns the activity that it starts. */
	static AdActivity launcher() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(AdActivity.class, launch).setup().get();
	}

	/** Launches the app and returns the menu that it opens. */
	static MainActivity launch() {
		// The menu is built from the intent that the launcher started, as a device would open it.
		return Robolectric.buildActivity(MainActivity.class, shadowOf(launcher()).getNextStartedActivity())
				.setup().get();
	}

	/** Presses start on the menu and returns the game that opens. */
	static ActivityController<GameActivity> start(MainActivity menu) {
		return start(menu, R.id.start);
	}

	/** Presses the given button of a screen and returns the game that opens. */
	static ActivityController<GameActivity> start(Activity screen, int button) {
		// Without a media info provider, Robolectric's MediaPlayer fails on the data source of
		// bgm2.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo());
		screen.findViewById(button).performClick();
		return Robolectric.buildActivity(GameActivity.class, shadowOf(screen).getNextStartedActivity())
				.setup();
	}

	/** The game's sound effects, with what earlier games played cleared. */
	static ShadowSoundPool effects() {
		// SoundManager is one per process, so sounds played by earlier tests stay recorded until
		// cleared.
		ShadowSoundPool effects = shadowOf((SoundPool) ReflectionHelpers.getField(SoundManager.getInstance(), "soundPool"));
		effects.clearPlayed();
		return effects;
	}

	/** A drag from fromY to toY over the given time; a short time makes it a fling. */
	static void drag(GameView view, float fromY, float toY, long millis) {
		// All events share one down time. The middle move and the end give the speed: 400 pixels
		// over 40 ms is a fling.
		long down = SystemClock.uptimeMillis();
		touch(view, down, down, MotionEvent.ACTION_DOWN, fromY);
		touch(view, down, down + millis / 2, MotionEvent.ACTION_MOVE, (fromY + toY) / 2);
		touch(view, down, down + millis, MotionEvent.ACTION_MOVE, toY);
		touch(view, down, down + millis, MotionEvent.ACTION_UP, toY);
	}

	private static void touch(GameView view, long down, long time, int action, float y) {
		// Every touch is at x 240; only y changes.
		MotionEvent event = MotionEvent.obtain(down, time, action, 240, y, 0);
		view.dispatchTouchEvent(event);
		// Obtained events go back to the pool once dispatched.
		event.recycle();
	}

	static void idle(long millis) {
		// Advances the main looper's clock and runs the tasks due in that span, such as the
		// timer's 10 ms ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Plays a whole game, started by a screen's button, that lasts the given time; returns the finish screen. */
	static FinishActivity play(Activity screen, int button, long millis) throws InterruptedException {
		GameActivity game = start(screen, button).get();
		drag(game.gameView, 100, 400, 2000);
		// Looper time sets the length of the game; the drags in pullToEnd do not advance it.
		idle(millis);
		// The finish screen also gets window focus, as a device gives it.
		return Robolectric.buildActivity(FinishActivity.class, pullToEnd(game)).setup().windowFocusChanged(true).get();
	}

	/** Opens the finish screen as a game that lasted the given time does. */
	static FinishActivity finish(int millis) {
		// The finish screen enters a time only when this mark says a game came before it.
		RuntimeEnvironment.getApplication().getSharedPreferences("toiletPaper", Context.MODE_PRIVATE)
				.edit().putString("activity", "game").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishActivity.class);
		return Robolectric.buildActivity(FinishActivity.class, intent.putExtra("currentTime", millis)).setup().get();
	}

	/** Pulls the paper to its end and waits for the game to open the finish screen. */
	static Intent pullToEnd(GameActivity game) throws InterruptedException {
		// Keeps dragging down until the paper is gone; the 5 ms sleep lets the game thread catch
		// up.
		while (!game.gameView.finished) {
			drag(game.gameView, 100, 700, 2000);
			Thread.sleep(5);
		}
		// Waits up to 10 s of real time (500 × 20 ms) for the game thread to finish the activity.
		for (int i = 0; i < 500 && !game.isFinishing(); i++) {
			Thread.sleep(20);
		}
		game.gameView.running = false;
		return shadowOf(game).getNextStartedActivity();
	}
}
