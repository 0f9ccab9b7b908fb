/*
 * Shared factory that creates project subscriptions and finds one subscription for a project by
 * taking the first match.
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

public class ProjectSubscriptionFactory extends AbstractUnversionedPOFactory<POType.ProjectSubscription, ProjectSubscription> {

    /**
     * Single shared instance; the protected constructor passes true to the base factory.
     */
    private static final ProjectSubscriptionFactory INSTANCE = new ProjectSubscriptionFactory();

    public static ProjectSubscriptionFactory getInstance() {
        return INSTANCE;
    }

    protected ProjectSubscriptionFactory() {
        super(true);
    }

    /**
     * Alternative constructor for supplying a delegate directly.
     */
    public ProjectSubscriptionFactory(PersistenceServicesDelegate psDelegate) {
        super(psDelegate, true);
    }

    @Override
    protected POType.ProjectSubscription getPOType() {
        return POType.ProjectSubscription;
    }

    @Override
    public ProjectSubscription create() {
        return new ProjectSubscription();
    }

    public ProjectSubscription findByProjectId(ID<POType.Project> projectId) throws AlraNoException {

        FindByProjectIdFilter filter = new FindByProjectIdFilter(projectId);
        List<ProjectSubscription> subscriptions = psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
        // Only the first match is returned. A null or empty list gives null, and when there are
        // several matches the rest are ignored, in whatever order the delegate returned them.
        return (subscriptions != null && !subscriptions.isEmpty()) ? subscriptions.get(0) : null;
    }
}
