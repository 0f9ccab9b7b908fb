package com.alvilin.client.persistence;

/**
 * An object that belongs to a report and is named within it.
 */
public interface ReportSubObject {

    /**
     * The report that owns this object, within which its name is unique.
     */
    Report getParent();
}
