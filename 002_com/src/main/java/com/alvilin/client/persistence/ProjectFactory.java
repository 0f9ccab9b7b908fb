/*
 * Looks up, creates, saves and removes projects through the persistence delegate inherited from
 * the unversioned factory base. Every finder queries with VersioningContext.none(). Each finder
 * builds a filter object that describes its query: for all process apps, a sort by most recent
 * update; for toolkits, the same sort plus a toolkit filter; or a single-result filter by short
 * name or by snapshot id. Saves and removals call the base class first and then send a change
 * event carrying the project id, so a base call that throws sends no event.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByShortNameFilter;
import com.alvilin.server.ejb.persistence.FindBySnapshotIdFilter;
import com.alvilin.server.ejb.persistence.FindByToolkitFilter;
import com.alvilin.server.ejb.persistence.SortedFilter;

import java.util.List;

/**
 * <p>ProjectFactory class.</p>
 *
 */
public class ProjectFactory extends AbstractUnversionedPOFactory<POType.Project, Project>  {

    /**
     * Shared instance returned by getInstance, built with the no-argument constructor.
     */
    static ProjectFactory factory = new ProjectFactory();

    public ProjectFactory() {
	    super();
    }

	/**
	 * @param psDelegate
	 */
	public ProjectFactory(PersistenceServicesDelegate psDelegate) {
		// Lets a caller supply its own persistence delegate instead of using the shared instance.
		super(psDelegate, false);
	}

	public static ProjectFactory getInstance() {
		return factory;
	}



	/** {@inheritDoc} */
	@Override
	protected POType.Project getPOType() {
		return POType.Project;
	}

	/** {@inheritDoc} */
	@Override
	public Project create() {
		// Delegates to createProject, so both return a fresh Project that has not been saved.
		return createProject();
	}

    /**
     * <p>createProject.</p>
     *
     * @return a {@link com.alvilin.client.persistence.Project} object.
     */
    public Project createProject() {
        return new Project();
    }

	/**
	 * <p>findAllProcessApps.</p>
	 *
	 * @return a {@link java.util.List} object.
	 * @throws com.alvilin.core.AlraNoException if any.
	 */
	public List<Project> findAllProcessApps() throws AlraNoException {
		// Sorted by recent update, newest first, with no further restriction.
		SortedFilter filter = new SortedFilter(SortedFilter.SortType.Recently_Updated, SortedFilter.SortOrder.DESC, SortedFilter.FilterType.All);
		return psDelegate.findByFilter(VersioningContext.none(),getPOType(), filter);
	}

	/**
	 * <p>findAllToolkits.</p>
	 *
	 * @return a {@link java.util.List} object.
	 * @throws com.alvilin.core.AlraNoException if any.
	 */
	public List<Project> findAllToolkits() throws AlraNoException {
		SortedFilter filter = new SortedFilter(SortedFilter.SortType.Recently_Updated, SortedFilter.SortOrder.DESC, SortedFilter.FilterType.All);
		// The toolkit filter narrows the same sorted query to toolkit projects.
		filter.addExtraFilter(new FindByToolkitFilter());
		return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
	}

	public Project findByShortName(String name) throws AlraNoException {
		// Asks the delegate for a single match and casts the result to Project.
		return (Project)psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindByShortNameFilter(name));
	}

	/**
	 * Returns null when the lookup throws a AlraNoException, so callers cannot tell a failure
	 * apart from no match.
	 */
	public Project findQuietlyByShortName(String name) {
		try {
			return (Project)psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindByShortNameFilter(name));
		} catch (AlraNoException e) {
			return null;
		}
	}

	public Project findBySnapshot(ID<POType.Snapshot> snapshotId)  throws AlraNoException {
		return (Project) psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindBySnapshotIdFilter(snapshotId));
	}

	public List<Project> findByFilter(Filter filter) throws AlraNoException {
		return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
	}

	/** {@inheritDoc} */
	@Override
    public void save(Project po) throws AlraNoException {
		POEvent event = null;
		// Read before super.save, so the event reflects whether the project was new when it was
		// passed in: a new project gives PO_ADDED and an existing one gives PO_CHANGED.
		int flag = (po.isNew()) ? POEvent.PO_ADDED : POEvent.PO_CHANGED;
        super.save(po);
    	event = new POEvent(po.getId(), flag);
    	sendEvent(event);
    }

    /** {@inheritDoc} */
    @Override
    public void remove(ID<POType.Project> id) throws AlraNoException {
        // The event goes out only after the base removal returns without throwing.
        super.remove(id);
        POEvent event = new POEvent(id, POEvent.PO_REMOVED);
        sendEvent(event);
    }

    /** {@inheritDoc} */
    @Override
    public void remove(Project po) throws AlraNoException {
          super.remove(po);
          POEvent event = new POEvent(po.getId(), POEvent.PO_REMOVED);
          sendEvent(event);
    }

	public void internalSave(Project po) throws AlraNoException {
		// Goes through save, so the add or change event is sent as well.
		this.save(po);
	}
}
