/*
 * Stores key/value pairs by a time value in a fixed number of time buckets, each a map created on
 * the first put into it. Every operation finds its bucket through ComputationHelper.whichBucket,
 * using the range and bucket count fixed at construction. The same key may therefore hold a
 * different value in each bucket.
 */
package com.alvilin.client.ae.optimizer.util;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class TimeBucketMap<K,V>
{
    private long minTime;
    private long maxTime;
    private int nBuckets;
    private Map<K,V>[] buckets;

    public TimeBucketMap(long minTime, long maxTime, int nBuckets)
    {
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.nBuckets = nBuckets;
        this.buckets = new Map[nBuckets];
    }

    public V get(long timeValue, K key)
    {
        int bucket = ComputationHelper.whichBucket(timeValue, minTime, maxTime, nBuckets);
        // A bucket that was never written to has no map yet and reads as null, as does a missing
        // key.
        return buckets[bucket] == null ? null : buckets[bucket].get(key);
    }

    public V remove(long timeValue, K key)
    {
        int bucket = ComputationHelper.whichBucket(timeValue, minTime, maxTime, nBuckets);
        return buckets[bucket] == null ? null : buckets[bucket].remove(key);
    }

    public V put(long timeValue, K key, V value)
    {
        int bucket = ComputationHelper.whichBucket(timeValue, minTime, maxTime, nBuckets);
        if (buckets[bucket] == null)
            buckets[bucket] = CollectionsFactory.newHashMap();
        return buckets[bucket].put(key, value);
    }

    public Map<K,V> getMap(long timeValue)
    {
        // Returns null when nothing has been put into that bucket yet.
        return buckets[ComputationHelper.whichBucket(timeValue, minTime, maxTime, nBuckets)];
    }

    public Set<K> allKeys()
    {
        Set<K> keys = CollectionsFactory.newHashSet();
        for (int i = 0, length = buckets.length; i < length; i++)
            if (buckets[i] != null)
                keys.addAll(buckets[i].keySet());
        return keys;
    }

    public List<V> getAllWithNulls(K key)
    {
        // One entry per bucket, in bucket order, with null where the key is absent: with 3 buckets
        // and the key only in bucket 1, the list is null, v, null.
        final List<V> all = CollectionsFactory.newArrayList(nBuckets);
        for (int i = 0, length = buckets.length; i < length; i++)
        {
            Map<K,V> bucket = buckets[i];
            all.add(bucket == null ? null : bucket.get(key));
        }
        return all;
    }
}
