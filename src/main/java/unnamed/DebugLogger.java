/*
 * Abstract base for loggers that write to a FileLogger. writeDeviceInfo must run first, since it
 * creates the file logger and writes a header of package, version and device details; until then
 * writeLine drops every line.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.UnsupportedEncodingException;

/**
 * Does the logging of things to file.
 */

public abstract class DebugLogger {
	public byte newline[];

	public FileLogger logFile = null;
	
	public abstract void start();

	public abstract void stop();

	public abstract void setActive(boolean active);

	public abstract boolean isEnabled();

	public abstract void flush();

	public abstract void writeBytes(byte[] bytes, boolean timestamp);

	public abstract void writeRaw(byte[] bytes,
			boolean timestamp);

	/**
	 * Synchronized so concurrent callers don't interleave; the text is sent as UTF-8 bytes with
	 * nothing appended.
	 */
	public synchronized void writeLine(String text) {
		// no-op if logging isn't running, or if text is blank
		if (logFile == null || text == null || text.trim().length() == 0) {
			return;
		}

		try {
			logFile.writeBytes(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void writeDeviceInfo(Context ctx) {
		String versionName ="";
		
		// Each call replaces any previous file logger with a new one.
		logFile = new FileLogger(ctx, AppConstants.loggingBtiPrefix);
		try {
			newline = "\r\n".getBytes("UTF-8");

			try {
				versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
						0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			writeLine("Package name - " + ctx.getPackageName());
			writeLine("App Version - " + versionName);
			writeLine("Device Name - " + Build.MANUFACTURER);
			writeLine("Device Model - " + Build.MODEL);
			writeLine("Android OS - " + Build.VERSION.RELEASE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
