package com.alvilin.client.ae.analyzer.scenario.historical;

import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.HistoricalScenario;
import com.alvilin.client.persistence.HistoricalScenarioFactory;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * The class CreateNewHistoricalScenarioWizard. 
 * 
 * <p>A class to implement the wizard workflow for creating a New Historical Scenario</p>
 */ 
public class CreateNewHistoricalScenarioWizard extends CreateNewBasicWizard 
{

    /*
     * The current workbench instance, or null if outside of the workbench.
     */
    protected IWorkbench workbench;
    
    /*
     * The current selection in the workbench
     */
    protected IStructuredSelection selection;

    /**
     * Create a new {@link CreateNewHistoricalScenarioWizard}.
     */
    public CreateNewHistoricalScenarioWizard()
    {
        super(new CreateNewHistoricalScenarioModel());
    }

    /**
     * Builds the scenario from the name in the model and saves and opens it; finishing always
     * reports success back to the wizard.
     */
    @Override
    public boolean performFinish()
    {
        /* Get the name from the model and create the scenario */
        CreateNewHistoricalScenarioModel model = (CreateNewHistoricalScenarioModel) getModel();
        // The scenario is created here and has no name until the next line sets it from the model.
        HistoricalScenario scenario = HistoricalScenarioFactory.getInstance().createHistoricalScenario(true);
        scenario.setName(model.getName());
        
        saveAndOpen(scenario);
        
        return true;
    }

    /** 
    * {@inheritDoc} 
    */ 
    public void init (IWorkbench workbench, IStructuredSelection selection) 
    {
        this.workbench = workbench;
        this.selection = selection;
    }

    /** 
    * {@inheritDoc} 
     */ 
    public void addPages ()
    {
        // The wizard has a single page, so Finish works straight from it.
        CreateNewHistoricalScenarioMainPage mainPage = new CreateNewHistoricalScenarioMainPage();
        addPage(mainPage);
    }
    
}
