/*
 * Shows a two-button menu; tapping create or join starts GuessingActivity, passing the tapped
 * button's id to GuessingActivity.newIntent as the game mode.
 */
package ru.dalvenia.BullsAndCows;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class BluetoothButtonsFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragmen_bluetooth_menu,container,false);

        Button joinButton = v.findViewById(R.id.join_bluetooth_game_menu);
        Button createButton = v.findViewById(R.id.create_bluetooth_game_menu);

        joinButton.setOnClickListener(this);
        createButton.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View view) {
        // Only the two button ids in this layout are registered to this listener, so no default
        // branch is needed.
        switch (view.getId()){
            case R.id.create_bluetooth_game_menu:
                startActivity(GuessingActivity.newIntent(getActivity(),R.id.create_bluetooth_game_menu));
                break;
            case R.id.join_bluetooth_game_menu:
                startActivity(GuessingActivity.newIntent(getActivity(),R.id.join_bluetooth_game_menu));
                break;
        }
    }

    /**
     * Attaches an empty arguments bundle, so the fragment takes no parameters.
     */
    public static BluetoothButtonsFragment newInstance() {

        Bundle args = new Bundle();

        BluetoothButtonsFragment fragment = new BluetoothButtonsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
