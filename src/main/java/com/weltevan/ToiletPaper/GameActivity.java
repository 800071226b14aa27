/*
 * Runs the game screen. It makes the window full screen, records the display size in pixels,
 * inflates the GameView and places the banner in one of two layout containers. A Handler runs
 * timerRunnable, which is posted on resume and removed on pause and destroy. Pausing also pauses
 * the background music, and destroying frees the view's bitmaps.
 */
package com.weltevan.ToiletPaper;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class GameActivity extends BaseActivity{
	
	GameView gameView;
	Handler handler = new Handler();
	Runnable timerRunnable = new GameTimerRunnable(this);
	public int screenWidth;
	public int screenHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
		this.setContentView(R.layout.game);
		gameView = (GameView)findViewById(R.id.toilet_paper);
		// Math.random()*9 + 1 lies in [1, 10) and rint rounds it, so 1 and 10 each get half the
		// chance of the other values. Values 1–5 pick R.id.ads and 6–10 pick R.id.ads2, each with
		// probability 4.5/9, an even split.
		int adIndex = (int)Math.rint(Math.random()*9 + 1);
		LinearLayout adContainer = null;
		switch (adIndex) {
		case 1:
			adContainer = (LinearLayout)findViewById(R.id.ads);
			break;
		case 2:
			adContainer = (LinearLayout)findViewById(R.id.ads);

			break;
		case 3:
			adContainer = (LinearLayout)findViewById(R.id.ads);

			break;
		case 4:
			adContainer = (LinearLayout)findViewById(R.id.ads);

			break;
		case 5:
			adContainer = (LinearLayout)findViewById(R.id.ads);

			break;
		default:
			adContainer = (LinearLayout)findViewById(R.id.ads2);
			break;
		}
		loadAdInto(adContainer);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(timerRunnable );
		gameView.recycleBitmaps();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this , MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		SoundManager.getInstance();
		SoundManager.pauseBgm2();
		handler.removeCallbacks(timerRunnable);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// Posted before BaseActivity.onResume, which reloads the banner into R.id.ads if the
		// chosen container has no children.
		handler.post(timerRunnable);
		super.onResume();
	}

}
