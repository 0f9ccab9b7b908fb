/*
 * Runs a single-page wizard that asks for a name. On finish it builds an org chart object, fills
 * an EMF resource with a new organization model and its notation diagram inside a transactional
 * command, attaches that resource to the org chart and passes it to saveAndOpen. The wizard model
 * supplies the entered name, and the command runs through the shared operation history within the
 * editing domain's transaction. Failures inside the command are logged rather than thrown, and
 * performFinish returns true in every case.
 */
package com.alvilin.client.ae.forms.resource.orgchart.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.OrgChart;
import com.alvilin.client.persistence.OrgChartFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationFactory;
import com.alvilin.organization.diagram.part.OrganizationDiagramEditorPlugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.core.GMFEditingDomainFactory;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * This wizard creates an Org Chart using the OrgChartFactory.
 *
 */
public class CreateNewOrgChartWizard extends CreateNewBasicWizard {
	
    protected IWorkbench workbench;

    protected IStructuredSelection selection;

    /**
     * Used only as the lookup key for the wizard page's title and hint texts.
     */
    private static final String ORG_CHART_FILTER = "Process Org Chart";
    
	public CreateNewOrgChartWizard() {
		// performFinish casts getModel() back to CreateNewOrgChartModel, so the model type created
		// here and that cast must stay in step.
		super(new CreateNewOrgChartModel());
	}

    @Override
    public boolean performFinish() {
        CreateNewOrgChartModel model = (CreateNewOrgChartModel) getModel();
        // Create org chart
        final OrgChart orgChart = OrgChartFactory.getInstance().createOrgChart(true);
        orgChart.setName(model.getName());
        // A fresh editing domain is created on each finish, and its resource set owns the one
        // resource that receives both the model and the diagram.
        TransactionalEditingDomain editingDomain = GMFEditingDomainFactory.INSTANCE.createEditingDomain();
        final ResourceSet resourceSet = editingDomain.getResourceSet();
        final Resource diagramResource = resourceSet.createResource(URI.createURI("urn:com.gartaro")); //$NON-NLS-1$
        List affectedFiles = new ArrayList();
        String kind = "Organization";
                // The resource belongs to a transactional editing domain, so its contents are
                // changed only inside this command's write transaction. affectedFiles is empty, so
                // no workspace files are declared.
                AbstractTransactionalCommand command = new AbstractTransactionalCommand(editingDomain, "Creating diagram and model", affectedFiles) {
                @Override
                protected CommandResult doExecuteWithResult(
                    IProgressMonitor monitor, IAdaptable info)
                        throws ExecutionException {
                    // create the model
                    OrganizationChart model = createInitialModel();
                    diagramResource.getContents().add(model);
                    // create the diagram
                    Diagram diagram = ViewService.createDiagram(model, "Organization", OrganizationDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT);
                    // If ViewService returns null for the "Organization" kind, the resource holds
                    // only the model, and the org chart is still attached to it below.
                    if (diagram != null) {
                        diagram.setElement(model);
                        diagram.setType("Organization");//$NON-NLS-1$
                        diagram.setName("default.organization_diagram");//$NON-NLS-1$
                        diagramResource.getContents().add(diagram);
                    }
                    // An IOException here is only logged, and the command still returns an OK
                    // result.
                    try {
                        orgChart.setResource(diagramResource);
                    } catch (IOException e) {
                        OrganizationDiagramEditorPlugin.getInstance().logError("Unable to store model and diagram resources", e);//$NON-NLS-1$
                    }
                    return CommandResult.newOKCommandResult();
                }
            };
            // An ExecutionException is logged and the method goes on to saveAndOpen and returns
            // true, so the wizard finishes even then.
            try {
                // Runs the command synchronously. A sub-monitor over a null monitor means no
                // progress is shown, and no adaptable info is passed.
                OperationHistoryFactory.getOperationHistory().execute(command, new SubProgressMonitor(new NullProgressMonitor(), 1), null);
            } catch (ExecutionException e) {
                OrganizationDiagramEditorPlugin.getInstance().logError("Unable to create model and diagram", e);//$NON-NLS-1$
            }
        // save and open the new org chart
        saveAndOpen((AbstractLibraryPO) orgChart);
        return true;
    }
    
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench = workbench;
        this.selection = selection;
    }

    @Override
    public void addPages() {
        // Adds the only page, whose title, hint and image come from the plugin resources.
        addPage(new CreateNewBasicWizardPage(AEPlugin.getAEPlugin().getAEResources().getNewText(ORG_CHART_FILTER),
                AEPlugin.getAEPlugin().getAEResources().getNewTextHint(ORG_CHART_FILTER), ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_WIZARD_ORG_CHART)));
    }
    
    /**
     * Create a new organization chart model.
     */
    private OrganizationChart createInitialModel() 
    {
      // Returns an empty organization chart root from the EMF factory. The command then adds it to
      // the resource before the diagram.
      return OrganizationFactory.eINSTANCE.createOrganizationChart();
    }
}
