/*
 * Lists actuator test commands read from the protocol and runs one command at a time through
 * start, repeat, stop and completion. A tap goes from the adapter's listener to onCommand, which
 * may ask for confirmation, and then startCommand seeds the command's item lists and hands its
 * current item to the protocol as firstTest. Each message 11 from the weak handler advances the
 * active command according to its state. A 30-second countdown and a 2-second loop timer, both on
 * the main thread, feed stopActiveCommand and nextItem. mActiveCommand is the shared state: it is
 * non-null from startCommand until completedCommand.
 */
package com.renromex.Main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Views.AbstractActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionListener;
import unnamed.DataOwnerInfo;
import unnamed.CommandsAdapter;
import unnamed.Command;
import unnamed.DiagnosticProcedure;
import unnamed.AppLog;
import unnamed.StateMachine;
import unnamed.UiUtils;

/**
 * This class is the controller for an activity that lists actuator test commands and runs them.
 */
public class TestCommandsActivity extends AbstractActivity {

    private static final String TAG = TestCommandsActivity.class.getName();

    /**
     * Set when message 37 arrives; completedCommand checks it and finishes the activity once a
     * running command ends.
     */
    private boolean isClosing;
    private CommandsAdapter mCommandsAdapter;
    /**
     * Forwards row taps from the adapter to onCommand with the row's command and position.
     */
    private ActionListener mCommandActionListener = new ActionListener() {
        @Override
        public void onCommand(Command command, int position) {
            TestCommandsActivity.this.onCommand(command, position);
        }
    };
    private View mFullVersionNotif;
    /**
     * The running command, or null when idle; the timers and message 11 check it before acting.
     */
    private Command mActiveCommand;
    private Handler mCountdownHandler;
    private Runnable mCountdownRunnable;
    private Handler mLoopHandler;
    private Runnable mLoopRunnable;

