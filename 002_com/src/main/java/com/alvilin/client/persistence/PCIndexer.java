package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.PCIndexerAutoGen;

/**
 * Persistent class used for to register the act of Indexing on entities
 *
 */
public class PCIndexer extends PCIndexerAutoGen {

}
