package com.alvilin.client.ae.forms.dependency;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Toolkit to create a job that is guaranteed to run against the library of a project.  The user's project library
 * may change while they are waiting for the dialog to close or update their progress monitor,
 * so this will ensure that the change we are making to the library/server is occurring on the library
 * that we think it is occurring on. Subclasses can use PO ids for this, without worrying whether the
 * user currently has a project and library open.
 *
 */
public abstract class DependencyJob extends TWServerJob {
	/**
	 * Captured when the job is constructed, so it records the library that was open when the user
	 * started the action.
	 */
	private final VersioningContext context =
		AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();

	protected DependencyJob(String name) {
		super(name);
	}

	@Override
	protected final Object doServerOperation(IProgressMonitor monitor) throws Exception {
		// The work is skipped without any error if the open library changed before the job ran, so
		// it never applies to a different library.
		if (context.equals(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext())) {
			doServerOperationInternal(context, monitor);
		}
		// No result is needed; doUpdateUI is final and empty, so subclasses cannot add UI work.
		return null;
	}

	protected abstract void doServerOperationInternal(VersioningContext context, IProgressMonitor monitor) throws Exception;

	@Override
	protected final void doUpdateUI(Object serverOperationObject) {
	}
}
