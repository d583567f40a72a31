/*
 * Writes log text to a file in a "logs" folder under the app's external files directory, naming
 * the file from a prefix and the current time. The constructor opens the file for appending and
 * writes device details first, so each file starts with a header. If logging is disabled or any
 * setup step throws, the writer stays null and every later write returns at once, silently
 * disabling the logger. Entries pass through log, which filters and prefixes them, then through
 * writeBytes, which transforms, appends and flushes them.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/** Appends log lines to a timestamped file in the app's external "logs" folder. */
public class FileLogger {
    public BufferedWriter writer;
    public String prefix = "";
    public String fileName = null;

    public FileLogger(Context context, String prefix) {
        // Returning here leaves writer null, which turns every later call into a no-op.
        if (!AppState.getInstance().loggingEnabled) {
            return;
        }

        try {
            // The prefix argument only shapes the file name; lines themselves carry no prefix
            // because this field is reset to empty.
            this.prefix = "";

            fileName = createFileName(prefix);
            if (fileName == null) {
                return;
            }

            // mkdir creates only the last folder level, so the parent directory returned by
            // getExternalFilesDir must already exist.
            File logFolder = new File(context.getExternalFilesDir(null) + "/logs/");
            if (!logFolder.exists()) {
                logFolder.mkdir();
            }

            File logFile = new File(logFolder, fileName);
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    writer = null;
                    e.printStackTrace();
                }
            }

            // Opening in append mode keeps earlier contents if a file with the same name already
            // exists.
            writer = new BufferedWriter(new FileWriter(logFile, true));

            // Runs only after the writer is open, because writeDeviceInfo returns early while
            // writer is null.
            writeDeviceInfo(context);

        } catch (Exception e) {
            // Any setup failure, such as the FileWriter failing to open, disables the logger
            // instead of propagating.
            writer = null;
        }
    }

    public void writeBytes(byte[] bytes) {
        if (writer == null) {
            return;
        }

        try {
            // Bytes are run through UiUtils.transform and decoded as UTF-8; flushing after every
            // append gets each entry into the file immediately.
            writer.append(new String(UiUtils.transform(bytes), "UTF-8"));
            writer.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that lines from different threads are appended one at a time; null or
     * whitespace-only messages are dropped.
     */
    public synchronized void log(String message) {
        if (writer == null) {
            return;
        }

        if (message != null && message.trim().length() > 0) {
            try {
                if (!prefix.isEmpty()) {
                    message = prefix + " - " + message;
                }

                writeBytes(message.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public final void writeDeviceInfo(Context context) {
        if (writer == null) {
            return;
        }

        String myVersionName = "";
        try {
            // If the package lookup fails, the version line is still written, with an empty
            // version.
            myVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        log(StringUtils.newBuilder("Package name - ").append(context.getPackageName()).toString());
        log("App Version - " + myVersionName);
        log("Device Name - " + Build.MANUFACTURER);
        log("Device Model - " + Build.MODEL);
        log("Android OS - " + Build.VERSION.RELEASE);
    }

    /**
     * Calendar months start at zero, hence the +1, and no field is zero-padded: a prefix "log" at
     * 9:05:07 on the third day of the first month gives a name like "log_<year>_1_3_9_5_7.smo",
     * assuming sanitize leaves "log" unchanged.
     */
    public final String createFileName(String prefix) {
        fileName = StringUtils.sanitize(prefix, "_");
        fileName += "_" + Calendar.getInstance().get(Calendar.YEAR);
        fileName += "_" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
        fileName += "_" + Calendar.getInstance().get(Calendar.DATE);
        fileName += "_" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        fileName += "_" + Calendar.getInstance().get(Calendar.MINUTE);
        fileName += "_" + Calendar.getInstance().get(Calendar.SECOND);
        fileName = StringUtils.concat(new StringBuilder(), fileName, ".smo");
        return fileName;
    }
}
