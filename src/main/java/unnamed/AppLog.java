package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * The app's one log. The static methods trace to logcat; the instance writes its lines through
 * the file logger, which has a file only while logging is switched on. fileLogger and logger are
 * the same object.
 */
public class AppLog {
    private static final String TAG = "AppLog";
    public static AppLog instance;

    public FileLogger fileLogger;
    public FileLogger logger;

    public static AppLog getInstance() {
        if (instance == null) {
            instance = new AppLog();
        }
        return instance;
    }

    public static AppLog create() {
        return getInstance();
    }

    public static AppLog getLogger() {
        return getInstance();
    }

    public static void init() {
        getInstance();
    }

    /**
     * Closes the log file; nothing more is written until init(Context) runs again.
     */
    public static void close() {
        AppLog log = getInstance();
        if (log.fileLogger != null && log.fileLogger.writer != null) {
            try {
                log.fileLogger.writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        log.fileLogger = null;
        log.logger = null;
    }

    public static void trace(String where) {
        Log.v(TAG, where);
    }

    public static void logTrace(String where) {
        trace(where);
    }

    public static void logEnter(String where) {
        trace(where);
    }

    public static void begin(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logBegin(String tag, String message) {
        begin(tag, message);
    }

    public static void logMessage(String tag, String message) {
        begin(tag, message);
    }

    public static void logEvent(String tag, String message) {
        begin(tag, message);
    }

    /**
     * Starts a new log file, named with AppConstants.loggingGlobalPrefix and the time.
     */
    public void init(Context context) {
        fileLogger = new FileLogger(context, AppConstants.loggingGlobalPrefix);
        logger = fileLogger;
    }

    public void log(String text) {
        if (fileLogger != null) {
            fileLogger.log(text);
        }
    }

    public void begin(String text) {
        log("Begin " + text);
    }

    public void end(String text) {
        log("End " + text);
    }

    public void enter(String text) {
        begin(text);
    }

    public void debug(String text) {
        begin(text);
    }

    public void logEvent(String text) {
        begin(text);
    }

    public void logInfo(String text) {
        begin(text);
    }

    public void leave(String text) {
        end(text);
    }

    public void exit(String text) {
        end(text);
    }

    public void logEnd(String text) {
        end(text);
    }

    public void logExit(String text) {
        end(text);
    }

    public void info(String text) {
        log(text);
    }

    public void add(String text) {
        log(text);
    }

    public void warn(String text) {
        log("Warning: " + text);
    }

    public void logError(String text) {
        log("Error: " + text);
    }

    public void flush() {
        if (fileLogger != null && fileLogger.writer != null) {
            try {
                fileLogger.writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
