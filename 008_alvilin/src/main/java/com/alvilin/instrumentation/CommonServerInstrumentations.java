/*
 * Holds static instruments that cache, lookup and serialization code can reach from anywhere:
 * points count recorded events, periods time begin/end pairs, and the gauge keeps the latest
 * value, each kept per qualifier. Each field is built once when the class loads, so every caller
 * in that class loader adds to the same totals.
 */
package com.alvilin.instrumentation;

/**
 * The instruments of the caches, lookups and serializers that the client and the server share.
 */
public final class CommonServerInstrumentations {

    /**
     * Private, so the class serves only as a holder of its static fields.
     */
    private CommonServerInstrumentations() {
    }

    /**
     * The generic cache group: four counting points, two timing periods and one gauge for the
     * latest size.
     */
    public static final InstrumentationPoint genericCacheReset = new InstrumentationPoint("genericCacheReset");
    public static final InstrumentationPoint genericCacheSkip = new InstrumentationPoint("genericCacheSkip");
    public static final InstrumentationPoint genericCacheHit = new InstrumentationPoint("genericCacheHit");
    public static final InstrumentationPoint genericCacheMiss = new InstrumentationPoint("genericCacheMiss");
    public static final InstrumentationPeriod genericCacheLoad = new InstrumentationPeriod("genericCacheLoad");
    public static final InstrumentationPeriod genericCacheLookup = new InstrumentationPeriod("genericCacheLookup");
    public static final InstrumentationGauge genericCacheSize = new InstrumentationGauge("genericCacheSize");

    /**
     * A period counts nothing unless end gets the id that its begin returned.
     */
    public static final InstrumentationPoint fifoCacheHitPoint = new InstrumentationPoint("fifoCacheHit");
    public static final InstrumentationPoint fifoLookasideHitPoint = new InstrumentationPoint("fifoLookasideHit");
    public static final InstrumentationPeriod fifoServerLookupPeriod = new InstrumentationPeriod("fifoServerLookup");
    public static final InstrumentationPeriod fifoAddModifyServerLookupPeriod = new InstrumentationPeriod("fifoAddModifyServerLookup");

    /**
     * toString on these periods reports the count and the total milliseconds per qualifier.
     */
    public static final InstrumentationPeriod serializeCall = new InstrumentationPeriod("serializeCall");
    public static final InstrumentationPeriod deserializeCall = new InstrumentationPeriod("deserializeCall");
}
