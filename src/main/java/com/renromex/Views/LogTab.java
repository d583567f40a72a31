/*
 * Shows a list view with a clear button. The adapter reports zero rows, so the list stays empty,
 * and both the clear button and start() only ask it to refresh. Messages arrive through
 * LogHandler, which holds the tab weakly. Messages 25 and 32 put the state machine in its none
 * state, and 37 closes the activity.
 */
package com.renromex.Views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ScanMyOpelLite.Main.R;

import java.lang.ref.WeakReference;

import unnamed.DataOwnerInfo;
import unnamed.AppLog;
import unnamed.DebugLog;
import unnamed.StateMachine;

public class LogTab extends AbstractActivity
{
    private LogAdapter adapter;
	private ListView listErrors;
	private DebugLog logItemList;

    @Override
    public Handler createHandler()
    {
        return new LogHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        mLog = AppLog.getInstance();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_tab);

        //Obtain reference to the list view object
        listErrors = findViewById(R.id.listInfo);
        // Keeps the shared DebugLog instance from the time the tab is created.
        logItemList = DebugLog.instance;

        adapter = new LogAdapter();
        listErrors.setAdapter(adapter);
        findViewById(R.id.buttonClear).setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The clear button only asks the adapter to refresh; nothing is removed here.
                    adapter.notifyDataSetChanged();
                }
            });
    }

    @Override
    public void start()
    {
        // Both checks keep start() from acting before onCreate has set the adapter and list.
        if (adapter != null)
        {
        	if (listErrors != null)
        	{
                adapter.notifyDataSetChanged();
        	}
        }
    }

    @Override
    public void stop()
    {
    	//Nothing to do
    }

    public void handleMessage(Message msg)
    {
    	switch (msg.what)
    	{
            case 25:
            // Data and connect messages reset the state machine rather than refreshing the list.
            case 32:
            {
                StateMachine.getInstance().setNoneState();
                break;
            }
            
            case 37:
            {
            	finish();
            	break;
            }
    	}
    }

	@Override
	public DataOwnerInfo.TabType getType()
	{
        return DataOwnerInfo.TabType.LogTab;
	}

    /* Handler */
    public static class LogHandler extends Handler
    {
        public final WeakReference<LogTab> tabRef;

        public LogHandler(LogTab tab)
        {
            tabRef = new WeakReference<>(tab);
        }

        @Override
        public void handleMessage(Message msg)
        {
            LogTab tab = tabRef.get();
            if (tab != null)
            {
                tab.handleMessage(msg);
            }
        }
    }

    public class LogAdapter extends BaseAdapter
    {
        @Override
        public boolean areAllItemsEnabled()
        {
            // No row can be selected or clicked.
            return false;
        }

        @Override
        public boolean isEnabled(int position)
        {
            return false;
        }

        @Override
        public int getCount()
        {
            // With a count of zero the ListView asks for no rows, so getView is not reached
            // through the list.
            return 0;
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
        public View getView(int position, View convertView,
                ViewGroup parent)
        {
            
            //Inflate layout for parameter item
            LinearLayout view;
            if (convertView == null)
            {
                view = (LinearLayout)getLayoutInflater().inflate(R.layout.log_list_item, parent, false);
            }
            else
            {
                view = (LinearLayout)convertView;
            }

            //Find the specific pieces
            TextView textName = view.findViewById(R.id.txtName);
            TextView textValue = view.findViewById(R.id.txtValue);

            // Both text fields are emptied only when the layout has both.
            if ((textName != null) && (textValue != null))
            {
                textName.setText("");
                textValue.setText("");
            }

            //Set tag
            view.setTag(position+"");

            return view;
        }
    }
}
