package com.alvilin.client.ae.forms.soapconnector.wizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page for specifying the URL of a UDDI registry.
 */
public class OpenRegistryPage extends WizardPage {
    /**
     * Used as both the page name and its title.
     */
    public static final String PAGE_NAME = "Explore Registry";

    private Combo inquiryURLCombo;
    private boolean inquiryURLUpdated;

    /**
     * Constructor
     */
    public OpenRegistryPage() {
        super(PAGE_NAME);
        setTitle(PAGE_NAME);
        setMessage("Specify the UDDI Registry to be explored.");
    }

    /**
     * Create a control for this wizard page.
     */
    public void createControl(Composite parent) {
        Composite topLevel = new Composite(parent, SWT.NONE);
        topLevel.setLayout(new GridLayout(2, false));

        Label inquiryURLLabel = new Label(topLevel, SWT.CENTER);
        inquiryURLLabel.setText("UDDI Registry URL:");

        inquiryURLCombo = new Combo(topLevel, SWT.BORDER | SWT.DROP_DOWN);
        inquiryURLCombo.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
                | GridData.FILL_HORIZONTAL));
        inquiryURLCombo.setText("");
        // Only known URLs are offered as choices; the user may still type any value.
        String inquiryURLComboValues[] = Utils.getInquiryURLComboValues();
        if (inquiryURLComboValues.length > 0) {
            inquiryURLCombo.setItems(inquiryURLComboValues);
        }

        // Set modification flag to true if user modifies the Inquiry URL text
        // field.
        inquiryURLCombo.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                inquiryURLUpdated = true;
                setErrorMessage(null);
            }
        });

        setControl(topLevel);
    }

    /**
     * Return the inquiry URL that the user has specified.
     * 
     * @return The inquiry URL.
     */
    public String getInquiryURL() {
        return inquiryURLCombo.getText();
    }

    /**
     * Indicate whether the UDDI registry URL has been updated.
     * 
     * @return True if the UDDI registry URL has been updated.
     */
    public boolean isInquiryURLUpdated() {
        return inquiryURLUpdated;
    }

    /**
     * Set the UDDI registry URL modified flag.
     * 
     * @param inquiryURLUpdated
     *            If true the UDDI registry URL will be considered modified.
     */
    public void setInquiryURLUpdated(boolean inquiryURLUpdated) {
        this.inquiryURLUpdated = inquiryURLUpdated;
    }
}
