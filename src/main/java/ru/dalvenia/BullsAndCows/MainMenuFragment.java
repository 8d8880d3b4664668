/*
 * Main menu screen inside MenuActivity. Each button first plays the activity's button sound. Play
 * swaps this fragment for the game-type chooser through a back-stack transaction. The other
 * buttons open the rules, the statistics or the Google achievements screen.
 */
package ru.dalvenia.BullsAndCows;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Random;

public class MainMenuFragment extends Fragment implements View.OnClickListener{

    /**
     * A new chooser is made on each onCreateView, and the play button adds that instance.
     */
    ChooseTypeOfGameFragment mChooseTypeOfGameFragment;
    private static final String BACK_STACK_FRAGMENT = "back_stack";
    private static final String KEY_FOR_SOUNDS_BUTTON = "key_for_sounds_button";
    private Random mRandom;
    MenuActivity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragmen_main_menu, container, false);

        Button playButton = v.findViewById(R.id.main_menu_play_button);
        Button rulesButton = v.findViewById(R.id.main_menu_rules_button);
        Button statisticsButton = v.findViewById(R.id.main_menu_statistics_button);
        Button achievementsButton = v.findViewById(R.id.main_menu_achievements_button);
        mChooseTypeOfGameFragment = ChooseTypeOfGameFragment.newInstance();

        playButton.setOnClickListener(this);
        rulesButton.setOnClickListener(this);
        statisticsButton.setOnClickListener(this);
        achievementsButton.setOnClickListener(this);

        // The cast requires this fragment to be hosted by MenuActivity, since onClick calls its
        // playSoundButton.
        mActivity = (MenuActivity) getActivity();

        return v;

    }

    /**
     * Returns a fragment with an empty argument bundle.
     */
    public static MainMenuFragment newInstance() {

        Bundle args = new Bundle();

        MainMenuFragment mainMenuFragment = new MainMenuFragment();
        mainMenuFragment.setArguments(args);

        return mainMenuFragment;
    }

    @Override
    public void onClick(View v) {

        mActivity.playSoundButton();

        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;

        switch (v.getId()){

            case R.id.main_menu_play_button:
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentTransaction  = fragmentManager.beginTransaction();
                // The transaction is put on the back stack, so Back undoes it by removing the
                // chooser and showing this menu again.
                fragmentTransaction.addToBackStack(BACK_STACK_FRAGMENT);
                // Hiding rather than replacing keeps this fragment and its views alive under the
                // chooser in the same container.
                fragmentTransaction.hide(this);
                fragmentTransaction.add(R.id.container_fragment_menu, mChooseTypeOfGameFragment);
                fragmentTransaction.commit();
                break;

            case R.id.main_menu_rules_button:
                startActivity(RulesActivity.newIntent(getActivity()));
                break;

            case R.id.main_menu_statistics_button:
                startActivity(StatisticsActivity.newIntent(getActivity()));
                break;

            case R.id.main_menu_achievements_button:
                // getActivity() is null once the fragment is detached, so the achievements call is
                // skipped then.
                if (getActivity() != null) {
                    GoogleGamesUtils.showAchievements(getActivity());
                }
                break;

            default:
                break;

        }
    }
}
