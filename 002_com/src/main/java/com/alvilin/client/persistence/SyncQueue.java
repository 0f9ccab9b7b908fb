/*
 * Adds nothing to SyncQueueAutoGen; every member of a sync queue is inherited.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.SyncQueueAutoGen;

public class SyncQueue extends SyncQueueAutoGen {}
