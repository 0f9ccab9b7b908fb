package com.gartaro.langutil.collections.primitive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

/**
 * The primitive maps and set against the boxed collections, through growth and many removals (the
 * removals shift entries back, which must keep every key findable).
 */
public class PrimitiveHashMapsTest {

    @Test
    public void longKeyedCollectionsAgreeWithBoxedOnes() {
        Random random = new Random(42);
        LongIntHashMap ints = new LongIntHashMap();
        LongHashSet set = new LongHashSet();
        LongObjectHashMap<String> objects = new LongObjectHashMap<String>();
        Map<Long, Integer> expectedInts = new HashMap<Long, Integer>();
        Set<Long> expectedSet = new HashSet<Long>();
        // Keys run from -307200 to 306176 in steps of 1024, 600 in all. A third of the steps
        // remove and the rest insert or overwrite.
        for (int step = 0; step < 20000; step++) {
            // few distinct keys, many of them multiples of a power of two, so that probes collide
            long key = random.nextInt(600) * 1024L - 300 * 1024L;
            if (random.nextInt(3) == 0) {
                Integer old = expectedInts.remove(key);
                // A missing key gives 0, not null, from remove, put and get.
                assertEquals(old == null ? 0 : old.intValue(), ints.remove(key));
                assertEquals(expectedSet.remove(key), set.remove(key));
            } else {
                Integer old = expectedInts.put(key, step);
                assertEquals(old == null ? 0 : old.intValue(), ints.put(key, step));
                assertEquals(expectedSet.add(key), set.add(key));
                // Objects are only ever added to, never removed from, so the map ends up holding
                // every key inserted.
                objects.put(key, "v" + key);
            }
        }
        assertEquals(expectedSet.size(), set.size());
        // Every possible key is checked, the removed ones included.
        for (long key = -300 * 1024L; key < 300 * 1024L; key += 1024) {
            Integer value = expectedInts.get(key);
            assertEquals(value == null ? 0 : value.intValue(), ints.get(key));
            assertEquals(expectedSet.contains(key), set.contains(key));
        }
        final Map<Long, String> seen = new HashMap<Long, String>();
        objects.forEachEntry((key, value) -> seen.put(key, value));
        // With this seed, all 600 keys are inserted at least once.
        assertEquals(600, seen.size());
        assertEquals("v1024", seen.get(1024L));
        // 7 is not a multiple of 1024, so it was never a key.
        assertNull(objects.get(7));
        objects.clear();
        assertNull(objects.get(1024));
    }

    @Test
    public void objectKeyedMapsGiveZeroForMissingKeys() {
        ObjectIntHashMap<String> ints = new ObjectIntHashMap<String>();
        ObjectLongHashMap<String> longs = new ObjectLongHashMap<String>();
        for (int i = 0; i < 1000; i++) {
            ints.put("k" + i, i);
            // Values beyond the int range show that the long values are stored whole.
            longs.put("k" + i, i * 10000000000L);
        }
        // A null key is a key like any other.
        assertEquals(0, ints.put(null, 5));
        assertEquals(5, ints.get(null));
        assertEquals(999, ints.get("k999"));
        assertEquals(999, ints.put("k999", 1));
        assertEquals(0, ints.get("missing"));
        assertEquals(9990000000000L, longs.get("k999"));
        assertEquals(0L, longs.get("missing"));
    }
}
