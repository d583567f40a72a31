/*
 * Lets the user pick a vehicle by year, model and family from the shared VehicleDatabase and
 * starts a diagnostic session from that choice. onCreate loads the saved selection and Bluetooth
 * connection from SharedPreferences, wires the three spinners and fills the year list. Picking a
 * year rebuilds the model list, picking a model rebuilds the family list, and picking a family
 * stores the matching VehicleEntry in DiagnosticProcedure.vehicle; saved positions are restored
 * only on the first pass through this chain. The Connect button opens MainTabActivity, first
 * asking to turn Bluetooth on when needed, and the results come back through onActivityResult.
 * State is shared through the AppState singleton and static fields, and the back-button exit
 * dialog saves the selection and releases the wake lock.
 */
package com.renromex.Main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ScanMyOpelLite.Main.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.AppLog;
import unnamed.DataStore;
import unnamed.VehicleEntry;
import androidx.appcompat.app.ActionBarDrawerToggle;
import unnamed.AppState;
import unnamed.BtConnectionInfo;
import unnamed.UserInfoStore;
import unnamed.UiUtils;
import unnamed.DiagnosticProcedure;
import unnamed.ModelSet;
import unnamed.YearSet;
import unnamed.VehicleDatabase;
import unnamed.CarModel;

public class MainActivity extends AppCompatActivity
{
    /**
     * Process-wide logger, assigned and initialised in onCreate; most methods here read
     * mLog.fileLogger without checking mLog, so they depend on onCreate having run first.
     */
    public static AppLog mLog;
    /**
     * Set to the AppState singleton in onCreate; the methods of this class still call
     * AppState.getInstance() directly.
     */
    public static AppState mBT;

    /**
     * Display text of the selected year item, such as "(5) 2005"; every parser here reads only its
     * last four characters.
     */
    private String csYear;
    private String csModel;
    private String csFamily;
    /**
     * Stays true until the first InitAddress call; while it is true, InitYear, InitModel and
     * InitFamily restore the saved spinner positions from readerUserInfo.
     */
    private boolean mFirstRun = true;
    public ImageButton buttonMenu;
    private PopupMenu mPopupMenu;
    /**
     * Chunk size used by zip, both for the read buffer and for the BufferedInputStream.
     */
    public int BUFFER = 1024;
    /**
     * Holds the selection loaded from the "USER_SELECTION_INFO" preferences in onCreate; the exit
     * dialog overwrites its fields from AppState before saving.
     */
    private final UserInfoStore readerUserInfo = new UserInfoStore();
    /**
     * Decides where a successful Bluetooth-enable result leads: true opens DeviceListActivity,
     * false opens MainTabActivity; Connect clears it before making its own request.
     */
    public static boolean mActivateFromSettings;
    private PowerManager.WakeLock mWakeLock;
    private final String LOG_TAG = "myLogs: " + this.getClass().getSimpleName();

    private Spinner spinnerYear;
    private Spinner spinnerModel;
    private Spinner spinnerFamily;
    /**
     * Points at the process-wide VehicleDatabase.instance, so every instance of this activity
     * reads the same entries.
     */
    private final VehicleDatabase dataMap;

    final private int idBT = 1;

    final private int idLogging = 2;
    /**
     * Request code for MainTabActivity; onActivityResult has no case for 3, so that result only
     * runs the tracing and logging around the switch.
     */
    final private int idFullVersion = 3;

    /**
     * Static so that onActivityResult and onCreate share one reference; it is reassigned on every
     * onCreate.
     */
    public static Button buttonConnect;
    private Toolbar toolbar;

    /**
     * Creates the shared VehicleDatabase on first use and reuses it afterwards; it is only rebuilt
     * after the process dies, as happens in Quit.
     */
    public MainActivity()
    {
        if (VehicleDatabase.instance == null)
        {
            VehicleDatabase.instance = new VehicleDatabase();
        }
        dataMap = VehicleDatabase.instance;
    }

