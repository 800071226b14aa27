/*
 * Robolectric tests of the finish screen. Games helpers play or fake whole games. The tests then
 * check FinishActivity's labels and animations, the high-score table in the "toiletPaper"
 * preferences, and the top-ten dialog. A game of 3000 ms shows as "0:3:0".
 */
package com.weltevan.ToiletPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Uses a 480x800 dp screen and GameSurfaceShadow, so GameView draws on a bitmap surface. Native
 * graphics lets that drawing run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = GameSurfaceShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinishTest {

	/**
	 * Reads the TextView with the given id on a screen and returns its text as a String.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theFinishScreenShowsTheTimesAndKeepsTheNameTypedForAGame() throws Exception {
		// The 3000 ms game is the first one played, so it is both this game's time and the best,
		// under the default name "player 1".
		FinishActivity first = Games.play(Games.launch(), R.id.start, 3000);
		assertEquals("0:3:0", text(first, R.id.yourscore));
		assertEquals("0:3:0", text(first, R.id.highscore));
		assertEquals("player 1", text(first, R.id.highscorename));
		// The animations start from FinishStarterThread, which posts to the main looper. The loop
		// sleeps 10 ms and drains the looper, up to 100 times (about a second), until they run.
		for (int i = 0; i < 100 && !first.yourscoreAnim.isRunning(); i++) {
			Thread.sleep(10);
			Games.idle(0);
		}
		assertTrue(first.highscoreAnim.isRunning() && first.yourscoreAnim.isRunning());

		EditText name = first.findViewById(R.id.yourname);
		// A down touch reaches ClearNameTouchListener, which empties the field.
		name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals("", name.getText().toString());
		InputMethodManager keyboard = (InputMethodManager) first.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(name, 0);
		name.setText("Ann");
		// Done reaches SubmitEditorActionListener: the label takes "Ann" and the keyboard hides.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Ann", text(first, R.id.highscorename));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		// a device stops the finished screen's animations; here they would hold up the game's timer
		first.highscoreAnim.stop();
		first.yourscoreAnim.stop();
		// Replay starts a second game of 5000 ms. The best stays 3000 and is now shown under
		// "Ann", so the rename was kept for the first game's row.
		FinishActivity second = Games.play(first, R.id.replay, 5000);
		assertEquals("0:5:0", text(second, R.id.yourscore));
		assertEquals("0:3:0", text(second, R.id.highscore));
		assertEquals("Ann", text(second, R.id.highscorename));

		// Back on the finish screen leads to the menu.
		second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachGameEntersTheTableOnceFastestFirstAndARenameChangesOnlyItsRow() {
		// Three games of 3000, 1000 and 2000 ms must be stored fastest first, as 1000, 2000, 3000.
		// Only the third game, at 2000, is renamed, so only row 2 changes its name.
		Games.finish(3000);
		Games.finish(1000);
		FinishActivity third = Games.finish(2000);
		((EditText) third.findViewById(R.id.yourname)).setText("Bob");
		// the same finish screen opened again enters nothing
		Robolectric.buildActivity(FinishActivity.class, third.getIntent()).setup();

		// A missing time reads as -1, so row 4 must hold a stored 0. Had the reopened screen
		// entered its 2000 ms again, a second 2000 would appear in rows 3 or 4.
		SharedPreferences prefs = third.getSharedPreferences("toiletPaper", Context.MODE_PRIVATE);
		int[] times = {1000, 2000, 3000, 0};
		String[] names = {"player 1", "Bob", "player 1", "--"};
		for (int i = 0; i < times.length; i++) {
			assertEquals(times[i], prefs.getInt("No." + (i + 1), -1));
			assertEquals(names[i], prefs.getString("Name." + (i + 1), "--"));
		}
	}

	@Test
	public void theTopTenDialogListsTheTableAndOpensOnceAtATime() {
		// Two games of 2000 then 1000 ms are stored, so the dialog's row 1 shows 1000, row 2 shows
		// 2000 under "player 1", and row 3's time is empty.
		Games.finish(2000);
		FinishActivity finish = Games.finish(1000);
		finish.findViewById(R.id.submit).performClick();
		Dialog table = ShadowDialog.getLatestDialog();
		assertTrue(table.isShowing());
		assertEquals("0:1:0", ((TextView) table.findViewById(R.id.no1)).getText().toString());
		assertEquals("player 1", ((TextView) table.findViewById(R.id.name2)).getText().toString());
		assertEquals("0:2:0", ((TextView) table.findViewById(R.id.no2)).getText().toString());
		assertEquals("", ((TextView) table.findViewById(R.id.no3)).getText().toString());

		// A second press while the table is open must not open another; only one shown dialog
		// holds a no1 view.
		finish.findViewById(R.id.submit).performClick();
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.no1) != null).count());

		// Back closes the table through the key listener, which clears the flag, so the next press
		// opens a new dialog.
		table.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(table.isShowing());
		finish.findViewById(R.id.submit).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again != table && again.isShowing());
		// Leaves no dialog showing and the flag cleared at the end of the test.
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
