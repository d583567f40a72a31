package unnamed;

import java.util.ArrayList;

public class DeviceSession {
    public DeviceSession() {
        currentState = ConnectionState.INITIAL;
        AppLog.init();
    }

    /**
     * Field initializers run before the constructor body, so this null is replaced by INITIAL.
     */
    public ConnectionState currentState = null;
    public ArrayList<ErrorCode> pendingCommands = new ArrayList<ErrorCode>();

}
