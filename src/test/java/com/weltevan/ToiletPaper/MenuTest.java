/*
 * Robolectric test of the menu. The sound button flips the stored preference and its own label,
 * and start opens the game and finishes the menu. With sound off, the game plays neither the fling
 * effect nor the background music.
 */
package com.weltevan.ToiletPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = GameSurfaceShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	@Test
	public void theSoundButtonSwitchesTheGamesSoundAndStartOpensTheGame() throws Exception {
		MainActivity menu = Games.launch();
		Button sound = menu.findViewById(R.id.sound);
		assertEquals("Sound: on", sound.getText().toString());
		sound.performClick();
		assertEquals("Sound: off", sound.getText().toString());
		assertFalse(menu.getSharedPreferences("toiletPaper", Context.MODE_PRIVATE).getBoolean("sound", true));

		// Releases any music left by earlier play, so the null check below only sees what this
		// game started.
		SoundManager.stopBgm2();
		GameActivity game = Games.start(menu).get();
		assertTrue(menu.isFinishing());
		ShadowSoundPool effects = Games.effects();
		// A fast 400 pixel drag that would play effect 2 if sound were on.
		Games.drag(game.gameView, 100, 500, 40);
		game.gameView.running = false;
		assertFalse(effects.wasResourcePlayed(R.raw.effect2));
		assertNull(ReflectionHelpers.getStaticField(SoundManager.class, "bgm2"));

		// A second press turns sound back on; reading with a default of false shows that true was
		// stored.
		sound.performClick();
		assertEquals("Sound: on", sound.getText().toString());
		assertTrue(menu.getSharedPreferences("toiletPaper", Context.MODE_PRIVATE).getBoolean("sound", false));
	}
}
