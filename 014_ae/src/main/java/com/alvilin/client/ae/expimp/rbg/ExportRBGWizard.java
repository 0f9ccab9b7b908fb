/*
 * Runs a one-page wizard that exports the resource bundle group of a chosen library item into a
 * file. The constructor loads the group through the model, the page fills in the destination, and
 * performFinish hands the work to a background server job. That job serializes the group with
 * ExportRBG, writes the bytes to the destination and reports success in a dialog. While the job
 * runs, the wizard is registered under a new client id as an import/export event listener. Each
 * ExportItem event then advances the job's progress monitor, which the job stores in a field
 * shared with that callback.
 */
package com.alvilin.client.ae.expimp.rbg;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.i18n.I18NPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.AEImportExportEventListener;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.core.GUID;
import com.alvilin.expimp.rbg.ExportRBG;
import com.alvilin.expimp.status.ExportItem;
import com.alvilin.expimp.status.StatusObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The export RBG wizard
 */
public class ExportRBGWizard extends Wizard implements IExportWizard, AEImportExportEventListener {
    private static final Logger logger = Logger.getLogger(ExportRBGWizard.class);

    private ExportModel model;
    private TWLibraryItem item;
    private IProgressMonitor progressMonitor = null;

    /**
     * Wizard for the RBG Export
     * 
     * @param item
     */
    public ExportRBGWizard(TWLibraryItem item) {
        setWindowTitle("Export Lombardi Localization Resource");
        this.item = item;
        this.model = new ExportModel();
        // The group is loaded at construction; if the lookup fails the model's group is null and
        // the error is only logged.
        this.model.selectItem(item);
    }

    /**
     * @see org.eclipse.jface.wizard.IWizard#addPages()
     */
    public void addPages() {
        super.addPages();
        addPage(new ChooseOutputFilePage(model));
    }

    /**
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        setNeedsProgressMonitor(true);
    }

    /**
     * @return the model
     */
    ExportModel getModel() {
        return model;
    }

    /**
     * @see org.eclipse.jface.wizard.IWizard#performFinish()
     */
    public boolean performFinish() {
        final String clientId = generateClientId();
        // The listener is registered before the job is scheduled so events for this client id
        // reach handleImportExportEvent; the finally block below removes it whether the export
        // succeeds or fails.
        AlraNoLibraryModel.getRepositoryServerNode().addImportExportEventListener(clientId, this);
        TWServerJob job = new TWServerJob("Export") {
            protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
                try {
                    // Until this assignment handleImportExportEvent ignores events, because the
                    // field is still null.
                    progressMonitor = monitor;
                    // The total is the number of bundles in the group, matching one worked(1) per
                    // ExportItem event; for example, a group of 4 bundles reaches the total after
                    // 4 events.
                    monitor.beginTask("Exporting items", model.getResourceBundleGroup().getResourceBundles().size());
                    byte[] result = ExportRBG.exportRBG(model.getResourceBundleGroup());
                    writeContents(result, model.getDestination());
                    monitor.done();
                    return Boolean.TRUE;
                } catch (Exception e) {
                    // Errors go to the plugin's handler and the method falls through to return
                    // null, so doUpdateUI shows no success message.
                    AEPlugin.getAEPlugin().handleException(e);
                } finally {
                    AlraNoLibraryModel.getRepositoryServerNode().removeImportExportEventListener(clientId,
                            ExportRBGWizard.this);
                }
                return null;
            }

            protected void doUpdateUI(Object serverOperationObject) {
                // Only an explicit TRUE, returned after the file is written, leads to the success
                // dialog.
                if (!Boolean.TRUE.equals(serverOperationObject))
                    return;
                // The dialog is posted to the display's UI thread rather than opened from the
                // job's callback.
                Display.getDefault().asyncExec(new Runnable() {
                    @UIThread
                    public void run() {
                        MessageDialog.openInformation(I18NPlugin.getPlugin().getActiveWorkbenchShell(),
                                "Export results",
                                "Export has been completed successfully.");
                    }
                });
            }
        };
        job.setUser(true);
        job.schedule();
        // Returning true lets the wizard close right away while the export continues in the job.
        return true;
    }

    /**
     * Canceling the wizard, by closing the wizard dialog.
     */
    void doCancel() {
        // The wizard must be hosted in a WizardDialog here; any other container makes the cast
        // throw ClassCastException.
        WizardDialog dialog = (WizardDialog) getContainer();
        dialog.close();
    }

    /**
     * Generate a client id to be used to register ImportExportEvents.
     * 
     * @return the client ID
     */
    private String generateClientId() {
        // A new GUID on each finish gives each listener registration its own key.
        return GUID.generateGUID();
    }

    /**
     * @see com.alvilin.client.ae.server.AEImportExportEventListener#handleImportExportEvent(com.alvilin.expimp.status.StatusObject)
     */
    public void handleImportExportEvent(StatusObject obj) {
        // Events that arrive before the job has started, or that are not ExportItem, are dropped.
        if (progressMonitor != null && obj instanceof ExportItem) {
            ExportItem ei = (ExportItem) obj;
            if (logger.isDebugEnabled())
                logger.debug("Received ExportItem(" + ei.getName() + ", count = " + ei.getItemNumber() + ")");
            progressMonitor.subTask(ei.getName());
            progressMonitor.worked(1);
        }
    }

    /**
     * Write out an array of bytes to a specified file.
     * 
     * @param bytes the bytes to write to the file
     * @param outputFile the file to which to write the bytes
     * @throws IOException if bytes could not be written
     */
    private void writeContents(byte[] bytes, File outputFile) throws IOException {
        BufferedOutputStream out = null;
        try {
            // Passing false opens the file for overwrite, replacing any existing content instead
            // of appending to it.
            out = new BufferedOutputStream(new FileOutputStream(outputFile, false));
            out.write(bytes);
        } finally {
            // The stream is closed even when write throws, and the IOException still propagates to
            // the job's catch block.
            if (out != null)
                out.close();
        }
    }

}
