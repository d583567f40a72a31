package com.renromex.Views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ScanMyOpelLite.Main.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import unnamed.ActivityType;
import unnamed.AppConstants;
import unnamed.AppLog;
import unnamed.ConversionFormula;
import unnamed.GestureDetector;
import unnamed.LiveDataAdapter;
import unnamed.ParamIndexPair;
import unnamed.ParamType;
import unnamed.ParameterValue;
import unnamed.RecyclerAdapter;
import unnamed.ResIds;
import unnamed.SignalName;
import unnamed.StateMachine;
import unnamed.Unit;
import unnamed.UiUtils;

/**
 * Tab that lets the user pick live-data parameters and shows each picked one as a row in a
 * RecyclerView. A timer broadcasts a refresh request to those rows twice a second.
 */
public class LiveDataGraphTab extends AbstractActivity
{
	/**
	 * Wraps one live parameter for the picker. Once added is true, the entry is left out of the
	 * picker list. Nothing in this class sets it back to false; only rebuilding the list on
	 * message 32 starts entries unadded again.
	 */
	public class ParamEntry
	{
		public ParameterValue spec;
		public boolean added;
		public ParamEntry(ParameterValue spec)
		{
			this.spec = spec;
			this.added = false;
		}
	}

	/* Handler */
	public static class GraphHandler extends Handler {
		public final WeakReference<LiveDataGraphTab> tabRef;
		public GraphHandler(LiveDataGraphTab tab) {
			// Held weakly so that queued messages do not keep the activity alive. Messages that
			// arrive after it has been collected are dropped.
			tabRef = new WeakReference<>(tab);
		}
		@Override
		public void handleMessage(Message msg)
		{
			LiveDataGraphTab tab = tabRef.get();
			if (tab != null)
				tab.handleMessage(msg);
		}
	}
	@Override
	public Handler createHandler() 	{ return new GraphHandler(this); }

	private static boolean DEBUG_CHARTS = false;

	public ArrayList<ParamEntry> arrParameter = null;
	public ArrayList<Integer> paramList = null;
	public FloatingActionButton paramAdd;
	public AlertDialog.Builder paramDialog;
	public ArrayList<ParamIndexPair> mDataset;
	private RecyclerView mRecyclerView;
	public LiveDataAdapter mRecyclerAdapter = null;

	private RecyclerAdapter mItemTouchHelper;

	public Timer mTimer = new Timer();

	@Override
	public void start()
	{
		AppLog.trace(getLocalClassName());
	}

