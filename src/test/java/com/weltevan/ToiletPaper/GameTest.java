/*
 * Robolectric tests of GameActivity. A game is opened from the menu and synthetic drags from Games
 * pull the paper. Results are read from GameView fields (some private, through ReflectionHelpers),
 * from SoundManager's static player and from the shadowed SoundPool. GameView keeps drawing on its
 * own thread, so each test ends that loop through the running flag.
 */
package com.weltevan.ToiletPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = GameSurfaceShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	private GameActivity game;

	/**
	 * Stops the view's loop after each test, so it does not keep running into the next one.
	 */
	@After
	public void stopGame() {
		game.gameView.running = false;
	}

	/**
	 * Waits 100 ms for the view's thread to apply the drag, then reads the private scroll offset
	 * in pixels.
	 */
	private int pulled() throws InterruptedException {
		Thread.sleep(100);
		return ReflectionHelpers.getField(game.gameView, "scrollOffset");
	}

	@Test
	public void aGamePlayedToItsEndOpensTheFinishScreenWithTheTime() throws Exception {
		// A 300 pixel downward drag over 2000 ms is the first touch: it starts the clock and the
		// background music.
		game = Games.start(Games.launch()).get();
		ShadowSoundPool effects = Games.effects();
		Games.drag(game.gameView, 100, 400, 2000);
		MediaPlayer bgm2 = ReflectionHelpers.getStaticField(SoundManager.class, "bgm2");
		assertTrue(bgm2.isPlaying());
		// Three seconds pass on the main looper, so the finish intent carries 3000.
		Games.idle(3000);

		Intent finish = Games.pullToEnd(game);

		assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
		assertEquals(3000, finish.getIntExtra("currentTime", -1));
		// At the end the music player is released and one of the end effects 3, 4 or 5 has played.
		assertNull(ReflectionHelpers.getStaticField(SoundManager.class, "bgm2"));
		assertTrue(effects.wasResourcePlayed(R.raw.effect3) || effects.wasResourcePlayed(R.raw.effect4)
				|| effects.wasResourcePlayed(R.raw.effect5));
	}

	@Test
	public void onlyDragsDownPullThePaper() throws Exception {
		game = Games.start(Games.launch()).get();
		// An upward drag from 600 to 100 moves nothing; the downward drag from 100 to 400 then
		// moves the paper by exactly 300.
		Games.drag(game.gameView, 600, 100, 2000);
		assertEquals(0, pulled());
		Games.drag(game.gameView, 100, 400, 2000);
		assertEquals(300, pulled());
	}

	@Test
	public void aFastFlingDownPushesThePaperOnAndPlaysEffect2() throws Exception {
		game = Games.start(Games.launch()).get();
		ShadowSoundPool effects = Games.effects();
		// 400 pixels in 40 ms counts as a fling.
		Games.drag(game.gameView, 100, 500, 40);
		assertTrue(effects.wasResourcePlayed(R.raw.effect2));
		// Waits up to 250 times 20 ms for the private fling offset to run down to 0.
		for (int i = 0; i < 250 && (int) ReflectionHelpers.getField(game.gameView, "flingOffset") > 0; i++) {
			Thread.sleep(20);
		}
		// the drag's 400 pixels, then a speed of 400 / 20 that falls by one each frame: 20 + 19 + ... + 1
		assertEquals(400 + 210, pulled());
	}

	@Test
	public void theTimeCountsFromTheFirstTouchWhileTheGameRunsUntilTheEnd() throws Exception {
		ActivityController<GameActivity> controller = Games.start(Games.launch());
		game = controller.get();
		// With no touch yet, a second passes and the clock stays 0. After the drag, a second
		// counts as 1000. While paused it holds, and after the end it stops.
		Games.idle(1000);
		assertEquals(0, game.gameView.currentTime);
		Games.drag(game.gameView, 100, 400, 2000);
		Games.idle(1000);
		assertEquals(1000, game.gameView.currentTime);
		controller.pause();
		Games.idle(1000);
		assertEquals(1000, game.gameView.currentTime);
		controller.resume();
		Games.pullToEnd(game);
		int atTheEnd = game.gameView.currentTime;
		Games.idle(1000);
		assertEquals(atTheEnd, game.gameView.currentTime);
	}

	@Test
	public void backOpensTheMenu() {
		game = Games.start(Games.launch()).get();
		// Back in the game opens the menu and finishes the game.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}
}
