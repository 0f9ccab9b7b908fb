/*
 * Shared factory for project-subscribed records. It creates empty instances and lists every record
 * tied to a given project id through the inherited persistence delegate.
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

/**
 * <p>ProjectSubscribedFactory class.</p>
 *
 *
 */
public class ProjectSubscribedFactory extends AbstractUnversionedPOFactory<POType.ProjectSubscribed, ProjectSubscribed> {

    /**
     * Eagerly built singleton. The protected constructor limits creating more instances through it
     * to subclasses and code in the same package.
     */
    private static final ProjectSubscribedFactory INSTANCE = new ProjectSubscribedFactory();

    /**
     * <p>getInstance.</p>
     *
     * @return a {@link com.alvilin.client.persistence.ProjectSubscribedFactory} object.
     */
    public static ProjectSubscribedFactory getInstance() {
        return INSTANCE;
    }

    /**
     * <p>Constructor for ProjectSubscribedFactory.</p>
     */
    protected ProjectSubscribedFactory() {
        // Passes true to the base factory, whereas the project factory passes false.
        super(true);
    }

    /**
     * <p>Constructor for ProjectSubscribedFactory.</p>
     *
     * @param psDelegate a {@link com.alvilin.client.delegate.PersistenceServicesDelegate} object.
     */
    public ProjectSubscribedFactory(PersistenceServicesDelegate psDelegate) {
        // Lets a caller supply its own delegate; the base flag is true here as well.
        super(psDelegate, true);
    }

    /** {@inheritDoc} */
    @Override
    protected POType.ProjectSubscribed getPOType() {
        return POType.ProjectSubscribed;
    }

    /** {@inheritDoc} */
    @Override
    public ProjectSubscribed create() {
        return new ProjectSubscribed();
    }

    /**
     *
     * @param projectId
     * @return List of ProjectSubscribed Objects
     * @throws com.alvilin.core.AlraNoException if any.
     */
        public List<ProjectSubscribed> findByProjectId(ID<POType.Project> projectId) throws AlraNoException {
            // Returns the full list of matches from the delegate, queried without a versioning
            // context.
            FindByProjectIdFilter filter = new FindByProjectIdFilter(projectId);
            return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
        }

}
