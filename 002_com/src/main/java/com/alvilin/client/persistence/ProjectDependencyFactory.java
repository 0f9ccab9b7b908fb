/*
 * Creates project dependency objects and finds the active ones of a versioning context. It can be
 * used through the shared instance or through an instance built around a given persistence
 * delegate.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import java.util.List;
import com.alvilin.server.ejb.persistence.FindByIsActiveFilter;
import com.alvilin.core.AlraNoException;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.delegate.PersistenceServicesDelegate;

public class ProjectDependencyFactory extends AbstractVersionedPOFactory<POType.ProjectDependency, ProjectDependency> {

    private static final ProjectDependencyFactory instance = new ProjectDependencyFactory();

    public static ProjectDependencyFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.ProjectDependency getPOType() {
        return POType.ProjectDependency;
    }

    @Override
    public ProjectDependency create() {
        return new ProjectDependency();
    }

    public ProjectDependencyFactory() {
    }

    /**
     * Lets a caller supply the persistence delegate that findActive then queries through
     * psDelegate.
     */
    public ProjectDependencyFactory(PersistenceServicesDelegate psDelegate) {
        super(psDelegate);
    }

    /**
     * @return the dependencies of the context that are in force (inactive ones are kept as history)
     */
    @SuppressWarnings("unchecked")
    public List<ProjectDependency> findActive(VersioningContext context) throws AlraNoException {
        List<ProjectDependency> found = psDelegate.findByFilter(context, getPOType(), new FindByIsActiveFilter(true));
        // Each dependency found is given the context the query ran in before the list is returned.
        // The returned list is the one the delegate produced.
        for (ProjectDependency dependency : found)
            dependency.setVersioningContext(context);
        return found;
    }
}
