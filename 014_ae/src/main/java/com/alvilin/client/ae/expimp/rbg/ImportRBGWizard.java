/*
 * Runs a one-page wizard that reads a file chosen on its page and imports its contents into the
 * resource bundle group of a library item. The constructor loads that group into the model for
 * modification. On finish, a background server job reads the file, merges the bytes into the
 * in-memory group with the override flag from the page's checkbox and hands the group back; the UI
 * step then saves it and shows a message. A non-writable item gets a read-only message instead,
 * and the wizard stays open.
 */
package com.alvilin.client.ae.expimp.rbg;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.i18n.I18NPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.rbg.ImportRBG;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The import RBG wizard
 */
public class ImportRBGWizard extends Wizard implements IImportWizard {
    private static final Logger logger = Logger.getLogger(ImportRBGWizard.class);

    private ImportModel model;
    private TWLibraryItem item;
    private IProgressMonitor progressMonitor = null;

    /**
     * Wizard for the RBG Import
     * 
     * @param item
     */
    public ImportRBGWizard(TWLibraryItem item) {
        setWindowTitle("Import Lombardi Localization Resource");
        this.item = item;
        this.model = new ImportModel();
        // If the group cannot be loaded, the model holds null and the error is only logged.
        this.model.selectItem(item);
    }

    /**
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        setNeedsProgressMonitor(true);
    }

    /**
     * @see org.eclipse.jface.wizard.IWizard#addPages()
     */
    public void addPages() {
        super.addPages();
        addPage(new ChooseInputFilePage(model));
    }

    /**
     * @see org.eclipse.jface.wizard.IWizard#performFinish()
     */
    public boolean performFinish() {
        // Writability is checked once here, before any file is read or any job is scheduled.
        if (item.isWritable()) {
            TWServerJob job = new TWServerJob("Import") {
                protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
                    try {
                        progressMonitor = monitor;
                        monitor.beginTask("Importing items", 1);
                        // The whole file is read into a byte array in memory before importing.
                        byte[] contents = TWImportInfo.readBinaryFile(model.getDestination()).toByteArray();
                        monitor.worked(1);
                        // The override flag comes from the page checkbox and is false unless the
                        // box was ticked.
                        ImportRBG.importRBG(model.getResourceBundleGroup(), contents, model.getOverrideData());
                        monitor.worked(1);

                        monitor.done();
                        // Importing changes only the loaded group in memory; it is saved on the
                        // UI thread below.
                        return model.getResourceBundleGroup();
                    } catch (Exception e) {
                        logger.error("Exception performing import", e);
                        // After an error the job returns null, so doUpdateUI neither saves nor
                        // shows the success message.
                        AEPlugin.getAEPlugin().handleException(e);
                    }

                    return null;
                }

                protected void doUpdateUI(Object serverOperationObject) {
                    // The imported group is saved as the library saves its items, so an open
                    // editor of the group takes in the new version.
                    if (serverOperationObject == null) {
                        return;
                    }
                    // The cast holds because doServerOperation returns either the model's group or
                    // null, and null has already returned above.
                    AlraNoLibraryModel.getRepositoryServerNode().save(new SaveItem((TWResourceBundleGroup) serverOperationObject));
                    Display.getDefault().asyncExec(new Runnable() {
                        public void run() {
                            MessageDialog.openInformation(I18NPlugin.getPlugin().getActiveWorkbenchShell(),
                                    "Import results",
                                    "Import has been completed successfully.");
                        }
                    });
                }
            };
            job.setUser(true);
            job.schedule();
            // Returning true lets the wizard close while the job runs.
            return true;
        } else {
            // The message is posted asynchronously and the method falls through to return false,
            // so the wizard stays open with the chosen file.
            Display.getDefault().asyncExec(new Runnable() {
                @UIThread
                public void run() {
                    MessageDialog
                            .openInformation(
                                    I18NPlugin.getPlugin().getActiveWorkbenchShell(),
                                    "Read-only",
                                    "You cannot import this file right now, because the resource bundle group is currently in a read-only state.");
                }
            });
        }
        return false;
    }

}
