package com.alvilin.client.persistence.common.mixin;

import java.sql.Timestamp;

/**
 * A persisted object that can be archived; archived objects are hidden from normal use.
 */
public interface ArchivablePO {
    boolean getIsArchived();

    void setIsArchived(boolean archived);

    Timestamp getArchivedOn();

    /**
     * Set separately from setIsArchived; this interface does not tie the two together.
     */
    void setArchivedOn(Timestamp archivedOn);
}
