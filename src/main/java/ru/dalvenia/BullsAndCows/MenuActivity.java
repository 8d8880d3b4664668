/*
 * Hosts the main menu: it loops background music, plays one of four random click sounds, and swaps
 * menu fragments in a container with a back button that is visible only while the back stack has
 * entries. It opens the preferences dialog, which changes the volume of these same players while
 * they play. It handles Google Play Games sign-in, first silently and then through the interactive
 * screen, and stores in shared preferences whether sign-in is wanted. An interstitial ad is loaded
 * at start and again after each close; callers store the next game's intent with
 * setIntentForAdvertisement, then startAdvertisementGoogleAdds shows the ad if one is ready and
 * starts that intent afterwards.
 */
package ru.dalvenia.BullsAndCows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Random;

public class MenuActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the result of the interactive
     * sign-in screen.
     */
    private static final int SIGN_IN_CODE = 1001;
    /**
     * Prefix of the raw sound resource names; with NUM_OF_BUTTON_SOUNDS = 4 the names looked up
     * are sound_0 through sound_3.
     */
    private static final String NAME_OF_SOUND = "sound_";
    private static final int NUM_OF_BUTTON_SOUNDS = 4;


    /**
     * Created in onCreate and released in onDestroy; the same instance goes to PrefDialog so its
     * volume changes are heard at once.
     */
    MediaPlayer mMusicMediaPlayer;
    PrefDialog mPrefDialog;
    /**
     * Shared with PrefDialog; destroyButtonsPlayer and playSoundButton expect NUM_OF_BUTTON_SOUNDS
     * entries.
     */
    ArrayList<MediaPlayer> mSoundOfButtons;
    Random mRandom = new Random();
    FragmentManager mFragmentManager;
    ImageView mSignInButton;
    ImageView mBackButton;

    InterstitialAd mInterstitialAd;
    Intent mNewGameIntent;

    private View mViewForPopUp;

    /**
     * Must be called before startAdvertisementGoogleAdds, which starts the intent stored here
     * either at once or after the ad closes.
     */
    public void setIntentForAdvertisement(Intent intent){
        mNewGameIntent = intent;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses here; onResume rewinds before starting, so the music plays from the
        // beginning each time the activity returns to the front.
        mMusicMediaPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every click player and the music player, so no sound can play after this point.
        destroyButtonsPlayer(mSoundOfButtons);
        mMusicMediaPlayer.stop();
        mMusicMediaPlayer.release();
        mMusicMediaPlayer = null;


    }

    @Override
    protected void onResume() {
        super.onResume();
        mMusicMediaPlayer.seekTo(0);
        mMusicMediaPlayer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == SIGN_IN_CODE) {
            // This class attaches the sign-in button's click listener here, after a successful
            // silent sign-in, and at start when sign-in is turned off, so the button does nothing
            // while an attempt runs.
            mSignInButton.setOnClickListener(MenuActivity.this);
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // On success the button shows the sign_in image and Play Games pop-ups are attached to
            // mViewForPopUp; on failure it shows the sign_out image.
            if (result.isSuccess()) {
                mSignInButton.setImageResource(R.drawable.sign_in);
                GoogleSignInAccount signedInAccount = result.getSignInAccount();

                if (signedInAccount != null) {
                    Games.getGamesClient(this, signedInAccount)
                            .setViewForPopups(mViewForPopUp);
                }
            } else {
                mSignInButton.setImageResource(R.drawable.sign_out);

                // Falls back to the app's own error text when the status message is null or empty.
                String message = result.getStatus().getStatusMessage();
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.sign_in_error);
                }
                // The answer decides whether the next start tries again: OK stores true, so
                // onCreate runs a silent sign-in, and the negative button stores false.
                new AlertDialog.Builder(this).setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SingletonSharedPreferences.get(MenuActivity.this).saveSignInNeed(true);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SingletonSharedPreferences.get(MenuActivity.this).saveSignInNeed(false);
                            }
                        }).show();
            }
        }
    }

    /**
     * Tries to sign in without UI using the default games options; on failure it opens the
     * interactive screen, whose result comes back to onActivityResult under SIGN_IN_CODE.
     */
    private void signInSilently() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);


        signInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            mSignInButton.setImageResource(R.drawable.sign_in);
                            // The button becomes clickable only once this attempt succeeds; after
                            // a failure onActivityResult attaches the listener instead.
                            mSignInButton.setOnClickListener(MenuActivity.this);
                            GoogleSignInAccount signedInAccount = task.getResult();
                            Games.getGamesClient(MenuActivity.this, signedInAccount)
                                    .setViewForPopups(mViewForPopUp);
                        } else {
                            startSignInIntent();
                        }

                    }
                });
    }

    private void startSignInIntent() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Intent intent = signInClient.getSignInIntent();

        startActivityForResult(intent, SIGN_IN_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        final SingletonSharedPreferences singletonSharedPreferences =
                SingletonSharedPreferences.get(this);

        float volumeOfMusic = singletonSharedPreferences.getVolumeOfMusic();
        float volumeOfSound = singletonSharedPreferences.getVolumeOfSound();

        setContentView(R.layout.activity_menu);
        mViewForPopUp = findViewById(R.id.view_for_pop_ups_menu);

        // Sign-in runs only when the stored flag asks for it; the sign-in toggle in onClick and
        // the failure dialog both update that flag.
        if(SingletonSharedPreferences.get(this).isSignInNeed()){
            signInSilently();
        }

        mMusicMediaPlayer = MediaPlayer.create(this, R.raw.music);
        mMusicMediaPlayer.setLooping(true);

        mMusicMediaPlayer.setVolume(volumeOfMusic, volumeOfMusic);

        mSoundOfButtons = createSoundsOfButtons(this, volumeOfSound);


        // Not cancelable, so only the dialog's own cancel and accept buttons close it and restore
        // or save the volumes.
        mPrefDialog = new PrefDialog(this, mMusicMediaPlayer, mSoundOfButtons, singletonSharedPreferences);
        mPrefDialog.setCancelable(false);

        mSignInButton = findViewById(R.id.sign_in_button_activity_menu);
        // With sign-in turned off no attempt runs, so the button starts one when tapped.
        if (!singletonSharedPreferences.isSignInNeed()) {
            mSignInButton.setOnClickListener(this);
        }

        mFragmentManager = getSupportFragmentManager();
        Fragment menuFragment = mFragmentManager.findFragmentById(R.id.container_fragment_menu);

        // After recreation the fragment already in the container is reused, so the main menu is
        // added only on a fresh start and never twice.
        if (menuFragment == null) {
            menuFragment = MainMenuFragment.newInstance();
            mFragmentManager.beginTransaction()
                    .add(R.id.container_fragment_menu, menuFragment)
                    .commit();
        }

        mBackButton = findViewById(R.id.back_button_activity_menu);
        mBackButton.setOnClickListener(this);
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // popBackStack in onClick removes one entry per tap; when the count reaches 0 the
                // button is hidden.
                if (mFragmentManager.getBackStackEntryCount() == 0) {
                    mBackButton.setVisibility(View.INVISIBLE);
                } else {
                    mBackButton.setVisibility(View.VISIBLE);
                }
            }
        });

        ImageView prefButton = findViewById(R.id.pref_button_activity_menu);

        prefButton.setOnClickListener(this);

        createAdvertisementGoogleAdds();
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MenuActivity.class);
        // If a menu is already in the task, the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void onClick(View view) {
        // Every click plays a sound first, then the view id selects the action.
        playSoundButton();

        switch (view.getId()) {
            case R.id.back_button_activity_menu:
                mFragmentManager.popBackStack();
                break;
            case R.id.pref_button_activity_menu:
                mPrefDialog.show();
                break;

            case R.id.sign_in_button_activity_menu:
                // Toggles sign-in. When signed in, it signs out and stores false; otherwise it
                // stores true before opening the interactive screen, so the flag is saved before
                // the result is known.
                if (GoogleGamesUtils.isSignedIn(this)) {
                    signOut();
                    mSignInButton.setImageResource(R.drawable.sign_out);
                    SingletonSharedPreferences.get(this).saveSignInNeed(false);
                } else {
                    SingletonSharedPreferences.get(this).saveSignInNeed(true);
                    startSignInIntent();
                }
                break;
        }
    }

    /**
     * Looks each sound up by name at run time: for i = 2 the name is sound_2 in this package's raw
     * folder. Every player gets the same stored volume on both channels.
     */
    ArrayList<MediaPlayer> createSoundsOfButtons(Context context, float volumeOfSound) {
        ArrayList<MediaPlayer> soundOfButtons = new ArrayList<>();

        for (int i = 0; i < NUM_OF_BUTTON_SOUNDS; i++) {
            MediaPlayer mp = MediaPlayer.create(context,
                    getResources().getIdentifier(NAME_OF_SOUND + i,
                            "raw", getPackageName()));
            mp.setVolume(volumeOfSound, volumeOfSound);
            soundOfButtons.add(mp);
        }
        return soundOfButtons;
    }

    /**
     * Stops and releases the first NUM_OF_BUTTON_SOUNDS players and clears their slots, so the
     * list must hold at least that many.
     */
    void destroyButtonsPlayer(ArrayList<MediaPlayer> soundOfButtons) {
        for (int i = 0; i < NUM_OF_BUTTON_SOUNDS; i++) {
            soundOfButtons.get(i).stop();
            soundOfButtons.get(i).release();
            soundOfButtons.set(i, null);
        }
    }

    protected void playSoundButton() {
        // nextInt(4) yields 0 to 3 and picks one click at random; seekTo(0) rewinds it so a quick
        // second tap on the same sound starts over.
        int id = mRandom.nextInt(NUM_OF_BUTTON_SOUNDS);
        mSoundOfButtons.get(id).seekTo(0);
        mSoundOfButtons.get(id).start();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    protected void startAdvertisementGoogleAdds() {
        Log.d("Rat", " + " + mInterstitialAd.isLoaded());
        // The ad is shown only once it has finished loading; otherwise the game starts straight
        // away, so a missing ad never holds up play.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startActivity(mNewGameIntent);
        }
    }

    private void createAdvertisementGoogleAdds() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.id_of_advertisement));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Loads the next ad before starting the game, so one can be ready for the
                // following game.
                requestNewInterstitial();
                startActivity(mNewGameIntent);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("Rat", "failed " + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("Rat", "loaded");
            }
        });
        requestNewInterstitial();
    }

    private void signOut() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // The completion listener does nothing; the caller updates the button and the flag without
        // waiting for the sign-out to finish.
        signInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

}
