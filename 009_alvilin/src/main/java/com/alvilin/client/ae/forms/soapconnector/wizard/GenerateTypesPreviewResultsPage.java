/*
 * Preview page whose activation runs generateTypes with true, where the final results page passes
 * false.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

public class GenerateTypesPreviewResultsPage extends GenerateTypesResultsPage {

    public GenerateTypesPreviewResultsPage(GenerateTypesWizard wizard) {
        super(wizard, "Preview");
        setTitle("Mapping Types");
        setMessage("Mapping types from the WSDL...");
    }

    @Override
    protected void pageActivated() {
        // Runs each time the superclass calls pageActivated.
        wizard.generateTypes(true);
    }
}
