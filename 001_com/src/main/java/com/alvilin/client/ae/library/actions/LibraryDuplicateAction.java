/*
 * Duplicates the selected library items inside the current project by scheduling a server job. The
 * job maps each selected item to its ID and passes the list, with the library versioning context,
 * to duplicateItemsWithinProject. The action is enabled only when areAllSelectedFullAccess accepts
 * the selection and the current project is writable. The job leaves doUpdateUI empty and passes
 * errors to the TWServerJob handler.
 */
package com.alvilin.client.ae.library.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.ae.library.dnd.AlraNoLibraryDNDTransfer;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action that duplicates all selected library items.
 */
public class LibraryDuplicateAction extends AbstractLibraryActionDelegate {
    private static final Logger logger = Logger.getLogger(LibraryDuplicateAction.class);

    Transfer[] transferTypes = new Transfer[] { AlraNoLibraryDNDTransfer.getInstance() };

    public void selectionChanged(IAction action, ISelection selection) {
    	super.selectionChanged(action, selection);

    	// Both conditions must hold: full access to every selected item, and a writable current
    	// project.
    	boolean hasReadAccess =
    		areAllSelectedFullAccess(getSelectedItems()) &&
	    	AlraNoLibraryModel.getRepositoryServerNode().isCurrentProjectWritable();

		action.setEnabled(hasReadAccess);
	}

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    /**
     * Duplicates the selected item(s) within the current project.
     */
    public void run(IAction action) {
        // Logs the raw selection rather than the computed items.
        if (logger.isDebugEnabled())
            logger.debug("Running paste on -- " + sel); //$NON-NLS-1$

        TWServerJob job = new TWServerJob("AlraNo Library Paste") {

        	protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
                // getSelectedItems is called when the server operation runs, not when run is
                // invoked. The ID list follows its iteration order, one ID per item.
                List<ID> ids = CollectionsFactory.transformCollection(
                        getSelectedItems(),
                        new UnaryFunction<TWLibraryItem, ID, RuntimeException>() {
                            public ID execute(TWLibraryItem twLibraryItem) {
                                return twLibraryItem.getId();
                            }
                        });

                // All IDs go in one request, so the duplicates are created by a single server
                // call.
                return RepositoryServicesDelegateFactory.getInstance().newInstance()
                    .duplicateItemsWithinProject(
                            AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(),
                            ids);
            }

            protected void doUpdateUI(Object serverOperationObject) {
            }

            protected void handleException(Throwable e) {
                super.handleException(e);
            }
        };

        job.schedule();
    }
}
