package com.alvilin.utility.collections;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A two-way mapping between keys and values. Lookups go through key providers, which give the form
 * under which keys and values are compared; an unknown key gives the default value and an unknown
 * value the default key.
 */
public class Mapper<K, V> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Gives the form of an object under which it is looked up. */
    public interface KeyProvider extends Serializable {
        Object getKey(Object o);
    }

    /** Looks objects up as they are. */
    public static class DefaultKeyProvider implements KeyProvider {

        private static final long serialVersionUID = 1L;

        public Object getKey(Object o) {
            return o;
        }
    }

    private final KeyProvider keyProvider;
    private final KeyProvider valueProvider;
    private final K defaultKey;
    private final V defaultValue;
    /**
     * Both maps hold provider forms, so every lookup must go through the same provider.
     */
    private final Map<Object, V> valuesByKey = new HashMap<Object, V>();
    private final Map<Object, K> keysByValue = new HashMap<Object, K>();

    public Mapper(KeyProvider keyProvider, KeyProvider valueProvider, K defaultKey, V defaultValue) {
        this.keyProvider = keyProvider;
        this.valueProvider = valueProvider;
        this.defaultKey = defaultKey;
        this.defaultValue = defaultValue;
    }

    public void add(K key, V value) {
        // Adding a key again replaces its value, but the old value's reverse entry stays, and the
        // same holds the other way round.
        valuesByKey.put(keyProvider.getKey(key), value);
        keysByValue.put(valueProvider.getKey(value), key);
    }

    /** The value of the key, or the default value. */
    public V get(K key) {
        V value = valuesByKey.get(keyProvider.getKey(key));
        // A key mapped to null cannot be told from an unknown key; both give the default value.
        return value != null ? value : defaultValue;
    }

    /** The key of the value, or the default key. */
    public K getKey(V value) {
        K key = keysByValue.get(valueProvider.getKey(value));
        // A value mapped to a null key cannot be told from an unknown value; both give the default
        // key.
        return key != null ? key : defaultKey;
    }
}
