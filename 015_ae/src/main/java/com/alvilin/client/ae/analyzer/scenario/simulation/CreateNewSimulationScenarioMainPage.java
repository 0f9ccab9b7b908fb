/*
 * Supplies the one page of the new simulation scenario wizard. It passes three things to the
 * shared basic page: the plugin's "new" title and hint for the simulation scenario type, and the
 * wizard banner image.
 */
package com.alvilin.client.ae.analyzer.scenario.simulation;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.analyzer.PAConstants;
import com.alvilin.client.ae.analyzer.ProcessAnalyzerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

public class CreateNewSimulationScenarioMainPage extends CreateNewBasicWizardPage {
    public CreateNewSimulationScenarioMainPage() {
        super(AEPlugin.getAEPlugin().getAEResources().getNewText(POType.SimulationScenario),
              AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.SimulationScenario),
              ProcessAnalyzerPlugin.getDefault().getImageDescriptor(PAConstants.IMAGE_WIZARD_NEW_SIMULATION_SCENARIO));
    }
}
