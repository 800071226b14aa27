/*
 * Fullscreen menu screen with two buttons. Start opens GameActivity and finishes the menu. Sound
 * flips the "sound" flag in the "toiletPaper" preferences and relabels itself; when no flag is
 * stored yet, sound counts as on.
 */
package com.weltevan.ToiletPaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	private Button soundButton;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.main);
		// These preferences are also read and written by the tests and other screens under the
		// same name.
		prefs = getSharedPreferences("toiletPaper", Context.MODE_PRIVATE);
		findViewById(R.id.start).setOnClickListener(this);
		soundButton = (Button)findViewById(R.id.sound);
		soundButton.setOnClickListener(this);
		showSound();
	}

	private void showSound() {
		// Default true matches the toggle below, so a fresh install shows "on".
		soundButton.setText(prefs.getBoolean("sound", true) ? R.string.sound_on : R.string.sound_off);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			startActivity(new Intent(this, GameActivity.class));
			// finish takes the menu off the back stack, so leaving the game does not fall back to
			// it.
			finish();
			break;
		case R.id.sound:
			// Reads the current value, defaulting to true, and writes its negation. commit saves
			// synchronously, so showSound reads the new value.
			prefs.edit().putBoolean("sound", !prefs.getBoolean("sound", true)).commit();
			showSound();
			break;
		default:
			break;
		}
	}
}