    /**
     * Opens the diagnostic screen, or first asks the system to turn Bluetooth on, and saves
     * readerUserInfo in both cases.
     */
    private void Connect()
    {
        AppLog.trace(getLocalClassName());
        mLog.begin("Connect funcion");

        mActivateFromSettings = false;

        // Goes straight to MainTabActivity unless all three hold: Bluetooth mode is on, an adapter
        // exists, and it is off. For example, with Bluetooth mode on and the adapter off, the else
        // branch asks for enabling instead.
        if (!(UiUtils.isBluetoothMode(this) && AppState.getInstance().bluetoothAdapter != null && (!AppState.getInstance().bluetoothAdapter.isEnabled())))
        {
            AppLog.trace(getLocalClassName());
            if (mLog.fileLogger != null)
            {
                mLog.fileLogger.log("running main tab activity");
            }
            // The activity starts asynchronously, so the code below still runs before
            // MainTabActivity appears.
            startActivityForResult(new Intent(this, MainTabActivity.class), idFullVersion);
            AppLog.trace(getLocalClassName());
        }
        else
        {
            AppLog.trace(getLocalClassName());
            if (mLog.fileLogger != null)
            {
                mLog.fileLogger.log("request bluetooth enabling");
            }
            // Request code 2 is the one onActivityResult handles; with mActivateFromSettings
            // cleared above, RESULT_OK then opens MainTabActivity.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
            AppLog.trace(getLocalClassName());
        }
        AppLog.trace(getLocalClassName());
        if (mLog.fileLogger != null)
        {
            mLog.fileLogger.log("writing user info to file");
        }
        // Saves whatever readerUserInfo holds; in this class its fields are assigned only in
        // onCreate and in the exit dialog.
        readerUserInfo.save(getApplicationContext());
        mLog.end("Connect function");
        AppLog.trace(getLocalClassName());
    }

    /**
     * Stores the first entry that matches year, model and family in DiagnosticProcedure.vehicle.
     * If no entry matches, the previous vehicle stays as it was.
     */
    private void InitAddress()
    {
        AppLog.trace(getLocalClassName());
        if (mLog.fileLogger != null)
        {
            mLog.fileLogger.log("InitAddress called");
        }

        AppLog.trace(getLocalClassName());
        // Takes the last four characters of the spinner text, so "(5) 2005" gives 2005; text
        // shorter than four characters would throw from substring.
        int Year = Integer.valueOf(csYear.substring(csYear.length() - 4));
        // The first entry whose year, model text and family all match wins; the entry order in
        // dataMap decides between duplicates.
        for (VehicleEntry it : dataMap.entries)
        {
            if (it.year == Year
                    && it.model.toString().equals(csModel)
                    && it.family.equals(csFamily))
            {
                DiagnosticProcedure.vehicle = it;
                break;
            }
        }
        // Ends the restore phase, so later InitYear, InitModel or InitFamily calls no longer jump
        // to the saved positions.
        if (mFirstRun) mFirstRun = false;
        AppLog.trace(getLocalClassName());
    }

