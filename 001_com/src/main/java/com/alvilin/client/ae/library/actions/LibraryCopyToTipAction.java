/*
 * Copies the selected library root items into the tip of the library's versioning context through
 * a background server job. selectionChanged enables the action only when every selected item is a
 * root item and the library is not already at tip. run collects the item IDs on the UI thread and
 * passes them to the job.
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

public class LibraryCopyToTipAction extends AbstractLibraryActionDelegate {

    private static final Logger logger = Logger.getLogger(LibraryCopyToTipAction.class);

    public void selectionChanged(IAction action, ISelection selection)
    {
        super.selectionChanged(action,selection);
        action.setEnabled(areAllSelectedRootItems(getSelectedItems()) && !libraryIsTip());
    }

    /**
     * The active part is not needed, because run works only from sel.
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
    }

    public void run(IAction action)
    {
        Collection<TWLibraryItem> items = LibraryItemUtils.computeItemsFromSelection(sel);
        if (logger.isDebugEnabled())
        {
            logger.debug("Running copy to tip on -- " + items);
        }
        // The IDs are computed before scheduling, so the job copies the selection as it was when
        // run was invoked.
        final Collection<ID> ids = CollectionsFactory.transformCollection(items, getItemIdsFunction);
        new TWServerJob<VersioningContext>("Copy to tip")
        {

            protected VersioningContext doServerOperation(IProgressMonitor monitor) throws Exception
            {
                // This is read inside the job, so the context is the library's context at the time
                // the job runs.
                VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
                RepositoryServicesDelegateFactory.getInstance().newInstance().copyItemsToTip(context,ids);
                return context;
            }

            protected void doUpdateUI(VersioningContext result)
            {
            }
        }.schedule();
    }


}
