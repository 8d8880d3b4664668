/*
 * Shows the end-of-game dialog: an image and a sound chosen by the StatusesOfGameEnum value, plus
 * buttons to go to the menu, close or replay. onCreate creates the end sound player at the saved
 * volume and starts it, and onStop stops and releases it. The click player passed in is shared
 * with the caller and is only rewound and replayed here.
 */
package ru.dalvenia.BullsAndCows;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

public class DialogEndGame extends Dialog implements View.OnClickListener {

    /**
     * Set once in the constructor and used by both onCreate and onClick.
     */
    StatusesOfGameEnum mStatusOfGame;
    Context mContext;
    MediaPlayer mSoundsPlayer;
    MediaPlayer mEndGameSoundPlayer;

    public DialogEndGame(Context context, StatusesOfGameEnum statusOfGame, MediaPlayer soundsPlayer) {
        super(context, R.style.DialogStyle);
        this.mStatusOfGame = statusOfGame;
        this.mContext =context;
        this.mSoundsPlayer=soundsPlayer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_end);

        ImageView cancelButton= findViewById(R.id.cancel_button_dialog_end);
        Button toMenuButton=findViewById(R.id.menu_button_dialog_end);
        Button replayButton=findViewById(R.id.replay_button_dialog_end);

        Window window = getWindow();
        if(window !=null){
            // Clearing the dim flag leaves the game screen behind the dialog at full brightness.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        ImageView imageView=findViewById(R.id.status_of_dialog_end);
        // WIN and WELL_DONE share the win sound, while LOSE and PITY share the lose sound; only
        // the images differ.
        switch (mStatusOfGame){
            case WIN:
                imageView.setImageResource(R.drawable.win);
                mEndGameSoundPlayer =MediaPlayer.create(mContext,R.raw.winsound);
                break;
            case DRAW:
                imageView.setImageResource(R.drawable.draw);
                mEndGameSoundPlayer =MediaPlayer.create(mContext,R.raw.standoffsound);
                break;
            case LOSE:
                imageView.setImageResource(R.drawable.lost);
                mEndGameSoundPlayer =MediaPlayer.create(mContext,R.raw.losesound);
                break;
            case WELL_DONE:
                imageView.setImageResource(R.drawable.well_done);
                mEndGameSoundPlayer =MediaPlayer.create(mContext,R.raw.winsound);
                break;
            case PITY:
                imageView.setImageResource(R.drawable.pity);
                mEndGameSoundPlayer =MediaPlayer.create(mContext,R.raw.losesound);
                break;
        }

        // The saved volume is applied to both the left and right channels.
        float volume = SingletonSharedPreferences
                .get(mContext)
                .getVolumeOfSound();
        mEndGameSoundPlayer.setVolume(volume,volume);
        mEndGameSoundPlayer.start();

        cancelButton.setOnClickListener(this);
        toMenuButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Rewinding first makes the click sound restart on each tap, even when the previous play
        // has not finished.
        mSoundsPlayer.seekTo(0);
        mSoundsPlayer.start();
        switch (view.getId()) {
            case R.id.menu_button_dialog_end:
                mContext.startActivity(MenuActivity.newIntent(mContext));
                break;
            case R.id.cancel_button_dialog_end:
                cancel();
                break;
            case R.id.replay_button_dialog_end:
                cancel();
                // The cast requires the dialog to be built with a GameAbstractActivity as its
                // context.
                GameAbstractActivity gameActivity = (GameAbstractActivity) mContext;
                // For PITY or WELL_DONE, replay switches the pending intent to training. For other
                // statuses no intent is set here before the ad starts.
                if (mStatusOfGame == StatusesOfGameEnum.PITY || mStatusOfGame == StatusesOfGameEnum.WELL_DONE) {
                    gameActivity.setIntentForAdvertisement(TrainActivity.newIntent(mContext, R.id.choose_type_training_button));
                }
            gameActivity.startAdvertisementGoogleAdds();
                break;
        }
    }

    /**
     * The player is stopped before being released. Nulling it keeps the released player from being
     * used again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mEndGameSoundPlayer.stop();
        mEndGameSoundPlayer.release();
        mEndGameSoundPlayer=null;
    }

}
