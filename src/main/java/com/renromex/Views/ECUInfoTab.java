/*
 * Displays the ECU parameters as name/value rows and hosts a banner ad. AbstractActivity registers
 * a weak TabWeakHandler for the ECUInfo type. Message 25 then makes updateData point the adapter's
 * data at DataStore's parameter list and refresh the view. On the first update, the shared
 * firstRun flag is cleared and a ProcessingTask is scheduled after the controller's refresh delay.
 * The ad view follows the activity's pause, resume and destroy calls.
 */
package com.renromex.Views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ScanMyOpelLite.Main.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.DataOwnerInfo;
import unnamed.DataStore;
import unnamed.AppLog;
import unnamed.ParameterItem;
import unnamed.ProcessingTask;
import unnamed.StateMachine;

/**
 * This tab displays the ECU information read from the connected car.
 */
public class ECUInfoTab extends AbstractActivity {

    /**
     * Null until the first message 25; until then getCount reports zero rows.
     */
    private ArrayList<ParameterItem> arrParameter = null;
    private InfoAdapter adapter;
    private AdView adView;

    /**
     * Loads an ad only when the layout contains an adView.
     */
    private void initAds() {
        if (mLog != null) {
            if (mLog.fileLogger != null) {
                mLog.fileLogger.log("add google add-on");
            }
        }
        adView = this.findViewById(R.id.adView);
        if (adView != null) {
            adView.setActivated(true);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Shows the newly received ECU parameters.
     */
    private void updateData() {
        AppLog.trace(getLocalClassName());
        // Shares the store's list rather than copying it, so the adapter reads whatever that list
        // holds when rows are drawn.
        this.arrParameter = DataStore.instance.parameters;
        adapter.notifyDataSetChanged();
        // firstRun is static in AbstractActivity, so once it is cleared here no later update
        // schedules the task again. After that, AbstractActivity.onResume is allowed to open the
        // progress dialog on resume.
        if (firstRun) {
            AppLog.trace(getLocalClassName());
            firstRun = false;
            new Handler().postDelayed(new ProcessingTask(mProcessing), mProcessing.refreshDelay);
        } else {
            AppLog.trace(getLocalClassName());
            // Later updates only clear the flag that AbstractActivity.onResume sets.
            mActivateInitBegins = false;
        }
    }

    @Override
    public Handler createHandler() {
        return new TabWeakHandler(this);
    }

    @Override
    public void stop() {
        AppLog.trace(getLocalClassName());
    }

    @Override
    public void start() {
        AppLog.trace(getLocalClassName());
        // The flag is cleared before AbstractActivity.onResume checks it, so this tab never opens
        // the progress dialog on resume.
        mActivateInitBegins = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.logMessage("Begin App : ECUInfoTab", "onCreate");
        // Set before super.onCreate, because AbstractActivity.onCreate reads mLog.fileLogger.
        mLog = AppLog.getInstance();
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ecu_tab);
        AppLog.trace(getLocalClassName());
        String simpleName = this.getClass().getSimpleName();
        if (mLog.fileLogger != null) {
            mLog.fileLogger.prefix = simpleName;
        }
        mLog.begin("Create");
        AppLog.trace(getLocalClassName());
        final ListView list;

        list = this.findViewById(R.id.listInfo);
        AppLog.trace(getLocalClassName());
        arrParameter = null;
        adapter = new InfoAdapter();
        AppLog.trace(getLocalClassName());
        list.setAdapter(adapter);
        this.initAds();
        mLog.end("Create");
        AppLog.trace(getLocalClassName());
    }

    @Override
    public void onPause() {
        // The ad is paused before the base class calls stop.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

    }

    @Override
    public void onDestroy() {
        // The ad is released before the base class's onDestroy runs.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public DataOwnerInfo.TabType getType() {
        AppLog.trace(getLocalClassName());
        return DataOwnerInfo.TabType.ECUInfo;
    }

    /**
     * Message 32 resets the state machine to none and message 37 finishes the tab. Message 25
     * refreshes the list and also resets the state machine.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 32:
                AppLog.trace(getLocalClassName());
                StateMachine.getInstance().setNoneState();
                break;
            case 37:
                AppLog.trace(getLocalClassName());
                finish();
                break;
            case 25:
                AppLog.trace(getLocalClassName());
                updateData();
                StateMachine stateMachine = StateMachine.getInstance();
                stateMachine.setNoneState();
                break;
            default:
                break;
        }
    }

    /**
     * This handler holds the tab weakly so that pending messages do not leak it.
     */
    public static class TabWeakHandler extends Handler {
        public final WeakReference<ECUInfoTab> tabRef;

        public TabWeakHandler(ECUInfoTab tab) {
            tabRef = new WeakReference<ECUInfoTab>(tab);
        }

        @Override
        public void handleMessage(Message msg) {
            final ECUInfoTab tab;

            tab = tabRef.get();
            if (tab != null) {
                tab.handleMessage(msg);
            }
        }
    }

    /**
     * An adapter to show the ECU parameter list.
     */
    public class InfoAdapter extends BaseAdapter {

        /**
         * Reads the outer tab's arrParameter directly; getItem and getItemId return null and 0, so
         * only getCount and getView carry data.
         */
        @Override
        public int getCount() {
            if (arrParameter == null) {
                return 0;
            }
            return arrParameter.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LinearLayout layoutItem;
            AppLog.logMessage(getLocalClassName(), "getView - item:" + position);
            final ParameterItem item;

            // The list asks only for positions below getCount, so arrParameter is non-null here.
            item = arrParameter.get(position);
            // A recycled row is reused as it is; a new row is inflated from ecu_list_item without
            // attaching it to parent, which is what ListView expects.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                layoutItem = (LinearLayout) inflater.inflate(R.layout.ecu_list_item, parent, false);
                AppLog.trace(getLocalClassName());
            } else {
                layoutItem = (LinearLayout) convertView;
                AppLog.trace(getLocalClassName());
            }
            TextView txtName = layoutItem.findViewById(R.id.txtName);
            TextView txtValue = layoutItem.findViewById(R.id.txtValue);
            // A row layout that lacks either text view simply skips that field.
            if (txtName != null) {
                txtName.setText(item.name);
            }
            if (txtValue != null) {
                txtValue.setText(item.value);
            }
            AppLog.trace(getLocalClassName());
            // Tags the row with its position as a string, e.g. "3" for the fourth row.
            layoutItem.setTag("" + position);
            AppLog.trace(getLocalClassName());
            return layoutItem;
        }

    }


}
