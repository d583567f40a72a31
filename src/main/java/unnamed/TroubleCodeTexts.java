/*
 * Builds a lookup from code text to ErrorCode, read from an asset through UiUtils. Every
 * constructor call replaces CURRENT, including INITIAL when the class loads, so the newest table
 * is the one in use. setFileName() clears the map before loading, so a second call replaces the
 * old entries rather than merging with them.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

/**
 * The trouble-code texts of the defined ECU, keyed by code text such as "P0123-05". Codes that are
 * not listed take defaultCode's texts.
 */
public class TroubleCodeTexts {
    public static TroubleCodeTexts instance;
    /**
     * The empty table a new session starts with.
     */
    public static final TroubleCodeTexts INITIAL = new TroubleCodeTexts(null);
    /**
     * The table in use: the last one created.
     */
    public static TroubleCodeTexts CURRENT = INITIAL;

    public final HashMap<String, ErrorCode> codes = new HashMap<>();
    public final ErrorCode defaultCode = new ErrorCode();
    private final Context context;

    public TroubleCodeTexts(Context context) {
        this.context = context;
        defaultCode.name = "Unknown trouble code";
        CURRENT = this;
    }

    /**
     * Loads the texts of the ECU's asset, one code a line as "code;name;description". An absent
     * asset, or none, leaves the table empty.
     */
    public void setFileName(String fileName) {
        codes.clear();
        if (fileName == null) {
            return;
        }
        try {
            for (String line : UiUtils.readAsset(context, fileName).split("\r?\n")) {
                // A limit of 3 keeps any semicolons inside the description. Lines with fewer
                // fields, blank lines included, are skipped.
                String[] fields = line.split(";", 3);
                if (fields.length == 3) {
                    ErrorCode code = new ErrorCode();
                    code.code = fields[0];
                    code.name = fields[1];
                    code.description = fields[2];
                    // A repeated code replaces the entry from the earlier line.
                    codes.put(code.code, code);
                }
            }
        } catch (IOException e) {
            // no texts for this ECU
        }
    }
}
