/*
 * Shows the stored counts of wins, draws and losses and the step counts of the shortest and
 * longest games, and lets the player reset them. onCreate reads each value once from the shared
 * preferences singleton. The clear button calls clearStatistics and then writes the zeroed values
 * straight into the text views instead of reading them again. Every click first plays the button
 * sound.
 */
package ru.dalvenia.BullsAndCows;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Класс для Активити, показывающей статистику.
 */
public class StatisticsActivity extends AppCompatActivity implements
		View.OnClickListener {

	MediaPlayer mButtonSound;
	SingletonSharedPreferences mSingletonSharedPreferences;
	TextView numOfDraws, numOfLose, numOfWins, numOfShortestPartySteps,
			numOfLongestPartySteps;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_statistics);
		mSingletonSharedPreferences=SingletonSharedPreferences.get(this);
		float volumeOfSound = mSingletonSharedPreferences.getVolumeOfSound();
		mButtonSound=MediaPlayer.create(this,R.raw.sound_4);
		mButtonSound.setVolume(volumeOfSound,volumeOfSound);
		ImageView buttonBack = findViewById(R.id.back_button_activity_stat);
		Button clearButton = findViewById(R.id.clear_button_activity_stat);
		clearButton.setOnClickListener(this);
		buttonBack.setOnClickListener(this);
		numOfDraws = findViewById(R.id.stat_draws);
		numOfLose = findViewById(R.id.stat_loses);
		numOfWins = findViewById(R.id.stat_winnings);
		numOfShortestPartySteps = findViewById(R.id.stat_num_steps_shortest);
		numOfLongestPartySteps = findViewById(R.id.stat_num_steps_longest);

		numOfDraws.setText(String.valueOf(mSingletonSharedPreferences.getNumDraws()));
		numOfWins.setText(String.valueOf(mSingletonSharedPreferences.getNumWins()));
		numOfLose.setText(String.valueOf(mSingletonSharedPreferences.getNumLoses()));
		int numLongestSteps = mSingletonSharedPreferences.getLongestParty();
		int numShortestSteps = mSingletonSharedPreferences.getShortestParty();
		// A stored length of 0 means no game has been recorded, because saveStatistics treats a
		// shortest length of 0 as unset and clearStatistics writes 0. In that case the view keeps
		// the layout's text instead of showing 0.
		if (numLongestSteps != 0) {
			numOfLongestPartySteps.setText(String.valueOf(numLongestSteps));
		}
		if (numShortestSteps != 0) {
			numOfShortestPartySteps.setText(String.valueOf(numShortestSteps));
		}
	}

	public static Intent newIntent(Context context) {
		return new Intent(context, StatisticsActivity.class);
	}

	@Override
	public void onClick(View view) {
		// Rewinding to 0 makes quick repeated taps restart the sound instead of being ignored
		// while it plays.
		mButtonSound.seekTo(0);
		mButtonSound.start();
		switch (view.getId()) {
		case R.id.back_button_activity_stat:
			onBackPressed();
			break;
		case R.id.clear_button_activity_stat:
			mSingletonSharedPreferences.clearStatistics();
			// The views are set by hand rather than read back from preferences. The dash matches
			// what the length fields show when no game is recorded.
			numOfDraws.setText("0");
			numOfLose.setText("0");
			numOfWins.setText("0");
			numOfLongestPartySteps.setText("-");
			numOfShortestPartySteps.setText("-");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first here. The player is then stopped and released to free its
		// native resources.
		mButtonSound.stop();
		mButtonSound.release();
		mButtonSound = null;
	}
}
