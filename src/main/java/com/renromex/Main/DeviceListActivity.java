package com.renromex.Main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ScanMyOpelLite.Main.R;

import java.util.ArrayList;
import java.util.Set;
import java.util.StringTokenizer;

import unnamed.AppState;
import unnamed.BtConnectionInfo;
import unnamed.BtDeviceItem;

/**
 * Lets the user pick a Bluetooth device from bonded devices or from a discovery scan. A click
 * stores the choice in AppState and preferences, then returns the address as the result.
 */
public class DeviceListActivity extends Activity {
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    private DeviceAdapter mPairedDevicesArrayAdapter;
    private DeviceAdapter mNewDevicesArrayAdapter;
    private Button scanButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one the scan button uses to ask for Bluetooth to be turned on. If
        // the user refuses, the picker closes; if Bluetooth is turned on, the picker starts again
        // and sets up its lists.
        if (requestCode == 2) { // Petición de habilitar Bluetooth
            if (resultCode != Activity.RESULT_OK) { // BT not enabled
                finish();
            } else {
                recreate();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.device_list);

        // Defaults to cancelled, so leaving by Back reports no choice. Only a row click replaces
        // this with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);

        scanButton = findViewById(R.id.button_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppState.getInstance().bluetoothAdapter!=null) {
                    if (!AppState.getInstance().bluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 2);  // Pedimos permiso para habilitar BT y llamamos el callback
                        return;
                    }
                }
                doDiscovery();
                // The button stays hidden while scanning. The receiver shows it again on
                // ACTION_DISCOVERY_FINISHED.
                v.setVisibility(View.GONE);
            }
        });

        // Comprobar si el adaptador BT está habilitado
        // With Bluetooth off or absent this returns before the lists and the receiver are set up.
        if (AppState.getInstance().bluetoothAdapter == null || !AppState.getInstance().bluetoothAdapter.isEnabled()) {
            return;
        }
        mPairedDevicesArrayAdapter = new DeviceAdapter(DeviceListType.Paired);
        mNewDevicesArrayAdapter = new DeviceAdapter(DeviceListType.New);

        ListView pairedListView = findViewById(R.id.paired_devices);
        pairedListView.setAdapter(mPairedDevicesArrayAdapter);

        ListView newDevicesListView = findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(mNewDevicesArrayAdapter);

        // One receiver handles both found devices and the end of discovery.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mReceiver, filter);

        Set<BluetoothDevice> pairedDevices = AppState.getInstance().bluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                // Rows start unselected. getView still checks the row against the stored
                // connection. A device without a name gets an empty one, so it stays selectable.
                mPairedDevicesArrayAdapter.devices.add(new BtDeviceItem(device.getName() != null ? device.getName() : "", device.getAddress(), false));
            }
        } else {
            String noDevices = getResources().getText(R.string.none_paired).toString();
            // A null name marks a message row: getView shows the address field as plain text, not
            // as a selectable device.
            mPairedDevicesArrayAdapter.devices.add(new BtDeviceItem(null, noDevices, false));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (AppState.getInstance().bluetoothAdapter != null) {
            // Discovery belongs to the adapter, not the activity, and keeps running after this
            // screen closes unless cancelled.
            AppState.getInstance().bluetoothAdapter.cancelDiscovery();
        }
        // The receiver is registered only when onCreate set up the lists.
        if (mPairedDevicesArrayAdapter != null) {
            this.unregisterReceiver(mReceiver);
        }
    }

    private void doDiscovery() {

        // Drops results from the previous scan, including any "none found" placeholder.
        mNewDevicesArrayAdapter.devices.clear();
        mNewDevicesArrayAdapter.notifyDataSetChanged();

        setProgressBarIndeterminateVisibility(true);
        setTitle(R.string.scanning);

        findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);

        if (AppState.getInstance().bluetoothAdapter != null) {
            // Discovery is restarted rather than joined, so results begin from an empty list.
            if (AppState.getInstance().bluetoothAdapter.isDiscovering()) {
                AppState.getInstance().bluetoothAdapter.cancelDiscovery();
            }
            AppState.getInstance().bluetoothAdapter.startDiscovery();
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {                // Encuentra un dispositivo
                BluetoothDevice device = intent.getParcelableExtra(
                        BluetoothDevice.EXTRA_DEVICE);             // obtenemos el objeto BluetoothDevice del intent
                // Bonded devices already appear in the paired list and are left out here.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) { // si no está emparejado entonces a agregarlo al arrayAdapter getName() needs android.permission.BLUETOOTH
                    mNewDevicesArrayAdapter.devices.add(new BtDeviceItem(device.getName() != null ? device.getName() : "", device.getAddress(), false));
                    mNewDevicesArrayAdapter.notifyDataSetChanged();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setProgressBarIndeterminateVisibility(false);
                setTitle(R.string.select_device);
                // Adds a placeholder only when the scan found nothing, so the list is never left
                // empty.
                if (mNewDevicesArrayAdapter.getCount() == 0) {
                    String noDevices = getResources().getText(R.string.none_found).toString();
                    mNewDevicesArrayAdapter.devices.add(new BtDeviceItem(null, noDevices, false));
                    mNewDevicesArrayAdapter.notifyDataSetChanged();
                }
                scanButton.setVisibility(View.VISIBLE); // lo vuelvo a hacer visible
            }
        }
    };

    // Forma de identificar cual lista se pulsó
    public enum DeviceListType {Undef,New, Paired}

    /**
     * Shows rows as RadioButtons for named devices and as TextViews for message entries. Each row
     * is tagged "<listType>_<position>" so one shared click listener can find its list and row.
     */
    public class DeviceAdapter extends BaseAdapter {
        public ArrayList<BtDeviceItem> devices = new ArrayList<>();    //array de la lista
        public DeviceListType listType = DeviceListType.Undef;

        public DeviceAdapter(DeviceListType lt) {
            listType = lt;
        }

        public BtDeviceItem getDevice(int position) {
            return devices.get(position);
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return (BtDeviceItem) devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BtDeviceItem item = devices.get(position);
            // For example, the third paired row gets "Paired_2". The click listener splits this on
            // "_".
            String viewTag = listType.toString()+"_"+position;
            if (item.name != null) { // ¿Tiene nombre? Entonces es un dispositivo
                RadioButton view;     //si es un dispositivo entonces un RadioButton
                // A recycled view may be the other row type, so its class is checked before it is
                // cast.
                if (convertView == null || !(convertView instanceof RadioButton)) { //si el converView es null o no es un RadioButton
                    view = (RadioButton) getLayoutInflater().inflate(R.layout.device_list_item_radio, parent, false);  //entonces setear la nueva vista RadioButton
                } else {
                    view = (RadioButton) convertView;                        // ahora usar la vista que me dieron como param
                }
                view.setTag(viewTag);           //Establezco el tag de la vista
                view.setText(String.format("%s\n%s", item.name, item.address));
                view.setChecked(item.selected);
                view.setOnClickListener(itemClickListener);

                view.setChecked(item.selected);
                // The row for the currently stored device is checked even if its own flag is
                // false. Both address and name must match, and both stored fields must be
                // non-null.
                if(AppState.getInstance().connectionInfo.address.equals(item.address) && AppState.getInstance().connectionInfo.name.equals(item.name)){
                    view.setChecked(true);
                }
                return view;           // Retornamos la vista rellenada
            } else {                   // Si no tiene nombre entonces es un mensaje
                TextView view;        // Creamos objeto TextView
                if (convertView == null || !(convertView instanceof TextView)) {
                    view = (TextView) getLayoutInflater().inflate(R.layout.device_list_item_text, parent, false);
                } else {
                    view = (TextView) convertView;
                }
                view.setTag(viewTag);
                view.setText(item.address);
                return view;
            }
        }

        public View.OnClickListener itemClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Enum names contain no "_", so the tag always splits into exactly two tokens.
                StringTokenizer tagTokens = new StringTokenizer(v.getTag().toString(), "_"); // Obtenemos tipo de lista y posición del tag
                String listTypeString = tagTokens.nextToken();
                String position = tagTokens.nextToken();
                DeviceAdapter selectedAdapter=null;

                DeviceListType dlt =  DeviceListType.valueOf(listTypeString);
                int pos = Integer.valueOf(position);
                switch (dlt){
                    case Undef:
                        break;
                    case New:
                        selectedAdapter = mNewDevicesArrayAdapter;
                        break;
                    case Paired:
                        selectedAdapter = mPairedDevicesArrayAdapter;
                        break;
                    default:
                        break;
                }
                if(selectedAdapter==null)return;

                if (selectedAdapter.devices != null) {        //Armo la lista de selección radio
                    // Single selection: every flag is cleared before the clicked row is set.
                    for (int index = 0; index < selectedAdapter.devices.size(); index++) {
                        selectedAdapter.devices.get(index).selected = false;
                    }
                }
                selectedAdapter.devices.get(pos).selected = true;
                selectedAdapter.notifyDataSetChanged();

                // Almacenar la info en BtConnectionInfo
                AppState.getInstance().connectionInfo.address = selectedAdapter.getDevice(pos).address;
                AppState.getInstance().connectionInfo.name = selectedAdapter.getDevice(pos).name;

                // Guardar la información
                BtConnectionInfo connectionInfo = AppState.getInstance().connectionInfo;
                // Saved under "BT_CONNECTION_INFO" with keys ADDRESS and NAME. apply() writes in
                // the background.
                SharedPreferences.Editor editor = getApplicationContext()
                        .getSharedPreferences("BT_CONNECTION_INFO", Context.MODE_PRIVATE).edit();
                editor.putString("ADDRESS", connectionInfo.address);
                editor.putString("NAME", connectionInfo.name);
                editor.apply();

                Intent intent = new Intent();  //Create the intent to hold the result the calling activity
                // The caller reads the chosen address from EXTRA_DEVICE_ADDRESS.
                intent.putExtra(EXTRA_DEVICE_ADDRESS,
                        selectedAdapter.getDevice(pos).address);

                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        };

    }
}
