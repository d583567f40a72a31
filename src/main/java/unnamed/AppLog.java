/*
 * Keeps one lazily made AppLog whose FileLogger holds the file writer. Instance writes add a
 * prefix such as "Begin ", "End ", "Warning: " or "Error: " and go to the file. While fileLogger
 * is null, writes are dropped. close() closes the writer and nulls the logger, flush() pushes
 * buffered text out, and init(Context) makes a new logger. The static trace and logMessage write
 * to logcat only and never reach the file.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * The app's one log. The static methods trace to logcat; the instance writes its lines through
 * the file logger, which has a file only while logging is switched on.
 */
public class AppLog {
    private static final String TAG = "AppLog";
    public static AppLog instance;

    public FileLogger fileLogger;

    public static AppLog getInstance() {
        if (instance == null) {
            instance = new AppLog();
        }
        return instance;
    }

    public static void init() {
        // Only makes sure the singleton exists; it opens no file.
        getInstance();
    }

    /**
     * Closes the log file; nothing more is written until init(Context) runs again.
     */
    public static void close() {
        AppLog log = getInstance();
        // A logger can exist without an open writer, so both are checked before closing.
        if (log.fileLogger != null && log.fileLogger.writer != null) {
            try {
                log.fileLogger.writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        log.fileLogger = null;
    }

    public static void trace(String where) {
        Log.v(TAG, where);
    }

    public static void logMessage(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * Starts a new log file, named with AppConstants.loggingGlobalPrefix and the time.
     */
    public void init(Context context) {
        fileLogger = new FileLogger(context, AppConstants.loggingGlobalPrefix);
    }

    public void log(String text) {
        // Before init(Context), or after close(), the text is discarded without error.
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

    public void warn(String text) {
        log("Warning: " + text);
    }

    public void logError(String text) {
        log("Error: " + text);
    }

    public void flush() {
        // Uses the same null guards as close(). A flush failure is printed and not thrown.
        if (fileLogger != null && fileLogger.writer != null) {
            try {
                fileLogger.writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
