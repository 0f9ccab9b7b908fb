package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.tracking.autogen.ViewAutoGen;

/**
 * Persistent Object (PO) for a database view of a performance tracking system.
 */
public class View extends ViewAutoGen {
}
