package com.weltevan.ToiletPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = GameSurfaceShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaderboardTest {

	@Test
	public void theBestTimeIsSentAndTheResultShown() {
		// The first game sets the best at 3000, so the 4000 ms game still sends 3000.
		Games.finish(3000);
		FinishActivity finish = Games.finish(4000);
		finish.findViewById(R.id.scoreloop).performClick();
		assertTrue(FinishActivity.progressDialog.isShowing());
		assertEquals("submit now...", shadowOf(FinishActivity.progressDialog).getMessage().toString());

		// Draining the looper delivers the posted answer, which closes the progress dialog.
		Games.idle(0);
		assertFalse(FinishActivity.progressDialog.isShowing());
		Intent overlay = shadowOf(finish).getNextStartedActivity();
		ShowResultOverlayActivity result = Robolectric.buildActivity(ShowResultOverlayActivity.class, overlay)
				.setup().get();
		// the best time, 3000 ms, in sixtieths of a second
		TextView shown = (TextView) ((android.view.ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0);
		// 3000 ms is 3 seconds, and 3 times 60 gives 180, shown as the double 180.0.
		assertEquals("Score submitted: 180.0", shown.getText().toString());
	}

	@Test
	public void withoutANetworkTheFailureIsShownUntilOk() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		FinishActivity finish = Games.finish(3000);
		finish.findViewById(R.id.scoreloop).performClick();
		Games.idle(0);

		assertFalse(FinishActivity.progressDialog.isShowing());
		assertTrue(finish.failDialog.isShowing());
		assertEquals("submit failed,please check your network", shadowOf(finish.failDialog).getMessage().toString());
		// Pressing the negative button closes the failure dialog.
		finish.failDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Games.idle(0);
		assertFalse(finish.failDialog.isShowing());
	}
}
