/*
 * Plays a cow sound on the splash screen at the saved sound volume and opens the menu when the
 * sound ends. onCreate builds the player, onResume rewinds and starts it and registers the
 * completion listener, and onDestroy stops and frees it.
 */
package ru.dalvenia.BullsAndCows;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Класс для Splash экрана.
 */
public class SplashActivity extends AppCompatActivity {

    private final static String TAG = SplashActivity.class.getSimpleName();
    MediaPlayer mCowSoundPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys change the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        SingletonSharedPreferences singletonSharedPreferences=SingletonSharedPreferences.get(this);
        float volumeOfSounds=singletonSharedPreferences.getVolumeOfSound();
        mCowSoundPlayer=MediaPlayer.create(this,R.raw.cow);
        Log.d("Rat", "onCreate: ");
        mCowSoundPlayer.setVolume(volumeOfSounds,volumeOfSounds);
    }

    @Override
    protected void onResume() {
        // Rewinding first makes every resume replay the sound from its start.
        mCowSoundPlayer.seekTo(0);
        mCowSoundPlayer.start();
        if (mCowSoundPlayer.isPlaying()){
            Log.d(TAG, "playing");
        } else {
            Log.d(TAG, "not playing");
        }
        mCowSoundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Finishing the splash keeps the back button from returning to it.
                SplashActivity.this.startActivity(MenuActivity.newIntent(SplashActivity.this));
                SplashActivity.this.finish();
            }
        });
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mCowSoundPlayer.stop();
        // Releasing frees the player's native resources. Nulling the field drops the reference.
        mCowSoundPlayer.release();
        mCowSoundPlayer = null;
        super.onDestroy();
    }
}
