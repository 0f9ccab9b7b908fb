/*
 * Reverts the selected library items on the server. The action is enabled only when every selected
 * item is a root item and the library is not at its tip. run turns the selection into items, maps
 * them to their IDs with the inherited getItemIdsFunction, and schedules a background job. The job
 * fetches the library versioning context from the repository server node and passes it, with the
 * IDs, to revertItems.
 */
package com.alvilin.client.ae.library.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.util.LibraryItemUtils;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

public class LibraryRevertAction extends AbstractLibraryActionDelegate
{
    private static final Logger logger = Logger.getLogger(LibraryDeleteAction.class);

    public void selectionChanged(final IAction action, ISelection selection)
    {
        super.selectionChanged(action, selection);
        action.setEnabled(areAllSelectedRootItems(getSelectedItems()) && !libraryIsTip());
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
    }

    public void run(IAction action)
    {
        Collection<TWLibraryItem> items = LibraryItemUtils.computeItemsFromSelection(sel);
        if (logger.isDebugEnabled())
            logger.debug("Running Restore on -- " + items);

        // The IDs are computed on the calling thread before the job is scheduled, and are final so
        // the anonymous job can capture them.
        final Collection<ID> ids = CollectionsFactory.transformCollection(items, getItemIdsFunction);

        new TWServerJob<VersioningContext>("Revert")
        {
            protected VersioningContext doServerOperation(IProgressMonitor monitor) throws Exception
            {
                VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
                RepositoryServicesDelegateFactory.getInstance().newInstance().revertItems(context, ids);
                // The context is returned as the job result, but doUpdateUI ignores it.
                return context;
            }

            protected void doUpdateUI(VersioningContext result){}
        }.schedule();
    }
}
