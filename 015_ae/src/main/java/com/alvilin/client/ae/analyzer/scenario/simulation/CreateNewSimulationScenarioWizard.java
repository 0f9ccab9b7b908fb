/*
 * Wizard that creates a simulation scenario. addPages shows one main page, and the wizard is
 * backed by a CreateNewSimulationScenarioModel. On finish a fresh scenario from the factory takes
 * the model's name and is handed to saveAndOpen.
 */
package com.alvilin.client.ae.analyzer.scenario.simulation;

import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.SimulationScenarioFactory;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class CreateNewSimulationScenarioWizard extends CreateNewBasicWizard {
    protected  IWorkbench workbench;
    protected IStructuredSelection selection;

    public CreateNewSimulationScenarioWizard() {
        super(new CreateNewSimulationScenarioModel());
    }


    public boolean performFinish() {
        // The cast holds because the constructor hands a CreateNewSimulationScenarioModel to the
        // superclass, so this model carries the name typed on the main page.
        final CreateNewSimulationScenarioModel model = (CreateNewSimulationScenarioModel)getModel();

        final SimulationScenario scenario = SimulationScenarioFactory.getInstance().createSimulationScenario(true);
        scenario.setName(model.getName());
        saveAndOpen(scenario);
        return true;
    }

    /**
     * Keeps the workbench and selection in protected fields so subclasses can read them.
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench = workbench;
        this.selection = selection;

    }


    public void addPages() {
        CreateNewSimulationScenarioMainPage page = new CreateNewSimulationScenarioMainPage();
        addPage(page);
    }

    
}
