package com.alvilin.client.persistence;

import java.sql.Timestamp;

/**
 * An item that the server runs on a schedule; it knows when it is to run next.
 */
public interface Schedulable {

    /**
     * The time the item should next run; setNextRunDatetime changes it.
     */
    Timestamp getNextRunDatetime();

    void setNextRunDatetime(Timestamp nextRunDatetime);
}
