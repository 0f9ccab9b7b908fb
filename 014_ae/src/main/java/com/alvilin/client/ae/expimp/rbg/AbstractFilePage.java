package com.alvilin.client.ae.expimp.rbg;

import com.alvilin.client.ae.TWToolkit;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

abstract class AbstractFilePage extends WizardPage implements IWizardPage {
    private static final Logger logger = Logger.getLogger(AbstractFilePage.class);

    /**
     * The model.
     */
    protected AbstractModel model;

    /**
     * This is the text box that holds the input or output file name.
     */
    protected Text fileTextBox;

    /**
     * This is the button that when clicked opens a file dialog
     */
    protected Button browseButton;

    /**
     * @param model
     * @param name
     * @param title
     * @param description
     * @param image
     */
    AbstractFilePage(AbstractModel model, String name, String title, String description, ImageDescriptor image) {
        super(name, title, image);
        this.model = model;
        setDescription(description);
    }

    /**
     * Creates the UI for this wizard page
     * 
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
        // The toolkit is built on the default display rather than the parent's display, so pages
        // must be created on the thread that owns it.
        TWToolkit toolkit = new TWToolkit(Display.getDefault());

        Composite composite = new Composite(parent, SWT.NONE);
        // The composite fills the space its parent gives it.
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridLayout gridLayout = toolkit.createEditorGridLayout();
        gridLayout.marginHeight = 5;
        composite.setLayout(gridLayout);

        // Subclasses create fileTextBox and browseButton here; both stay null until createControl
        // has run.
        addWizardWidgets(composite, toolkit);
        // setControl must follow widget creation, because the wizard shows whatever control is set
        // at this point.
        setControl(composite);
    }

    /**
     * Adds the widgets to the wizard page.
     * 
     * @param parent the parent composite
     * @param toolkit the toolkit to use to create the widgets
     */
    protected abstract void addWizardWidgets(Composite parent, TWToolkit toolkit);

    /**
     * Returns true if this wizard page is complete, false otherwise
     * 
     * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
     */
    public boolean isPageComplete() {
        // Overridden so that subclasses can add a file check on top of the completion flag.
        return super.isPageComplete();
    }

}
