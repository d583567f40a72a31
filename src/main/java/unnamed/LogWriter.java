/*
 * Writer that sends its text to Log.d under one tag, one line at a time. Characters collect in a
 * buffer until a newline arrives, which logs the buffered text without the newline and clears the
 * buffer. flush() and close() log any unfinished line.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

/**
 * @deprecated Just use Log.d(tag, string) instead.
 */
@Deprecated
public class LogWriter extends Writer {
    public StringBuilder buffer;
    public final String tag;

    public LogWriter(String tag) {
        buffer = new StringBuilder(128);
        this.tag = tag;
    }

    public final void flushBuffer() {
        // An empty buffer logs nothing, so blank lines and repeated flushes add no log entries.
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public void close() {
        flushBuffer();
    }

    @Override
    public void flush() {
        flushBuffer();
    }

    @Override
    public void write(char[] buf, int offset, int count) {
        // Reads count characters starting at offset; an index past the array end throws from the
        // array access.
        for (int counter = 0; counter < count; ++counter) {
            char c = buf[offset + counter];
            if (c == '\n') {
                flushBuffer();
            } else {
                buffer.append(c);
            }
        }
    }
}
