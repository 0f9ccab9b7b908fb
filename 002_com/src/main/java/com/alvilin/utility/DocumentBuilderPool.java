/*
 * Keeps a bounded queue of idle DOM builders that all threads share. getDocumentBuilder polls the
 * queue and makes a new namespace-aware builder only when it is empty; new builders load no
 * external DTD and do not expand entity references. returnDocumentBuilder resets a builder and
 * queues it while fewer than MAX_IDLE are waiting, and otherwise drops it.
 */
package com.alvilin.utility;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reuses namespace-aware DOM builders. A builder taken with getDocumentBuilder is used by one thread
 * and then given back with returnDocumentBuilder.
 */
public final class DocumentBuilderPool {

    private static final int MAX_IDLE = 16;

    private static final ConcurrentLinkedQueue<DocumentBuilder> idle = new ConcurrentLinkedQueue<DocumentBuilder>();

    private DocumentBuilderPool() {
    }

    public static DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilder builder = idle.poll();
        if (builder != null) {
            return builder;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        factory.setExpandEntityReferences(false);
        return factory.newDocumentBuilder();
    }

    public static void returnDocumentBuilder(DocumentBuilder builder) {
        if (builder != null && idle.size() < MAX_IDLE) {
            // Reset restores the builder's original configuration, so the next caller does not
            // inherit a handler or resolver set by the previous one.
            builder.reset();
            idle.offer(builder);
        }
    }
}
