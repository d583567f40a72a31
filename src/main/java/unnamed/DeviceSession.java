/*
 * Holds a session's trouble-code texts and code list; construction also initializes AppLog.
 */
package unnamed;

import java.util.ArrayList;

public class DeviceSession {
    public DeviceSession() {
        codeTexts = TroubleCodeTexts.INITIAL;
        AppLog.init();
    }

    /**
     * This initializer runs before the constructor body, so codeTexts ends up as INITIAL.
     */
    public TroubleCodeTexts codeTexts = null;
    public ArrayList<ErrorCode> troubleCodes = new ArrayList<ErrorCode>();

}
