/*
 * Base for pipe-delimited report lines: subclasses supply a tag and trailing fields, fill sets the
 * shared header values, and formatFields joins header and fields with "|".
 */
package app.report.format;

import android.text.TextUtils;

import java.util.Arrays;

public abstract class ReportRecord {
    public String sessionKey;
    public String osVersion;
    public String sequence;
    public String module;
    public String level;
    public final String tag;

    /**
     * Call before formatting, since the header fields stay null until then. The path is padded
     * with "x" or cut to 16 chars, and the sequence is padded with spaces or cut to 6.
     */
    public void fill(String path, String ver, int seq, String mod, int lvl) {
        sessionKey = padTo(path, 16, "x");
        osVersion = ver;
        this.sequence = padTo(String.valueOf(seq), 6, " ");
        this.module = mod;
        level = String.valueOf(lvl);
    }

    public ReportRecord(String tag) {
        this.tag = padWithSpaces(tag, 6);
    }

    public String padWithSpaces(String text, int length) {
        return padTo(text, length, " ");
    }

    // Pads with the symbol, then cuts to exactly the given length
    public final String padTo(String text, int length, String symbol) {
        StringBuilder t = new StringBuilder(text);
        while (t.length() < length)
            t.append(symbol);
        if (t.length() > length)
            t.setLength(length);
        return t.toString();
    }

    public String formatFields(String[] params) {
        // The header is eight fields: "1.0", "p", tag, then fill's values; params follow from
        // index 8.
        String[] fields = Arrays.copyOf(new String[]{"1.0", "p", tag, sessionKey, osVersion, sequence, module, level}, params.length + 8);
        System.arraycopy(params, 0, fields, 8, params.length);
        return TextUtils.join("|", fields);
    }
}
