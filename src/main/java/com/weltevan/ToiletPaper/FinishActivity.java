/*
 * Shows the result of a finished run and keeps a local top ten of fastest times, with player
 * names, in SharedPreferences. onCreate reads the run time from the intent and loads the ten
 * stored entries. If the stored "activity" flag says the screen came from a game, it inserts the
 * run and saves the table, then shows the best time. The name field's watcher rewrites the
 * inserted row's name and the whole table on each edit. Buttons replay, return to the menu, show
 * the table in a dialog, or submit the best time to Scoreloop, whose callback is registered only
 * while resumed and closes the progress dialog.
 */
package com.weltevan.ToiletPaper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

public class FinishActivity extends BaseActivity implements View.OnClickListener, OnScoreSubmitObserver{
	
	/**
	 * Static, recreated in each onCreate and dismissed in onDestroy; it must exist before the
	 * Scoreloop button is pressed.
	 */
	static ProgressDialog progressDialog = null;
	private Button replayButton;
	private Button submitButton;
	private Button menuButton;
	private Button scoreloopButton;
	private TextView highscoreView;
	private TextView yourscoreView;
	private ImageView highscoreBg;
	private ImageView yourscoreBg;
	AnimationDrawable highscoreAnim;
	AnimationDrawable yourscoreAnim;
	private int currentTime;
	private int topScore;
	private String topName;
	/**
	 * Stops the table dialog from being opened twice; it is cleared on destroy and on back so a
	 * later screen can open it again.
	 */
	static boolean dialogShowing = false;

	/**
	 * Index i in these arrays and in scoreKeys/nameKeys is rank i+1, and a score of 0 marks an
	 * empty slot.
	 */
	private TextView[] highscoreViews = new TextView[10];
	private TextView[] nameViews = new TextView[10];
	private int[] scores = new int[10];
	String[] names = new String[10];
	SharedPreferences prefs;
	
	/**
	 * The rank this run took in the table, or -1 when it was not inserted, so name edits only
	 * touch that row.
	 */
	int insertedIndex = -1;
	private final String[] scoreKeys = {"No.1","No.2","No.3","No.4","No.5","No.6","No.7","No.8","No.9","No.10"};
	final String[] nameKeys = {"Name.1","Name.2","Name.3","Name.4","Name.5","Name.6","Name.7","Name.8","Name.9","Name.10"};
	private final String currentNameKey = "currentName";
	private TextWatcher nameWatcher = new NameTextWatcher(this);
	String currentName;
	EditText nameField;
	TextView highscoreNameView;

	
	/**
	 * Splits milliseconds into minutes, seconds and the leftover milliseconds scaled to 0–59,
	 * without zero padding. For 83500 this gives 83500/1000/60 = 1, 83 % 60 = 23 and 500*60/1000 =
	 * 30, so "1:23:30".
	 */
	public static String formatTime(int millisecond){
		return new StringBuilder().append(millisecond/1000/60).append(":")
		.append(millisecond/1000%60).append(":").append(millisecond%1000*60/1000).toString();
	}

	final void submitScore(){
		double scoreResult = 0;
		try {
			// Submits the stored best time rather than the current run, in sixtieths of a second
			// like formatTime; 83500 ms becomes 83500*60/1000.0 = 5010.0.
			scoreResult = scores[0]* 60 /1000.0;
		} catch (NumberFormatException e) {
		}
		Log.i("scoreResult0",""+scoreResult);
		
		final Score currentScore = new Score(scoreResult, null);
		final ScoreloopManagerSingleton manager = ScoreloopManagerSingleton.get();
		manager.onGamePlayEnded(currentScore,false);
	}

