/*
 * Holds values shared across the app: the RFCOMM service UUID that ConnectThread uses to create
 * its socket, three RGB colors, timing and retry numbers, log-file name parts and a placeholder
 * text. Every field except sppUuid is public static and not final, so any class can change it at
 * runtime.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;

import java.util.UUID;

@SuppressLint("SdCardPath")
public class AppConstants {
    public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static int colorIvory = Color.rgb(255, 255, 240);
    public static int colorWhite = Color.rgb(255, 255, 255);
    public static int colorYellow = Color.rgb(255, 255, 0x3C);
    public static int connectTimeoutSeconds = 20;
    public static int readIntervalMillis = 1000;
    public static int retryCount = 3;
    public static int maxRetryCount = 3;
    public static int maxAdapterErrors = 3;
    public static String loggingBtiPrefix = "ScanMyOpel_Logging_BTI";
    public static String loggingGlobalPrefix = "ScanMyOpel_Logging_Global";
    public static String logsZipName = "ScanMyOpelLiteLogs.zip";
    public static String notAvailableText = "N/A";
    public static int maxLogEntries = 100;
}
