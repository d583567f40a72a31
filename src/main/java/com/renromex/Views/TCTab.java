/*
 * Shows, in an activity tab, the trouble codes that mProcessing's protocol session holds, with a
 * banner ad and an erase button. Messages posted to the handler from createHandler pass through
 * MessageHandler into the private handleMessage. On code 25 that method takes the session's
 * troubleCodes list, updates hasErrorCodes and hasErrorCodesPrev, and refreshes ErrorListAdapter,
 * which reads the same list, flags and mSelected to build each row. After that it tells the state
 * machine and mProcessing which step comes next. start and stop only post request codes to
 * mProcessing, and the ad view is paused, resumed and destroyed along with the activity lifecycle.
 */
package com.renromex.Views;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Globals.GlobalVariableAssist;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.DataOwnerInfo;
import unnamed.AppConstants;
import unnamed.AppLog;
import unnamed.DiagnosticProcedure;
import unnamed.Edition;
import unnamed.ErrorCode;
import unnamed.StateMachine;
import unnamed.UiUtils;

/**
 * Tab activity whose getType is TC, so the shared handler messages it reacts to are gated on
 * dataOwnerInfo.currentType matching that type.
 */
public class TCTab extends AbstractActivity {
    /**
     * Static handler that holds its tab only weakly and forwards each message to the tab's private
     * handleMessage on the thread the handler is bound to.
     */
    public static class MessageHandler extends Handler {
        /**
         * A weak reference will allow GC of TCTab. For long lasting GUI
         * operations this may make sense. <br>
         * If TCTab (in this case) already has been garbage-collected, the
         * message handler will not do anything.
         */
        public final WeakReference<TCTab> tabRef;

        /**
         * No look-ups for the Activity are needed, because this handler class
         * ist only instantiated by Activity TCTab. So pass it direct.
         **/
        public MessageHandler(final TCTab tab) {
            tabRef = new WeakReference<TCTab>(tab);
        }

        @Override
        public void handleMessage(final Message msg) {
            // The referent is null once the activity has been collected, and then the message is
            // dropped without effect.
            final TCTab tab = tabRef.get();
            if (tab != null) {
                tab.handleMessage(msg);
            }
        }
    }

    /**
     * Inner, non-static adapter, so every row it builds reads arrError, hasErrorCodes,
     * hasErrorCodesPrev and mSelected of the enclosing activity at the moment getView runs.
     */
    public class ErrorListAdapter extends BaseAdapter {

        public ErrorListAdapter() {
            super();
        }

