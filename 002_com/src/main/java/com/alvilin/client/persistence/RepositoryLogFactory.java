/*
 * Creates and looks up RepositoryLog objects through an unversioned persistence-object factory
 * base. A shared instance comes from getInstance. The public constructor lets a caller supply its
 * own persistence delegate, and both constructors pass true to the base. Lookups by project go
 * through the delegate with no versioning context and a project-id filter.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByProjectIdFilter;

import java.util.List;

public class RepositoryLogFactory extends AbstractUnversionedPOFactory<POType.RepositoryLog, RepositoryLog> {
    /**
     * Built once when the class loads, through the protected constructor, so getInstance returns
     * this same object every time.
     */
    private static final RepositoryLogFactory INSTANCE = new RepositoryLogFactory();

    public static RepositoryLogFactory getInstance() {
        return INSTANCE;
    }

    protected RepositoryLogFactory() {
        super(true);
    }

    public RepositoryLogFactory(PersistenceServicesDelegate psDelegate) {
        super(psDelegate, true);
    }

    protected POType.RepositoryLog getPOType() {
        return POType.RepositoryLog;
    }

    public RepositoryLog create() {
        return createRepositoryLog();
    }

    public RepositoryLog createRepositoryLog() {
        return new RepositoryLog();
    }

    /**
     * Finds a list of all RepositoryLog with a particular project id.
     * @param projectId The project id.
     * @return List<RepositoryLog> matching project id.
     * @throws AlraNoException when finding fails.
     */
    public List<RepositoryLog> findByProjectId(ID<POType.Project> projectId) throws AlraNoException {
        // VersioningContext.none() matches the unversioned base class; the filter carries the
        // project id, and the delegate returns every log that matches.
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByProjectIdFilter(projectId));
    }
}
