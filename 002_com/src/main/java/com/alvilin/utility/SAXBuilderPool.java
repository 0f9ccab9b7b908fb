package com.alvilin.utility;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.jdom.input.SAXBuilder;

/**
 * Reuses JDOM builders (from XMLBuilderFactory.getSAXBuilder). A builder taken with getSaxBuilder
 * is used by one thread and then given back with returnSaxBuilder.
 */
public final class SAXBuilderPool {

    /**
     * A builder returned while about 16 lie idle is dropped and left to garbage collection.
     */
    private static final int MAX_IDLE = 16;

    private static final ConcurrentLinkedQueue<SAXBuilder> idle = new ConcurrentLinkedQueue<SAXBuilder>();

    private SAXBuilderPool() {
    }

    public static SAXBuilder getSaxBuilder() {
        // When the pool is empty a new builder is made; nothing limits how many are out at once.
        SAXBuilder builder = idle.poll();
        return builder != null ? builder : XMLBuilderFactory.getSAXBuilder();
    }

    public static void returnSaxBuilder(SAXBuilder builder) {
        if (builder != null && idle.size() < MAX_IDLE) {
            idle.offer(builder);
        }
    }
}
