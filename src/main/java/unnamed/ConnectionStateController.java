/*
 * Drives an adapter diagnostic session as a message-driven state machine. Message 12 marks a
 * finished command group and advances StateMachine: Adapter_Test starts the adapter init
 * procedure, Adapter_Init the ProtocolSelector, Selector_Init the chosen ECU procedure, ECU_Init
 * hands over to the data owner, and Stopping runs a stop procedure before closing the connection.
 * Messages 10 and 11 carry response bytes that the current DiagnosticProcedure checks, retries or
 * advances, sending 12 once its index passes the last item. State is shared through singletons
 * such as StateMachine, OwnerTracker and DataOwnerInfo, and activity and uiHandler must be set
 * before messages arrive.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Globals.GlobalVariableAssist;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * State manager for the interaction between the device and the remote adapter
 *
 */
public class ConnectionStateController {

    /**
     * Shared controller set lazily by getInstance; being public, other code can also assign or
     * clear it.
     */
    public static ConnectionStateController instance;
    public Activity activity;

    /**
     * Takes the shared StateMachine and AppLog, and creates the OwnerTracker singleton only if
     * none exists, so this controller and any other reader of OwnerTracker.instance use the same
     * tracker.
     */
    public ConnectionStateController(){
        adapterState = StateMachine.getInstance();
        if (OwnerTracker.instance == null) {
            OwnerTracker.instance = new OwnerTracker();
        }
        ownerTracker = OwnerTracker.instance;
        logHolder = AppLog.getInstance();
    }

    /**
     * Builds the controller on the first call; later calls return the same object until instance
     * is replaced.
     */
    public static ConnectionStateController getInstance(){
        if (instance == null) {
            instance = new ConnectionStateController();
        }
        return instance;
    }
 /**
  * Message number a DelayedMessageTask is created for: 36 when the connection is lost, 14 when the
  * user cancels; it is set right before the task is posted.
  */
 public int pendingWhat;
 public AppLog logHolder = null;
 /**
  * Latest text given to postStatusMessage. The delayed runnable reads this field when it runs, so
  * if two calls come within retryDelay, both posts show the second text.
  */
 public String statusText;

    public AppState connectionHolder = AppState.getInstance();
    public StateMachine adapterState = null;
    public OwnerTracker ownerTracker = null;
    public DataBuffer dataBuffer = new DataBuffer();
    /**
     * Adapter setup procedure, kept on the controller and made the current procedure in the
     * Adapter_Test step of message 12.
     */
    public ObdInitProtocol adapterProtocol = new ObdInitProtocol();
    /**
     * Procedure whose commands are on the wire; the message 12 steps replace it and responses 10
     * and 11 check and advance it. It starts as null, so it must be set before a connection
     * reports state 3 or responses arrive.
     */
    public DiagnosticProcedure protocol = null;
    public DataOwnerInfo dataModeState = DataOwnerInfo.getInstance();

    // Handler for sending messages to UI thread from any thread
    public volatile Handler uiHandler;
    // Delay in milliseconds before posting status and pending messages
    public int retryDelay = 100;
    // Delays in milliseconds of the first message 12 and of the 12 after the first ECU data
    public int startDelay = 0;
    public int refreshDelay = AppConstants.readIntervalMillis;
    // Seconds the session may wait for the adapter
    public int defaultTimeout = AppConstants.connectTimeoutSeconds;
    public int currentTimeout;

    // Sending to StateHandler connection messages.
    public void sendMessage(int what){
        // Each call builds a new StateHandler with the no-argument Handler constructor, so the
        // message is handled on the calling thread's Looper and that thread must have one.
        // Messages sent from the same thread run in the order they were sent.
        new StateHandler(this)
            .obtainMessage(what)
            .sendToTarget();
    }


    /**
     * Holds the controller weakly and runs every connection, response and UI message against it;
     * all session logic lives in handleMessage.
     */
    public static class StateHandler extends Handler {
        public final WeakReference<ConnectionStateController> ownerRef;