    /**
     * Looks up the three spinners and gives each a listener; together they form the year, model,
     * family chain that ends in InitAddress.
     */
    private void InitControls()
    {
        AppLog.trace(getLocalClassName());
        mLog.begin("init controls");
        spinnerYear = findViewById(R.id.spinnerYear);
        spinnerModel = findViewById(R.id.spinnerModel);
        spinnerFamily = findViewById(R.id.spinnerFamily);

        if (mLog.fileLogger != null)
        {
            mLog.fileLogger.log("controls created");
        }

        // Each year pick stores the text and position in AppState, which the exit dialog later
        // saves, and then rebuilds the model list.
        AdapterView.OnItemSelectedListener YearListener = new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                AppLog.trace(getLocalClassName());
                // The cast relies on InitYear's adapter items being Strings; they are built with
                // String.concat and toString.
                csYear = (String) parent.getItemAtPosition(position);
                AppState.getInstance().year = csYear;
                AppState.getInstance().yearIndex = position;
                InitModel();
                AppLog.trace(getLocalClassName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        };
        // A model pick stores the text and position in AppState and then rebuilds the family list
        // for the current year and model.
        AdapterView.OnItemSelectedListener ModelListener = new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                AppLog.trace(getLocalClassName());
                csModel = (String) parent.getItemAtPosition(position);
                AppState.getInstance().model = csModel;
                AppState.getInstance().modelIndex = position;
                InitFamily();
                AppLog.trace(getLocalClassName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        };
        // A family pick completes the selection and resolves the vehicle entry through
        // InitAddress.
        AdapterView.OnItemSelectedListener FamilyListener = new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                AppLog.trace(getLocalClassName());
                csFamily = (String) parent.getItemAtPosition(position);
                AppState.getInstance().family = csFamily;
                AppState.getInstance().familyIndex = position;
                InitAddress();
                AppLog.trace(getLocalClassName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        };
        if (mLog.fileLogger != null)
        {
            mLog.fileLogger.log("listeners created");
        }
        AppLog.trace(getLocalClassName());
        // The listeners are attached before InitYear sets any adapter, so the selection the
        // spinner reports for its first adapter reaches them and starts the chain.
        spinnerYear.setOnItemSelectedListener(YearListener);
        spinnerModel.setOnItemSelectedListener(ModelListener);
        spinnerFamily.setOnItemSelectedListener(FamilyListener);

        AppLog.trace(getLocalClassName());
        spinnerYear.setPromptId(R.string.promt_year);
        spinnerModel.setPromptId(R.string.promt_model);
        spinnerFamily.setPromptId(R.string.promt_ecu_family);
        mLog.end("init controls");
        AppLog.trace(getLocalClassName());

    }

    /**
     * Lists the family of every entry that matches the current year and model, in dataMap order,
     * and refreshes the family spinner.
     */
    private void InitFamily()
    {
        AppLog.trace(getLocalClassName());
        if (mLog != null)
        {
            if (mLog.fileLogger != null)
            {
                mLog.fileLogger.log("InitFamily called");
            }
        }
        // the year spinner text ends with the four-digit year
        int Year = Integer.valueOf(csYear.substring(csYear.length() - 4));
        String Model = csModel;
        
        ArrayList<CharSequence> items = new ArrayList<>();

        // Duplicates are not removed here, so two matching entries with the same family both show
        // up as separate items.
        for (VehicleEntry it : dataMap.entries)
        {
            if (it.year == Year
                    && it.model.toString().equals(Model))
            {
                items.add(it.family);
            }
        }

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, R.layout.my_spinner_dropdown_item, items);
        AppLog.trace(getLocalClassName());
        adapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
        AppLog.trace(getLocalClassName());

        if (adapter.getCount() != 0)
        {
            spinnerFamily.setAdapter(adapter);
        }
        else
        {
            spinnerFamily.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();

        // During the first pass the saved family position is restored; its selection event then
        // calls InitAddress, which ends the restore phase.
        if (mFirstRun)
        {
            spinnerFamily.setSelection(readerUserInfo.familyIndex);
        }
        AppLog.trace(getLocalClassName());

    }

    /**
     * Collects the distinct models for the current year, sorts their texts alphabetically and
     * refreshes the model spinner.
     */
    private void InitModel()
    {
        AppLog.trace(getLocalClassName());
        if (mLog != null)
        {
            if (mLog.fileLogger != null)
            {
                mLog.fileLogger.log("InitModel called");
            }
        }

        int Year = Integer.valueOf(csYear.substring(csYear.length() - 4));

        ArrayList<String> items = new ArrayList<>();

        // ModelSet prevents duplicates here; the contains check before add keeps each model once,
        // however many entries share it.
        ModelSet Models = new ModelSet(dataMap);

        for (VehicleEntry it : dataMap.entries)
        {
            if (it.year == Year)
            {
                if (!Models.contains(it.model))
                {
                    Models.add(it.model);
                }
            }
        }

        for (CarModel it : Models)
        {
            items.add(it.toString());
        }

        // The sort is by display text, so positions in the spinner and the saved modelIndex refer
        // to this sorted order, not to dataMap order.
        Collections.sort(items);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.my_spinner_dropdown_item, items);
        AppLog.trace(getLocalClassName());
        adapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
        AppLog.trace(getLocalClassName());

