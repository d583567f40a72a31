/*
 * Routes messages to the tab that owns the data. Each tab registers one handler per TabType, and
 * sendMessage looks up the handler for currentType and posts a bare message code. If currentType
 * is null or that tab has not registered, the message is dropped silently.
 */
package unnamed;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * The tabs of the session and which one owns the data: each tab registers its handler, and the
 * controller's messages go to the current tab.
 */
public class DataOwnerInfo {
    /**
     * The order is the tab order of MainTabActivity.
     */
    public enum TabType {
        ECUInfo, TC, LiveData, LiveDataGraphTab, TestCommands, LogTab
    }

    public static DataOwnerInfo instance;

    public final Map<TabType, Handler> handlers = new HashMap<>();
    public TabType currentType;
    public TabType previousType;
    /**
     * MainTabActivity's handler: 46 disables and 47 enables the other tabs.
     */
    public Handler tabHandler;
    /**
     * True while the current tab reads data repeatedly.
     */
    public boolean liveDataOn;

    public static DataOwnerInfo getInstance() {
        if (instance == null) {
            instance = new DataOwnerInfo();
        }
        return instance;
    }

    public void register(TabType type, Handler handler) {
        // Registering again for the same type replaces the earlier handler.
        handlers.put(type, handler);
    }

    /**
     * Sends the message to the current tab, if it has registered.
     */
    public void sendMessage(int what) {
        Handler handler = handlers.get(currentType);
        if (handler != null) {
            // The message runs on the handler's own thread, so this may be called from any thread.
            handler.obtainMessage(what).sendToTarget();
        }
    }
}