        @Override
        public int getCount() {
            AppLog.trace(getLocalClassName());
            // Never reports fewer than one row, so an empty list still shows the single no-error
            // placeholder: a size of 0 gives 1 row, a size of 4 gives 4 rows.
            return Math.max(1, arrError.size());
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppLog.trace(getLocalClassName());
            RelativeLayout relLayout;

            // With no codes, every row, the lone placeholder included, is inflated fresh from the
            // no-error layout and no fields are filled in.
            if (!hasErrorCodes) {
                AppLog.trace(getLocalClassName());
                if (convertView == null) {
                    AppLog.trace(getLocalClassName());
                    relLayout = (RelativeLayout) getLayoutInflater().
                            inflate(R.layout.tc_list_no_error_item, parent, false);
                } else {
                    AppLog.trace(getLocalClassName());
                    relLayout = (RelativeLayout) getLayoutInflater().
                            inflate(R.layout.tc_list_no_error_item, parent, false);
                }
                AppLog.trace(getLocalClassName());
                return relLayout;
            }

            AppLog.trace(getLocalClassName());
            // Only row 0 shows a full code entry. Later rows use the lite layout, which carries
            // only the one-based number, so with three codes rows 1 and 2 show just "2." and "3.".
            if (position >= 1) {
                AppLog.trace(getLocalClassName());
                if (Build.VERSION.SDK_INT > 14) {
                    AppLog.trace(getLocalClassName());
                    // The flags differ right after an update that switched the list between empty
                    // and non-empty, which is when an old recycled row would have the wrong
                    // layout.
                    if (convertView == null || hasErrorCodes != hasErrorCodesPrev) {
                        AppLog.trace(getLocalClassName());
                        relLayout = (RelativeLayout) getLayoutInflater().
                                inflate(R.layout.tc_list_item_lite, parent, false);
                    } else {
                        AppLog.trace(getLocalClassName());
                        relLayout = (RelativeLayout) getLayoutInflater().
                                inflate(R.layout.tc_list_item_lite, parent, false);
                    }
                } else {
                    AppLog.trace(getLocalClassName());
                    relLayout = (RelativeLayout) getLayoutInflater().
                            inflate(R.layout.tc_list_item_lite, parent, false);

                }

                AppLog.trace(getLocalClassName());
                final TextView mTextIndex = relLayout.findViewById(R.id.txtIndex);
                if (mTextIndex != null) {
                    mTextIndex.setText(String.format(Locale.getDefault(), "%d.", position + 1));

                }
                AppLog.trace(getLocalClassName());
                return relLayout;
            }
            AppLog.trace(getLocalClassName());
            // Reached only for position 0 while hasErrorCodes is true, and that flag was computed
            // from this same list having at least one entry.
            final ErrorCode error = arrError.get(position);

            if (Build.VERSION.SDK_INT > 14) {
                AppLog.trace(getLocalClassName());
                if (convertView == null || hasErrorCodes != hasErrorCodesPrev) {
                    AppLog.trace(getLocalClassName());
                    relLayout = (RelativeLayout) getLayoutInflater().
                            inflate(R.layout.tc_list_item, parent, false);
                } else {
                    AppLog.trace(getLocalClassName());
                    relLayout = (RelativeLayout) getLayoutInflater().
                            inflate(R.layout.tc_list_item, parent, false);
                }
            } else {
                AppLog.trace(getLocalClassName());
                relLayout = (RelativeLayout) getLayoutInflater().
                        inflate(R.layout.tc_list_item, parent, false);
            }

            AppLog.trace(getLocalClassName());
            final TextView mTextAdditionalHeader
                    = relLayout.findViewById(R.id.txtAdditionalInfoHead);

            final TextView mTextAdditionalInfo
                    = relLayout.findViewById(R.id.txtAdditionalInfo);

            final TextView mTextSeparator1
                    = relLayout.findViewById(R.id.txtSeparator1);
            AppLog.trace(getLocalClassName());
            // Trimming makes a whitespace-only description count as no details, which hides the
            // whole detail section for that row.
            boolean hasAdditionalInfo = (error.description.trim().length() > 0);
            if (hasAdditionalInfo) {
                AppLog.trace(getLocalClassName());
                if (mTextAdditionalInfo != null) {
                    // The description and its separator are visible only on the row whose index
                    // equals mSelected, and collapsed on all others.
                    mTextAdditionalInfo.setVisibility(mSelected == position
                            ? View.VISIBLE : View.GONE);
                    mTextAdditionalInfo.setText(error.description);
                }
                if (mTextSeparator1 != null) {
                    mTextSeparator1.setVisibility(mSelected == position
                            ? View.VISIBLE : View.GONE);
                }

                if (mTextAdditionalHeader != null) {

                    // An unselected row shows the blue click-to-see-details prompt, and the
                    // selected row shows a black details heading.
                    mTextAdditionalHeader.setText(
                            mSelected != position
                                    ? GlobalVariableAssist.appContext.getString(R.string.click_to_see_details)
                                    : GlobalVariableAssist.appContext.getString(R.string.details));
                    mTextAdditionalHeader.setTextColor(mSelected != position
                            ? Color.BLUE : Color.BLACK);
                }
                AppLog.trace(getLocalClassName());
            } else {
                AppLog.trace(getLocalClassName());
                if (mTextAdditionalHeader != null) {
                    mTextAdditionalHeader.setVisibility(View.GONE);
                }
                if (mTextAdditionalInfo != null) {
                    mTextAdditionalInfo.setVisibility(View.GONE);
                }
                if (mTextSeparator1 != null) {
                    mTextSeparator1.setVisibility(View.GONE);
                }
                AppLog.trace(getLocalClassName());
            }
            // Runs after either branch, so the header ends up GONE whatever text or color it was
            // given above.
            if (mTextAdditionalHeader != null) {
                AppLog.trace(getLocalClassName());
                mTextAdditionalHeader.setVisibility(View.GONE);
            }


            // Background starts from the alternating color UiUtils gives for the position, with
            // the selected row overridden to yellow.
            int color = UiUtils.rowColor(position);

            relLayout.setBackgroundColor(mSelected == position
                    ? AppConstants.colorYellow
                    : color);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                relLayout.setBackgroundResource(R.drawable.shadow_trouble_codes_layout);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
                relLayout.setBackgroundResource(R.drawable.shadow_trouble_codes_layout);
            } else {
                relLayout.setBackgroundResource(R.drawable.shadow_trouble_codes_layout);
            }

