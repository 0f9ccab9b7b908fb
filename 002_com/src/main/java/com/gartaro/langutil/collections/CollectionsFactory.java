package com.gartaro.langutil.collections;

import com.gartaro.langutil.templates.UnaryFunction;
import com.gartaro.langutil.templates.UnaryPredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Factories for the standard collections, so that callers need not repeat the type arguments,
 * and a few helpers that build, filter and transform collections.
 */
public final class CollectionsFactory {

    private CollectionsFactory() {
    }

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<T>();
    }

    public static <T> ArrayList<T> newArrayList(int initialCapacity) {
        return new ArrayList<T>(initialCapacity);
    }

    public static <T> ArrayList<T> newArrayList(Collection<? extends T> c) {
        return new ArrayList<T>(c);
    }

    public static <T> LinkedList<T> newLinkedList() {
        return new LinkedList<T>();
    }

    public static <T> LinkedList<T> newLinkedList(Collection<? extends T> c) {
        return new LinkedList<T>(c);
    }

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<K, V>();
    }

    public static <K, V> HashMap<K, V> newHashMap(int initialCapacity) {
        return new HashMap<K, V>(initialCapacity);
    }

    public static <K, V> HashMap<K, V> newHashMap(Map<? extends K, ? extends V> m) {
        return new HashMap<K, V>(m);
    }

    /**
     * A map that holds the given number of entries without growing.
     */
    public static <K, V> HashMap<K, V> newHashMapToFit(int size) {
        // See capacityFor for the sizing.
        return new HashMap<K, V>(capacityFor(size));
    }

    public static <K, V> LinkedHashMap<K, V> newLinkedHashMap() {
        return new LinkedHashMap<K, V>();
    }

    public static <K, V> TreeMap<K, V> newTreeMap() {
        return new TreeMap<K, V>();
    }

    public static <K, V> TreeMap<K, V> newTreeMap(Comparator<? super K> comparator) {
        return new TreeMap<K, V>(comparator);
    }

    public static <K, V> ConcurrentHashMap<K, V> newConcurrentHashMap(int initialCapacity) {
        return new ConcurrentHashMap<K, V>(initialCapacity);
    }

    public static <T> HashSet<T> newHashSet() {
        return new HashSet<T>();
    }

    public static <T> HashSet<T> newHashSet(int initialCapacity) {
        return new HashSet<T>(initialCapacity);
    }

    public static <T> HashSet<T> newHashSet(Collection<? extends T> c) {
        return new HashSet<T>(c);
    }

    /**
     * A set that holds the given number of elements without growing.
     */
    public static <T> HashSet<T> newHashSetToFit(int size) {
        return new HashSet<T>(capacityFor(size));
    }

    public static <T> TreeSet<T> newTreeSet() {
        return new TreeSet<T>();
    }

    public static <T> TreeSet<T> newTreeSet(Comparator<? super T> comparator) {
        return new TreeSet<T>(comparator);
    }

    /**
     * A thread-safe set backed by a concurrent map.
     */
    public static <T> Set<T> newConcurrentHashSet() {
        // ConcurrentHashMap rejects null keys, so this set cannot hold null.
        return Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
    }

    /**
     * A set of the given elements, sized for them alone.
     */
    public static <T> Set<T> buildSmallSet(T... elements) {
        // Duplicate elements collapse to one.
        Set<T> set = new HashSet<T>(capacityFor(elements.length));
        Collections.addAll(set, elements);
        return set;
    }

    /**
     * A new, modifiable list of the remaining elements of the iterator, in order.
     */
    public static <T> List<T> buildList(Iterator<? extends T> it) {
        // The iterator is exhausted afterwards.
        List<T> list = new ArrayList<T>();
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list;
    }

    /**
     * Maps each value by the key the function gives for it. When two values share a key, the later
     * one is kept.
     */
    public static <K, V, E extends Throwable> Map<K, V> buildMap(Collection<? extends V> values,
            UnaryFunction<? super V, ? extends K, E> keyFunction) throws E {
        // An exception from the key function propagates and the partial map is dropped.
        Map<K, V> map = new HashMap<K, V>(capacityFor(values.size()));
        for (V value : values) {
            map.put(keyFunction.execute(value), value);
        }
        return map;
    }

    /**
     * Maps the first half of each pair to its second half. When two pairs share a first half, the
     * later one is kept.
     */
    public static <K, V> Map<K, V> buildMap(Collection<? extends Pair<? extends K, ? extends V>> pairs) {
        Map<K, V> map = new HashMap<K, V>(capacityFor(pairs.size()));
        for (Pair<? extends K, ? extends V> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    /**
     * The values of the map as keys of a new map, each mapped to its key. Keys that share a value
     * collapse to one entry.
     */
    public static <K, V> Map<V, K> reverseMap(Map<? extends K, ? extends V> map) {
        // Among keys sharing a value, the one iterated last wins.
        return reverseMap(map, new HashMap<V, K>(capacityFor(map.size())));
    }

    /**
     * Puts each entry of the map, reversed, into the target map, and returns the target.
     */
    public static <K, V> Map<V, K> reverseMap(Map<? extends K, ? extends V> map, Map<V, K> target) {
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            // Entries already in the target under the same key are overwritten.
            target.put(entry.getValue(), entry.getKey());
        }
        return target;
    }

    /**
     * A new list of the elements that the predicate accepts, in iteration order.
     */
    public static <T> List<T> filterCollection(Collection<? extends T> c, UnaryPredicate<? super T> predicate) {
        List<T> result = new ArrayList<T>();
        for (T o : c) {
            if (predicate.execute(o)) {
                result.add(o);
            }
        }
        return result;
    }

    /**
     * A new list holding the function's result for each element, in iteration order.
     */
    public static <A, R, E extends Throwable> List<R> transformCollection(Collection<? extends A> c,
            UnaryFunction<? super A, ? extends R, E> function) throws E {
        // Sized to the input, since every element gives exactly one result.
        List<R> result = new ArrayList<R>(c.size());
        for (A o : c) {
            result.add(function.execute(o));
        }
        return result;
    }

    private static int capacityFor(int size) {
        // Leaves room beyond the 0.75 load factor so size entries fit without rehashing; never
        // below the default 16. 30 gives 41, which HashMap rounds to 64 with threshold 48.
        return Math.max(size * 4 / 3 + 1, 16);
    }
}