    /**
     * Runs when the command reaches state 4. It clears the row highlight and joins the completion
     * messages with newlines, with no trailing newline: ["Done","Engine off"] gives "Done\nEngine
     * off". It shows that text only if there are messages, then sends message 47 to the data-mode
     * tab handler.
     */
    private void completedCommand() {
        mCommandsAdapter.selectedPosition = -1;
        mCommandsAdapter.notifyDataSetChanged();
        String text = null;
        if (!mActiveCommand.completionMessages.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mActiveCommand.completionMessages.size() - 1; i++) {
                builder.append(mActiveCommand.completionMessages.get(i));
                builder.append("\n");
            }
            builder.append(mActiveCommand.completionMessages.get(mActiveCommand.completionMessages.size() - 1));
            text = builder.toString();
        }
        // Cleared before the message is shown, so later taps, timer runnables and message 11 all
        // see the activity as idle; a countdown that fires later does nothing.
        mActiveCommand = null;
        if (text != null) {
            UiUtils.showMessage(this, text, null, false, null);
        }
        mCommandsAdapter.selectedPosition = -1;
        mCommandsAdapter.notifyDataSetChanged();
        mProcessing.dataModeState.tabHandler.obtainMessage(47).sendToTarget();
        if (isClosing) {
            finish();
        }
    }

    /**
     * Wires the adapter and list; the full-version notice stays hidden until loadCommands finds at
     * least one command.
     */
    private void init() {
        mCommandsAdapter = new CommandsAdapter(this);
        mCommandsAdapter.actionListener = mCommandActionListener;
        ListView listView;
        listView = findViewById(R.id.list_activity_test_commands);
        listView.setAdapter(mCommandsAdapter);
        listView.setEmptyView(findViewById(R.id.label_activity_test_commands_empty));
        mFullVersionNotif = findViewById(R.id.actuator_available_in_full_version);
        mFullVersionNotif.setVisibility(View.GONE);
    }

    /**
     * The countdown runnable stops the command if it is still running when the 30-second delay
     * posted by startCommand expires.
     */
    private void initCountdownHandler() {
        mCountdownHandler = new Handler();
        mCountdownRunnable = new Runnable() {

            @Override
            public void run() {
                if (mActiveCommand != null) {
                    stopActiveCommand();
                }
            }
        };
    }

    /**
     * Each loop tick runs 2 seconds after a message 11 in state 1; it advances the command and
     * gives the returned item to the protocol as firstTest.
     */
    private void initLoopHandler() {
        mLoopHandler = new Handler();
        mLoopRunnable = new Runnable() {

            @Override
            public void run() {
                if (mActiveCommand != null) {
                    mProcessing.protocol.firstTest = mActiveCommand.nextItem();
                }
            }
        };
    }

    /**
     * Reads commands on a background thread, then updates the adapter on the UI thread. A read
     * failure is printed and leaves the item list empty. The progress dialog is closed if it is
     * still pending.
     */
    private void loadCommands() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final List<Command> items;

                items = new ArrayList<Command>();
                try {
                    items.addAll(mProcessing.protocol.readItems(TestCommandsActivity.this));
                    Thread.sleep(300l);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // With three commands read, only the first appears in the list and the
                        // notice is shown; with none, the empty-view label appears and the notice
                        // stays hidden.
                        if (items.size() > 0) {
                            final List<Command> list;

                            list = new ArrayList<Command>();
                            list.add(items.get(0));
                            mCommandsAdapter.commands.clear();
                            mCommandsAdapter.commands.addAll(list);
                            mCommandsAdapter.notifyDataSetChanged();
                            mFullVersionNotif.setVisibility(View.VISIBLE);
                        } else {
                            mFullVersionNotif.setVisibility(View.GONE);
                        }
                        if (mActivateInitBegins) {
                            closeDialog();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A tap while any command runs stops that command, whichever row was tapped. Otherwise a
     * command without confirm messages starts at once. A command with confirm messages shows them
     * joined by newlines and starts only if the positive button is chosen.
     */
    public final void onCommand(final Command command, final int position) {
        final String text;

        if (mActiveCommand != null) {
            stopActiveCommand();
            return;
        }
        if (command.confirmMessages.isEmpty()) {
            startCommand(command, position);
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < command.confirmMessages.size() - 1; i++) {
            builder.append(command.confirmMessages.get(i));
            builder.append("\n");
        }
        builder.append(command.confirmMessages.get(command.confirmMessages.size() - 1));
        text = builder.toString();
        UiUtils.showMessage(this, text, null, true, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startCommand(command, position);
                }
            }
        });
    }

    /**
     * Resets the command to state 0 with zeroed counters. runningItems becomes the start items
     * followed by the single startItem, so startItems [a, b] gives [a, b, startItem]. After
     * nextItem, currentItem is handed to the protocol, the 30-second countdown is armed, the row
     * is highlighted and message 46 goes to the data-mode tab handler.
     */
    private void startCommand(Command command, int position) {
        mActiveCommand = command;
        final DiagnosticProcedure protocol = mProcessing.protocol;
        command.state = 0;
        command.count = 0;
        command.stopCount = 0;
        command.runningItems = new ArrayList<>();
        command.runningItems.addAll(mActiveCommand.startItems);
        command.runningItems.add(mActiveCommand.startItem);
        command.pendingStopItems = null;
        // kick off the command
        command.nextItem();
        protocol.firstTest = command.currentItem;
        mCountdownHandler.postDelayed(mCountdownRunnable, 30000);
        mCommandsAdapter.selectedPosition = position;
        mCommandsAdapter.notifyDataSetChanged();
        mProcessing.dataModeState.tabHandler.obtainMessage(46).sendToTarget();
    }

    /**
     * Callers reach this only with mActiveCommand set. It switches the command to state 2:
     * runningItems is dropped and pendingStopItems becomes stopItem followed by stopItems. If the
     * command is already on stopItem, stopCount starts at 1 instead of 0. Both timers are
     * cancelled so that neither fires during the stop sequence.
     */
    private void stopActiveCommand() {
        final Command command;
        final DiagnosticProcedure protocol;

        command = mActiveCommand;
        protocol = mProcessing.protocol;
        command.runningItems = null;
        command.pendingStopItems = new ArrayList<>();
        command.stopCount = 0;
        command.pendingStopItems.add(command.stopItem);
        command.pendingStopItems.addAll(command.stopItems);
        if (command.currentItem == command.stopItem) {
            command.stopCount++;
        }
        command.state = 2;
        command.nextItem();
        protocol.firstTest = command.currentItem;
        mCountdownHandler.removeCallbacks(mCountdownRunnable);
        mLoopHandler.removeCallbacks(mLoopRunnable);
    }

    /**
     * AbstractActivity calls this on create and on resume to register a fresh weak handler for
     * this tab type.
     */
    @Override
    public Handler createHandler() {
        return new ActivityWeakHandler(this);
    }

    @Override
    public DataOwnerInfo.TabType getType() {
        return DataOwnerInfo.TabType.TestCommands;
    }

    /**
     * Message 32 records the state machine's previous state and enters ECU_Actuator_Commands.
     * Message 37 finishes the activity and sets isClosing. Message 11 advances the active command
     * and is ignored when none runs.
     */
    public void handleMessage(Message msg) {
        final Command command;

        switch (msg.what) {
            case 32:
                AppLog.trace(getLocalClassName());
                StateMachine stateMachine = StateMachine.getInstance();
                stateMachine.previousState = stateMachine.currentState;
                stateMachine.currentState = StateMachine.State.ECU_Actuator_Commands;
                break;
            case 37:
                AppLog.trace(getLocalClassName());
                finish();
                isClosing = true;
                break;
            case 11:
                if (mActiveCommand == null) {
                    break;
                }
                command = mActiveCommand;
                mProcessing.protocol.currentTest = null;
                switch (command.state) {
                    case 0:
                    case 2:
                        mProcessing.protocol.firstTest = command.nextItem();
                        break;
                    // State 1 repeats: the loop timer is restarted so only one tick is pending,
                    // then runCurrent is called with firstTest null.
                    case 1:
                        mLoopHandler.removeCallbacks(mLoopRunnable);
                        mLoopHandler.postDelayed(mLoopRunnable, 2000);
                        mProcessing.protocol.firstTest = null;
                        mProcessing.protocol.runCurrent();
                        break;
                    // State 4 ends the run, then runCurrent is called with firstTest null.
                    case 4:
                         completedCommand();
                         mProcessing.protocol.firstTest = null;
                         mProcessing.protocol.runCurrent();
                         break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.logMessage("Begin App : CommandsTab", "onCreate");
        mLog = AppLog.getInstance();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_commands);
        AppLog.trace(getLocalClassName());
        String simpleName = this.getClass().getSimpleName();
        if (mLog.fileLogger != null) {
            mLog.fileLogger.prefix = simpleName;
        }
        mLog.begin("Create");
        AppLog.trace(getLocalClassName());
        init();
        loadCommands();
        initLoopHandler();
        initCountdownHandler();
        mLog.end("Create");
        AppLog.trace(getLocalClassName());
    }

    @Override
    public void start() {
        AppLog.trace(getLocalClassName());
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mActivateInitBegins) {
                    closeDialog();
                    mActivateInitBegins = false;
                }
            }
        }, 500);
    }


    @Override
    public void stop() {
        AppLog.trace(getLocalClassName());
    }




    /**
     * This handler holds the activity weakly so that pending messages do not leak it.
     */
    public static class ActivityWeakHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a finished activity alive; messages that
         * arrive after it has been collected are dropped.
         */
        public final WeakReference<TestCommandsActivity> activityRef;

        public ActivityWeakHandler(TestCommandsActivity activity) {
            activityRef = new WeakReference<TestCommandsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final TestCommandsActivity activity;

            activity = activityRef.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
