/*
 * Shows the game rules as pages in a ViewPager, with next and previous arrows that move one page
 * and a back arrow that leaves the activity. A page listener hides the previous arrow on the first
 * page and the next arrow on the last. Every arrow tap plays one click sound at the saved volume.
 */
package ru.dalvenia.BullsAndCows;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class RulesActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView mNextRuleButton;
    ImageView mPreviousRuleButton;
    ViewPager mViewPager;
    int mNumOfRules;
    MediaPlayer mButtonSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rules);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        SingletonSharedPreferences singletonSharedPreferences = SingletonSharedPreferences.get(this);
        float volumeOfSound = singletonSharedPreferences.getVolumeOfSound();

        // A single click sound at the stored sound volume, released in onDestroy.
        mButtonSound = MediaPlayer.create(this, R.raw.sound_4);
        mButtonSound.setVolume(volumeOfSound, volumeOfSound);

        mNextRuleButton = findViewById(R.id.next_rule_activity_rules);
        mPreviousRuleButton = findViewById(R.id.previous_rule_activity_rules);
        ImageView backButton = findViewById(R.id.back_button_activity_rules);

        mNextRuleButton.setOnClickListener(this);
        mPreviousRuleButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        mViewPager = findViewById(R.id.view_pager_rules_activity);
        PagerAdapterForRules pagerAdapterForRules = new PagerAdapterForRules(this);
        mViewPager.setAdapter(pagerAdapterForRules);
        // Page count is read once from the adapter and used to find the last page.
        mNumOfRules = pagerAdapterForRules.getCount();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Visibility changes only at each end and the page beside it, because the arrows
                // move one page at a time: with 5 rules, reaching page 4 hides next and going back
                // to page 3 shows it again.
                if (position == 0) {
                    mPreviousRuleButton.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    mPreviousRuleButton.setVisibility(View.VISIBLE);
                }

                if (position == mNumOfRules - 1) {
                    mNextRuleButton.setVisibility(View.INVISIBLE);
                } else if (position == mNumOfRules - 2) {
                    mNextRuleButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    public static Intent newIntent(Context context){
        return new  Intent(context, RulesActivity.class);
    }

    @Override
    public void onClick(View view) {
        // Rewinds before playing so rapid taps restart the sound.
        mButtonSound.seekTo(0);
        mButtonSound.start();
        switch (view.getId()){
            case R.id.next_rule_activity_rules:
                Log.d("Rat","next " + (mViewPager.getCurrentItem() + 1));
                mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
                break;
            case R.id.previous_rule_activity_rules:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
                break;
            case R.id.back_button_activity_rules:
                // The back arrow acts like the system back key.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player so it holds no resources after the activity is gone.
        mButtonSound.stop();
        mButtonSound.release();
        mButtonSound = null;
    }
}
