package com.alvilin.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A map that keeps its entries in insertion order and also reaches them by position. Putting an
 * existing key replaces the value in place.
 */
public class IndexedMap implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The list keeps the order and the map the lookup. Both hold the same Entry objects, so a
     * value set through one shows in the other.
     */
    private final List<Entry> entries = new ArrayList<Entry>();
    private final Map<Object, Entry> byKey = new HashMap<Object, Entry>();

    public Object put(Object key, Object value) {
        // An existing key keeps its position and only its value changes. The old value is
        // returned; a new key gives null, as does an old value that was null.
        Entry entry = byKey.get(key);
        if (entry != null) {
            Object old = entry.value;
            entry.value = value;
            return old;
        }
        entry = new Entry(key, value);
        entries.add(entry);
        byKey.put(key, entry);
        return null;
    }

    /**
     * The entry at the given position, or null when there is none.
     */
    public Entry get(int index) {
        // Any position out of range, negative ones included, gives null instead of an exception.
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    /**
     * The keys in insertion order.
     */
    public Iterator<Object> keys() {
        List<Object> keys = new ArrayList<Object>(entries.size());
        for (Entry entry : entries) {
            keys.add(entry.key);
        }
        // The keys are a snapshot, and remove() on this iterator throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(keys).iterator();
    }

    /**
     * The values in insertion order.
     */
    public Collection<Object> values() {
        List<Object> values = new ArrayList<Object>(entries.size());
        for (Entry entry : entries) {
            values.add(entry.value);
        }
        // A fresh list, so changing it leaves the map untouched.
        return values;
    }

    public static class Entry implements Serializable {
        private static final long serialVersionUID = 1L;

        private final Object key;
        private Object value;

        Entry(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        public Object getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }
    }
}
