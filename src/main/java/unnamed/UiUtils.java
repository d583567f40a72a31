/*
 * Stateless helpers. The connection ones read and write one preferences file and fall back to
 * defaults for values never saved. The hex and parsing ones serve the ECU code and the actuator
 * tests.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the screens: messages, row colours, the connection preferences, assets and the
 * hex and log formatting.
 */
public class UiUtils {
    /**
     * The connection preferences, written by ActivitySettings.
     */
    private static final String PREFS = "communication";

    public static int rowColor(int position) {
        // Even positions get white and odd positions ivory, so the rows alternate.
        return position % 2 == 0 ? AppConstants.colorWhite : AppConstants.colorIvory;
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does not block, so the caller may finish right after it.
     */
    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * A dialog with an OK button that calls the listener; with confirm it has a Cancel button
     * too.
     */
    public static void showMessage(Context context, String text, String title, boolean confirm,
                                   DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, listener);
        if (confirm) {
            // Both buttons call the same listener, which tells them apart by the which argument it
            // is given.
            builder.setNegativeButton(android.R.string.cancel, listener);
        }
        builder.show();
    }

    /**
     * The saved connection mode: true for Bluetooth (the default), false for Wi-Fi.
     */
    public static boolean isBluetoothMode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("bluetooth", true);
    }

    public static void setBluetoothMode(Context context, boolean bluetooth) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("bluetooth", bluetooth).apply();
    }

    /**
     * The Wi-Fi adapter's address; the default is the usual one of ELM327 Wi-Fi adapters.
     */
    public static String getWifiIp(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("wiFiIp", "192.168.0.10");
    }

    public static String getWifiPort(Context context) {
        // Kept as text, the form in which the settings dialog saves it.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("wiFiPort", "35000");
    }

    /**
     * The asset's text as stored.
     */
    public static String readAsset(Context context, String fileName) throws IOException {
        // The stream is opened outside the try, so a failed open leaves nothing to close and its
        // IOException reaches the caller.
        InputStream input = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            // All bytes are decoded at once, so a multi-byte character split across two reads is
            // still decoded correctly.
            return output.toString("UTF-8");
        } finally {
            input.close();
        }
    }

    /**
     * Reads one actuator test. The first line is "mode;name"; then come "key=value" lines up to
     * a "." line: start (a start item), run (the repeated start item), stop (the first stop
     * item), end (a stop item), confirm and done (the messages before and after), e.g.
     * "run=300107" sends 30 01 07.
     */
    public static Command parseCommand(BufferedReader reader, String firstLine) throws IOException {
        Command command = new Command();
        // A limit of 2 keeps any further semicolons in the name. With no semicolon, the mode
        // serves as the name too, so "X" gives mode "X" and name "X".
        String[] head = firstLine.split(";", 2);
        command.mode = head[0].trim();
        command.name = head.length > 1 ? head[1].trim() : command.mode;
        String line;
        // Reading stops at the "." line or at the end of input. The "." line is consumed, so the
        // reader is left at the next test.
        while ((line = reader.readLine()) != null && !line.trim().equals(".")) {
            String[] field = line.split("=", 2);
            // Lines without '=' and unknown keys are skipped. If run or stop appears twice, the
            // last value wins, while start, end, confirm and done collect their lines in order.
            if (field.length < 2) {
                continue;
            }
            String value = field[1].trim();
            switch (field[0].trim()) {
                case "start": command.startItems.add(new HexCommand(value)); break;
                case "run": command.startItem = new HexCommand(value); break;
                case "stop": command.stopItem = new HexCommand(value); break;
                case "end": command.stopItems.add(new HexCommand(value)); break;
                case "confirm": command.confirmMessages.add(value); break;
                case "done": command.completionMessages.add(value); break;
                default: break;
            }
        }
        return command;
    }

    /**
     * Upper-case hex without padding: 5 gives "5", 0xAB gives "AB".
     */
    public static String toHex(int value) {
        // A negative value gives eight digits in two's complement, e.g. -1 gives "FFFFFFFF".
        return Integer.toHexString(value).toUpperCase(Locale.US);
    }

    /**
     * Pads to two digits: "5" gives "05".
     */
    public static String padHex(String hex) {
        // Only pads: a string of two or more characters comes back unchanged.
        return hex.length() < 2 ? "0" + hex : hex;
    }

    /**
     * A log record: the time, the text and a line break.
     */
    public static byte[] transform(byte[] bytes) {
        // The time of day in the default time zone, to the millisecond. The trailing space
        // separates it from the text. A new formatter is made on each call.
        String time = new SimpleDateFormat("HH:mm:ss.SSS ", Locale.US).format(new Date());
        byte[] head = time.getBytes();
        // The two extra bytes hold the CR LF line end.
        byte[] record = new byte[head.length + bytes.length + 2];
        System.arraycopy(head, 0, record, 0, head.length);
        System.arraycopy(bytes, 0, record, head.length, bytes.length);
        record[record.length - 2] = '\r';
        record[record.length - 1] = '\n';
        return record;
    }
}