	private void showSubmitDialog(){
		if (!dialogShowing){
			AlertDialog dialog = null;
			try {
				dialog = new AlertDialog.Builder(this).create();
				dialog.show();
				dialogShowing = true;
				dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
				// The content is set on the window after show(), and the rows below are looked up
				// from the dialog once that layout is in place.
				dialog.getWindow().setContentView(R.layout.submit);
				dialog.setOnKeyListener(new BackKeyListener(this));
			} catch (Exception e) {
				dialogShowing = false;
				e.printStackTrace();
			}
			if (dialog != null){
				highscoreViews[0] = (TextView) dialog.findViewById(R.id.no1);
				highscoreViews[1] = (TextView) dialog.findViewById(R.id.no2);
				highscoreViews[2] = (TextView) dialog.findViewById(R.id.no3);
				highscoreViews[3] = (TextView) dialog.findViewById(R.id.no4);
				highscoreViews[4] = (TextView) dialog.findViewById(R.id.no5);
				highscoreViews[5] = (TextView) dialog.findViewById(R.id.no6);
				highscoreViews[6] = (TextView) dialog.findViewById(R.id.no7);
				highscoreViews[7] = (TextView) dialog.findViewById(R.id.no8);
				highscoreViews[8] = (TextView) dialog.findViewById(R.id.no9);
				highscoreViews[9] = (TextView) dialog.findViewById(R.id.no10);
				nameViews[0] = (TextView) dialog.findViewById(R.id.name1);
				nameViews[1] = (TextView) dialog.findViewById(R.id.name2);
				nameViews[2] = (TextView) dialog.findViewById(R.id.name3);
				nameViews[3] = (TextView) dialog.findViewById(R.id.name4);
				nameViews[4] = (TextView) dialog.findViewById(R.id.name5);
				nameViews[5] = (TextView) dialog.findViewById(R.id.name6);
				nameViews[6] = (TextView) dialog.findViewById(R.id.name7);
				nameViews[7] = (TextView) dialog.findViewById(R.id.name8);
				nameViews[8] = (TextView) dialog.findViewById(R.id.name9);
				nameViews[9] = (TextView) dialog.findViewById(R.id.name10);
				// Only filled slots are written; empty ones keep whatever the submit layout shows.
				for (int i = 0; i < scores.length; i++) {
					if(scores[i] != 0){
						highscoreViews[i].setText(formatTime(scores[i]));
						nameViews[i].setText(names[i]);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.replay:
			Intent replayIntent = new Intent(this, GameActivity.class);
			startActivity(replayIntent);
			finish();
			break;
		case R.id.menu:
			Intent menuIntent = new Intent(this, MainActivity.class);
			startActivity(menuIntent);
			finish();
			break;
		case R.id.submit:
			showSubmitDialog();
			break;
		case R.id.scoreloop:
			// The progress dialog cannot be cancelled and stays up until onScoreSubmit hides it,
			// whatever the outcome.
			progressDialog.setMessage("submit now...");
			submitScore();
			progressDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.hide();
		failDialog = new AlertDialog.Builder(this)
		.setNegativeButton("ok", new DismissClickListener(this)).create();
		failDialog.hide();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		this.setContentView(R.layout.finish);

		prefs = getSharedPreferences("toiletPaper", Context.MODE_PRIVATE);
		Typeface f = Typeface.createFromAsset(getAssets(), "fonts/Infinite.ttf");

		highscoreView = (TextView)findViewById(R.id.highscore);
		highscoreView.setTypeface(f);
		highscoreBg = (ImageView)findViewById(R.id.highscorebg);
		highscoreAnim = (AnimationDrawable) highscoreBg.getBackground();
		yourscoreView = (TextView)findViewById(R.id.yourscore);
		yourscoreView.setTypeface(f);
		yourscoreBg = (ImageView)findViewById(R.id.yourscorebg);
		yourscoreAnim = (AnimationDrawable) yourscoreBg.getBackground();

		replayButton = (Button)findViewById(R.id.replay);
		replayButton.setOnClickListener(this);
		submitButton = (Button)findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		menuButton = (Button)findViewById(R.id.menu);
		menuButton.setOnClickListener(this);
		
		nameField = (EditText)findViewById(R.id.yourname);
		// The last name typed is remembered under currentNameKey, falling back to "player 1" when
		// none is stored.
		nameField.setText(prefs.getString(currentNameKey, "player 1"));
		nameField.addTextChangedListener(nameWatcher);
		nameField.setOnTouchListener(new ClearNameTouchListener(this));
		
		highscoreNameView = (TextView)findViewById(R.id.highscorename);
		
		scoreloopButton = (Button)findViewById(R.id.scoreloop);
		scoreloopButton.setOnClickListener(this);

		// Time of the run just played, in milliseconds; 0 when the intent carries no extra.
		currentTime = getIntent().getIntExtra("currentTime", 0);
		yourscoreView.setText(formatTime(currentTime));
		currentName = nameField.getText().toString();
		for (int i = 0; i < scores.length; i++) {
			scores[i] = prefs.getInt(scoreKeys[i], 0);
			names[i] = prefs.getString(nameKeys[i], "--");
		}
		// Only a screen reached from a game inserts its run. The flag is set back to "finish"
		// below, so recreating this activity does not insert the same time again.
		if (prefs.getString("activity", "finish").equals("game")){
			for (int j = 0; j < scores.length; j++) {

				// A lower time ranks higher. The first slot that is slower or empty takes the run,
				// lower rows shift down one and the tenth entry is dropped. For example, with
				// 5000, 8000, 0… and a 6000 run, j = 1 and the table becomes 5000, 6000, 8000. A
				// run slower than all ten filled slots leaves insertedIndex at -1.
				if(currentTime < scores[j] || scores[j] == 0){
					insertedIndex = j;
					for (int k = scores.length - 1 ; k > j; k--) {
						scores[k] = scores[k - 1];
						names[k] = names[k - 1];
					}
					scores[j] = currentTime;
					names[j] = currentName;
					break;
				}
			}
			for (int j = 0; j < scores.length; j++) {
				prefs.edit().putInt(scoreKeys[j],scores[j]).commit();
				prefs.edit().putString(nameKeys[j],names[j]).commit();
			}
			prefs.edit().putString("activity", "finish").commit();
		}
		topScore = scores[0];
		highscoreView.setText(formatTime(topScore));
		topName = names[0];
		highscoreNameView.setText(topName);
		loadAd();
		nameField.setOnEditorActionListener(new SubmitEditorActionListener(this));
	}
	
	class NameTextWatcher implements TextWatcher{

		public NameTextWatcher(FinishActivity finishActivity) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// This runs on every edit. The new name becomes the default for next time and replaces
			// this run's row name if the run was inserted, then all twenty entries are committed
			// again.
			prefs.edit().putString(currentNameKey, s.toString()).commit();
			currentName = nameField.getText().toString();
			if(insertedIndex >= 0){
				names[insertedIndex] = currentName;
			}
			for (int j = 0; j < scores.length; j++) {
				prefs.edit().putInt(scoreKeys[j],scores[j]).commit();
				prefs.edit().putString(nameKeys[j],names[j]).commit();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	}
	
	@Override
	protected void onDestroy() {
		dialogShowing = false;
		progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			dialogShowing = false;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The Scoreloop singleton holds the observer, so it is cleared here and set again in
		// onResume; only a resumed screen receives submit results.
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
	}
	
	@Override
	public void onScoreSubmit(int status, Exception error) {
		progressDialog.hide();
		// Status 1 counts as success: the game mode is reset to NONE and Scoreloop's result
		// overlay opens. Any other status shows failDialog with a network hint unless it is
		// already showing.
		boolean success = status == 1;
		if (success){
			MyProjectApplication.setGameMode(GameMode.NONE);
			startActivity(new Intent(this,ShowResultOverlayActivity.class));
		}else{
			try {
				if (!failDialog.isShowing()){
					failDialog.setMessage("submit failed,please check your network");
					failDialog.show();
				}
			} catch (IllegalStateException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	AlertDialog failDialog = null; 
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if (hasFocus){
			// A new FinishStarterThread is started each time the window regains focus.
			new FinishStarterThread(this).start();
		}
	}
	
}
