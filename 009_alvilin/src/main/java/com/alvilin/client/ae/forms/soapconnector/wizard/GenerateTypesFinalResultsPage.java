/*
 * Results page whose activation starts type generation through the wizard's generateTypes method,
 * passing false.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

public class GenerateTypesFinalResultsPage extends GenerateTypesResultsPage {

    public GenerateTypesFinalResultsPage(GenerateTypesWizard wizard) {
        super(wizard, "Results");
        setTitle("Generating Types");
        setMessage("Generating types from the WSDL...");
    }

    @Override
    protected void pageActivated() {
        // The preview page passes true here instead of false.
        wizard.generateTypes(false);
    }
}
