/*
 * Checks the CollectionsFactory helpers for filtering, mapping and keying collections, Pair
 * equality with nulls, and the CastingIterator, ConditionalIterator and Counter wrappers over
 * iterators of a small mixed list.
 */
package com.gartaro.langutil.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.Test;

public class CollectionsFactoryTest {

    @Test
    public void collectionsAreFilteredTransformedAndKeyed() {
        List<String> words = Arrays.asList("ant", "bee", "cat", "bird");
        // Matching elements keep their order.
        assertEquals(List.of("bee", "bird"), CollectionsFactory.filterCollection(words, w -> w.startsWith("b")));
        assertEquals(List.of(3, 3, 3, 4), CollectionsFactory.transformCollection(words, String::length));
        // the later value of a shared key wins
        Map<Character, String> byInitial = CollectionsFactory.buildMap(words, w -> w.charAt(0));
        // bee and bird share the key 'b' and bird comes later, so it wins; the keys a, b and c
        // give a size of 3.
        assertEquals("bird", byInitial.get('b'));
        assertEquals(3, byInitial.size());
        // This buildMap overload keys each pair's value by its first element.
        assertEquals("ant", CollectionsFactory.buildMap(List.of(Pair.create("a", "ant"))).get("a"));
        Map<String, Integer> counts = new HashMap<String, Integer>();
        counts.put("one", 1);
        counts.put("two", 2);
        // reverseMap swaps keys and values, so 2 maps back to "two".
        assertEquals("two", CollectionsFactory.reverseMap(counts).get(2));
        // pairs are map keys by value, nulls included
        assertEquals(Pair.create(null, "x"), Pair.create(null, "x"));
        assertEquals(Pair.create(null, "x").hashCode(), Pair.create(null, "x").hashCode());
    }

    @Test
    public void iteratorsFilterAndCast() {
        List<Object> mixed = Arrays.<Object>asList("a", 1, null, "b", 2.0);
        // With false, elements of other types are skipped; null is kept, as it casts to any type.
        Iterator<String> strings = CastingIterator.wrapIterator(mixed.iterator(), String.class, false);
        assertEquals(Arrays.asList("a", null, "b"), CollectionsFactory.buildList(strings));
        // With true, the first element of another type makes next throw ClassCastException instead
        // of being skipped.
        Iterator<String> strict = CastingIterator.wrapIterator(mixed.iterator(), String.class, true);
        assertEquals("a", strict.next());
        try {
            strict.next();
            fail("1 is no string");
        } catch (ClassCastException expected) {
        }

        // Drops the single null, leaving four of the five elements.
        Iterator<Object> nonNull = ConditionalIterator.wrapIterator(mixed.iterator(), o -> o != null);
        // countIterator consumes the iterator, so nothing is left afterwards.
        assertEquals(4, Counter.countIterator(nonNull));
        assertFalse(nonNull.hasNext());
        try {
            nonNull.next();
            fail("the iterator is used up");
        } catch (NoSuchElementException expected) {
        }
    }
}