        public StateHandler(ConnectionStateController owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {

            // If the controller has been garbage collected the message is dropped with no effect.
            ConnectionStateController owner = ownerRef.get();
            if (owner != null) {
                // Remember the last message, except for owner changes
                if (msg.what != 31) { owner.ownerTracker.lastMessage = msg.what; }
                switch ( msg.what ) {
                // A pending owner change wins over state progress: the data owner gets 32 and the
                // state machine does not advance on this pass.
                case 12:	if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Message Group Sending Finished");
                    owner.logHolder.close();
                    if (owner.ownerTracker.ownerChangePending) {
                        owner.ownerTracker.ownerChangePending = false;
                        owner.dataModeState.sendMessage(32);
                        break;
                    }

                    // Process is suspended
                    if ( owner.adapterState.suspended ) break;

                    // Each branch records previousState and sets the state for the next 12 before
                    // starting the next procedure, so the 12 that procedure ends with lands in the
                    // following branch: Adapter_Init starts ProtocolSelector and leaves
                    // Selector_Init for its 12.
                    switch ( owner.adapterState.currentState ) {
                    case Stopping:
                        if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Adapter Stopping");
                        owner.postStatusMessage(GlobalVariableAssist.appContext.getString(R.string.closing_connection));

                        // Unless a Stopper procedure already ran, or the adapter test came just
                        // before, a StopProtocol procedure is started and this pass ends. The
                        // connection is only stopped on a later 12.
                        if (owner.protocol.state != DiagnosticProcedure.ConnectionType.Stopper &&
                                owner.adapterState.previousState != StateMachine.State.Adapter_Test) {
                            owner.protocol = new StopProtocol();
                            owner.protocol.start();
                            break;
                        }

                        // Second pass: stops the link and drops it from AppState, then closes the
                        // wait dialog (15) and sends 37 to the data owner.
                        if ( owner.connectionHolder.connection != null){
                            owner.connectionHolder.connection.stop();
                            owner.connectionHolder.connection = null;
                        }

                        owner.uiHandler.obtainMessage(15).sendToTarget();
                        owner.dataModeState.sendMessage(37);
                        break;
                    case Adapter_Init:
                        if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Adapter Init");
                        owner.postStatusMessage(GlobalVariableAssist.appContext.getString(R.string.connecting_to_ecu));
                        owner.adapterState.previousState = owner.adapterState.currentState;
                        owner.adapterState.currentState = StateMachine.State.Selector_Init;
                        (owner.protocol = new ProtocolSelector() ).start();
                        break;
                    case Selector_Init:
                        if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Selector Init");
                        owner.postStatusMessage(GlobalVariableAssist.appContext.getString(R.string.reading_ecu_data));
                        owner.adapterState.previousState = owner.adapterState.currentState;
                        owner.adapterState.currentState = StateMachine.State.ECU_Init;

                        try {
                            // The selector must hold a usable identification result; otherwise the
                            // UI gets error 26 with the text and the session exits through 36.
                            if ( !owner.protocol.isReady() ) {
                                owner.uiHandler.obtainMessage(26, GlobalVariableAssist.appContext.getString(R.string.id_parsing_failed) ).sendToTarget();
                                owner.sendMessage(36);
                                break;
                            }

                            // Define ECU
                            owner.protocol = owner.protocol.defineEcu();

                            // A null from defineEcu means no ECU procedure fits the identification
                            // and takes the same exit path.
                            if ( owner.protocol == null ) {
                                owner.uiHandler.obtainMessage(26, GlobalVariableAssist.appContext.getString(R.string.unable_to_define_ecu_exit) ).sendToTarget();
                                owner.sendMessage(36);
                                break;
                            }
                            // Needs owner.activity; a null activity throws here and the catch
                            // below reports it as a parsing failure.
                            Context applicationContext = owner.activity.getApplicationContext();
                            if (TroubleCodeTexts.instance == null) {
                                TroubleCodeTexts.instance = new TroubleCodeTexts(applicationContext);
                            }
                            // TroubleCodeTexts is created on first use with the application
                            // context. The file name comes from the chosen ECU procedure.
                            TroubleCodeTexts.instance.setFileName(owner.protocol.getFileName());

                            owner.adapterState.previousState = owner.adapterState.currentState;
                            owner.adapterState.currentState = StateMachine.State.ECU_Init;
                            // Starts the ECU procedure; its finishing 12 lands in the ECU_Init
                            // branch.
                            owner.protocol.start();

                            // Sends the procedure's describe text to the UI as message 39.
                            owner.uiHandler.obtainMessage(39, owner.protocol.describe()).sendToTarget();

                        }
                        catch (Exception e) {
                            owner.uiHandler.obtainMessage(26, GlobalVariableAssist.appContext.getString(R.string.id_parsing_failed) ).sendToTarget();
                            owner.sendMessage(36);
                        }
                        break;
                    case ECU_Init:
                        if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - ECU Init");
                        // The ECU is identified and read: the wait dialog closes.
                        owner.uiHandler.obtainMessage(15).sendToTarget();
                        // Message 25 passes control to the data owner once the ECU procedure's
                        // group is done.
                        owner.dataModeState.sendMessage(25);
                        owner.adapterState.setNoneState();
                        break;
                    // Reached on the 12 sent once a response passes the adapter check; in
                    // Bluetooth mode connectionInfo must be set, since its name goes into the
                    // status.
                    case Adapter_Test:
                        if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Adapter Test");
                        if(UiUtils.isBluetoothMode(owner.activity)){
                            owner.postStatusMessage(GlobalVariableAssist.appContext.getString(R.string.connecting_to) + owner.connectionHolder.connectionInfo.name);
                        }else{
                            owner.postStatusMessage(GlobalVariableAssist.appContext.getString(R.string.connecting_to) + "WiFi");
                        }
                        owner.adapterState.previousState = owner.adapterState.currentState;
                        owner.adapterState.currentState = StateMachine.State.Adapter_Init;
                        (owner.protocol = owner.adapterProtocol).start();
                        break;
                    case ECU_TC_Read:
                        if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - TC Read");
                        // Parse results and keep them in buffer
                        try {
                            // True gives 25 to the data owner; false only shows error 26 and the
                            // session goes on, while the live data branch below also exits through
                            // 36.
                            boolean parseSuccess = owner.protocol.parseDtcCodes();
                            if ( parseSuccess ) {
                                owner.dataModeState.sendMessage(25);
                            }
                            else {
                                owner.uiHandler.obtainMessage(26, GlobalVariableAssist.appContext.getString(R.string.error_parsing_andor_reading_failed) ).sendToTarget();
                            }
                        }
                        catch (Exception e) {
                            owner.dataModeState.sendMessage(40); // TC Read failed
                            owner.sendMessage(36);
                        }
                        break;
                    case ECU_LiveData:
                        if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Read Live Data");
                        // Parse results and keep them in buffer
                        try {
                            // Success here is decided by configure; false shows error 26 and exits
                            // through 36.
                            boolean parseSuccess = owner.protocol.configure();
                            if ( parseSuccess ) {
                                owner.dataModeState.sendMessage(25);
                            }
                            else {
                                owner.uiHandler.obtainMessage(26, GlobalVariableAssist.appContext.getString(R.string.error_parsing_andor_reading_failed) ).sendToTarget();
                                owner.sendMessage(36);
                            }
                        }
                        catch (Exception e) {
                            owner.dataModeState.sendMessage(40); // Live Data reading failed
                            owner.sendMessage(36);
                        }
                        break;
                    default:
                        break;
                    }
                    break;
                    /***********************************
                     *  Messages coming from the connection service
                     */
                case 5:
                    // 5 (re)starts the link; any old connection is stopped and cleared first so it
                    // is not left running beside the new one.
                    if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Connection Start");
                    // Stop the current connection if any
                    if ( owner.connectionHolder.connection != null) {
                        owner.connectionHolder.connection.stop();
                        owner.connectionHolder.connection = null;
                    }
                    // Start the right service - Bluetooth or network
                    String address = UiUtils.getWifiIp(owner.activity);
                    String port = UiUtils.getWifiPort(owner.activity);

                    owner.connectionHolder.connection = UiUtils.isBluetoothMode(owner.activity) ?
                            new BluetoothController(owner.activity) :
                            new WifiService(owner.activity, address, port);
                    // Start then flush on the new link; resume (34) uses the same pair.
                    owner.connectionHolder.connection.start();
                    owner.connectionHolder.connection.flush();
                    break;
                case 6:
                    if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Connected To Bluetooth Device");
                    // Reads the device name from the message Bundle key device_name.
                    owner.postStatusMessage("Connected to " + msg.getData().getString("device_name"));
                    break;

                case 7: // Connection Failed
                    if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Connection Failed");
                    // Ignored while suspended; otherwise msg.obj goes to the UI as 7 and the
                    // session exits through 36.
                    if ( !owner.adapterState.suspended ) {
                        owner.uiHandler.obtainMessage(7, msg.obj).sendToTarget();
                        owner.sendMessage(36);
                    }
                    break;

                case 8: // Connection Lost
                    if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Connection Lost");
                    if ( !owner.adapterState.suspended ) {
                        // Exit is not sent at once but by a DelayedMessageTask after retryDelay ms
                        // (100 by default) with pendingWhat 36; the new Handler posts it on this
                        // thread's Looper.
                        owner.pendingWhat = 36;
                        new Handler().postDelayed(new DelayedMessageTask(owner), owner.retryDelay);
                    }
                    break;

                case 9:	//	Connection state changed
                    // arg1 values 0, 2 and 3 are handled; any other value is ignored.
                    switch ( msg.arg1 ) {
                    case 0: // None
                        if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Connection None");
                        break;
                    case 2: // Connecting
                        if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Connecting");
                        break;
                    case 3: // Connected
                        if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Connecting finished");
                        // On connect the current procedure is restarted and the state set to
                        // Adapter_Test, so the first responses take the adapter test path in 10
                        // and 11.
                        owner.protocol.start();
                        owner.adapterState.previousState = owner.adapterState.currentState;
                        owner.adapterState.currentState = StateMachine.State.Adapter_Test;
                        owner.postStatusMessage(GlobalVariableAssist.appContext.getString(R.string.testing_interface));
                        break;
                    }
                    break;

                case 14:	// User cancel
                    if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - User Cancel");
                    // Uses pendingWhat 14 with the same delayed task and delay as message 8.
                    owner.pendingWhat = 14;
                    new Handler().postDelayed(new DelayedMessageTask(owner), owner.retryDelay);
                    break;

                case 10:	// Responses read from the connection
                case 11:
                    {
                        if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Read");
                        // An owner change is pending: notify it instead of handling the response
                        if ( owner.ownerTracker.ownerChangePending ) {
                            owner.ownerTracker.ownerChangePending = false;
                            if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Owner Changed message sent");
                            owner.dataModeState.sendMessage(32);
                            break;
                        }

                        // msg.obj must be the byte array read from the link; this cast runs before
                        // the try, so another type throws out of handleMessage.
                        byte[] responseBytes		= (byte[])msg.obj;

                        // Log any incoming bytes
                        if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.writeBytes(responseBytes);

                        // Index at arrival; the retry paths below resend from one item before it.
                        int itemToRun = owner.protocol.index;
                        try {

                            // More than maxAdapterErrors errors fails the test and exits; a
                            // rejected response moves to the next test item without 12; the first
                            // accepted response sends 12, so the Adapter_Test step runs.
                            if ( owner.adapterState.currentState == StateMachine.State.Adapter_Test ) {
                                if ( ObdCommand.errorCount > AppConstants.maxAdapterErrors ) {
                                    owner.uiHandler.obtainMessage(26, GlobalVariableAssist.appContext.getString(R.string.adapter_testing_failed) ).sendToTarget();
                                    owner.sendMessage(36);
                                    break;
                                }
                                if ( !owner.protocol.checkResponse(responseBytes) ) {
                                    owner.protocol.next();
                                    break;
                                }
                                owner.sendMessage(12);
                                break;
                            }

                            // Decoded with the platform default charset; used only for the BUS
                            // INIT: ERROR check below.
                            String response = new String (responseBytes);

                            boolean matchFirstTest = false;
                            // A match on the procedure's firstTest goes to the TestCommands tab
                            // handler as 11, if one is registered, and the response is not checked
                            // further.
                            if ( owner.protocol.firstTest != null ) {
                                matchFirstTest = owner.protocol.firstTest.matches(responseBytes);
                            }
                            if ( matchFirstTest ) {
                                if ( owner.dataModeState.handlers.get(DataOwnerInfo.TabType.TestCommands) != null )
                                    owner.dataModeState.handlers.get(DataOwnerInfo.TabType.TestCommands).obtainMessage(11).sendToTarget();
                                break;
                            }

                            // During actuator commands the response is left to the data owner (11)
                            // and the procedure is not advanced here.
                            if ( owner.adapterState.currentState == StateMachine.State.ECU_Actuator_Commands) {
                                owner.dataModeState.sendMessage(11);
                                break;
                            }

                            // A rejected response is handled by state: during adapter init the
                            // interface is declared incompatible and the session goes to Stopping
                            // with 12; a Stopper procedure skips the item and sends 12 after the
                            // last one; any other procedure retries.
                            if ( !owner.protocol.checkResponse(responseBytes) ) {
                                if ( owner.adapterState.isAdapterInit() ) {
                                    owner.uiHandler.obtainMessage(26, "Incompatible ELM interface!").sendToTarget();
                                    owner.adapterState.setStoppingState();
                                    owner.sendMessage(12);
                                    if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("ELM interface is incompatible with the application. Exit.");
                                    owner.logHolder.close();
                                }
                                else if ( owner.protocol.state == DiagnosticProcedure.ConnectionType.Stopper ) {
                                    owner.protocol.next();
                                    if ( owner.protocol.index >= owner.protocol.items.size() )
                                        owner.sendMessage(12);
                                }
                                else {
                                    // A complete item that still got a rejected response: an
                                    // optional one sets index back to itemToRun; a required one
                                    // during adapter, selector or ECU init ends the session with
                                    // error 26 and 36; otherwise the response is dropped.
                                    if (owner.protocol.items.get(itemToRun).isComplete()) {
                                        if( owner.protocol.items.get(itemToRun).optional )
                                            owner.protocol.index = itemToRun;
                                        else if ( owner.adapterState.isAdapterInit() || (owner.adapterState.currentState == StateMachine.State.ECU_Init) || (owner.adapterState.currentState == StateMachine.State.Selector_Init) ) {
                                            owner.uiHandler.obtainMessage(26, GlobalVariableAssist.appContext.getString(R.string.no_response_from_ecu) ).sendToTarget();
                                            owner.sendMessage(36);
                                        }
                                        break;
                                    }
                                    // Steps back one item to the command to resend: itemToRun 3
                                    // becomes 2, and 0 stays 0; that item's retry count is then
                                    // raised.
                                    if (itemToRun > 0 ) --itemToRun; else itemToRun = 0;
                                    owner.protocol.incrementCount(itemToRun);

                                    // Past maxRetryCount, and not already stopping, the UI gets
                                    // the no response text, with a bus hint if the reply contains
                                    // BUS INIT: ERROR, and the session moves to Stopping with 12.
                                    // Under the limit, runCurrent resends.
                                    if ( owner.protocol.getItemValue(itemToRun) > AppConstants.maxRetryCount && !(owner.adapterState.currentState == StateMachine.State.Stopping) ) {

                                        String tmp = GlobalVariableAssist.appContext.getString(R.string.no_response_from_ecu);
                                        if ( response.contains("BUS INIT: ERROR") ) {
                                            tmp += "\nCheck diagnostic bus ( BUS INIT: ERROR )";
                                        }
                                        owner.uiHandler.obtainMessage(26, tmp).sendToTarget();

                                        owner.adapterState.setStoppingState();
                                        owner.sendMessage(12);
                                        break;
                                    }
                                    owner.protocol.runCurrent();
                                }
                                break;
                            }
                            // Correct response: reset the retry counter
                            else {
                                // An accepted response resets the retry count of the item at the
                                // arrival index, so later failures count from zero.
                                owner.protocol.items.get(itemToRun).count = 0;
                            }
                        }
                        catch (Exception e) { // Any error - retry the previous command
                            // Same step back and count as a rejected response, but past the limit
                            // the exit goes through 36 instead of 12.
                            if (itemToRun > 0 ) --itemToRun; else itemToRun = 0;
                            owner.protocol.incrementCount(itemToRun);

                            if ( owner.protocol.getItemValue(itemToRun) > AppConstants.maxRetryCount && !(owner.adapterState.currentState == StateMachine.State.Stopping) ) {
                                owner.uiHandler.obtainMessage(26, GlobalVariableAssist.appContext.getString(R.string.no_response_from_ecu) ).sendToTarget();
                                owner.adapterState.setStoppingState();
                                owner.sendMessage(36);
                                break;
                            }
                            owner.protocol.runCurrent();
                            break;
                        }
                        // In case of suspend do not move next
                        if ( !owner.adapterState.suspended )
                            owner.protocol.next();
                        // Once next moves the index past the last item the group is done: with 4
                        // items, index 4 sends 12. While suspended the index does not move, so 12
                        // is sent only if it was already past the end.
                        if ( owner.protocol.index >= owner.protocol.items.size() )
                            owner.sendMessage(12);
                    }
                    break;

                /***********************************
                *  Messages coming from UI threads  */

                case 27:	// LiveData reading requested
                    if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Live Data On");
                    // Turns live data on and sends 29 to start the first read.
                    owner.dataModeState.liveDataOn = true;
                    owner.sendMessage(29);
                    break;
                case 28: // LiveData reading stop requested
                    if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Live Data Off");
                    // Only clears the flag; 29 does nothing while it is false, so reading stops at
                    // the next repeat.
                    owner.dataModeState.liveDataOn = false;
                    break;
                case 29: // Repeat the data reading
                    if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Repeat Data Reading");
                    // While live data is on, restarts reading on the current procedure: in
                    // ECU_TC_Read a fresh list with the read codes command, in ECU_LiveData the
                    // procedure's secondary items; other states do nothing.
                    if ( owner.dataModeState.liveDataOn ) {
                        DiagnosticProcedure procedure = owner.protocol;
                        if ( owner.adapterState.currentState == StateMachine.State.ECU_TC_Read ) {
                            ArrayList<ObdCommand> commands = new ArrayList<>();
                            // Send the requested erase command before reading the codes
                            if ( procedure.eraseRequested ) {
                                // The request is cleared as the command is queued, so one 30 leads
                                // to one erase.
                                procedure.eraseRequested = false;
                                commands.add(new HexCommand("14FF00"));
                            }
                            commands.add(new ReadCodesCommand());
                            procedure.startWith(commands);
                        }
                        else if ( owner.adapterState.currentState == StateMachine.State.ECU_LiveData ) {
                            try {
                                // A NullPointerException from building or starting the list skips
                                // this read with no message.
                                procedure.startWith(procedure.getSecondaryItems());
                            } catch (NullPointerException e) {
                                break;
                            }
                        }
                    }
                    break;
                case 30:
                    if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Erase TC");
                    // Request erasing the trouble codes with the next reading
                    owner.protocol.eraseRequested = true;
                    break;

                // 31 means the tab that owns the data changed; it is ignored during adapter init,
                // ECU_Init or actuator commands while the ECUInfo tab is current.
                case 31:
                    if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Owner Changed");
                    if ( ( owner.adapterState.isAdapterInit() || (owner.adapterState.currentState == StateMachine.State.ECU_Init)
                            || (owner.adapterState.currentState == StateMachine.State.ECU_Actuator_Commands) ) && (owner.dataModeState.currentType == DataOwnerInfo.TabType.ECUInfo) ) {
                        break;
                    }
                    // If the last handled message was 12, the last group has finished, so the
                    // owner gets 32 at once.
                    if ( owner.ownerTracker.lastMessage == 12 ) {
                        owner.dataModeState.sendMessage(32);
                        if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Owner Changed message sent");
                    }
                    else {
                        // Tabs that read data are TC, LiveData and LiveDataGraphTab. Moving from
                        // LiveData to TC sets both flags and defers; moving from TC to ECUInfo
                        // sends 32 at once.
                        boolean currentTabReads = false;
                        boolean previousTabReads = false;
                        if ( (owner.dataModeState.currentType == DataOwnerInfo.TabType.TC) ||
                                (owner.dataModeState.currentType == DataOwnerInfo.TabType.LiveData) ||(owner.dataModeState.currentType == DataOwnerInfo.TabType.LiveDataGraphTab) )
                            currentTabReads = true;

                        if ( (owner.dataModeState.previousType == DataOwnerInfo.TabType.TC) ||
                                (owner.dataModeState.previousType == DataOwnerInfo.TabType.LiveData) || (owner.dataModeState.previousType == DataOwnerInfo.TabType.LiveDataGraphTab) )
                            previousTabReads = true;

                        // Both tabs read data: defer until the next read
                        if ( currentTabReads && previousTabReads ) {
                            // Read back by the next 12 or 10/11, which then sends 32 and skips its
                            // normal work.
                            owner.ownerTracker.ownerChangePending = true;
                        }
                        else if ( !currentTabReads && previousTabReads ) {
                            owner.dataModeState.sendMessage(32);
                            if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Owner Changed message sent");
                        }
                        else if ( currentTabReads && !previousTabReads ) {
                            owner.dataModeState.sendMessage(32);
                            if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Owner Changed message sent");
                        }
                        // Send right away
                        else {
                            owner.dataModeState.sendMessage(32);
                            if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Owner Changed message sent");
                        }
                    }
                    break;

                case 33: // Pause
                    if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Process Paused");
                    // Requires an existing connection. Suspending also stops 12 and 10/11 from
                    // advancing until resume (34).
                    owner.connectionHolder.connection.stop();
                    owner.adapterState.suspended = true;
                    break;
                case 34: // Resume
                    if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Process Resumed/Reconnected");
                    // Restarts the link stopped by 33 and clears suspended only after start and
                    // flush.
                    owner.connectionHolder.connection.start();
                    owner.connectionHolder.connection.flush();
                    owner.adapterState.suspended = false;
                    break;
                case 36: // Exit dialog
                    if (owner.logHolder.fileLogger != null) owner.logHolder.fileLogger.log("Bluetooth State - Exit Dialog");
                    // With live data on, only the flag is cleared and no 12 is sent here;
                    // otherwise 12 is queued. Either way setStoppingState runs before a queued 12
                    // is handled, so that 12 takes the Stopping branch.
                    if ( owner.dataModeState.liveDataOn ) {
                        owner.dataModeState.liveDataOn = false;
                    }
                    else {
                        owner.sendMessage(12);
                    }
                    owner.adapterState.setStoppingState();
                    break;

            }
        }
    }
    }


    /**
     * Opens the wait dialog with the given text.
     */
    public final void showWaitMessage(String text) {
        // Both messages go through the same queue, so the text (18) arrives after 16.
        uiHandler.obtainMessage(16).sendToTarget();
        uiHandler.obtainMessage(18, text).sendToTarget();
    }

    /**
     * Stores the text and, after retryDelay ms, posts it to uiHandler as 18; the Handler is
     * created on the calling thread, which needs a Looper.
     */
    public final void postStatusMessage(String output){
        statusText = output;
        Handler newHandler = new Handler();
        newHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Reads statusText when it runs, not the output argument.
                uiHandler.obtainMessage(18, statusText).sendToTarget();
            }
        }, retryDelay);
    }
}
