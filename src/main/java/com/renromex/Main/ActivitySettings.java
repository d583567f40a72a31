/*
 * Lets the user choose Bluetooth or Wi-Fi as the connection and edit the matching settings. The
 * radio buttons toggle which settings section is visible, store the mode through UiUtils and
 * enable MainActivity's static connect button. Wi-Fi IP and port are edited in a dialog and saved
 * to the "communication" preferences, after which the labels are refreshed through UiUtils. The
 * Bluetooth entry asks to enable the adapter or opens DeviceListActivity, and onActivityResult
 * records the outcome in AppState. The screen shares static state with MainActivity
 * (buttonConnect, mLog, mActivateFromSettings), each checked for null before use because
 * MainActivity may not have set it.
 */
package com.renromex.Main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ScanMyOpelLite.Main.R;

import unnamed.AppLog;
import unnamed.AppState;
import unnamed.UiUtils;

public class ActivitySettings extends AppCompatActivity {


    /**
     * The two value labels are set in setupViews and refreshed by the save listener after each
     * edit.
     */
    private TextView tvWiFiIp;
    private TextView tvWiFiPort;
    private LinearLayout llWiFiSettings;
    private LinearLayout llBTSettings;

    /**
     * The key picks the preference written: "ip" stores wiFiIp, "port" stores wiFiPort, and any
     * other key saves nothing.
     */
    private void displayDialogToEnterIpPort(final String title,
                                            final String defaultText, final String key) {
        final EditText edittext = new EditText(this);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins are raw pixels, not scaled for density.
        params.setMargins(30, 10, 30, 10);
        edittext.setLayoutParams(params);
        edittext.setText(defaultText);

        final DialogInterface.OnClickListener saveListener =
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int whichButton) {
                        // Input is trimmed before checking and saving, so " 35000 " is stored as
                        // "35000" and blank input counts as empty.
                        final String data = edittext.getText().toString()
                                .trim();
                        // Empty input only shows a toast; the dialog still closes and the stored
                        // value is left unchanged.
                        if (data.isEmpty()) {
                            Toast.makeText(ActivitySettings.this, R.string.please_fill_the_data, Toast.LENGTH_SHORT).show();
                        } else {
                            if (key.equals("ip")) {
                                getSharedPreferences("communication", MODE_PRIVATE).edit().putString("wiFiIp", data).apply();
                                // The label is read back through UiUtils instead of set from data,
                                // so it shows what UiUtils reports after the save.
                                tvWiFiIp.setText(UiUtils.getWifiIp(ActivitySettings.this));
                            } else if (key.equals("port")) {
                                getSharedPreferences("communication", MODE_PRIVATE).edit().putString("wiFiPort", data).apply();
                                tvWiFiPort.setText(UiUtils
                                        .getWifiPort(ActivitySettings.this));
                            }
                        }
                    }
                };
        // title, content view, not cancelable; positive button: save, negative button: cancel,
        // no action
        new AlertDialog.Builder(this).setTitle(title).setView(edittext).setCancelable(false)
                .setPositiveButton(R.string.save, saveListener)
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed before getSupportActionBar, which would otherwise return
        // no bar for the up arrow.
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        final TextView toolbarTitle = findViewById(R.id.tvToolbarTitle);
        toolbarTitle.setText(R.string.settings);
        AppLog.logMessage("Begin App : " + "ActivitySettings", "onCreate");
        AppLog.trace(getLocalClassName());
        setupViews();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_activity_main_settings, menu);
        // Inflates the settings menu and lets the superclass add its own items.
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Bluetooth enables the connect button only when AppState already holds a selected device,
     * while Wi-Fi always enables it, since the address comes from the saved IP and port.
     */
    public void onRadioButtonClicked(final View view) {
        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.rbBluetooth:
                if (MainActivity.buttonConnect != null) {
                    MainActivity.buttonConnect.setEnabled(AppState
                            .getInstance().connectionInfo.isSelected());
                }
                UiUtils.setBluetoothMode(this, true);
                llWiFiSettings.setVisibility(View.GONE);
                llBTSettings.setVisibility(View.VISIBLE);
                break;
            case R.id.rbWiFi:
                if (MainActivity.buttonConnect != null) {
                    MainActivity.buttonConnect.setEnabled(true);
                }
                UiUtils.setBluetoothMode(this, false);
                llWiFiSettings.setVisibility(View.VISIBLE);
                llBTSettings.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Must run after setContentView, since every view here is looked up from the activity_settings
     * layout.
     */
    public void setupViews() {
        final RadioButton radioButtonBluetooth = this
                .findViewById(R.id.rbBluetooth);
        final RadioButton radioButtonWiFi = this
                .findViewById(R.id.rbWiFi);

        llWiFiSettings = this
                .findViewById(R.id.llWiFiSettings);
        llBTSettings = this
                .findViewById(R.id.llBTSettings);
        final LinearLayout wiFIIp = this
                .findViewById(R.id.llWiFiIp);
        final LinearLayout llWiFiPort = this
                .findViewById(R.id.llWiFiPort);
        final TextView ipTitle = this
                .findViewById(R.id.tvWiFiIpTitle);
        final TextView portTitle = this
                .findViewById(R.id.tvWiFiPortTitle);
        tvWiFiIp = this
                .findViewById(R.id.tvWiFiIp);
        tvWiFiPort = this
                .findViewById(R.id.tvWiFiPort);
        final TextView turnONBluetooth = this
                .findViewById(R.id.tvTurnOnBluetooth);
        // Both buttons and both sections are set explicitly from the stored mode, so the screen
        // opens consistent with the saved choice.
        if (UiUtils.isBluetoothMode(this)) {
            radioButtonBluetooth.setChecked(true);
            radioButtonWiFi.setChecked(false);
            llWiFiSettings.setVisibility(View.GONE);
            llBTSettings.setVisibility(View.VISIBLE);
        } else {
            radioButtonBluetooth.setChecked(false);
            radioButtonWiFi.setChecked(true);
            llWiFiSettings.setVisibility(View.VISIBLE);
            llBTSettings.setVisibility(View.GONE);
        }
        tvWiFiIp.setText(UiUtils.getWifiIp(this));
        tvWiFiPort.setText(UiUtils.getWifiPort(this));
        // Each row opens the edit dialog titled with the row's title text and prefilled with the
        // current value.
        wiFIIp.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                displayDialogToEnterIpPort(ipTitle.getText().toString(),
                        UiUtils.getWifiIp(ActivitySettings.this), "ip");
            }
        });
        llWiFiPort.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                displayDialogToEnterIpPort(portTitle.getText().toString(),
                        UiUtils.getWifiPort(ActivitySettings.this), "port");
            }
        });
        turnONBluetooth.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                AppLog.trace(getLocalClassName());
                if (MainActivity.mLog != null && MainActivity.mLog.fileLogger != null) {
                    MainActivity.mLog.fileLogger.log("bluetooth");
                }

                // With the adapter off, mActivateFromSettings tells onActivityResult to go on to
                // device selection once enabling succeeds; bluetoothAdapter in AppState must be
                // non-null here.
                if (!AppState.getInstance().bluetoothAdapter.isEnabled()) {
                    MainActivity.mActivateFromSettings = true;
                    final Intent enableBtIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // 2 = request to enable Bluetooth
                    startActivityForResult(enableBtIntent, 2);
                } else {
                    final Intent serverIntent = new Intent(
                            getApplicationContext(), DeviceListActivity.class);
                    // 4 = request to select a device
                    startActivityForResult(serverIntent, 4);
                }
                AppLog.trace(getLocalClassName());
            }
        });
    }

    /**
     * Handles request 2 (enabling Bluetooth) and 4 (choosing a device); every other code,
     * including 3, falls through to default and does nothing here. The log begin and end calls
     * bracket the whole handling.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        AppLog.trace(getLocalClassName());
        if (MainActivity.mLog != null) {
            MainActivity.mLog.begin("onActivityRequest");
        }
        switch (requestCode) {
            // request to enable Bluetooth
            case 2:
                if (MainActivity.mLog != null && MainActivity.mLog.fileLogger != null) {
                    MainActivity.mLog.fileLogger
                            .log("request bluetooth enable is finished");
                }
                AppLog.trace(getLocalClassName());
                // Only an OK result counts as enabled; anything else clears btEnabled and shows a
                // message.
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled, so set up the run activity
                    AppState.getInstance().btEnabled = true;
                    // Coming from the settings button continues to the device list with request 4;
                    // otherwise MainTabActivity opens with request 3.
                    if (MainActivity.mActivateFromSettings) {
                        final Intent serverIntent = new Intent(
                                getApplicationContext(), DeviceListActivity.class);
                        startActivityForResult(serverIntent, 4);
                        if (MainActivity.mLog != null && MainActivity.mLog.fileLogger != null) {
                            MainActivity.mLog.fileLogger.log("run device list activity");
                        }
                    } else {
                        final Intent serverIntent = new Intent(this, MainTabActivity.class);
                        startActivityForResult(serverIntent, 3);
                        if (MainActivity.mLog != null && MainActivity.mLog.fileLogger != null) {
                            MainActivity.mLog.fileLogger.log("run main tab activity");
                        }
                    }
                } else {
                    // user did not enable Bluetooth or an error occurred
                    AppState.getInstance().btEnabled = false;
                    UiUtils.showMessage(ActivitySettings.this,
                            R.string.bt_not_enabled_leaving);
                }
                break;
            // request to select a device
            case 4:
                AppLog.trace(getLocalClassName());
                if (MainActivity.mLog != null && MainActivity.mLog.fileLogger != null) {
                    MainActivity.mLog.fileLogger.log("request settings finished");
                }
                if (MainActivity.buttonConnect != null) {
                    MainActivity.buttonConnect.setEnabled(AppState.getInstance().connectionInfo
                            .isSelected());
                }
                if (!AppState.getInstance().connectionInfo.isSelected()) {
                    UiUtils.showMessage(ActivitySettings.this,
                            R.string.select_adapter);
                } else {
                    // With a device selected, its stored address is turned into the remote device
                    // that AppState keeps for connecting.
                    AppState.getInstance().remoteDevice = AppState
                            .getInstance().bluetoothAdapter
                            .getRemoteDevice(AppState.getInstance().connectionInfo
                                    .address);
                }
                break;

            default:
                break;
        }
        AppLog.trace(getLocalClassName());
        if (MainActivity.mLog != null) {
            MainActivity.mLog.end("onActivityRequest");
        }
    }
}
