/*
 * Report record listing ad instances from a shared concurrent map. Each toString pass walks the
 * map once, building four parallel lists in the same order, then joins each with commas after the
 * header.
 */
package app.report.format;

import android.text.TextUtils;

import app.ads.manager.AdInstanceInfo;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class SnapshotRecord extends ReportRecord {
    public final ConcurrentHashMap<String, AdInstanceInfo> entries;
    public final boolean compact;

    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<Integer> creativeIds = new ArrayList<>();
    public final ArrayList<Integer> lineIds = new ArrayList<>();
    public final ArrayList<Integer> slots = new ArrayList<>();

    @Override
    public String toString() {
        names.clear();
        creativeIds.clear();
        lineIds.clear();
        slots.clear();

        // All four lists follow the map's iteration order, so position i in each describes one
        // instance.
        for (String declaration : entries.keySet()) {
            AdInstanceInfo info = entries.get(declaration);
            // Instance numbers below 10 get a leading zero: unit "u", instance 7, visible gives
            // "u:07:1", while 12 gives "u:12:".
            names.add(info.adUnitId + ":" + (info.adUnitInstance < 10 ? "0" + info.adUnitInstance : info.adUnitInstance + "") + ":" + (info.visible ? "1" : "0"));
            creativeIds.add(info.creativeId);
            lineIds.add(info.lineId);
            slots.add(info.slot);
        }
        // Seven fields: empty, names, creative ids, line ids, slots, empty, and 1 or 0 for
        // compact.
        String[] params = new String[]{"", TextUtils.join(",", names), TextUtils.join(",", creativeIds), TextUtils.join(",", lineIds), TextUtils.join(",", slots), "",
                compact ? "1" : "0"};

        //
        //clear all class fields after processing
        //
        names.clear();
        creativeIds.clear();
        lineIds.clear();
        slots.clear();

        return formatFields(params);
    }

    public SnapshotRecord(ConcurrentHashMap<String, AdInstanceInfo> entries, boolean compact) {
        super("snap");
        this.entries = entries;
        this.compact = compact;
    }
}
