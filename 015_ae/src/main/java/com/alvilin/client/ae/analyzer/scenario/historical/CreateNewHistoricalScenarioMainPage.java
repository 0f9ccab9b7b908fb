/*
 * Provides the first page of the new historical scenario wizard, passing the base page its title,
 * hint and image.
 */
package com.alvilin.client.ae.analyzer.scenario.historical;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.analyzer.PAConstants;
import com.alvilin.client.ae.analyzer.ProcessAnalyzerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

public class CreateNewHistoricalScenarioMainPage extends CreateNewBasicWizardPage 
{

    public CreateNewHistoricalScenarioMainPage() 
    {
        // The title and hint come from shared resources keyed by object type, and the image comes
        // from the analyzer plugin.
        super(
            AEPlugin.getAEPlugin().getAEResources().getNewText(POType.HistoricalScenario), 
            AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.HistoricalScenario),
            ProcessAnalyzerPlugin.getDefault().getImageDescriptor(PAConstants.IMAGE_WIZARD_NEW_HISTORICAL_SCENARIO));
    }

    
}
