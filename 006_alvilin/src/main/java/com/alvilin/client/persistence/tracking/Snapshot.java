package com.alvilin.client.persistence.tracking;

/**
 * This is the concrete class for a Snapshot persistence object on the client
 * side.  See the abstract super class for field descriptions and
 * functionality.  All Snapshot persistence objects must be created using
 * the SnapshotFactory.
 */
public class Snapshot extends com.alvilin.client.persistence.tracking.autogen.SnapshotAutoGen {
}
