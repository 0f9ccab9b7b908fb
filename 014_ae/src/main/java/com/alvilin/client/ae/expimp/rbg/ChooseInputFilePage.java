/*
 * Builds the import wizard's single page: a path text box with a Browse button that opens an
 * open-file dialog, plus a checkbox for the model's override flag. Every edit of the text box,
 * whether typed or filled in by Browse, turns the text into a File, stores it as the model's
 * destination and recomputes completeness from hasValidReadFile. The model therefore holds the
 * path and flag that the import job later reads.
 */
package com.alvilin.client.ae.expimp.rbg;

import com.alvilin.client.ae.TWToolkit;

import java.io.File;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.internal.WorkbenchImages;

class ChooseInputFilePage extends AbstractFilePage {
    private static final Logger logger = Logger.getLogger(ChooseInputFilePage.class);

    protected static final String PAGE_NAME = "Select";
    protected static final String PAGE_TITLE = "Import";
    protected static final String PAGE_DESCRIPTION = "Choose a file for importing.";
    protected static final ImageDescriptor PAGE_IMAGE = WorkbenchImages.getImageDescriptor("IMG_WIZBAN_IMPORT_WIZ");

    ChooseInputFilePage(ImportModel model) {
        super(model, PAGE_NAME, PAGE_TITLE, PAGE_DESCRIPTION, PAGE_IMAGE);
    }

    /**
     * @see com.alvilin.client.ae.expimp.rbg.AbstractFilePage#addWizardWidgets(Composite,
     *      com.alvilin.client.ae.TWToolkit)
     */
    protected void addWizardWidgets(final Composite parent, TWToolkit toolkit) {
        // The text box, button and checkbox sit in a nested two-column composite with no margins,
        // so the text box and button share the first row and the checkbox wraps onto a second row
        // under the text box.
        Composite composite = toolkit.createComposite(parent);
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        composite.setLayout(gridLayout);

        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 250;

        fileTextBox = toolkit.createText(composite, "", SWT.BORDER | SWT.SINGLE);
        // The widget accepts no input beyond 2048 characters.
        fileTextBox.setTextLimit(2048);
        fileTextBox.setLayoutData(data);
        fileTextBox.setFont(parent.getFont());

        browseButton = toolkit.createButton(composite, "Browse...", SWT.PUSH | SWT.RIGHT);
        browseButton.setFont(parent.getFont());
        browseButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent event) {
                String filename = new FileDialog(parent.getShell(), SWT.OPEN).open();
                // Cancelling the dialog returns null, which clears the box; setText fires the
                // modify listener below, so a chosen path updates the model the same way as typed
                // input.
                fileTextBox.setText((filename == null) ? "" : filename);
            }
        });

        Button overrideCheckbox = toolkit.createButton(composite, "Override", SWT.CHECK | SWT.LEFT);
        overrideCheckbox.setFont(parent.getFont());
        // This label replaces the "Override" text passed to createButton.
        overrideCheckbox.setText("Overlay all existing keys");
        overrideCheckbox.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // The checkbox state is boxed into the Boolean override flag that the import job
                // passes on; it starts unchecked, matching the model's default of false.
                boolean selected = ((Button)event.widget).getSelection();
                ((ImportModel) model).setOverrideData(selected);
            }
        });

        fileTextBox.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                File f = null;
                try {
                    // A failure building the File is only logged and leaves f null, which stores a
                    // null destination and marks the page incomplete.
                    f = new File(fileTextBox.getText());
                } catch (Exception e) {
                    logger.debug("Exception creating file from string '" + fileTextBox.getText() + "'", e);
                }

                model.setDestination(f);
                setPageComplete(model.hasValidReadFile());
            }
        });

    }

    /**
     * @see com.alvilin.client.ae.expimp.rbg.AbstractFilePage#isPageComplete()
     */
    public boolean isPageComplete() {
        // Both the page's completion flag and a new file check must hold, so a file that becomes
        // unreadable after it was typed still blocks completion.
        return super.isPageComplete() && model.hasValidReadFile();
    }

}
