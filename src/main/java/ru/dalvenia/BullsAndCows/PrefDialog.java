/*
 * Preferences dialog that changes music and click-sound volume on the players it is given while
 * they play, and holds a show-dialog check box. Seek bar positions map to volumes by a factor of
 * 100. Moving a bar changes the players at once; accept saves the values to shared preferences and
 * makes them the new baseline, and cancel restores the baseline on the players and widgets. The
 * baseline survives between shows because a Dialog's onCreate runs only on its first show.
 */
package ru.dalvenia.BullsAndCows;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Random;

public class PrefDialog extends Dialog
implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
    SeekBar mMusicSeekBar;
    SeekBar mSoundSeekBar;
    CheckBox mDialogShowCheckBox;

    MediaPlayer mMusicPlayer;
    ArrayList<MediaPlayer> mSoundsOfButtonArray;

    /**
     * Last accepted volumes; cancel reverts to these and accept overwrites them.
     */
    private float startVolumeMusic;
    private float startVolumeSound;
    /**
     * Live volumes, updated by onProgressChanged while a bar moves.
     */
    float volumeMusic;
    float volumeSound;

    boolean startIsDialogShow = false;
    boolean isDialogShow = false;

    SingletonSharedPreferences singletonSharedPreferences;

    Random mRandom = new Random();

    /**
     * Keeps references to the caller's players, so volume changes made here are heard in the menu
     * immediately.
     */
    public PrefDialog(Context context, MediaPlayer musicPlayer, ArrayList<MediaPlayer> soundsButton,
                      SingletonSharedPreferences singletonSharedPreferences){
        super(context, R.style.DialogStyle);

        mMusicPlayer = musicPlayer;
        mSoundsOfButtonArray = soundsButton;
        this.singletonSharedPreferences = singletonSharedPreferences;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preferencies);

        startVolumeMusic = singletonSharedPreferences.getVolumeOfMusic();
        startVolumeSound = singletonSharedPreferences.getVolumeOfSound();

        volumeMusic = startVolumeMusic;
        volumeSound = startVolumeSound;

        isDialogShow = singletonSharedPreferences.getDialogShow();
        startIsDialogShow = isDialogShow;

        // Volume to bar position: 0.35 becomes 35. The listeners are attached only after
        // setProgress, so these first values do not fire onProgressChanged.
        int currentVolumeOfMusic = Math.round(volumeMusic*100);
        int currentVolumeOfSound = Math.round(volumeSound*100);


        mMusicSeekBar = findViewById(R.id.music_seek_bar_pref);
        mMusicSeekBar.setProgress(currentVolumeOfMusic);
        mSoundSeekBar = findViewById(R.id.sound_seek_bar_pref);
        mSoundSeekBar.setProgress(currentVolumeOfSound);

        mMusicSeekBar.setOnSeekBarChangeListener(this);
        mSoundSeekBar.setOnSeekBarChangeListener(this);

        ImageView cancelButton = findViewById(R.id.cancel_button_dialog_pref);
        Button acceptButton = findViewById(R.id.accept_button_dialog_pref);

        cancelButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        mDialogShowCheckBox = findViewById(R.id.dialog_show_checkbox_pref);
        mDialogShowCheckBox.setChecked(isDialogShow);
        // The check box shares the click listener only so it plays a sound; its state is read on
        // accept.
        mDialogShowCheckBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        playSoundButton();

        switch (view.getId()){
            case R.id.cancel_button_dialog_pref:
                // Reverts the players and the check box to the last accepted values. The setProgress
                // calls below fire onProgressChanged, which also sets volumeMusic and volumeSound
                // back.
                mMusicPlayer.setVolume(startVolumeMusic,startVolumeMusic);

                for(MediaPlayer mp: mSoundsOfButtonArray){
                    mp.setVolume(startVolumeSound,startVolumeSound);
                }

                int currentVolumeOfMusic = Math.round(startVolumeMusic*100);
                int currentVolumeOfSound = Math.round(startVolumeSound*100);


                mMusicSeekBar.setProgress(currentVolumeOfMusic);
                mSoundSeekBar.setProgress(currentVolumeOfSound);
                mDialogShowCheckBox.setChecked(startIsDialogShow);

                cancel();
                break;
            case R.id.accept_button_dialog_pref:
                startVolumeMusic = volumeMusic;
                startVolumeSound = volumeSound;
                isDialogShow = mDialogShowCheckBox.isChecked();
                startIsDialogShow = isDialogShow;

                // Saves all three values in one call, then closes the dialog.
                singletonSharedPreferences.savePreferences(volumeMusic, volumeSound, isDialogShow);
                cancel();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        switch (seekBar.getId()){
            case R.id.music_seek_bar_pref:
                // Position to volume: 70 becomes 0.7, set on both channels.
                volumeMusic = (float)i/100;
                mMusicPlayer.setVolume(volumeMusic,volumeMusic);
                break;
            case R.id.sound_seek_bar_pref:
                volumeSound = (float)i/100;
                for(MediaPlayer mp: mSoundsOfButtonArray){
                    mp.setVolume(volumeSound,volumeSound);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    void playSoundButton(){

        // Picks any of the given players, using the list size rather than a fixed count.
        int id = mRandom.nextInt(mSoundsOfButtonArray.size());
        mSoundsOfButtonArray.get(id).seekTo(0);
        mSoundsOfButtonArray.get(id).start();
    }
}
