/*
 * Workbench action that sends the library's tracking definitions to the server in a background job
 * and reports the outcome in a dialog. run does nothing unless the library is connected. Otherwise
 * doServerOperation sends the definitions under a newly generated synchronization id, and
 * doUpdateUI turns the returned LoadResult into a success or error message on the UI thread.
 */
package com.alvilin.client.ae.library.globalactions;

import com.gartaro.annotation.UIThread;
import com.alvilin.api.tracking.LoadResult;
import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.AlraNoLibraryUtils;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.core.GUID;
import com.alvilin.core.util.PerformanceServerMessageStore;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class SendDefinitionsAction implements IWorkbenchWindowActionDelegate
{
  public void dispose() {
  }

  public void init(IWorkbenchWindow window) {
  }

  public void run(IAction action)
  {
    if (!AlraNoLibraryUtils.checkLibraryConnected()) return;

    Job job = new TWServerJob("Send Definitions")
    {
      protected Object doServerOperation(IProgressMonitor monitor) throws Exception
      {
        // A total of -1, the value of IProgressMonitor.UNKNOWN, shows progress without a known
        // amount of work.
        monitor.beginTask("Sending definition to Performance Data Warehouse", -1);
        String synchronizationId = GUID.generateGUID();
        ClientServicesDelegate csDelegate = ClientServicesDelegateFactory.getInstance().newInstance();

        return csDelegate.sendTrackingDefinitions(
          AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(),
          synchronizationId);
      }

      protected void doUpdateUI(final Object serverOperationObject)
      {
        // SWT dialogs must be opened on the UI thread, so the result is handled there
        // asynchronously.
        Display.getDefault().asyncExec(new Runnable()
        {
          @UIThread
          public void run()
          {
            LoadResult result = (LoadResult) serverOperationObject;
            if (result != null) {
              if (result.isOK()) {
                MessageDialog.openInformation(
                  AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                  "Definitions Sent",
                  AEMessages.getString("sendDefinitions.success", null)
                );
              } else {
                // On failure, the server's message key and arguments are resolved into a numbered
                // message that fills the error text.
                String msg = PerformanceServerMessageStore.getInstance().getMessage(result.getMessageKey()).getMessageWithNumber(result.getArgs());
                MessageDialog.openError(
                  AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                  "Error",
                  AEMessages.getString("sendDefinitions.error", new Object[] { msg })
                );
              }
            } else {
              // A null result still reports failure, with an empty detail string.
              MessageDialog.openError(
                AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                "Error",
                AEMessages.getString("sendDefinitions.error", new Object[] { "" })
              );
            }
          }
        });
      }
    };

    // Marked as a user job so the workbench shows its progress to the user, then queued to run.
    job.setUser(true);
    job.schedule();
  }

  public void selectionChanged(IAction action, ISelection selection) {
  }
}
