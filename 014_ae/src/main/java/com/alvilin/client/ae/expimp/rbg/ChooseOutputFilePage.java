/*
 * Builds the export wizard's single page: a path text box and a Browse button that opens a save
 * dialog, laid out directly in the page composite. Each edit of the box makes the name end in
 * ".zip", stores that File as the model's export destination, and marks the page complete only for
 * a non-empty name whose location passes hasValidFile. The export job later writes to that
 * destination.
 */
package com.alvilin.client.ae.expimp.rbg;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.core.AlraNoRuntimeException;

import java.io.File;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.internal.WorkbenchImages;

class ChooseOutputFilePage extends AbstractFilePage {
    private static final Logger logger = Logger.getLogger(ChooseOutputFilePage.class);
    
    private static final String PAGE_NAME = "Select";
    private static final String PAGE_TITLE = "Export";
    private static final String PAGE_DESCRIPTION = "Choose a file to hold the exported contents.";
    private static final ImageDescriptor PAGE_IMAGE = WorkbenchImages.getImageDescriptor("IMG_WIZBAN_EXPORT_WIZ");

    /**
     * Wizard page prompting use for file output.
     * 
     * @param model
     */
    ChooseOutputFilePage(ExportModel model) {
        super(model, PAGE_NAME, PAGE_TITLE, PAGE_DESCRIPTION, PAGE_IMAGE);
    }

    /**
     * 
     * @see com.alvilin.client.ae.expimp.rbg.AbstractFilePage#addWizardWidgets(Composite,
     *      com.alvilin.client.ae.TWToolkit)
     */
    protected void addWizardWidgets(final Composite parent, TWToolkit toolkit) {

        // Unlike the import page, the widgets go straight into the parent's grid rather than into
        // a nested composite.
        fileTextBox = toolkit.createText(parent, "", SWT.BORDER | SWT.SINGLE);
        fileTextBox.setTextLimit(2048);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 250;
        fileTextBox.setLayoutData(data);
        fileTextBox.setFont(parent.getFont());

        browseButton = toolkit.createButton(parent, "Browse...", SWT.PUSH | SWT.RIGHT);
        browseButton.setFont(parent.getFont());
        browseButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent event) {
                String filename = new FileDialog(parent.getShell(), SWT.SAVE).open();
                // A cancelled dialog yields null and empties the box; setText fires the modify
                // listener, so chosen and typed paths take the same route.
                fileTextBox.setText((filename == null) ? "" : filename);
            }
        });

        fileTextBox.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                String exportFile = fileTextBox.getText();
                String ext = "zip";

                // ".zip" is appended to a non-empty name: "a" becomes "a.zip" and "a." becomes "a.zip".
                if (exportFile != null && exportFile.length() > 0 && !exportFile.endsWith("." + ext)) {
                    if (exportFile.endsWith(".")) {
                        exportFile = exportFile + ext;
                    } else {
                        exportFile = exportFile + "." + ext;
                    }
                }

                try {
                    // Only the model gets the suffixed name; the text box keeps what the user
                    // typed. An empty box still stores new File(""), but the length test keeps the
                    // page incomplete.
                    model.setDestination(new File(exportFile));
                    setPageComplete(exportFile != null && exportFile.length() > 0 && model.hasValidFile());
                } catch (Exception e) {
                    logger.debug("Exception creating file from string '" + exportFile + "'", e);
                    // Failures are logged and then rethrown as an unchecked exception out of the
                    // SWT listener.
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }
        });
    }

    /**
     * @see com.alvilin.client.ae.expimp.rbg.AbstractFilePage#isPageComplete()
     */
    public boolean isPageComplete() {
        // This only checks that a destination exists, so completion otherwise rests on the flag
        // set by the modify listener; before any edit the destination is null and the page is
        // incomplete.
        return super.isPageComplete() && model.getDestination() != null;
    }
}
