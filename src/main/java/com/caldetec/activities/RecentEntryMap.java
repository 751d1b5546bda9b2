package com.caldetec.activities;

import java.util.LinkedHashMap;
import java.util.Map;

// Access-ordered map that keeps at most 20 entries.
final class RecentEntryMap extends LinkedHashMap {
    RecentEntryMap() {
        super(16, 0.75f, true);
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        return size() > 20;
    }
}