            AppLog.trace(getLocalClassName());
            final ImageView mImageState = relLayout.findViewById(R.id.imageState);
            final TextView mTextIndex = relLayout.findViewById(R.id.txtIndex);
            final TextView mTextCode = relLayout.findViewById(R.id.txtCode);
            final TextView mTextDefinition = relLayout.findViewById(R.id.txtDefinition);

            if (mImageState != null) {
                // state icon chosen by the ordinal of the error state
                switch (error.status.ordinal()) {
                    // Status ordinal 3 gets the intermittent icon and ordinal 1 the present icon,
                    // and every other ordinal falls through to the absent icon.
                    case 3:
                        mImageState.setImageResource(R.drawable.s_intermittent);
                        break;
                    case 1:
                        mImageState.setImageResource(R.drawable.s_present);
                        break;
                    default:
                        mImageState.setImageResource(R.drawable.s_absent);
                        break;
                }
            }
            if (mTextIndex != null) {
                mTextIndex.setText(String.format(Locale.getDefault(), "%d.", position + 1));
            }
            if (mTextCode != null) {
                mTextCode.setText(error.code);
            }
            if (mTextDefinition != null) {
                mTextDefinition.setText(error.name);
            }

            // Tag is the one-based row number as a string, so row 0 is tagged "1".
            relLayout.setTag("" + (position + 1));
            AppLog.trace(getLocalClassName());
            return relLayout;
        }

    }

    /**
     * Replaced on message 25 by the session's own troubleCodes list, so the adapter then reads the
     * same list object the session holds.
     */
    private ArrayList<ErrorCode> arrError = new ArrayList<>();
    private ErrorListAdapter adapter;
    private AdView adView;

    /**
     * True when the last update had at least one code; it selects between the placeholder and code
     * layouts in getView.
     */
    private boolean hasErrorCodes = false;
    /**
     * Value of hasErrorCodes before the most recent update, compared against it in getView to spot
     * a switch between empty and non-empty.
     */
    private boolean hasErrorCodesPrev = false;


    /**
     * Dispatches on msg.what. Codes 25 and 40 act only while this tab is the current data owner,
     * and codes 37 and 32 act regardless of it.
     */
    private void handleMessage(final Message msg) {
        switch (msg.what) {
            case 25:
                if (getType() == dataOwnerInfo.currentType) {
                    if (mLog.fileLogger != null) {
                        mLog.fileLogger.log("Update adapter info, the information receives");
                    }

                    // The null check below only logs, and the size is read again from the session
                    // when the flag is set.
                    arrError = mProcessing.protocol.session.troubleCodes;
                    if (arrError == null) {
                        if (mLog.fileLogger != null) {
                            mLog.fileLogger.log("Adapter info array is null, data not received");
                        }
                    } else {
                        mLog.log("Data array Length is " + arrError.size());
                    }

                    // The previous flag must be saved before the new value is computed, or getView
                    // could not tell that the list changed between empty and non-empty.
                    hasErrorCodesPrev = hasErrorCodes;
                    hasErrorCodes = (mProcessing.protocol.session.troubleCodes.size() > 0);
                    // Makes the list call getCount and getView again with the new list and flags.
                    adapter.notifyDataSetChanged();

                    // Marks the state machine as in its trouble-code read state and asks
                    // mProcessing for the follow-up step with code 29.
                    StateMachine.getInstance().setEcuTcReadState();

                    mProcessing.sendMessage(29);
                    mLog.flush();

                    // Closes the dialog shown while initialisation was under way, and clears the
                    // flag so only the first data update after it closes the dialog.
                    if (mActivateInitBegins) {
                        closeDialog();
                        mActivateInitBegins = false;
                    }
                }
                break;
            case 37:
                this.finish();
                break;
            // Repeats the state change and the code 29 request without touching the list or the
            // adapter.
            case 40:
                if (getType() == dataOwnerInfo.currentType) {
                    StateMachine.getInstance().setEcuTcReadState();
                    mProcessing.sendMessage(29);
                }
                break;
            // Resets the logger prefix to this tab's name, then sets the read state and posts
            // request code 27.
            case 32:
                if (mLog.fileLogger != null) {
                    mLog.fileLogger.prefix = getClass().getSimpleName();
                }

                StateMachine.getInstance().setEcuTcReadState();
                mProcessing.sendMessage(27);
                break;
        }
    }

    /**
     * Loads a banner into the layout's ad view if the layout has one, and otherwise does nothing
     * beyond logging.
     */
    private void initAds() {
        if (mLog != null) {
            if (mLog.fileLogger != null) {
                mLog.fileLogger.log("add google add-on");
            }
        }

        adView = findViewById(R.id.adView);
        if (adView != null) {
            adView.setActivated(true);

            final AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
        }
    }

    /**
     * Handler the base activity uses for this tab's messages; it holds the tab only weakly.
     */
    @Override
    public Handler createHandler() {
        return new MessageHandler(this);
    }

    @Override
    public DataOwnerInfo.TabType getType() {
        return DataOwnerInfo.TabType.TC;
    }

    /**
     * The list is emptied and mLog is assigned before super.onCreate runs, and the adapter is
     * attached before the click listeners are set up.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        arrError.clear();

        this.mLog = AppLog.getInstance();

        super.onCreate(savedInstanceState);

        AppLog.trace(getLocalClassName());

        setContentView(R.layout.tc_tab);

        AppLog.trace(getLocalClassName());
        if (mLog.fileLogger != null) {
            mLog.fileLogger.prefix = getClass().getSimpleName();
        }
        mLog.begin("Create");

        AppLog.trace(getLocalClassName());
        final ListView listError = findViewById(R.id.listErrors);

        adapter = new ErrorListAdapter();
        listError.setAdapter(adapter);

        AppLog.trace(getLocalClassName());
        initAds();

        final Button buttonErase = findViewById(R.id.buttonErase);
        AppLog.trace(getLocalClassName());
        // Any tap on a row sets mSelected to -1.
        listError.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                AppLog.trace(getLocalClassName());

                mSelected = -1;
            }
        });

        AppLog.trace(getLocalClassName());
        // Erasing is posted to mProcessing as code 30 only when the vehicle's edition is Engine.
        // Any other edition gets a toast instead, and exceptions thrown here are caught inside the
        // listener.
        buttonErase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (DiagnosticProcedure.vehicle.edition != Edition.Engine) {
                        AppLog.trace(getLocalClassName());
                        UiUtils.showToast(TCTab.this, R.string.available_in_full_version);
                    } else {
                        AppLog.trace(getLocalClassName());
                        mProcessing.sendMessage(30);

                        mSelected = -1;
                    }
                } catch (Exception ex) {
                }

            }
        });
        AppLog.trace(getLocalClassName());
        mLog.end("Create");
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before the base class tears down the activity; it is null when
        // the layout has no ad view.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Ads pause before the base class's onPause runs, and they resume only after
        // super.onResume, in reverse order.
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
    public void start() {
        // The request is posted only when the state machine is suspended. Otherwise start does
        // nothing.
        if(StateMachine.getInstance().suspended) {
            mProcessing.sendMessage(34);
        }
    }

    /**
     * Posts request code 28 every time it is called, unlike start, which checks the state machine
     * first.
     */
    @Override
    public void stop() {
        mProcessing.sendMessage(28);
    }
}
