/*
 * Declares the history operations for a repository. Callers record an action, a prebuilt
 * RepositoryLog, or an action tied to a project, and read entries back for a project in full, by
 * page or through a Filter. getLastRepositoryHistoryCacheUpdate returns a long per project.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.RepositoryLog;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;

import java.util.List;

/**
 * The annotation's attributes pair this interface with the JNDI constant and remote interface name
 * shown.
 */
@DelegateBean(jndiConstant = "EJB_REPOSITORY_LOG_SERVICES", remoteInterfaceName = "com.alvilin.server.ejb.history.RepositoryLog")
public interface RepositoryLogDelegate  extends AbstractDelegate {

    /**
     * The three addToHistory overloads differ only in what they take: an action alone, a complete
     * log entry, or an action scoped to a project ID.
     */
    void addToHistory(RepositoryHistoryAction action) throws AlraNoException;

    void addToHistory(RepositoryLog log) throws AlraNoException;

    void addToHistory(ID<POType.Project> projectId, RepositoryHistoryAction action) throws AlraNoException;

    /**
     * Results are paged: rangeStart is the offset and numberOfEntries caps the list size, e.g. 40
     * and 20 give the third page of 20.
     */
    List<RepositoryLog> getHistoryRange(ID<POType.Project> projectId, int rangeStart, int numberOfEntries) throws AlraNoException;

    /**
     * Unlike getHistoryRange, this takes no offset or size limit.
     */
    List<RepositoryLog> getHistory(ID<POType.Project> projectId) throws AlraNoException;

    long getLastRepositoryHistoryCacheUpdate(ID<POType.Project> projectId) throws AlraNoException;

    /**
     * Selection is driven by the Filter instead of a project ID.
     */
    List<RepositoryLog> getHistory(Filter filter) throws AlraNoException;

}
