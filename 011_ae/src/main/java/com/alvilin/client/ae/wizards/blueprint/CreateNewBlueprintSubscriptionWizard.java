/*
 * Runs a four-page Blueprint subscription flow in order: login, optional account choice, process
 * selection and a summary. The summary page drives the Finish state through setCanFinish. The page
 * after login is picked from the login status: multi-account logins go to the account page, others
 * skip straight to process selection. Finishing builds a map from process id to subscription name
 * and schedules a background server job that subscribes with the stored session.
 */
package com.alvilin.client.ae.wizards.blueprint;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.LoginResult;
import com.alvilin.data.blueprint.Process;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.IWizardPage;

public class CreateNewBlueprintSubscriptionWizard extends CreateNewBasicWizard
{
    /**
     * Finish stays disabled until the summary page sets this; canFinish only reports it.
     */
    private boolean canFinish = false;

    public CreateNewBlueprintSubscriptionWizard()
    {
        this(new CreateNewBlueprintSubscriptionModel());
    }

    private CreateNewBlueprintSubscriptionWizard(CreateNewBlueprintSubscriptionModel model)
    {
        super(model);
        setDefaultPageImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_WIZARD_NEW_BLUEPRINT_FOLDER));
    }

    public void setCanFinish(boolean canFinish)
    {
        this.canFinish = canFinish;
    }

    @Override
    public boolean canFinish()
    {
        return canFinish;
    }

    @Override
    public void addPages()
    {
        addPage(new BlueprintLoginPage());
        addPage(new SelectBlueprintAccountPage());
        addPage(new SelectProcessPage());
        addPage(new CreateNewBlueprintSubscriptionPage());
    }

    @Override
    public String getWindowTitle()
    {
        return "Subscribe to Blueprint Process";
    }

    @Override
    public boolean performFinish()
    {
        BlueprintSubscriptionModel model = (BlueprintSubscriptionModel) getModel();
        Map<String, String> processNameById = CollectionsFactory.newHashMap();
        List<Process> processes = ((CreateNewBlueprintSubscriptionModel) model).getSelectedProcesses();
        // The key is the process id and the value is the BPD name; if two processes shared an id,
        // the later one would replace the earlier.
        for (Process process : processes)
        {
            processNameById.put(process.getId(), process.getBpdName());
        }
        //Only if something has been selected do anything.
        if (!processNameById.isEmpty())
        {
            BlueprintSession blueprintSession = model.getBlueprintSession();
            // The icon mappers are set on the session before the job starts, so the subscribe call
            // sees them.
            blueprintSession.setAttribute("iconUrlMapper", BlueprintUtils.ICON_URL_MAPPER);
            blueprintSession.setAttribute("dropIconUrlMapper", BlueprintUtils.DROP_ICON_URL_MAPPER);
            // The subscription runs as a scheduled server job, so performFinish returns true and
            // the wizard closes without waiting for it. The UI callback does nothing with the
            // result.
            new TWServerJob<Void>("Subscribing to Blueprint Process")
            {
                @Override
                protected Void doServerOperation(IProgressMonitor pm) throws Exception
                {
                    model.getBlueprintManager().subscribe(blueprintSession,
                                                          AlraNoLibraryModel.getRepositoryServerNode()
                                                                  .getLibraryVersioningContext(),
                                                          processNameById);
                    return null;
                }

                @Override
                protected void doUpdateUI(Void serverOperationObject) {}
            }.schedule();
        }

        return true;
    }

    @Override
    public IWizardPage getNextPage(IWizardPage page)
    {
        if (page instanceof BlueprintLoginPage)
        {
            BlueprintSubscriptionModel model = (BlueprintSubscriptionModel)getModel();
            // Only a MULTI_ACCOUNT login status leads to the account page. Any other status goes
            // to the page named "Process", skipping account selection.
            if (model.getBlueprintSession().getLoginResult().getStatus() == LoginResult.Status.MULTI_ACCOUNT)
            {
                return getPage(SelectBlueprintAccountPage.PAGE_NAME);
            }
            else
            {
                return getPage("Process");
            }
        }
        return super.getNextPage(page);
    }
}