	@Override
	public void stop()
	{
		AppLog.trace(getLocalClassName());
		mProcessing.sendCommand(28);
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// Acts only when this tab is the active one. After resuming the state machine, it
			// falls into the 25 branch, so command 29 goes out twice on this path.
			case 40:
				AppLog.trace(getLocalClassName());
				if (getType() != dataOwnerInfo.activeType)
					break;
				StateMachine.getInstance().resume();
				mProcessing.sendCommand(29);
				// fall through
			case 25:
				AppLog.trace(getLocalClassName());
				if (getType() == dataOwnerInfo.activeType)
				{
					if (mLog.fileLogger != null) mLog.fileLogger.log("Update adapter info, the information receives");
					mProcessing.sendCommand(29);
					mLog.flush();
					// Closes the init dialog once; clearing the flag keeps later updates from
					// closing it again.
					if (mActivateInitBegins) {
						closeDialog();
						mActivateInitBegins = false;
					}
				}
				break;

			case 32:
				AppLog.trace(getLocalClassName());
				StateMachine stateMachine = StateMachine.getInstance();
				// The previous state must be saved before state is overwritten, or it would record
				// ECU_LiveData itself.
				stateMachine.previousState = stateMachine.state;
				stateMachine.state = StateMachine.State.ECU_LiveData;
				mProcessing.sendCommand(27);
				List<ParameterValue> parameters = mProcessing.ecuData.liveData.parameters;
				// Rebuilt from scratch from the ECU list, so indices match that list. Relies on
				// arrParameter having been created in onCreate.
				arrParameter.clear();
				for (ParameterValue pv : parameters)
				{
					ParamEntry pe = new ParamEntry(pv);
					arrParameter.add(pe);
				}
				// Debug entries are appended after the ECU parameters, so their indices follow the
				// live ones.
				if (DEBUG_CHARTS)
					initDebugParameters();
				break;
			case 37:
				AppLog.trace(getLocalClassName());
				finish();
				break;
		}

	}

	@Override
	public ActivityType.TabType getType() {
		AppLog.trace(getLocalClassName());
		return ActivityType.TabType.LiveDataGraphTab;
	}

    @Override
	@SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState)
    {
        mLog = AppLog.getLogger();
        AppLog.begin("Begin App : LiveDataGraphTab", "onCreate");
        super.onCreate(savedInstanceState);
		AppLog.trace(getLocalClassName());
        setContentView(R.layout.live_data_graphwebview);
		AppLog.trace(getLocalClassName());

		paramAdd = findViewById(R.id.add_parameter_button);
		paramAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initParamsDialog();
			}
		});

		AppLog.trace(getLocalClassName());

		mRecyclerView = findViewById(R.id.my_recycler_view);

		mRecyclerView.setHasFixedSize(true);

		LinearLayoutManager linearLayout  = new LinearLayoutManager(1, false);
		mRecyclerView.setLayoutManager(linearLayout);

		mDataset = new ArrayList<>();
		mRecyclerAdapter = new LiveDataAdapter(mDataset, getApplicationContext());
		mRecyclerView.setAdapter(mRecyclerAdapter);

		mItemTouchHelper = new RecyclerAdapter(mItemTouchCallback);

		// Attach the touch helper to the recycler view, detaching it from any previous one
		RecyclerView attached = mItemTouchHelper.recyclerView;
		if (attached != mRecyclerView)
		{
			if (attached != null)
			{
				attached.removeItemDecoration(mItemTouchHelper);
				mItemTouchHelper.recyclerView.removeOnItemTouchListener(mItemTouchHelper.itemTouchListener);
				mItemTouchHelper.recyclerView.removeOnChildAttachStateChangeListener(mItemTouchHelper);
				for (int i = mItemTouchHelper.recoverAnimations.size() - 1; i >= 0; i--)
				{
					RecyclerAdapter.RecoverAnimation animation = mItemTouchHelper.recoverAnimations.get(0);
					mItemTouchHelper.callback.clearView(animation.viewHolder);
				}
				mItemTouchHelper.recoverAnimations.clear();
				mItemTouchHelper.overdrawChild = null;
				mItemTouchHelper.overdrawChildPosition = -1;
				VelocityTracker tracker = mItemTouchHelper.velocityTracker;
				if (tracker != null)
				{
					tracker.recycle();
					mItemTouchHelper.velocityTracker = null;
				}
				RecyclerAdapter.GestureListener listener = mItemTouchHelper.gestureListener;
				if (listener != null)
				{
					listener.enabled = false;
					mItemTouchHelper.gestureListener = null;
				}
				if (mItemTouchHelper.gestureDetector != null)
				{
					mItemTouchHelper.gestureDetector = null;
				}
			}
			// The new view is stored even when it is null. In that case the helper stays detached,
			// with no listeners registered.
			mItemTouchHelper.recyclerView = mRecyclerView;
			if (mRecyclerView != null)
			{
				Resources resources = mRecyclerView.getResources();
				mItemTouchHelper.swipeEscapeVelocity = resources.getDimension(ResIds.item_touch_helper_swipe_escape_velocity);
				mItemTouchHelper.maxSwipeVelocity = resources.getDimension(ResIds.item_touch_helper_swipe_escape_max_velocity);
				// Touch slop comes from ViewConfiguration, so it scales with screen density.
				mItemTouchHelper.touchSlop = ViewConfiguration.get(mItemTouchHelper.recyclerView.getContext()).getScaledTouchSlop();
				mItemTouchHelper.recyclerView.addItemDecoration(mItemTouchHelper);
				mItemTouchHelper.recyclerView.addOnItemTouchListener(mItemTouchHelper.itemTouchListener);
				mItemTouchHelper.recyclerView.addOnChildAttachStateChangeListener(mItemTouchHelper);
				mItemTouchHelper.gestureListener = mItemTouchHelper.new GestureListener();
				mItemTouchHelper.gestureDetector = new GestureDetector(mItemTouchHelper.recyclerView.getContext(), mItemTouchHelper.gestureListener);
			}
		}

		paramList = new ArrayList<>();
		arrParameter = new ArrayList<>();

		if (DEBUG_CHARTS)
			initDebugParameters();

		// The first run is after 100 ms, then one every 500 ms on the Timer's own thread, not the
		// UI thread. At a fixed rate, delayed runs catch up to keep the average period.
		mTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Ask the graph views to refresh
				Intent intent = new Intent();
				// This action string must match exactly what the graph rows register for, or they
				// never refresh.
				intent.setAction("GRAPGH_UPDATE");
				mRecyclerAdapter.context.sendBroadcast(intent);
			}
		}, 100, 500);
    }

	@Override
	public void onPause()
	{
		super.onPause();
	}

	// Swipe direction 4 is to the left
	public RecyclerAdapter.TouchCallback mItemTouchCallback = new RecyclerAdapter.TouchCallback(0, 4) {
		// Drag flags are 0, so rows are never reordered; only the left swipe is enabled.
		@Override
		public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder vh, RecyclerView.ViewHolder target) {
			return false;
		}
	};

	/**
	 * Lists only parameters not yet added. paramList maps each dialog row to its arrParameter
	 * index. With entries 0 and 2 of four already added, dialog rows 0 and 1 map to indices 1 and
	 * 3.
	 */
	public void initParamsDialog()
    {
    	paramList.clear();

		ArrayList<String> paramVersion = new ArrayList<String>();
        for (int i = 0 ; i < arrParameter.size(); i++)
        {
			if (!arrParameter.get(i).added)
			{
				paramVersion.add(arrParameter.get(i).spec.getGroupLabel());
				paramList.add(i);
			}
        }

        // When every parameter is already shown, or none has arrived yet, a toast replaces the
        // dialog.
        if (paramVersion.size() == 0)
        {
			UiUtils.showToast(this, getResources().getString(R.string.no_graphs));
	        return;
        }

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, paramVersion);
		paramDialog = new AlertDialog.Builder(this);
		paramDialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// which is a dialog row, translated through paramList. This holds only while
				// paramList is not rebuilt while the dialog is open.
				int arrID = paramList.get(which);
				arrParameter.get(arrID).added = true;

				mDataset.add(new ParamIndexPair(arrID, arrParameter.get(arrID).spec));
				// Signals a full data change rather than a single inserted item.
				mRecyclerAdapter.observable.notifyChanged();

				arrParameter.get(arrID).added = true;
			}
		});
		paramDialog.create().show();
	}

	/**
	 * Runs only when DEBUG_CHARTS is true. It adds fixed test parameters without an ECU.
	 */
	private void initDebugParameters()
	{
		// Touches AppConstants so that it is initialised
		UUID uuid = AppConstants.APP_UUID;

		ParameterValue peDebug01 = new ParameterValue(SignalName._Random_1,
				Unit.V, ParamType.P_DBL, 1, 0.0, 18.0, 0.0, 0.0, new int[]{0x17}, ConversionFormula.AXPlusB, new double[]{0.0708}, null);

		arrParameter.add(new ParamEntry(peDebug01));

		ParameterValue peDebug02 = new ParameterValue(SignalName._Random_2,
				Unit.RPM, ParamType.P_DBL, 0, 0.0, 7000, 0.0, 6500.0, new int[]{0x14}, ConversionFormula.AXPlusB, new double[]{40}, null);

		arrParameter.add(new ParamEntry(peDebug02));

		ParameterValue peDebug03 = new ParameterValue(SignalName._Random_3,
				Unit.V, ParamType.P_DBL, 1, -2.00, 2.00, 0.0, 0.0, new int[]{0x14}, ConversionFormula.AXPlusB, new double[]{0.0708}, null);

		arrParameter.add(new ParamEntry(peDebug03));

		ParameterValue peDebug04 = new ParameterValue(SignalName._Random_4,
				Unit.V, ParamType.P_DBL, 1, 0.0, 5.0, 0.0, 3.0, new int[]{0x14}, ConversionFormula.AXPlusB, new double[]{40}, null);

		arrParameter.add(new ParamEntry(peDebug04));
	}
}
