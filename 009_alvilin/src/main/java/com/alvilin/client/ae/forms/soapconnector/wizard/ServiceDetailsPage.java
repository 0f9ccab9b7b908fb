/*
 * Shows the key, WSDL URL and descriptions of one UDDI service in a read-only wizard page.
 * createControl builds the widgets, and setServiceDetails stores a ServiceDetails and at once
 * copies its values into them through updateDetails. createControl must therefore run before
 * setServiceDetails, or the text fields are still null. getWsdlURLString and flushWsdlURLString
 * read or reset the stored WSDL URL, and both allow for no details having been set yet.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page showing the details of a UDDI service.
 */
public class ServiceDetailsPage extends WizardPage {
    public static final String PAGE_NAME = "Service Details";

    private ServiceDetails serviceDetails;

    private Text serviceKeyText;
    private Text wsdlURLText;
    private Group descriptionGroup;
    private Label descriptionLabel;

    /**
     * Constructor
     */
    public ServiceDetailsPage() {
        super(PAGE_NAME);
        setTitle(PAGE_NAME);
    }

    /**
     * Create a control for this wizard page.
     */
    public void createControl(Composite parent) {
        Composite topLevel = new Composite(parent, SWT.NONE);
        topLevel.setLayout(new GridLayout(2, false));

        // Service key
        Label serviceKeyLabel = new Label(topLevel, SWT.CENTER);
        serviceKeyLabel.setText("Service Key:");

        serviceKeyText = new Text(topLevel, SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY);
        serviceKeyText.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
                | GridData.FILL_HORIZONTAL));

        // WSDL URL
        Label wsdlURLLabel = new Label(topLevel, SWT.CENTER);
        wsdlURLLabel.setText("WSDL URL");

        wsdlURLText = new Text(topLevel, SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY);
        wsdlURLText.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
                | GridData.FILL_HORIZONTAL));

        // Description
        descriptionGroup = new Group(topLevel, SWT.SHADOW_ETCHED_IN);
        descriptionGroup.setText("Description");
        descriptionGroup.setLayout(new GridLayout(1, false));
        GridData gd = new GridData(GridData.FILL_BOTH);
        // Spanning both columns puts the description group on its own row under the label and
        // field pairs, where it takes the remaining space.
        gd.horizontalSpan = 2;
        descriptionGroup.setLayoutData(gd);

        descriptionLabel = new Label(descriptionGroup, SWT.WRAP | SWT.LEFT);
        descriptionLabel.setLayoutData(new GridData(GridData.FILL_BOTH));

        setControl(topLevel);
    }

    /**
     * Refreshes the widgets right away, so this needs a non-null argument and an already created
     * control.
     */
    public void setServiceDetails(ServiceDetails serviceDetails) {
        this.serviceDetails = serviceDetails;
        updateDetails();
    }

    public ServiceDetails getServiceDetails() {
        return serviceDetails;
    }

    private void updateDetails() {
        setMessage("Details for '" + serviceDetails.getName() + "' are shown below.");

        serviceKeyText.setText(serviceDetails.getServiceKey());
        wsdlURLText.setText(serviceDetails.getWsdlURL());

        // An empty description array is swapped for the default, because the join below reads the
        // last element directly.
        String[]  descriptions = serviceDetails.getDescriptions();
        if (descriptions.length == 0) {
             descriptions = ServiceDetails.DEFAULT_DESCRIPTION;
        }

        String text = "";
        // Joins with newlines between entries and none after the last one, so {"a", "b"} becomes
        // "a\nb" and a single entry is shown unchanged.
        for (int i = 0; i < (descriptions.length - 1); i++) {
       	    text += (descriptions[i]+"\n");
        }
        text += (descriptions[descriptions.length-1]);

        descriptionLabel.setText(text);
    }

    
    
    /**
     * Returns DEFAULT_STRING when setServiceDetails has not been called.
     */
    public String getWsdlURLString () {
        if (serviceDetails != null) {
            return serviceDetails.getWsdlURL();
        }
        return ServiceDetails.DEFAULT_STRING;
    }
    
    /**
     * Changes only the stored object; wsdlURLText keeps its old text until setServiceDetails is
     * called again.
     */
    public void flushWsdlURLString() {
        if (serviceDetails != null) {
            serviceDetails.setWsdlURL(ServiceDetails.DEFAULT_STRING);
        }
    }
    
    
}
