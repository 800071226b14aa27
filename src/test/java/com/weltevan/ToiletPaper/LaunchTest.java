/*
 * Robolectric tests of the launch path through AdActivity. The launcher opens the menu and
 * finishes, and a restart intent only finishes. Each screen hosts the shared banner
 * AdActivity.adView in its ads container, and a screen built without the launcher starts
 * AdActivity again with the restart flag.
 */
package com.weltevan.ToiletPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = GameSurfaceShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	@Test
	public void theLauncherOpensTheMenuAndARestartOnlyFinishes() {
		AdActivity launcher = Games.launcher();
		assertEquals(MainActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());

		// With the restart extra set, AdActivity finishes without starting any screen.
		AdActivity restarted = Robolectric.buildActivity(AdActivity.class,
				new Intent().putExtra("restart", true)).setup().get();
		assertTrue(restarted.isFinishing());
		assertNull(shadowOf(restarted).getNextStartedActivity());
	}

	@Test
	public void everyScreenPutsTheBannerIntoItsContainer() {
		MainActivity menu = Games.launch();
		// A single static banner moves between screens. On the menu its parent is the ads
		// container, and it has been laid out with a positive height.
		assertSame(menu.findViewById(R.id.ads), AdActivity.adView.getParent());
		assertTrue(AdActivity.adView.getHeight() > 0);

		GameActivity game = Games.start(menu).get();
		game.gameView.running = false;
		View container = (View) AdActivity.adView.getParent();
		// The game screen may place the banner in either of its two containers.
		assertTrue(container == game.findViewById(R.id.ads) || container == game.findViewById(R.id.ads2));
	}

	@Test
	public void aScreenOpenedWithoutTheLauncherRestartsIt() {
		// Clearing the static instance makes the menu behave as if the launcher never ran.
		AdActivity.instance = null;
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent restart = shadowOf(menu).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(restart.getBooleanExtra("restart", false));
	}
}
