/*
 * Shows the protocol's live parameters in a ListView, one row per parameter with name, value and
 * unit, plus a demo row after the last one, and loads a banner ad. The adapter reads arrParameter
 * directly. That field stays null until message 25 (or 40 while this tab is current) copies the
 * reference to the protocol's list, then notifies the adapter and sends 29 to the processing side.
 * Message 32 moves the state machine to ECU_LiveData and sends 27. The ad view follows the
 * activity's pause, resume and destroy steps.
 */
package com.renromex.Views;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import unnamed.AppLog;
import unnamed.ParameterValue;
import unnamed.StateMachine;
import unnamed.UiUtils;

public class LiveDataTab extends AbstractActivity
{

	/**
	 * Looked up from the layout; each lifecycle method checks it for null before use.
	 */
	private AdView adView;

    /* Live data adapter */
    public class LiveDataListAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
			AppLog.trace(getLocalClassName());
            // With no parameters the list has no rows at all, so the demo row appears only once
            // data has arrived.
            if ((arrParameter == null) || (arrParameter.size() == 0))
            {
				AppLog.trace(getLocalClassName());
            	return 0;
            }

			//One extra row for the demo item
			int count = arrParameter.size()+1;
			AppLog.trace(getLocalClassName());
            return count;
        }

        /**
         * Parameter rows and the demo row have their own layouts, so the list recycles each only
         * for its own kind: type 1 is the demo row, type 0 a parameter.
         */
        @Override
        public int getViewTypeCount()
        {
            return 2;
        }

        @Override
        public int getItemViewType(int position)
        {
            // The position equal to the list size is the demo row. A null list gives type 1 for
            // every position, but getCount then reports no rows.
            return (arrParameter == null) || (position == arrParameter.size()) ? 1 : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

		@Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
			AppLog.trace(getLocalClassName());
            // Positions past the count get no view.
            if (position >= getCount())
            {
				AppLog.trace(getLocalClassName());
            	return null;
            }

            //The row after the last parameter shows the demo placement
            if (getItemViewType(position) == 1)
            {
				AppLog.trace(getLocalClassName());
            	LinearLayout view;
				if (convertView == null)
				{
					AppLog.trace(getLocalClassName());
					view = (LinearLayout)getLayoutInflater().inflate(R.layout.live_data_demo_item, parent, false);
				}
				else
				{
					AppLog.trace(getLocalClassName());
					view = (LinearLayout)convertView;
				}
            	// The demo row is coloured by position, the same way as parameter rows.
            	view.setBackgroundColor(UiUtils.rowColor(position));
            	return view;
            }

            //Inflate layout for parameter item
			AppLog.trace(getLocalClassName());
            // Reads the protocol's list itself, since handleMessage assigns the reference.
            ParameterValue paramEntry = arrParameter.get(position);
            LinearLayout view;
    		// Above API level 14 the recycled view is reused; at 14 or below a new row is always
    		// inflated.
    		if (Build.VERSION.SDK_INT > 14)
    		{  //  14 is ICE_CREAM_SANDWICH
    			if (convertView == null) {
					AppLog.trace(getLocalClassName());
					view = (LinearLayout)getLayoutInflater().inflate(R.layout.live_data_item, parent, false);
				}
    			else {
					AppLog.trace(getLocalClassName());
					view = (LinearLayout)convertView;
				}
    		}
    		else
    		{
				AppLog.trace(getLocalClassName());
    			view = (LinearLayout)getLayoutInflater().inflate(R.layout.live_data_item, parent, false);
    		}
    		
        	//Find the specific pieces
			AppLog.trace(getLocalClassName());
        	TextView textName = view.findViewById(R.id.txtName);
        	TextView textValue = view.findViewById(R.id.txtValue);
        	TextView textUnit = view.findViewById(R.id.txtUnit);

        	if (textName != null)
        	{
        		textName.setText(paramEntry.getGroupLabel());
	    		// Parameters with a key are shown in bold.
	    		Typeface tf = paramEntry.hasKey() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
				textName.setTypeface(tf);
        	}
            if (textValue != null)
            {
            	textValue.setText(paramEntry.toString());
            }
            if (textUnit != null)
            {
            	// The unit text is picked from texts.units by the ordinal of the parameter's
            	// current unit.
            	textUnit.setText(paramEntry.texts.units[paramEntry.state.unit.ordinal()]);
            }

            //The description bar stays hidden
           	LinearLayout layoutDesc = view.findViewById(R.id.layoutDescription);
			AppLog.trace(getLocalClassName());
           	if (layoutDesc != null)
			{
           		layoutDesc.setVisibility(View.GONE);
			}

        	//Set background color
        	view.setBackgroundColor(UiUtils.rowColor(position));
			AppLog.trace(getLocalClassName());
        	
            //Set tag
            view.setTag(position + "");
			AppLog.trace(getLocalClassName());
            return view;
        }
    };

    private LiveDataListAdapter adapter;
    private ArrayList<ParameterValue> arrParameter = null;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState)
	{
		AppLog.logMessage("Begin App : LiveDataTab", "onCreate");
		mLog = AppLog.getInstance();
        super.onCreate(savedInstanceState);
		AppLog.trace(getLocalClassName());
		setContentView(R.layout.livedata_tab);
		AppLog.trace(getLocalClassName());
		String simpleName = getClass().getSimpleName();
		if (mLog.fileLogger != null)
			mLog.fileLogger.prefix = simpleName;

        mLog.begin("Create");

        //Set live data ListView adapter
        ListView listInfo = findViewById(R.id.listLiveData);
		AppLog.trace(getLocalClassName());
        // Starting null makes the list empty until the first data message.
        arrParameter = null;

        adapter = new LiveDataListAdapter();
        listInfo.setAdapter(adapter);
		AppLog.trace(getLocalClassName());
		
        listInfo.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {
				AppLog.trace(getLocalClassName());
				AppLog.trace(getLocalClassName());
                mSelected = -1;
               	//Check for headers, skip over them
               	if ((mSelected != -1) && (arrParameter != null) &&
               			(!arrParameter.get(mSelected).hasKey()))
               	{
					AppLog.trace(getLocalClassName());
               		mSelected = -1;
               	}
            }
        });

		AppLog.trace(getLocalClassName());
		initAds();

		mLog.end("Create");
	}

	private void initAds()
	{
		if (mLog != null)
			if (mLog.fileLogger != null)
				mLog.fileLogger.log("add google add-on");

		adView = findViewById(R.id.adView);
		if (adView != null)
		{
			// An ad is loaded with a default request, only when the layout has an ad view.
			adView.setActivated(true);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	@Override
	public void start()
	{
		AppLog.trace(getLocalClassName());
	}

	@Override
	public void stop()
	{
		AppLog.trace(getLocalClassName());
	}

	@Override
	public void onPause()
	{
		if (adView != null) {
			// The ad is paused before the activity pauses and resumed after it resumes.
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onDestroy()
	{
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/* Handler */
	public static class LiveDataHandler extends Handler {
		public final WeakReference<LiveDataTab> tabRef;
		public LiveDataHandler(LiveDataTab tab) {
			tabRef = new WeakReference<>(tab);
		}
		@Override
		public void handleMessage(Message msg)
		{
			LiveDataTab tab = tabRef.get();
			if (tab != null)
				tab.handleMessage(msg);
		}
	}
	@Override
	public Handler createHandler() 	{ return new LiveDataHandler(this); }

	/**
	 * Selected parameter position, with -1 meaning nothing is selected.
	 */
	private int mSelected = -1;

    public void handleMessage(Message msg)
    {
		switch (msg.what)
		{
			case 40:
				AppLog.trace(getLocalClassName());
				// Message 40 acts only when this tab is current; it resumes the state machine and
				// sends 29 before running the 25 steps.
				if (getType() != dataOwnerInfo.currentType)
					break;
				StateMachine.getInstance().resume();
				mProcessing.sendMessage(29);
				// fall through
			case 25:
				AppLog.trace(getLocalClassName());
				if (getType() == dataOwnerInfo.currentType)
				{
					if (mLog.fileLogger != null) mLog.fileLogger.log("Update adapter info, the information receives");
					// The reference is taken, not a copy, so the adapter sees whatever this list
					// holds on its next redraw.
					arrParameter = mProcessing.protocol.settings.parameters;
					if (arrParameter == null)
					{
						if (mLog.fileLogger != null) mLog.fileLogger.log("Adapter info array is null, data not received");
					}
					else
					{
						mLog.log("Data array Length is "+arrParameter.size());
					}
					// Notified even when the list is null, which leaves the ListView empty.
					adapter.notifyDataSetChanged();
					mProcessing.sendMessage(29);
					mLog.flush();
					// The init dialog is closed once, on the first update after
					// mActivateInitBegins was set.
					if (mActivateInitBegins) {
						closeDialog();
						mActivateInitBegins = false;
					}
				}
				break;

			case 32:
				AppLog.trace(getLocalClassName());
				StateMachine stateMachine = StateMachine.getInstance();
				// The old state is saved before currentState is overwritten.
				stateMachine.previousState = stateMachine.currentState;
				stateMachine.currentState = StateMachine.State.ECU_LiveData;
				mProcessing.sendMessage(27);
				break;
			case 37:
				AppLog.trace(getLocalClassName());
				finish();
				break;
		}
    }

	@Override
	public DataOwnerInfo.TabType getType()
	{
		AppLog.trace(getLocalClassName());
        return DataOwnerInfo.TabType.LiveData;
	}
	
}
