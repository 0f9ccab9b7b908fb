package com.alvilin.utility.collections;

import com.alvilin.utility.functions.UnaryFunction;
import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Untyped helpers that build collections; the typed forms are in CollectionsFactory.
 */
public final class CollectionBuilder {

    private CollectionBuilder() {
    }

    /** Adds the remaining elements of the iterator to the collection. */
    public static void addToCollection(Iterator it, Collection c) {
        // Consumes the iterator; it is exhausted afterwards.
        while (it.hasNext()) {
            c.add(it.next());
        }
    }

    /** A new list of the remaining elements of the iterator. */
    public static List buildList(Iterator it) {
        return CollectionsFactory.buildList(it);
    }

    /** A new list of the remaining elements of the enumeration. */
    public static List buildList(Enumeration e) {
        // Consumes the enumeration; an empty one gives an empty list.
        List list = new ArrayList();
        while (e.hasMoreElements()) {
            list.add(e.nextElement());
        }
        return list;
    }

    /** Maps each element by the key the function gives; of elements sharing a key the last is kept. */
    public static Map buildMap(Collection c, UnaryFunction keyFunction) {
        return CollectionsFactory.buildMap(c, keyFunction);
    }

    /** Groups the elements in lists by the key the function gives, in iteration order. */
    public static Map buildMapOfLists(Collection c, UnaryFunction keyFunction) {
        // A HashMap keeps no key order; each list keeps the collection's order.
        return buildMapOfLists(c, keyFunction, new HashMap());
    }

    /** Groups the elements into the given map, adding to the lists it already holds. */
    public static Map buildMapOfLists(Collection c, UnaryFunction keyFunction, Map target) {
        for (Object o : c) {
            // Elements whose keys are equal share one list; a null key works if the target map
            // accepts it.
            Object key = keyFunction.execute(o);
            // Values already in the target must be Lists, or this throws ClassCastException.
            List list = (List) target.get(key);
            if (list == null) {
                // The first element with this key starts its list.
                list = new ArrayList();
                target.put(key, list);
            }
            list.add(o);
        }
        // The same map that was passed in, not a copy.
        return target;
    }

    /** A new list of the function's result for each element. */
    public static List transformCollection(Collection c, UnaryFunction function) {
        return CollectionsFactory.transformCollection(c, function);
    }

    /** Puts each entry of the map, reversed, into the target map. */
    public static Map reverseMap(Map map, Map target) {
        return CollectionsFactory.reverseMap(map, target);
    }
}
