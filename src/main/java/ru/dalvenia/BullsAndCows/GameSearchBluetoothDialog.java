package ru.dalvenia.BullsAndCows;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Dialog that lists Bluetooth devices found by discovery. After it closes,
 * getBluetoothDeviceToConnect returns the tapped device, or null if none was tapped.
 */
public class GameSearchBluetoothDialog extends Dialog implements View.OnClickListener {

    ArrayList<String> mDeviceList;

    ArrayAdapter<String> mArrayAdapter;
    Context mContext;
    ArrayList <BluetoothDevice> mAllDevices = new ArrayList<>();
    BluetoothDevice mDeviceToConnect;
    private BluetoothAdapter mBluetoothAdapter;

    public GameSearchBluetoothDialog(Context context, BluetoothAdapter bluetoothAdapter) {
        super(context, R.style.DialogStyle);
        mContext = context;
        mBluetoothAdapter = bluetoothAdapter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        //Добыл связь с радио блутуза и слушает его изменения
        getContext().registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //Уберается нафиг связь между юзером и радио блутуза
        getContext().unregisterReceiver(mReceiver);
        // Discovery is stopped so scanning does not go on after the dialog is hidden.
        mBluetoothAdapter.cancelDiscovery();
    }

    //При создании показывает девайсы
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Volume keys adjust the music stream while the dialog is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_bluetooth_dialog);

        mDeviceList = new ArrayList<>();
        //arrayAdapter от переданного контекста
        mArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_expandable_list_item_1);

        ListView listOfDevicesView = findViewById(R.id.list_devices_dialog_bluetooth);
        //и он привязат. к вьюшке
        listOfDevicesView.setAdapter(mArrayAdapter);

        // Приёмник регистрирует onStart, а снимает onStop

        mBluetoothAdapter.startDiscovery();

        Button backButton = findViewById(R.id.menu_button_bluetooth_dialog);
        Button searchButton = findViewById(R.id.search_button_dialog_bluetooth);
        searchButton.setOnClickListener(this);

        backButton.setOnClickListener(this);

        listOfDevicesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mBluetoothAdapter.cancelDiscovery();

                // Position i indexes mAllDevices because each found device is appended to
                // mAllDevices and its label to mArrayAdapter in the same order. Both lists must
                // always be cleared and filled together.
                mDeviceToConnect = mAllDevices.get(i);

                // Closing through cancel() lets the owner read the chosen device in its cancel or
                // dismiss listener.
                cancel();
            }
        });
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Когда находим девайс, добавляем его в список устройств
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Получаем устройство из интента
                BluetoothDevice bd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String nameOfDevice = bd.getName();
                // A device without a name is shown by its hardware address, so every entry gets a
                // visible label.
                if (nameOfDevice == null) nameOfDevice = bd.getAddress();
                mAllDevices.add(bd);
                //Добавляет в массив имя этого устройства и отображает его
                mArrayAdapter.add(nameOfDevice);
                mArrayAdapter.notifyDataSetChanged();

            //Если состояние радио изменилось
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                Log.d("Rat", "ACTION_STATE_CHANGED");
                // When the radio state changes, the list starts again from empty and discovery is
                // restarted.
                mArrayAdapter.clear();
                mAllDevices.clear();
                mBluetoothAdapter.startDiscovery();
            }
        }
    };

    public BluetoothDevice getBluetoothDeviceToConnect() {
        return mDeviceToConnect;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_button_bluetooth_dialog:
                // The back button leaves without picking a device, so mDeviceToConnect keeps its
                // previous value.
                mContext.startActivity(MenuActivity.newIntent(mContext));
                cancel();
                break;

            case R.id.search_button_dialog_bluetooth:
                // If we're already discovering, stop it
                if (mBluetoothAdapter.isDiscovering()) {
                    mBluetoothAdapter.cancelDiscovery();
                }
                // A new search empties both lists before discovery restarts, which keeps their
                // indexes aligned.
                mArrayAdapter.clear();
                mAllDevices.clear();
                mBluetoothAdapter.startDiscovery();
                break;

            default:
                break;
        }
    }
}