        if (adapter.getCount() != 0)
        {
            spinnerModel.setAdapter(adapter);
        }
        else
        {
            spinnerModel.setAdapter(null);
        }
        adapter.notifyDataSetChanged();
        
        // Restores the saved model position only during the first pass; its selection event goes
        // on to InitFamily.
        if (mFirstRun)
        {
            spinnerModel.setSelection(readerUserInfo.modelIndex);
        }
        AppLog.trace(getLocalClassName());
    }

    /**
     * Builds one year item per distinct year in dataMap, in YearSet's iteration order, and sets
     * the year spinner's adapter, which starts the selection chain.
     */
    private void InitYear()
    {
        AppLog.trace(getLocalClassName());
        if (mLog != null)
        {
            if (mLog.fileLogger != null)
            {
                mLog.fileLogger.log("InitYear called");
            }
        }

        ArrayList<CharSequence> items = new ArrayList<>();

        YearSet years = new YearSet(dataMap);

        for (VehicleEntry it : dataMap.entries)
        {
            if (!years.contains(it.year))
            {
                years.add(it.year);
            }
        }
        // Years 1996 to 2018 get a fixed bracketed prefix and any other year is shown bare; for
        // example, 2005 becomes "(5) 2005". The parsers always take the last four characters, so
        // the prefix never changes the year they read back.
        for (Integer it : years)
        {
            String id = it.toString();
            switch (it)
            {
                case 1996: id = "(T) ".concat(id);
                break;
                case 1997: id = "(V) ".concat(id);
                break;
                case 1998: id = "(W) ".concat(id);
                break;
                case 1999: id = "(X) ".concat(id);
                break;
                case 2000: id = "(Y) ".concat(id);
                break;
                case 2001: id = "(1) ".concat(id);
                break;
                case 2002: id = "(2) ".concat(id);
                break;
                case 2003: id = "(3) ".concat(id);
                break;
                case 2004: id = "(4) ".concat(id);
                break;
                case 2005: id = "(5) ".concat(id);
                break;
                case 2006: id = "(6) ".concat(id);
                break;
                case 2007: id = "(7) ".concat(id);
                break;
                case 2008: id = "(8) ".concat(id);
                break;
                case 2009: id = "(9) ".concat(id);
                break;
                case 2010: id = "(A) ".concat(id);
                break;
                case 2011: id = "(B) ".concat(id);
                break;
                case 2012: id = "(C) ".concat(id);
                break;
                case 2013: id = "(D) ".concat(id);
                break;
                case 2014: id = "(E) ".concat(id);
                break;
                case 2015: id = "(F) ".concat(id);
                break;
                case 2016: id = "(G) ".concat(id);
                break;
                case 2017: id = "(H) ".concat(id);
                break;
                case 2018: id = "(I) ".concat(id);
                break;
            }
            items.add(id);
        }
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, R.layout.my_spinner_dropdown_item, items);
        AppLog.trace(getLocalClassName());
        adapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
        AppLog.trace(getLocalClassName());
        spinnerYear.setAdapter(adapter);
        // The saved yearIndex is used only on the first pass, before any family has been resolved.
        if (mFirstRun) 
        {
            spinnerYear.setSelection(readerUserInfo.yearIndex);
        }
        AppLog.trace(getLocalClassName());
    }

    /**
     * Finishes the activity and then kills the process, so the static state, including mLog,
     * buttonConnect and VehicleDatabase.instance, is rebuilt on the next launch.
     */
    private void Quit()
    {
        super.finish();
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Closes the navigation drawer from its start edge; it does nothing if the layout has no
     * drawer.
     */
    public final void closeDrawer()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null)
        {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Returns the versionName from the package manager, or an empty string if the package lookup
     * fails.
     */
    private String getVersionInfo()
    {
        String version;
        
        try
        {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            version ="";
        }
        return version;
    }
    /**
     * Replaces DataStore.instance on every Connect press, so each session starts with a new
     * DataStore.
     */
    private void globalInit()
    {
        AppLog.trace(getLocalClassName());
        if (mLog.fileLogger != null)
        {
            mLog.fileLogger.log("create id data parsing model");
        }
        DataStore.instance = new DataStore();
        AppLog.trace(getLocalClassName());
    }
    
    /**
     * Wires the navigation drawer: a toolbar toggle, a version label in the header, a logging
     * switch backed by the "logging" preference, and menu items that only close the drawer.
     */
    private void mySliderMenu()
    {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        if (drawer != null)
        {
            drawer.addDrawerListener(toggle);
        }
        try
        {
            toggle.syncState();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        final NavigationView navigationView = findViewById(R.id.nav_view);
        if (navigationView != null)
        {
            // Header 0 must contain tvSliderVersion; the text is the version label followed by the
            // versionName, or by nothing when getVersionInfo returns an empty string.
            View headerView = navigationView.getHeaderView(0);
            TextView sliderVersion = headerView.findViewById(R.id.tvSliderVersion);
            sliderVersion.setText(getString(R.string.version) + getVersionInfo());


            Menu menu = navigationView.getMenu();
            MenuItem menuItemLogging = menu.findItem(R.id.label_activity_main_menu_enable_logging);
            SwitchCompat scLogging = menuItemLogging.getActionView().findViewById(R.id.scLogging);
            AppLog.trace(getLocalClassName());
            if (mLog.fileLogger != null)
            {
                mLog.fileLogger.log("logging");
            }

            // The saved state is applied before the change listener is attached, so restoring the
            // switch does not write the preference again or re-run the listener.
            if (getSharedPreferences("logging", MODE_PRIVATE).getBoolean("logging", false))
            {
                scLogging.setChecked(true);
                AppState.getInstance().loggingEnabled = true;
                mLog.init(getApplicationContext());

                if (mLog.fileLogger != null)
                {
                    mLog.fileLogger.prefix = this.getClass().getSimpleName();
                }
            }
            // Each toggle persists the choice, updates AppState.loggingEnabled, and either
            // re-initialises the file logger with this class's prefix or closes the log.
            scLogging.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    AppLog.trace(getLocalClassName());
                    if (mLog.fileLogger != null)
                    {
                        mLog.fileLogger.log("logging");
                    }
                    if (isChecked)
                    {
                        getSharedPreferences("logging", MODE_PRIVATE).edit().putBoolean("logging", true).apply();
                        AppState.getInstance().loggingEnabled = true;
                        mLog.init(getApplicationContext());

                        if (mLog.fileLogger != null)
                        {
                            mLog.fileLogger.prefix = MainActivity.this.getClass().getSimpleName();
                        }

                    }
                    else 
                    {
                        getSharedPreferences("logging", MODE_PRIVATE).edit().putBoolean("logging", false).apply();
                        AppState.getInstance().loggingEnabled = false;
                        AppLog.close();
                    }
                    AppLog.trace(getLocalClassName());
                }
            });
            // Returning true marks the tapped item as selected; the only action taken is closing
            // the drawer.
            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
            {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem)
                {
                    closeDrawer();
                    return true;
                }
            });
        }
    }

    /**
     * Handles request code 2 (Bluetooth enable) and request code 4 (device list); any other code
     * only logs.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        AppLog.trace(getLocalClassName());
        mLog.begin("onActivityRequest");

        switch (requestCode)
        {
            case 2: 
            {  
                if (mLog.fileLogger != null)
                {
                    mLog.fileLogger.log("request bluetooth enable is finished");
                }
                AppLog.trace(getLocalClassName());
                switch (resultCode) 
                { 
                    // The user accepted, so btEnabled records that Bluetooth was turned on through
                    // this request; the exit dialog checks that flag before turning the adapter
                    // off.
                    case RESULT_OK: 
                    {
                        AppState.getInstance().btEnabled = true;
                        // True means the request came from the settings flow, which continues to
                        // device selection with request code 4 instead of starting a session.
                        if (mActivateFromSettings)
                        { 
                            startActivityForResult(new Intent(getApplicationContext(), DeviceListActivity.class), 4);
                            if (mLog.fileLogger != null)
                            {
                                mLog.fileLogger.log("run device list activity");
                            }
                        }
                        else
                        {
                            startActivityForResult(new Intent(this, MainTabActivity.class), idFullVersion);
                            if (mLog.fileLogger != null)
                            {
                                mLog.fileLogger.log("run main tab activity");
                            }
                        }
                    }
                    break;
                    
                    // Any result other than RESULT_OK, such as a cancel, leaves btEnabled false
                    // and only shows a message; no activity is started.
                    default: 
                    {
                        AppState.getInstance().btEnabled = false;
                        UiUtils.showMessage(this, R.string.bt_not_enabled_leaving);
                    }
                }
            }
            break;

            // Runs whatever the resultCode is; the button and the remote device follow only what
            // connectionInfo holds after device selection.
            case 4:
            {
                AppLog.trace(getLocalClassName());
                if (mLog.fileLogger != null)
                {
                    mLog.fileLogger.log("request settings finished");
                }
                buttonConnect.setEnabled(AppState.getInstance().connectionInfo.isSelected());
                if (!AppState.getInstance().connectionInfo.isSelected())
                {
                    UiUtils.showMessage(this, R.string.select_adapter);
                }
                else
                {
                    // Resolves the chosen address into a device object; getRemoteDevice throws
                    // IllegalArgumentException if the stored address is not a valid Bluetooth
                    // address.
                    AppState.getInstance().remoteDevice = AppState.getInstance().bluetoothAdapter.getRemoteDevice(AppState.getInstance().connectionInfo.address);    
                }  
            }
        }
        AppLog.trace(getLocalClassName());
        mLog.end("onActivityRequest");
    }

    /**
     * With the drawer open, back only closes it; otherwise an exit confirmation is shown, and
     * leaving happens only on the positive button.
     */
    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            AppLog.trace(getLocalClassName());
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(null).setMessage(R.string.exit_dialog_question).setPositiveButton(R.string.exit_dialog_yes, new DialogInterface.OnClickListener()

            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    AppLog.trace(getLocalClassName());
                    // Copies the live selection from AppState so that the next onCreate restores
                    // these exact positions and texts.
                    readerUserInfo.yearIndex    = AppState.getInstance().yearIndex;
                    readerUserInfo.modelIndex   = AppState.getInstance().modelIndex;
                    readerUserInfo.familyIndex  = AppState.getInstance().familyIndex;
                    readerUserInfo.year         = AppState.getInstance().year;
                    readerUserInfo.model        = AppState.getInstance().model;
                    readerUserInfo.family       = AppState.getInstance().family;
                    readerUserInfo.save(getApplicationContext());
                    if (mWakeLock != null)
                    {
                        mWakeLock.release();
                    }
                    // The adapter is turned off only if this app turned it on (btEnabled) and it
                    // is still on.
                    if ((AppState.getInstance().bluetoothAdapter != null) && (AppState.getInstance().btEnabled) &&(AppState.getInstance().bluetoothAdapter.isEnabled()))
                    {
                        AppState.getInstance().bluetoothAdapter.disable();
                    }
                    AppLog.close();
                    finish();
                }
            })
                    .setNegativeButton(R.string.exit_dialog_no, null).show();
            AppLog.trace(getLocalClassName());
        }
    }
 
    /**
     * Order matters here: the logger is set up before anything logs, readerUserInfo is loaded
     * before InitYear restores positions, and the listeners exist before the year adapter is set.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppLog.logMessage("Begin App : MainActivity", "onCreate");

        UiUtils.isBluetoothMode(this);
        AppLog.trace(getLocalClassName());
        mBT = AppState.getInstance();
        mLog = AppLog.getInstance();
        // Initialises the file logger; the fileLogger checks below cover the case where init
        // leaves it null.
        mLog.init(getApplicationContext());
        AppLog.trace(getLocalClassName());
        if (mLog.fileLogger != null)
        {
            mLog.fileLogger.prefix = getClass().getSimpleName();
        }
        mLog.begin("Create");
        AppLog.trace(getLocalClassName());
        // The receiver is registered for locale changes only and is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mReceiver, filter);
        if (mLog.fileLogger != null)
        {
            mLog.fileLogger.log("read user info from file");
        }

        // Defaults apply on first launch: year "1996" and position 0 for each spinner.
        SharedPreferences userInfo = getApplicationContext().getSharedPreferences("USER_SELECTION_INFO", MODE_PRIVATE);
        readerUserInfo.year = userInfo.getString("sYEAR", "1996");
        readerUserInfo.model = userInfo.getString("sMODEL", "Omega-B");
        readerUserInfo.family = userInfo.getString("sECU_FAMILY", "Engine");
        readerUserInfo.yearIndex = userInfo.getInt("iYEAR", 0);
        readerUserInfo.modelIndex = userInfo.getInt("iMODEL", 0);
        readerUserInfo.familyIndex = userInfo.getInt("iECU_FAMILY", 0);
        AppLog.trace(getLocalClassName());
        AppLog.trace(getLocalClassName());
        if (mLog != null)
        {
            if (mLog.fileLogger != null)
            {
                mLog.fileLogger.log("add google add-on");
            }
        }
        
        // The ad banner is optional in the layout; without it, no ad request is made.
        AdView mAdView = findViewById(R.id.adView);
        
        if (mAdView != null)
        {
            mAdView.setActivated(true);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        buttonConnect = findViewById(R.id.buttonConnect);
        if (buttonConnect != null)
        {    
            buttonConnect.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mLog.fileLogger != null)
                    {
                        mLog.fileLogger.log("Connect button pushed");
                    }
                    // Each press creates a new DataStore before Connect chooses between starting
                    // the session and asking for Bluetooth.
                    globalInit();
                    Connect();
                }
            });
        }
        AppLog.trace(getLocalClassName());
        InitControls();
        AppLog.trace(getLocalClassName());
        // Setting the year adapter here starts the spinner chain, which later runs InitModel,
        // InitFamily and InitAddress through the listeners.
        InitYear();
        AppLog.trace(getLocalClassName());
        if (AppState.getInstance().bluetoothAdapter == null)
        {    
            mLog.warn("bluetooth is not available");
            UiUtils.showMessage(this, R.string.bluetooth_unavaible);
            AppLog.trace(getLocalClassName());
            // finish does not return from onCreate, so the rest of the setup below still runs for
            // this instance.
            finish();
        }
        AppLog.trace(getLocalClassName());
       
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null)
        {
            // The wake lock is held until the user confirms exit in the back dialog or the screen
            // is destroyed. The window also keeps the screen on through FLAG_KEEP_SCREEN_ON.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
            mWakeLock.acquire();
        }

        AppLog.trace(getLocalClassName());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mLog.fileLogger != null)
        {
            mLog.fileLogger.log("read connection information from file");
        }
        
        // Loads the saved device address and name into the shared AppState connection info before
        // isSelected is checked below.
        BtConnectionInfo connectionInfo = AppState.getInstance().connectionInfo;
        SharedPreferences connectionPrefs = getApplicationContext().getSharedPreferences("BT_CONNECTION_INFO", MODE_PRIVATE);
        connectionInfo.address = connectionPrefs.getString("ADDRESS", "");
        connectionInfo.name = connectionPrefs.getString("NAME", "");

        AppLog.trace(getLocalClassName());
        if (mLog.fileLogger != null)
        {
            mLog.fileLogger.log("enable bluetooth");
        }

        // In Bluetooth mode, Connect is usable only once a device is selected; in any other mode
        // it is always enabled.
        if (UiUtils.isBluetoothMode(this))
        {
            buttonConnect.setEnabled(AppState.getInstance().connectionInfo.isSelected());
        }
        else
        {
            buttonConnect.setEnabled(true);     
        }
        AppLog.trace(getLocalClassName());

        if (UiUtils.isBluetoothMode(this))
        {    
            if (!AppState.getInstance().connectionInfo.isSelected())
            {    
                Toast.makeText(this, R.string.select_adapter, Toast.LENGTH_LONG).show();
                mLog.warn("bluetooth adapter not selected");
                AppLog.trace(getLocalClassName());
            }
            else if (AppState.getInstance().bluetoothAdapter != null)
            {    
                // Resolves the saved address now, so a session can start without going through
                // device selection again.
                AppState.getInstance().remoteDevice = AppState.getInstance().bluetoothAdapter.getRemoteDevice(AppState.getInstance().connectionInfo.address);
                if (mLog != null)
                {
                    if (mLog.fileLogger != null)
                    {
                        mLog.fileLogger.log("getRemoteDevice");
                    }
                }

                AppLog.trace(getLocalClassName());
            }     
        }
        mLog.end("Create");
        AppLog.trace(getLocalClassName());
        // Built last; if logging was switched on earlier, the drawer setup calls mLog.init again.
        mySliderMenu();
    }

    /**
     * Adds the settings menu to the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_activity_main_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The menu's one item opens the connection settings.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_settings)
        {
            // Started without a request code, so returning from settings triggers no
            // onActivityResult case here.
            startActivity(new Intent(this, ActivitySettings.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregistering matches the registerReceiver call in onCreate.
     */
    @Override public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // Each creation takes its own wake lock; the exit dialog may have released it already.
        if (mWakeLock != null && mWakeLock.isHeld())
        {
            mWakeLock.release();
        }
    }

    /**
     * Kills the app process through Quit when the device locale changes.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // The filter only admits ACTION_LOCALE_CHANGED, so this check passes for every intent
            // delivered here.
            if (action.equalsIgnoreCase(Intent.ACTION_LOCALE_CHANGED))
            {
                Quit();
            }
        }
    };

    /**
     * Writes each given file into a new zip archive, streaming it in chunks of BUFFER bytes;
     * returns false if any step throws and true once the archive has been closed.
     */
    public boolean zip(String[] _files, String _zipFile)
    {
        try
        {
            BufferedInputStream origin;
            FileOutputStream dest = new FileOutputStream(_zipFile);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte[] data = new byte[BUFFER];

            for (int i = 0; i < _files.length; i++)
            {
                String unmodfilename = _files[i];
                
                FileInputStream fi = new FileInputStream(_files[i]);
                origin = new BufferedInputStream(fi, BUFFER);

                // The entry name is the text after the last '/', so "/logs/a.txt" becomes "a.txt"
                // and a path without '/' is used whole; two inputs with the same base name make
                // putNextEntry throw a ZipException, and the method returns false.
                ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                // Copies until read returns -1, writing only the count actually read, so a short
                // final chunk adds no padding.
                while ((count = origin.read(data, 0, BUFFER)) != -1)
                {
                    out.write(data, 0, count);
                }

                origin.close();
            }
            // Closing finishes the archive, writing its central directory; without it the file on
            // disk is incomplete.
            out.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception returns false without deleting the partially written file.
            return false;
        }
        return true;
    }
}
