package com.alvilin.server.ejb.persistence;

import java.io.Serializable;

/**
 * Criteria of a persistence query. A filter only carries its values; the persistence service
 * reads them to select the rows. Filters travel to the server, so they are serializable.
 */
public interface Filter extends Serializable {
}
