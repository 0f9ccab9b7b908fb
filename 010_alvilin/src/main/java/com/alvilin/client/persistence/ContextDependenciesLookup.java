/*
 * Caches, per versioning context, the list of active project dependencies: on a miss serverLookup
 * loads every ProjectDependency in the context through ProjectDependencyFactory and keeps those
 * marked active. A change notification for a ProjectDependency ID evicts that context's entry, so
 * the next lookup goes back to the server; the context itself is the cache key. The lookaside
 * comes from a static field shared by all instances and set through setLookaside.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.persistence.cache.FIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.cache.SnapshotContextFIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.utility.ThunderdomeMarker;

import java.util.List;

public class ContextDependenciesLookup extends SnapshotContextFIFOCachedServerResultWithLookaside<VersioningContext, List<ProjectDependency>> {
	/**
	 * Null until setLookaside is called; setting it affects every instance at once.
	 */
	private static transient FIFOCachedServerResultWithLookaside.Lookaside<VersioningContext,List<ProjectDependency>> lookaside;

	public ContextDependenciesLookup() {
		// Default size of 256, with "ProjectDependency" as the name given to the base cache.
		this(256);
	}

	public ContextDependenciesLookup(int size) {
		super("ProjectDependency", size);
	}

	@Override
	protected VersioningContext getContext(VersioningContext context) {
		return context;
	}

	@SuppressWarnings("unchecked")
	public List<ProjectDependency> serverLookup(VersioningContext context) {
		try {
			ProjectDependencyFactory factory = ProjectDependencyFactory.getInstance();
			List<ProjectDependency> deps = factory.findAll(context);
			// Keeps only dependencies whose getIsActive is true, so a context with three
			// dependencies, one of them inactive, caches a list of two.
			return CollectionsFactory.filterCollection(deps, new UnaryPredicate<ProjectDependency> () {
				public boolean execute(ProjectDependency dep) {
					ThunderdomeMarker.todoNeedsIssue("replace after tracking down TX problems with commandline import");
					return dep.getIsActive();
				}
			});
		} catch (AlraNoException e) {
			// Checked failures become runtime exceptions because the cache lookup signature cannot
			// throw AlraNoException.
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}

	protected FIFOCachedServerResultWithLookaside.Lookaside<VersioningContext, List<ProjectDependency>> getLookaside() {
		return lookaside;
	}

	public static void setLookaside(FIFOCachedServerResultWithLookaside.Lookaside<VersioningContext, List<ProjectDependency>> lookaside) {
		ContextDependenciesLookup.lookaside = lookaside;
	}

	@SuppressWarnings("unchecked")
	protected void handleItemAddedOrModified(VersioningContext context, ID id) {
		handleItemChange(context, id);
	}

	@SuppressWarnings("unchecked")
	protected void handleItemDeleted(VersioningContext context, ID id) {
		handleItemChange(context, id);
	}

	@SuppressWarnings("unchecked")
	private void handleItemChange(VersioningContext context, ID id) {
		// Changes to other types are ignored, and nothing is removed when the context has no
		// cached list; additions, changes and deletions are all handled the same way.
		if (POType.ProjectDependency.equals(id.getType())
				&& cacheLookup(context) != null) {
			remove(context);
		}
	}
}
