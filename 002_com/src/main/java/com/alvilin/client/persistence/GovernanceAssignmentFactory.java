package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByProjectIdFilter;
import com.alvilin.server.ejb.persistence.FindBySnapshotIdFilter;

import java.util.List;

public class GovernanceAssignmentFactory extends AbstractUnversionedPOFactory<POType.GovernanceAssignment, GovernanceAssignment> {

    private static final GovernanceAssignmentFactory INSTANCE = new GovernanceAssignmentFactory();

    public static GovernanceAssignmentFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Both constructors pass true to the base factory; the second lets callers supply their own
     * delegate.
     */
    protected GovernanceAssignmentFactory() {
        super(true);
    }

    public GovernanceAssignmentFactory(PersistenceServicesDelegate psDelegate) {
        super(psDelegate, true);
    }

    protected POType.GovernanceAssignment getPOType() {
        return POType.GovernanceAssignment;
    }

    public GovernanceAssignment create() {
        return createGovernanceAssignment();
    }

    public GovernanceAssignment createGovernanceAssignment() {
        return new GovernanceAssignment();
    }

    /**
     * Finds all GovernanceAssignments associated with a project id
     * @param projectId project id to search on
     * @return list of GovernanceAssignments that match the given criteria
     * @throws AlraNoException
     */
    public List<GovernanceAssignment> findByProjectId(ID<POType.Project> projectId) throws AlraNoException {
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByProjectIdFilter(projectId));
    }

    /**
     * Loads every assignment of the project and returns the first whose event type id compares
     * equal, or null when none matches. eventType must not be null, because compareTo is called on
     * it.
     */
    public GovernanceAssignment findByProjectIdAndGovEventTypeId(ID<POType.Project> projectId, ID<POType.GovernanceEvent> eventType) throws AlraNoException {
        List<GovernanceAssignment> assigns = findByProjectId(projectId);
        if(assigns==null) return null;
        for (GovernanceAssignment assign : assigns) {
            if(eventType.compareTo(assign.getEventTypeId())==0)
                return assign;
        }
        return null;
    }

    /**
     * Finds all GovernanceAssignments associated with a snapshot id
     * @param snapshotId snapshot id to search on
     * @return list of GovernanceAssignments that match the given criteria
     * @throws AlraNoException
     */
    public List<GovernanceAssignment> findByGovSnapshotId(ID<POType.Snapshot> snapshotId) throws AlraNoException {
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindBySnapshotIdFilter(snapshotId));
    }
}
