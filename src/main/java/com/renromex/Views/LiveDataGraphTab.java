/*
 * Shows live parameters the user picks as rows in a vertical RecyclerView, one graph row for each
 * pick. Message 32 switches the state machine to ECU_LiveData, sends 27 to the processing side and
 * rebuilds arrParameter from the protocol's parameter list. The add button opens a dialog listing
 * the entries not yet added, and each pick appends a ParamIndexPair to mDataset carrying the
 * entry's index in arrParameter. A left swipe uses that index to make the entry pickable again. A
 * Timer sends a "GRAPGH_UPDATE" broadcast every 500 ms through the adapter's context, and
 * onDestroy stops it and unregisters the rows' receivers.
 */
package com.renromex.Views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ScanMyOpelLite.Main.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DataOwnerInfo;
import unnamed.AppLog;
import unnamed.ConversionFormula;
import unnamed.GraphViewHolder;
import unnamed.LiveDataAdapter;
import unnamed.ParamIndexPair;
import unnamed.ParamType;
import unnamed.ParameterValue;
import unnamed.SignalName;
import unnamed.StateMachine;
import unnamed.Unit;
import unnamed.UiUtils;

public class LiveDataGraphTab extends AbstractActivity
{
	/**
	 * Wraps one live parameter for the picker. Once added is true, the entry is left out of the
	 * picker list. A swipe of its graph row sets it back to false, and rebuilding the list on
	 * message 32 starts every entry unadded again.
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
		/**
		 * Holding the tab weakly lets the activity be collected while messages are still queued;
		 * once it is gone, incoming messages are dropped.
		 */
		public final WeakReference<LiveDataGraphTab> tabRef;
		public GraphHandler(LiveDataGraphTab tab) {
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

	/**
	 * When true, four test parameters are appended to arrParameter in onCreate and again after
	 * each rebuild on message 32.
	 */
	private static boolean DEBUG_CHARTS = false;

	public ArrayList<ParamEntry> arrParameter = null;
	/**
	 * Maps a dialog position to an arrParameter index and is refilled each time the dialog opens.
	 * If entry 1 of three is already added, the dialog shows two items, paramList is [0, 2], and
	 * tapping item 1 selects entry 2.
	 */
	public ArrayList<Integer> paramList = null;
	public FloatingActionButton paramAdd;
	public AlertDialog.Builder paramDialog;
	/**
	 * Rows shown by the adapter, in the order picked; each pair's index is a position in
	 * arrParameter.
	 */
	public ArrayList<ParamIndexPair> mDataset;
	private RecyclerView mRecyclerView;
	public LiveDataAdapter mRecyclerAdapter = null;

	private ItemTouchHelper mItemTouchHelper;

	/**
	 * Created with the activity and cancelled in onDestroy; a cancelled Timer cannot be scheduled
	 * again.
	 */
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
		// Leaving the tab sends 28 to the processing side.
		mProcessing.sendMessage(28);
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 40:
				AppLog.trace(getLocalClassName());
				// Message 40 acts only when this tab is the current one; it resumes the state
				// machine and sends 29 before running the 25 steps.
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
				// The old state is saved before currentState is overwritten, so the previous state
				// stays known.
				stateMachine.previousState = stateMachine.currentState;
				stateMachine.currentState = StateMachine.State.ECU_LiveData;
				mProcessing.sendMessage(27);
				List<ParameterValue> parameters = mProcessing.protocol.settings.parameters;
				// Every entry is recreated with added false, so the picker offers every parameter
				// again.
				arrParameter.clear();
				for (ParameterValue pv : parameters)
				{
					ParamEntry pe = new ParamEntry(pv);
					arrParameter.add(pe);
				}
				// Test entries come after the protocol's, so their indexes start at
				// parameters.size().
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
	public DataOwnerInfo.TabType getType() {
		AppLog.trace(getLocalClassName());
		return DataOwnerInfo.TabType.LiveDataGraphTab;
	}

    @Override
	@SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState)
    {
        mLog = AppLog.getInstance();
        AppLog.logMessage("Begin App : LiveDataGraphTab", "onCreate");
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

		LinearLayoutManager linearLayout  = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		mRecyclerView.setLayoutManager(linearLayout);

		mDataset = new ArrayList<>();
		// The adapter keeps the application context; onDestroy unregisters each holder's receiver
		// on that same context.
		mRecyclerAdapter = new LiveDataAdapter(mDataset, getApplicationContext());
		mRecyclerView.setAdapter(mRecyclerAdapter);

		mItemTouchHelper = new ItemTouchHelper(mItemTouchCallback);
		mItemTouchHelper.attachToRecyclerView(mRecyclerView);

		// These lists are created here, so the dialog and message 32 depend on onCreate having
		// run.
		paramList = new ArrayList<>();
		arrParameter = new ArrayList<>();

		if (DEBUG_CHARTS)
			initDebugParameters();

		// First broadcast after 100 ms, then every 500 ms. The task runs on the Timer's own
		// thread, not the UI thread.
		mTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Ask the graph views to refresh
				Intent intent = new Intent();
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

	/**
	 * Stops the refresh timer and the rows' receivers, which are registered on the application
	 * context.
	 */
	@Override
	public void onDestroy()
	{
		// Cancelling first stops further broadcasts before the receivers go away.
		mTimer.cancel();
		for (GraphViewHolder holder : mRecyclerAdapter.holders)
			mRecyclerAdapter.context.unregisterReceiver(holder.updateReceiver);
		super.onDestroy();
	}

	// Swipe direction 4 is to the left
	public ItemSwipeCallback mItemTouchCallback = new ItemSwipeCallback();

	/**
	 * A left swipe removes the row and makes its parameter pickable again.
	 */
	public class ItemSwipeCallback extends ItemTouchHelper.SimpleCallback {
		public ItemSwipeCallback() {
			// A drag flag of 0 turns off dragging; only swipes are handled.
			super(0, 4);
		}

		@Override
		public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder vh, RecyclerView.ViewHolder target) {
			// Returning false refuses every move, so rows keep their order.
			return false;
		}

		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
			// With rows [A, B, C], swiping B at position 1 clears B's added flag through its
			// stored index. mDataset becomes [A, C], the removal is notified at 1, and positions
			// from 1 on are rebound.
			int adapterPosition = viewHolder.getAdapterPosition();
			arrParameter.get(mDataset.get(adapterPosition).index).added = false;
			mDataset.remove(adapterPosition);
			mRecyclerAdapter.notifyItemRangeRemoved(adapterPosition, 1);
			mRecyclerAdapter.notifyItemRangeChanged(adapterPosition, mDataset.size());
		}
	}

	public void initParamsDialog()
    {
    	// Cleared so its positions match only the items in this dialog.
    	paramList.clear();

		ArrayList<String> paramVersion = new ArrayList<String>();
        for (int i = 0 ; i < arrParameter.size(); i++)
        {
			// Only entries not yet shown as a row are offered.
			if (!arrParameter.get(i).added)
			{
				paramVersion.add(arrParameter.get(i).spec.getGroupLabel());
				paramList.add(i);
			}
        }

        // When everything is already added (or the list is empty), a toast is shown instead of the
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
				int arrID = paramList.get(which);
				arrParameter.get(arrID).added = true;

				// The index is kept with the row so the swipe callback can clear the right entry.
				mDataset.add(new ParamIndexPair(arrID, arrParameter.get(arrID).spec));
				// All rows are rebound after the new row is appended at the end.
				mRecyclerAdapter.notifyDataSetChanged();

				arrParameter.get(arrID).added = true;
			}
		});
		paramDialog.create().show();
	}

	/**
	 * Appends four ParameterValue entries with fixed constructor arguments for chart testing; each
	 * uses the AXPlusB formula.
	 */
	private void initDebugParameters()
	{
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
