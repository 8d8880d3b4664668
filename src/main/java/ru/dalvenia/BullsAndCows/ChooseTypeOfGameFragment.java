/*
 * Shows the game-mode menu. Each game button wraps a GuessingActivity or TrainActivity intent,
 * keyed by that button's id, hands it to the host MenuActivity through setIntentForAdvertisement
 * and then calls startAdvertisementGoogleAdds. The easy, normal and hard ids are the same values
 * AI.makeStep switches on to choose its guessing logic. The bluetooth button only shows a centred
 * long toast.
 */
package ru.dalvenia.BullsAndCows;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

public class ChooseTypeOfGameFragment extends Fragment implements View.OnClickListener {


    MenuActivity mActivity;
    BluetoothButtonsFragment mBluetoothMenuFragment;
    private static final String BACK_STACK_FRAGMENT="back_stack";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragmen_choose_type, container, false);

        Button startEasyGameButton = v.findViewById(R.id.choose_type_easy_button);
        Button startNormalGameButton = v.findViewById(R.id.choose_type_normal_button);
        Button startHardGameButton = v.findViewById(R.id.choose_type_hard_button);
        Button trainGameButton = v.findViewById(R.id.choose_type_training_button);
        Button bluetoothGameButton = v.findViewById(R.id.choose_type_bluetooth_button);

        trainGameButton.setOnClickListener(this);
        startEasyGameButton.setOnClickListener(this);
        startNormalGameButton.setOnClickListener(this);
        startHardGameButton.setOnClickListener(this);
        bluetoothGameButton.setOnClickListener(this);

        mBluetoothMenuFragment = BluetoothButtonsFragment.newInstance();

        // The cast requires the host to be a MenuActivity. It is set here because clicks can only
        // arrive once this view exists.
        mActivity = (MenuActivity) getActivity();

        return v;
    }

    public static ChooseTypeOfGameFragment newInstance() {
        Bundle args = new Bundle();

        ChooseTypeOfGameFragment fragment = new ChooseTypeOfGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // The click sound plays before the switch, so the bluetooth button makes it too.
        mActivity.playSoundButton();
        switch (v.getId()){
            case R.id.choose_type_easy_button:
                // The intent is only stored here; the activity is expected to launch it from
                // startAdvertisementGoogleAdds.
                mActivity.setIntentForAdvertisement(GuessingActivity.newIntent(getActivity(),R.id.choose_type_easy_button));
                mActivity.startAdvertisementGoogleAdds();
                break;
            case R.id.choose_type_normal_button:
                mActivity.setIntentForAdvertisement(GuessingActivity.newIntent(getActivity(),R.id.choose_type_normal_button));
                mActivity.startAdvertisementGoogleAdds();
                break;
            case R.id.choose_type_hard_button:
                mActivity.setIntentForAdvertisement(GuessingActivity.newIntent(getActivity(),R.id.choose_type_hard_button));
                mActivity.startAdvertisementGoogleAdds();
                break;
            case R.id.choose_type_training_button:
                mActivity.setIntentForAdvertisement(TrainActivity.newIntent(getActivity(),R.id.choose_type_training_button));
                mActivity.startAdvertisementGoogleAdds();
                break;
            case R.id.choose_type_bluetooth_button:
                Toast toast=Toast.makeText(getActivity(),getString(R.string.function_will_add),Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                break;
        }

    }
}
