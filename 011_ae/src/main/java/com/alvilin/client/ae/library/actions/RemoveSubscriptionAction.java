/*
 * Removes the selected subscription once the user confirms in an OK/Cancel question box. The
 * unsubscribe call goes through a scheduled server job, and the job does no UI work afterwards.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.BlueprintManagerDelegateFactory;
import com.alvilin.client.persistence.BlueprintSubscription;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class RemoveSubscriptionAction extends BlueprintActionDelegate {

    public RemoveSubscriptionAction() {
    }

    @Override
    public void execute(IAction action) {
        MessageBox mb = new MessageBox(Display.getCurrent().getActiveShell(), SWT.OK | SWT.CANCEL | SWT.ICON_QUESTION);
        mb.setText("Remove Blueprint Subscription");
        mb
            .setMessage("Are you sure you want to remove this Blueprint subscription?\nRemoving the subscription will delete the link between items in your Process Application and Blueprint.");
        // Only OK goes ahead. Cancel, or closing the box, leaves the subscription in place.
        if (mb.open() == SWT.OK) {
            // Copied into a final local before the job is built. The anonymous job needs a final
            // variable, and the cached field can change with a new selection before the job runs.
            final BlueprintSubscription subscription = getBlueprintSubscription();
            new TWServerJob<Void>("Unsubscribing from Blueprint") {
                @Override
                protected Void doServerOperation(IProgressMonitor monitor) throws Exception {
                    // The first argument is null. The versioning context is read when the job
                    // runs, not when the user confirmed.
                    BlueprintManagerDelegateFactory.getInstance().newInstance()
                        .unsubscribe(null, AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(),
                            subscription.getId());
                    return null;
                }

                @Override
                protected void doUpdateUI(Void serverOperationObject) {}
            }.schedule();
        }
    }

}
